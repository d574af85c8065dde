/*
 * Gives EventBus a prebuilt table of subscriber methods, so registering one of the listed classes
 * can skip scanning that class by reflection. The static block fills one shared map once, when the
 * class loads, keyed by subscriber class. getSubscriberInfo is then a plain lookup. Each entry
 * names its handler methods by string, with the event type each takes and that each runs on the
 * main thread, so the names and parameter types must match the real methods of each class. A class
 * without an entry gets null, and EventBus then finds its handlers by reflection.
 */
package com.elrinix.app.podcast;

import com.elrinix.app.podcast.event.ChannelEvent;
import com.elrinix.app.podcast.event.DownloadStateEvent;
import com.elrinix.app.podcast.event.EnterPlayerEvent;
import com.elrinix.app.podcast.event.EpisodeLikedEvent;
import com.elrinix.app.podcast.event.FollowChangedEvent;
import com.elrinix.app.podcast.event.ListRefreshEvent;
import com.elrinix.app.podcast.event.LoginEvent;
import com.elrinix.app.podcast.event.PlayStateEvent;
import com.elrinix.app.podcast.event.PlaybackEvent;
import com.elrinix.app.podcast.event.PlayerBufferEvent;
import com.elrinix.app.podcast.event.PlayerInfo;
import com.elrinix.app.podcast.event.PodcastEvent;
import com.elrinix.app.podcast.event.PodcastListEvent;
import com.elrinix.app.podcast.event.ProgressEvent;
import com.elrinix.app.podcast.event.SettingsEvent;
import com.elrinix.app.podcast.ui.favorite.FavoriteActivity;
import com.elrinix.app.podcast.ui.history.PlayHistoryActivity;
import com.elrinix.app.podcast.ui.home.CategoryActivity;
import com.elrinix.app.podcast.ui.home.PodcastActivity;
import com.elrinix.app.podcast.ui.home.PreLoginActivity;
import com.elrinix.app.podcast.ui.newhome.HomePageActivity;
import com.elrinix.app.podcast.ui.personalcenter.SettingsActivity;
import com.elrinix.app.podcast.ui.player.AboveKeyguardActivity;
import com.elrinix.app.podcast.ui.player.AudioPlayerActivity;
import com.elrinix.app.podcast.ui.player.VPlayerActivity;
import com.elrinix.app.podcast.widget.MiniPlayerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Index of EventBus subscriber methods, looked up by subscriber class. */
public class SubscriberIndex implements SubscriberInfoIndex {
    /**
     * Written only from the static block and read afterwards. A class can be a key at most once,
     * because put keeps only the last entry stored for a key.
     */
    private static final Map<Class<?>, SubscriberInfo> subscriberInfo = new HashMap<>();

    static {

        // The true flag tells EventBus to check this class's superclasses for handlers too. With
        // ThreadMode.MAIN the handler runs on the main thread: directly if the event is posted
        // there, otherwise queued to it.
        addSubscriberInfo(new SimpleSubscriberInfo(com.elrinix.app.podcast.ui.home.ChannelsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ListRefreshEvent.class, ThreadMode.MAIN),
        }));

        // Several rows share the name onEventMainThread. EventBus tells them apart by parameter
        // type, so each row needs an overload that takes exactly that event class.
        addSubscriberInfo(new SimpleSubscriberInfo(MiniPlayerView.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlayerInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlaybackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlayStateEvent.class, ThreadMode.MAIN),
        }));

        // Besides the shared onEventMainThread overloads, this class has two handlers with their
        // own names. Each must also exist with a single parameter of the listed type.
        addSubscriberInfo(new SimpleSubscriberInfo(PodcastActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlayerInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ChannelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PodcastEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PodcastListEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", DownloadStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ProgressEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEnterPlayerEvent", EnterPlayerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEpisodeLiked", EpisodeLikedEvent.class, ThreadMode.MAIN),
        }));

        // EventBus looks each listed method up when the class registers, so a row with no matching
        // method makes that registration throw.
        addSubscriberInfo(new SimpleSubscriberInfo(AboveKeyguardActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlayerInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlaybackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlayStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlayerBufferEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(FavoriteActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlayerInfo.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(HomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ListRefreshEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onFollowChanged", FollowChangedEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(PreLoginActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LoginEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(AudioPlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownloadStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlayerInfo.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlaybackEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlayStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", PlayerBufferEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(SettingsActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", SettingsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", ListRefreshEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(CategoryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", ListRefreshEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(VPlayerActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", DownloadStateEvent.class, ThreadMode.MAIN),
        }));

        addSubscriberInfo(new SimpleSubscriberInfo(PlayHistoryActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", PlayerInfo.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Keys the entry by the class stored inside it, so an entry can never be filed under a class
     * other than the one it describes.
     */
    private static void addSubscriberInfo(SubscriberInfo info) {
        subscriberInfo.put(info.getSubscriberClass(), info);
    }

    /**
     * EventBus calls this while registering an object, with the class being examined. It returns
     * the stored entry, or null for a class that is not listed.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = subscriberInfo.get(subscriberClass);
        if (info != null) {
            return info;
        }
        else {
            return null;
        }
    }
}
