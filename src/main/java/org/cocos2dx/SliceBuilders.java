package org.cocos2dx;

import android.app.slice.Slice;
import android.app.slice.SliceSpec;
import android.net.Uri;

/**
 * Utility method for constructing platform slice builders.
 */
public final class SliceBuilders {

  /** Returns a new slice builder for {@code uri} and {@code supportedSpec}. */
  public static Slice.Builder newBuilder(Uri uri, SliceSpec supportedSpec) {
    return new Slice.Builder(uri, supportedSpec);
  }
}
