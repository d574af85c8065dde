package com.elrinix.app.podcast.http;

import android.content.Context;

/**
 * Result callback of an API call. errorHandler is the context given at construction (usually the
 * calling activity).
 */
public abstract class ApiCallback<T> {

    public Context errorHandler;

    public ApiCallback(Context context) {
        this.errorHandler = context;
    }

    public abstract void onSuccess(T t);

    /**
     * error is never null.
     */
    public abstract void onFailure(String error);
}
