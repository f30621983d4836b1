package org.cocos2dx;

import com.google.common.base.Supplier;
import com.google.common.base.Suppliers;

public final class Providers {
    /** Returns a provider that makes its value once, on the first get. */
    public static <T> ValueProvider<T> lazy(ValueProvider<T> provider) {
        Supplier<T> memoized = Suppliers.memoize(provider::get);
        return memoized::get;
    }
}
