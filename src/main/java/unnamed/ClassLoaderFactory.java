/*
 * Wraps the construction of a DelegateLastClassLoader, which looks for classes in the given dex
 * path before it asks the parent loader.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import dalvik.system.DelegateLastClassLoader;

public abstract class ClassLoaderFactory {
    public static DelegateLastClassLoader createDelegateLastLoader(@NonNull String dexPath, @Nullable ClassLoader parent) {
        return new DelegateLastClassLoader(dexPath, parent);
    }
}
