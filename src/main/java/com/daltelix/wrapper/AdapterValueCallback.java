/*
 * Generic callback that gets either onSuccess with a value or onError with a code and a
 * description.
 */
package com.daltelix.wrapper;

/**
 * Result of an asynchronous IM call that yields a value.
 */
public interface AdapterValueCallback<T> {

    void onSuccess(T value);

    void onError(int code, String desc);
}
