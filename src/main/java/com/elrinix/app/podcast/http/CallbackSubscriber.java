package com.elrinix.app.podcast.http;

import android.content.Context;

import com.orhanobut.logger.Logger;

import rx.Subscriber;

/**
 * Forwards the result to an ApiCallback: onNext to onSuccess, a failure to onFailure with its
 * message. A null callback only logs.
 */
public class CallbackSubscriber<T> extends Subscriber<T> {

    private final ApiCallback<T> callback;

    public CallbackSubscriber(ApiCallback<T> callback, Context errorHandler) {
        this.callback = callback;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        String msg = ApiClient.getErrorMessage(e);
        Logger.e("api call failed: %s", msg);
        if (callback != null) {
            callback.onFailure(msg);
        }
    }

    @Override
    public void onNext(T t) {
        if (callback != null) {
            callback.onSuccess(t);
        }
    }
}
