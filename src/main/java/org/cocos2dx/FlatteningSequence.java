package org.cocos2dx;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class FlatteningSequence<T, R, E> implements Shape<E> {
    @NonNull2
    public final Mapper<R, Iterator<E>> iterator;
    @NonNull2
    public final Shape<T> sequence;
    @NonNull2
    public final Mapper<T, R> transformer;

    public FlatteningSequence(@NonNull2 Shape<? extends T> sequence2, @NonNull2 Mapper<? super T, ? extends R> transformer2, @NonNull2 Mapper<? super R, ? extends Iterator<? extends E>> iterator2) {
        Checks.checkNotNullParameter(sequence2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkNotNullParameter(transformer2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Checks.checkNotNullParameter(iterator2, StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.sequence = (Shape<T>) sequence2;
        this.transformer = (Mapper<T, R>) transformer2;
        this.iterator = (Mapper<R, Iterator<E>>) (Mapper) iterator2;
    }

    @Override
    @NonNull2
    public Iterator<E> iterator() {
        final class FlatIterator implements Iterator<E>, SourceMarker {
            @NonNull2
            public final Iterator<T> iterator = FlatteningSequence.this.sequence.iterator();
            @Nullable2
            public Iterator<? extends E> itemIterator;

            // Advances to the next non-empty item iterator; false once the source is exhausted.
            public final boolean ensureItemIterator() {
                Iterator<? extends E> current = this.itemIterator;
                boolean exhausted = false;
                if (current != null && !current.hasNext()) {
                    exhausted = true;
                }
                if (exhausted) {
                    this.itemIterator = null;
                }
                while (true) {
                    if (this.itemIterator != null) {
                        return true;
                    }
                    if (!this.iterator.hasNext()) {
                        return false;
                    }
                    Iterator nextIterator = (Iterator) FlatteningSequence.this.iterator.invoke(FlatteningSequence.this.transformer.invoke(this.iterator.next()));
                    if (nextIterator.hasNext()) {
                        this.itemIterator = nextIterator;
                        return true;
                    }
                }
            }

            @Nullable2
            public final Iterator<E> getItemIterator() {
                return (Iterator<E>) this.itemIterator;
            }

            @NonNull2
            public final Iterator<T> getIterator() {
                return this.iterator;
            }

            public final void setItemIterator(@Nullable2 Iterator<? extends E> itemIterator) {
                this.itemIterator = itemIterator;
            }

            @Override
            public boolean hasNext() {
                return ensureItemIterator();
            }

            @Override
            public E next() {
                if (ensureItemIterator()) {
                    Iterator<? extends E> current = this.itemIterator;
                    Checks.checkNotNull(current);
                    return current.next();
                }
                throw new NoSuchElementException();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return new FlatIterator();
    }
}
