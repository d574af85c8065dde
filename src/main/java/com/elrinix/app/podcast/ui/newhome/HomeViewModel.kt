/*
 * Gives the home screen a flat list of category headers and podcast entries, and handles follow
 * toggles. loadHomePage fetches the page on an io thread and then, on the main thread, either
 * publishes errorMessage or rebuilds items. toggleFollow flips the follow flag in items at once,
 * reports the changed position through updatedIndex and sends the change to the repository in the
 * background. updateNewEpisodeCounts patches counts into the existing items and flips loading so
 * observers redraw.
 */
package com.elrinix.app.podcast.ui.newhome

import android.app.Application
import android.view.View
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import com.orhanobut.logger.Logger
import com.elrinix.app.podcast.account.HomePageRepository
import com.elrinix.app.podcast.account.PodcastManager
import com.elrinix.app.podcast.http.ApiClient
import com.elrinix.app.podcast.viewmodel.BaseViewModel
import com.elrinix.app.podcast.model.HomePageItem
import com.elrinix.app.podcast.model.HomePageResult
import com.elrinix.app.podcast.model.Podcast
import com.elrinix.app.podcast.utils.PreferenceUtils
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers

class HomeViewModel constructor(app: Application) : BaseViewModel(app) {

    val app = app

    private val homePage: MutableLiveData<HomePageResult> = MutableLiveData()
    val errorMessage: MutableLiveData<String> = MutableLiveData()
    private var homePageRepository: HomePageRepository? = HomePageRepository()
    private var followRepository: PodcastManager? = PodcastManager()
    val loading = MutableLiveData<Boolean>()
    val loadingObservable = ObservableField<Boolean>(false)
    val clickedId = MutableLiveData<Int>()
    val updatedIndex = MutableLiveData<Int>()
    /**
     * Headers are type 0, with a category and no podcast. Podcasts are type 1, with a podcast and
     * no category. toggleFollow and updateNewEpisodeCounts only touch type 1 entries.
     */
    val items: MutableLiveData<ArrayList<HomePageItem>> = MutableLiveData()

    init {
        Logger.i("dev customer = %s", "acme")
    }

    /**
     * Publishes the id of the clicked view. loadHomePage sets it back to -1 before each fetch.
     */
    val onItemClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            clickedId.value = view.id
        }
    }


    fun toggleFollow(clickedPodcast: Podcast?) {
        if (followRepository == null) {
            followRepository = PodcastManager()
        }
        // The flag is flipped locally before the server call. If several type 1 entries share the
        // podcast id, all of them flip and updatedIndex ends on the last one.
        items.value?.let {
            for ((index, homePageItem) in it.withIndex()) {
                if (homePageItem.type == 1) {
                    if (homePageItem.podcast?.id == clickedPodcast?.id) {
                        updatedIndex.setValue(index)
                        if (homePageItem.podcast?.is_follow == 1) {
                            homePageItem.podcast?.is_follow = 0
                        } else {
                            homePageItem.podcast?.is_follow = 1
                        }
                    }
                }
            }
        }
        // Mapping over a placeholder emission moves the repository call onto the io scheduler.
        // Success and failure are only logged, and neither changes items.
        addSubscription(Observable.just("").map {
            followRepository?.toggleFollow(clickedPodcast)
        }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(FollowSuccessAction.FOLLOW_SUCCESS, FollowFailureAction.FOLLOW_FAILURE))
    }

    override fun onCleared() {
        super.onCleared()
    }

    fun loadHomePage() {
        Logger.i("to load home page data")
        loading.setValue(false);
        clickedId.value = -1
        loadingIndicator.setValue(true);
        addSubscription(Observable.just("").map {
            homePageRepository?.fetchHomePage(app.applicationContext)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Action1<HomePageResult?> {
                    loadingIndicator.setValue(false);
                    // A null result also passes this test. In that case homePage is set to null
                    // and items stays unchanged.
                    if (it?.error == null) {
                        homePage.setValue(it)
                        Logger.i("home page result = %s", it)
                        var isFolder = false
                        it?.let {
                            val categories = it.categories
                            Logger.i("categories size = %d", categories.size)
                            // Headers are left out only when the single category is named
                            // no-folder. For example, categories A with 2 podcasts and B with 1
                            // give 5 items (A, 2 podcasts, B, 1 podcast), while a single no-folder
                            // category with 3 podcasts gives just 3.
                            isFolder = categories.size == 1 && categories.get(0).name == "no-folder"
                            val items = ArrayList<HomePageItem>()
                            for (category in categories) {
                                Logger.i("categories = %s", category)
                                if (!isFolder)
                                    items.add(HomePageItem(0, null, category))
                                var podcasts = category.podcasts

                                // customer-specific ordering of podcasts
                                if ("acme" == "globex") {
                                    if (podcasts != null && podcasts.size > 1) {
                                        podcasts.sortWith(LastPublishComparator())
                                    }
                                }
                                Logger.i("podcasts size = %d", podcasts.size)
                                for (podcast in podcasts) {
                                    items.add(HomePageItem(1, podcast, null))
                                }
                            }
                            this.items.value = items
                            Logger.i("item size = %d", items.size)
                        }
                    } else {
                        errorMessage.value = it.error;
                    }
                }, Action1 {
                    //handle failure
                    loadingIndicator.setValue(false);
                    // Any error thrown by the fetch arrives here, and ApiClient turns it into the
                    // message that is shown.
                    errorMessage.value = ApiClient.getErrorMessage(it)
                })
        )

    }


    /**
     * Reads each podcast's stored new-episode count from preferences, under a key built from its
     * id, and writes it into the item in place. Because items itself is not reassigned, it does
     * not notify observers.
     */
    fun updateNewEpisodeCounts() {
        items.value?.let {
            for (homePageItem in it) {
                if (homePageItem.type == 1) {
                    val newCount = PreferenceUtils.getIntOrNegative(getApplication<Application>(), String.format("count_new_episode_of_%s", homePageItem.podcast?.id))
                    Logger.i("read new episode count = %d", newCount)
                    homePageItem.newCount = newCount
                }
            }
        }
        //trigger the change
        val oldLoading = loading.value
        // loading must already hold a value, which loadHomePage sets to false, or the !! throws.
        // Only the change matters here, not the flipped value itself.
        loading.value = !oldLoading!!
    }

    /**
     * Orders podcasts by last publish time, newest first.
     */
    private class LastPublishComparator : Comparator<Podcast> {
        override fun compare(o1: Podcast?, o2: Podcast?): Int {
            return compareValues(o2?.last_publish_time, o1?.last_publish_time)
        }
    }


    private object FollowSuccessAction {
        val FOLLOW_SUCCESS = Action1<Unit?> {
            Logger.i("follow or unfollow success!");
        }
    }

    private object FollowFailureAction {
        val FOLLOW_FAILURE = Action1<Throwable> {
            Logger.i("follow or unfollow failed:%s!", it);
        }
    }
}
