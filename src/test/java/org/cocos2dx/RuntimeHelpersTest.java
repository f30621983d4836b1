/*
 * Exercises a set of runtime helpers with JUnit: a cancel handler that resumes a continuation, a
 * channel-backed flow, a flattening sequence, wrappers between Java and Kotlin random sources,
 * file-key and symlink-loop checks, and a protobuf list copy. Most tests drive the helper through
 * its public calls and assert on the returned values or on what a recording continuation received.
 * The filesystem tests share a temporary folder rule, which gives each test a fresh root
 * directory.
 */
package org.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import kotlin.Unit;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;

public class RuntimeHelpersTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Continuation that keeps every value passed to resumeWith in order, so tests can count
     * resumptions and inspect each result; its context is always the empty context.
     */
    static final class Recorder implements Continuation<Object> {
        final List<Object> results = new ArrayList<>();

        @Override
        public CoroutineContext getContext() {
            return EmptyCoroutineContext.INSTANCE;
        }

        @Override
        public void resumeWith(Object result) {
            results.add(result);
        }
    }

    @Test
    public void cancelResumerResumesWithUnit() {
        Recorder continuation = new Recorder();
        CancelHandler handler = new CancelResumer(continuation);
        // The handler returns Unit itself and must resume the continuation exactly once, with Unit
        // as a successful result rather than with the cancellation cause.
        assertSame(Unit.INSTANCE, handler.invoke(new IllegalStateException("cancelled")));
        assertEquals(1, continuation.results.size());
        assertSame(Unit.INSTANCE, continuation.results.get(0));
        assertNull(Result.exceptionOrNull(continuation.results.get(0)));
    }

    /**
     * Builds a flow that emits the given values to the collector in argument order and then
     * completes with Unit; with no arguments it completes at once.
     */
    static Flow<String> upstream(String... values) {
        return (collector, continuation) -> {
            for (String value : values) {
                collector.emit(value, continuation);
            }
            return Unit.INSTANCE;
        };
    }

    @Test
    public void channelFlowHandsEveryValueOnInOrder() {
        Flow<String> source = upstream("a", "b", "c");
        ChannelFlowImpl<String> flow = new ChannelFlowImpl<>(source, EmptyCoroutineContext.INSTANCE, 8, BufferOverflow.SUSPEND);
        List<String> seen = new ArrayList<>();
        // The collector records each value and then delegates to the shared Unit emitter, so the
        // returned end value comes from the flow's completion.
        Object end = flow.collect((value, continuation) -> {
            seen.add(value);
            return UnitEmitter.INSTANCE.emit(value, continuation);
        }, new Recorder());
        assertEquals(Arrays.asList("a", "b", "c"), seen);
        assertSame(Unit.INSTANCE, end);
        // With no operators applied, dropping channel operators yields the exact upstream flow
        // passed to the constructor.
        assertSame(source, flow.dropChannelOperators());

        // create keeps the same upstream and takes the new capacity, here 1 instead of 8.
        ChannelFlowImpl<String> other = (ChannelFlowImpl<String>) flow.create(EmptyCoroutineContext.INSTANCE, 1, BufferOverflow.SUSPEND);
        assertSame(source, other.flow);
        assertEquals(1, other.capacity);
    }

    @Test
    public void channelFlowPassesOnSuspension() {
        // Upstream that reports suspension at once without emitting anything.
        Flow<String> suspending = (collector, continuation) -> IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ChannelFlowImpl<String> flow = new ChannelFlowImpl<>(suspending, EmptyCoroutineContext.INSTANCE, 0, BufferOverflow.SUSPEND);
        // The suspension marker must come back from collect unchanged, so a caller can tell
        // collection has not finished.
        assertSame(IntrinsicsKt.getCOROUTINE_SUSPENDED(), flow.collect(UnitEmitter.INSTANCE, new Recorder()));
    }

    @Test
    public void channelFlowDefaultArgumentsAreFilled() {
        CoroutineContext other = new AbstractCoroutineContextElement(new CoroutineContext.Key<CoroutineContext.Element>() { }) { };
        // With the mask 2 | 4 | 8 the given context, capacity and null overflow are all replaced:
        // context becomes empty, capacity becomes -3 and overflow becomes SUSPEND.
        ChannelFlowImpl<String> flow = new ChannelFlowImpl<>(upstream(), other, 5, null, 2 | 4 | 8, null);
        assertSame(EmptyCoroutineContext.INSTANCE, flow.context);
        assertEquals(-3, flow.capacity);
        assertSame(BufferOverflow.SUSPEND, flow.onBufferOverflow);

        // With mask 0 the given arguments are kept as passed.
        ChannelFlowImpl<String> given = new ChannelFlowImpl<>(upstream(), other, 5, BufferOverflow.SUSPEND, 0, null);
        assertSame(other, given.context);
        assertEquals(5, given.capacity);
    }

    @Test
    public void flatteningSequenceSkipsEmptyInnerIterators() {
        List<List<Integer>> lists = Arrays.asList(Arrays.asList(1, 2), Collections.emptyList(), Arrays.asList(3));
        // Each call to iterator on this sequence starts a fresh iterator over the three lists.
        Sequence<List<Integer>> source = lists::iterator;
        Function1<List<Integer>, List<Integer>> identity = list -> list;
        Function1<List<Integer>, Iterator<Integer>> iterate = List::iterator;
        // The middle list is empty, so the iterator must move past it to the third list instead of
        // stopping after 2.
        Iterator<Integer> it = new FlatteningSequence<>(source, identity, iterate).iterator();
        List<Integer> items = new ArrayList<>();
        while (it.hasNext()) {
            items.add(it.next());
        }
        assertEquals(Arrays.asList(1, 2, 3), items);
        try {
            it.next();
            fail();
        } catch (NoSuchElementException expected) {
        }
        // The flattening iterator is read-only, so remove throws.
        try {
            it.remove();
            fail();
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void randomWrappersRoundTripAndDrawFromWhatTheyWrap() {
        Random random = new Random(7);
        // Wrapping a Java Random and unwrapping it again gives back the same object, not a new
        // wrapper.
        assertSame(random, RandomKt.asJavaRandom(RandomKt.asKotlinRandom(random)));
        RandomSource fives = new RandomSource() {
            @Override
            public int nextBits(int bitCount) {
                return 5;
            }
        };
        assertSame(fives, RandomKt.asKotlinRandom(RandomKt.asJavaRandom(fives)));
        // Every draw from this source yields the bits 5, so nextInt(10) on the Java view returns
        // 5.
        assertEquals(5, RandomKt.asJavaRandom(fives).nextInt(10));
        // Equal seeds give equal draws, which shows the Kotlin view takes its numbers from the
        // wrapped Random.
        assertEquals(new Random(7).nextInt(1000), RandomKt.asKotlinRandom(new Random(7)).nextInt(1000));
    }

    @Test
    public void doubleFromBitsStaysInUnitInterval() {
        assertEquals(0.0, RandomKt.doubleFromBits(0, 0), 0.0);
        // The values fit a 53-bit fraction with the first argument as the upper 26 bits and the
        // second as the lower 27: 2^25 · 2^27 / 2^53 = 0.5.
        assertEquals(0.5, RandomKt.doubleFromBits(1 << 25, 0), 0.0);
        // All bits set gives the largest value, which must stay below 1.0.
        double top = RandomKt.doubleFromBits((1 << 26) - 1, (1 << 27) - 1);
        assertTrue(top < 1.0 && top > 0.999999);
    }

    @Test
    public void readFileKeyIsNullForMissingPath() throws Exception {
        Path existing = folder.newFile("a").toPath();
        assertNotNull(FileSystemUtilKt.readFileKey(existing, new LinkOption[0]));
        // A path that does not exist yields a null key instead of an exception.
        assertNull(FileSystemUtilKt.getFileKey(existing.resolveSibling("missing"), new LinkOption[0]));
    }

    static FileNode node(Path path, FileNode parent) {
        return new FileNode(path, FileSystemUtilKt.readFileKey(path, new LinkOption[0]), parent);
    }

    @Test
    public void symlinkBackToAParentIsALoop() throws Exception {
        Path root = folder.getRoot().toPath();
        Path child = Files.createDirectory(root.resolve("child"));
        // The link inside child points back at root, so following it would revisit an ancestor.
        Path link = Files.createSymbolicLink(child.resolve("up"), root);
        FileNode rootNode = node(root, null);
        FileNode childNode = node(child, rootNode);
        assertTrue(FileSystemUtilKt.hasSymlinkLoop(node(link, childNode)));
        assertFalse(FileSystemUtilKt.hasSymlinkLoop(childNode));
        // A node without a loop is accepted by isCivilized, while the node reached through the
        // looping link is rejected.
        assertTrue(FileSystemUtilKt.isCivilized(childNode));
        assertFalse(FileSystemUtilKt.isCivilized(node(link, childNode)));
        // without file keys the paths themselves are compared
        assertTrue(FileSystemUtilKt.hasSymlinkLoop(new FileNode(link, null, new FileNode(root, null, null))));
        // Child is a different path from its root parent, so with null keys no loop is found.
        assertFalse(FileSystemUtilKt.hasSymlinkLoop(new FileNode(child, null, new FileNode(root, null, null))));
    }

    // reaches the protected factory of generated messages
    abstract static class Messages extends GeneratedMessageLite {
        /**
         * Returns the shared empty double list, which is not modifiable.
         */
        static Internal.DoubleList emptyDoubles() {
            return emptyDoubleList();
        }
    }

    @Test
    public void protobufCopyIsModifiable() {
        Internal.DoubleList empty = Messages.emptyDoubles();
        // The copy must accept additions even though its source is read-only.
        Internal.ProtobufList copy = ProtobufLists.mutableCopyWithCapacity(empty, 4);
        copy.add(1.5);
        assertEquals(Arrays.asList(1.5), copy);
        // Adding to the copy leaves the source empty list unmodifiable.
        assertFalse(empty.isModifiable());
    }
}
