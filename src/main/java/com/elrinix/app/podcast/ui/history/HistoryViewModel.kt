package com.elrinix.app.podcast.ui.history

import android.app.Application
import androidx.lifecycle.p
import com.elrinix.app.podcast.account.EpisodeManager
import com.elrinix.app.podcast.viewmodel.BaseViewModel
import com.elrinix.app.podcast.model.Episode
import c.g.a.b_2
import i.c_2

class HistoryViewModel(app: Application) : BaseViewModel(app) {

    val errorMessage = p<String>()

    private val repository = EpisodeManager()

    val episodes = p<List<Episode>>()

    /**
     * Both the success and the error handler clear the loading flag, so a failed call never leaves
     * it set.
     */
    fun deleteHistoryItem(episodeId: String?) {
        loadingState().a(true)
        addSubscription( c_2.a("")
            .a {
                // episodeId is passed on unchecked, null included.
                repository?.markUnplayed(episodeId)
            }
            .b(i.q.a_2.c())
            .a(i.k.b.a_2.b())
            .a(
                {
                    loadingState().a(false)
                }, {
                    loadingState().a(false)
                }
            ))
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun loadHistory() {
        loadingState().a(true)
        addSubscription( c_2.a("")
            .a { repository?.getPlayHistory() }
            .b(i.q.a_2.c())
            .a(i.k.b.a_2.b())
            .a(
                { result ->
                    loadingState().a(false)
                    // A null result keeps the last published list; only the loading flag is reset.
                    result?.let {
                        episodes.a(it)
                        b_2.c("history result = %s", result)
                        b_2.c("history size = %d", it.size)
                    }
                }, { error ->
                    loadingState().a(false)
                }
            ))
    }
}
