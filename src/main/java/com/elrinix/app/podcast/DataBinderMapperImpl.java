/*
 * Turns the root view of an inflated layout into its generated binding class. getDataBinder looks
 * the layout resource id up in a static table of fourteen layouts, checks the root view's tag
 * against the string expected for that layout and constructs the matching binding. A layout that
 * is not in the table yields null, while a mapped layout whose tag is missing or different throws.
 * The overload for several views only checks a tag, and collectDependencies adds the base adapters
 * mapper so that the data binding runtime also consults it.
 */
package com.elrinix.app.podcast;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.databinding.ActivityChannelsBinding;
import com.elrinix.app.podcast.databinding.ActivityFavoriteBinding;
import com.elrinix.app.podcast.databinding.ActivityFollowingBinding;
import com.elrinix.app.podcast.databinding.ActivityForgetPwdBinding;
import com.elrinix.app.podcast.databinding.ActivityHomePageBinding;
import com.elrinix.app.podcast.databinding.ActivityLicenseBinding;
import com.elrinix.app.podcast.databinding.ActivityLoginBinding;
import com.elrinix.app.podcast.databinding.ActivityPlayHistoryBinding;
import com.elrinix.app.podcast.databinding.ActivitySignUpBinding;
import com.elrinix.app.podcast.databinding.ChannelsItemLayoutBinding;
import com.elrinix.app.podcast.databinding.FavoriteItemBinding;
import com.elrinix.app.podcast.databinding.FollowingPodcastItemBinding;
import com.elrinix.app.podcast.databinding.HomePageCategoryItemBinding;
import com.elrinix.app.podcast.databinding.HomePagePodcastItemBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout resource id to a case number from 1 to 14 used by the switch below, and the
     * initial capacity matches those fourteen entries; SparseIntArray.get returns 0 for an absent
     * key, and 0 is never stored, so 0 means the layout is not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(14);

    static {
        // Adding a layout needs an entry here with the next unused number and a matching case in
        // the switch of getDataBinder, or the new number falls through to null.
        layoutIds.put(R.layout.activity_channels, 1);
        layoutIds.put(R.layout.activity_favorite, 2);
        layoutIds.put(R.layout.activity_following, 3);
        layoutIds.put(R.layout.activity_forget_pwd, 4);
        layoutIds.put(R.layout.activity_home_page, 5);
        layoutIds.put(R.layout.activity_license, 6);
        layoutIds.put(R.layout.activity_login, 7);
        layoutIds.put(R.layout.activity_play_history, 8);
        layoutIds.put(R.layout.activity_sign_up, 9);
        layoutIds.put(R.layout.channels_item_layout, 10);
        layoutIds.put(R.layout.favorite_item, 11);
        layoutIds.put(R.layout.following_podcast_item, 12);
        layoutIds.put(R.layout.home_page_category_item, 13);
        layoutIds.put(R.layout.home_page_podcast_item, 14);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        // Unmapped layout ids read as 0 here and skip to the final return of null instead of
        // throwing.
        if (localizedLayoutId > 0) {
            // Each case compares the tag with equals against one expected string, so a tag of
            // another type or the tag of a different layout fails the check.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_channels_0".equals(tag)) {
                        return new ActivityChannelsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_channels is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_favorite_0".equals(tag)) {
                        return new ActivityFavoriteBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_favorite is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_following_0".equals(tag)) {
                        return new ActivityFollowingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_following is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_forget_pwd_0".equals(tag)) {
                        return new ActivityForgetPwdBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_forget_pwd is invalid. Received: " + tag);
                case 5:
                    if ("layout/activity_home_page_0".equals(tag)) {
                        return new ActivityHomePageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_home_page is invalid. Received: " + tag);
                case 6:
                    if ("layout/activity_license_0".equals(tag)) {
                        return new ActivityLicenseBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_license is invalid. Received: " + tag);
                case 7:
                    if ("layout/activity_login_0".equals(tag)) {
                        return new ActivityLoginBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
                case 8:
                    if ("layout/activity_play_history_0".equals(tag)) {
                        return new ActivityPlayHistoryBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_play_history is invalid. Received: " + tag);
                case 9:
                    if ("layout/activity_sign_up_0".equals(tag)) {
                        return new ActivitySignUpBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
                case 10:
                    if ("layout/channels_item_layout_0".equals(tag)) {
                        return new ChannelsItemLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for channels_item_layout is invalid. Received: " + tag);
                case 11:
                    if ("layout/favorite_item_0".equals(tag)) {
                        return new FavoriteItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for favorite_item is invalid. Received: " + tag);
                case 12:
                    if ("layout/following_podcast_item_0".equals(tag)) {
                        return new FollowingPodcastItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for following_podcast_item is invalid. Received: " + tag);
                case 13:
                    if ("layout/home_page_category_item_0".equals(tag)) {
                        return new HomePageCategoryItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_page_category_item is invalid. Received: " + tag);
                case 14:
                    if ("layout/home_page_podcast_item_0".equals(tag)) {
                        return new HomePagePodcastItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for home_page_podcast_item is invalid. Received: " + tag);
                // Only values outside 1 to 14 would reach this branch, and the table stores none.
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (!(views == null || views.length == 0 || layoutIds.get(layoutId) <= 0)) {
            if (views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
