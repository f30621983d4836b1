/*
 * Lazily flattens a Kotlin sequence. Each source element goes through transformer, the iterator
 * function turns the result into an iterator, and the items of those iterators are emitted in
 * order. Nothing is read from the source until hasNext or next is called, and each call to
 * iterator() starts a new pass over the source. For example, a source of a, b, c whose iterators
 * yield 1 2, nothing, and 3 produces 1, 2, 3.
 */
package org.cocos2dx;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.sequences.Sequence;

public final class FlatteningSequence<T, R, E> implements Sequence<E> {
    @NonNull
    public final Function1<R, Iterator<E>> iterator;
    @NonNull
    public final Sequence<T> sequence;
    @NonNull
    public final Function1<T, R> transformer;

    public FlatteningSequence(@NonNull Sequence<? extends T> sequence, @NonNull Function1<? super T, ? extends R> transformer, @NonNull Function1<? super R, ? extends Iterator<? extends E>> iterator) {
        Intrinsics.checkNotNullParameter(sequence, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(transformer, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Intrinsics.checkNotNullParameter(iterator, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The casts drop the wildcards so the fields can be invoked directly; T is only read from
        // the source, and R and E are only passed onward.
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (Function1<T, R>) transformer;
        this.iterator = (Function1<R, Iterator<E>>) (Function1) iterator;
    }

    @Override
    @NonNull
    public Iterator<E> iterator() {
        final class FlatIterator implements Iterator<E>, KMappedMarker {
            @NonNull
            public final Iterator<T> iterator = FlatteningSequence.this.sequence.iterator();
            @Nullable
            public Iterator<? extends E> itemIterator;

            // Advances to the next non-empty item iterator; false once the source is exhausted.
            public final boolean ensureItemIterator() {
                Iterator<? extends E> current = this.itemIterator;
                boolean exhausted = false;
                // An iterator that has run out is dropped so the loop moves on to the next source
                // element; one that still holds items is kept and returned at once.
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
                    // Empty iterators are skipped without being stored, so transformer and the
                    // iterator function run once for every source element pulled, including
                    // elements that yield nothing.
                    Iterator<E> nextIterator = FlatteningSequence.this.iterator.invoke(FlatteningSequence.this.transformer.invoke(this.iterator.next()));
                    if (nextIterator.hasNext()) {
                        this.itemIterator = nextIterator;
                        return true;
                    }
                }
            }

            @Nullable
            public final Iterator<E> getItemIterator() {
                return (Iterator<E>) this.itemIterator;
            }

            @NonNull
            public final Iterator<T> getIterator() {
                return this.iterator;
            }

            /**
             * An iterator set from outside skips the non-empty rule; if it is empty, the next
             * ensureItemIterator call drops it.
             */
            public final void setItemIterator(@Nullable Iterator<? extends E> itemIterator) {
                this.itemIterator = itemIterator;
            }

            @Override
            public boolean hasNext() {
                return ensureItemIterator();
            }

            @Override
            public E next() {
                // Both hasNext and next go through ensureItemIterator, so next works without a
                // prior hasNext call and throws NoSuchElementException once the source is
                // exhausted.
                if (ensureItemIterator()) {
                    Iterator<? extends E> current = this.itemIterator;
                    Intrinsics.checkNotNull(current);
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
