package org.cocos2dx;

import android.app.slice.Slice;

/**
 * Utility method for creating a platform slice builder from another builder.
 */
public final class SliceBuilderCopy {

  /** Returns a new slice builder created from {@code builder}. */
  public static Slice.Builder copy(Slice.Builder builder) {
    return new Slice.Builder(builder);
  }
}
