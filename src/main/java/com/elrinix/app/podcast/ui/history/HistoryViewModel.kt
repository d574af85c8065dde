/*
 * Loads the episode history and removes single entries through EpisodeManager. Each repository
 * call runs on the RxJava io scheduler, and its result is delivered on the Android main thread.
 * Both operations set the inherited loading flag before they start and clear it in both the
 * success and the error handler. Failures are turned into text by ApiClient.getErrorMessage and
 * posted to errorMessage. Each subscription is handed to addSubscription from BaseViewModel.
 */
package com.elrinix.app.podcast.ui.history

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.elrinix.app.podcast.account.EpisodeManager
import com.elrinix.app.podcast.http.ApiClient
import com.elrinix.app.podcast.viewmodel.BaseViewModel
import com.elrinix.app.podcast.model.Episode
import com.orhanobut.logger.Logger
import rx.Observable

class HistoryViewModel(app: Application) : BaseViewModel(app) {

    /**
     * Shared by both operations, so observers see only the most recent failure message, whichever
     * call produced it.
     */
    val errorMessage = MutableLiveData<String>()

    private val repository = EpisodeManager()

    val episodes = MutableLiveData<List<Episode>>()

    /**
     * Both the success and the error handler clear the loading flag, so a failed call never leaves
     * it set; a failure is also reported through errorMessage.
     */
    fun deleteHistoryItem(episodeId: String?) {
        loadingState().setValue(true)
        // The single emitted item is ignored by map; it only gives the repository call a stream to
        // run in, so the call happens on the io thread.
        addSubscription( Observable.just("")
            .map {
                repository?.markUnplayed(episodeId)
            }
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    loadingState().setValue(false)
                }, { error ->
                    loadingState().setValue(false)
                    errorMessage.setValue(ApiClient.getErrorMessage(error))
                }
            ))
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun loadHistory() {
        loadingState().setValue(true)
        addSubscription( Observable.just("")
            .map { repository?.getPlayHistory() }
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    loadingState().setValue(false)
                    // A null history leaves episodes unchanged, so observers keep the previous
                    // list, while the loading flag above is still cleared.
                    result?.let {
                        episodes.setValue(it)
                        Logger.i("history result = %s", result)
                        Logger.i("history size = %d", it.size)
                    }
                }, { error ->
                    loadingState().setValue(false)
                    errorMessage.setValue(ApiClient.getErrorMessage(error))
                }
            ))
    }
}
