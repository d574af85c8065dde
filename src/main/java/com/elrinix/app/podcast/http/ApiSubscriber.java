/*
 * Routes an Rx call's result to a Listener. Each item goes to onNext; a failure is turned into
 * text by ApiClient.getErrorMessage, logged, and passed to onError. Completion does nothing. A
 * null listener is accepted, in which case items are dropped and failures are only logged.
 */
package com.elrinix.app.podcast.http;

import android.content.Context;

import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * Hands the result to a Listener; a failed call arrives as a message (see
 * ApiClient.getErrorMessage).
 */
public class ApiSubscriber<T> extends Subscriber<T> {

    public interface Listener<T> {
        void onNext(T t);

        void onError(String msg);
    }

    private final Listener<T> listener;

    public ApiSubscriber(Listener<T> listener, Context errorHandler) {
        this.listener = listener;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String msg = ApiClient.getErrorMessage(e);
        Logger.e("api call failed: %s", msg);
        if (listener != null) {
            listener.onError(msg);
        }
    }

    @Override
    public void onNext(T t) {
        if (listener != null) {
            listener.onNext(t);
        }
    }
}
