/*
 * Asks a protobuf double list for a mutable copy with the given capacity and returns it typed as a
 * general ProtobufList.
 */
package org.cocos2dx;

import com.google.protobuf.Internal;

public final class ProtobufLists {
    public static Internal.ProtobufList mutableCopyWithCapacity(Internal.DoubleList doubleList, int i) {
        return doubleList.mutableCopyWithCapacity(i);
    }
}
