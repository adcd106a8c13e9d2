package com.gallefen.jni;

/**
 * A caller waiting on the SDK: complete(result) with a result, complete() with none, and
 * setProgressData on the way.
 */
public interface CompletionHandler<T> extends com.privinor.app_base.jni.CompletionHandler<T> {
    void complete();

    void setProgressData(T value);
}
