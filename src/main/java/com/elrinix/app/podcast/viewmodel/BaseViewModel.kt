package com.elrinix.app.podcast.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import rx.Subscription
import rx.subscriptions.CompositeSubscription

/**
 * Base of the app's view models: a loading flag for the screen, and the subscriptions of the
 * model's work, which end when the model is cleared.
 */
open class BaseViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * True while the model loads; loadingState() returns this same LiveData.
     */
    val loadingIndicator: MutableLiveData<Boolean> = MutableLiveData()

    private val subscriptions = CompositeSubscription()

    fun loadingState(): MutableLiveData<Boolean> = loadingIndicator

    fun addSubscription(subscription: Subscription?) {
        if (subscription != null) {
            subscriptions.add(subscription)
        }
    }

    override fun onCleared() {
        subscriptions.unsubscribe()
        super.onCleared()
    }
}
