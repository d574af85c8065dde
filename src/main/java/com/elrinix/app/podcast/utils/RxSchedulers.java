package com.elrinix.app.podcast.utils;

import java.util.concurrent.Executors;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Thread switching for rx chains, used with compose().
 */
public class RxSchedulers {

    /**
     * Delivers the results on the main thread; the work runs where the chain already runs.
     */
    public static <T> Observable.Transformer<T, T> mainThread() {
        return observable -> observable.observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * One background thread, so that work composed with applySchedulers runs in the order it was
     * subscribed: the downloader's resume pass sees the episodes an enqueue just before it queued.
     */
    private static final Scheduler SERIAL = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Runs the work on the SERIAL thread and delivers the results on the main thread.
     */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return observable -> observable.subscribeOn(SERIAL)
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unsubscribes unless subscription is null or already unsubscribed.
     */
    public static void unsubscribe(Subscription subscription) {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
