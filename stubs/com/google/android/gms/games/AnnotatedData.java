/* Stands in for Play Games' AnnotatedData (com.google.android.gms.games): a loaded value. */
package com.google.android.gms.games;

public class AnnotatedData<T> {

    private final T mData;

    public AnnotatedData(T data) {
        mData = data;
    }

    public T get() {
        return mData;
    }
}
