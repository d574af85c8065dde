package com.elrinix.app.podcast.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.PbConf;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of the screens with a title bar. setLayout / setContentLayout put the screen's layout into
 * the content container of R.layout.activity_base, under a TitleBar. Screens that set their own
 * content view call initBaseViews afterwards; the base views they lack stay null.
 */
public class BaseActivity extends AppCompatActivity {

    private TitleBar titleBar;
    private FrameLayout contentContainer;
    private View loadingView;
    private TextView loadingText;
    /**
     * Every subscription added here is unsubscribed in releaseResources, at the latest in
     * onDestroy.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        App.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        releaseResources();
        App.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Inflates layoutRes into the content container of the base layout. Bind views (ButterKnife)
     * after this call.
     */
    public void setLayout(int layoutRes) {
        super.setContentView(R.layout.activity_base);
        initBaseViews();
        LayoutInflater.from(this).inflate(layoutRes, contentContainer, true);
    }

    public void setContentLayout(int layoutRes) {
        setLayout(layoutRes);
    }

    /**
     * Looks up the title bar, content container and loading view of the current content view.
     * Views the layout does not have are left as they were.
     */
    protected void initBaseViews() {
        View view = findViewById(R.id.title_bar);
        if (view instanceof TitleBar) {
            titleBar = (TitleBar) view;
        }
        view = findViewById(R.id.base_content);
        if (view instanceof FrameLayout) {
            contentContainer = (FrameLayout) view;
        }
        view = findViewById(R.id.base_loading);
        if (view != null) {
            loadingView = view;
            View text = findViewById(R.id.base_loading_text);
            loadingText = text instanceof TextView ? (TextView) text : null;
        }
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Called after finish(): the closing screen slides out to the right.
     */
    public void applyExitAnimation() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public void showMessage(String message) {
        AppUtils.showToast(message, this);
    }

    /**
     * Shows the loading indicator with the given text. A content view without the base loading
     * view gets one laid over it.
     */
    public void showLoading(int stringRes) {
        if (loadingView == null) {
            addLoadingOverlay();
        }
        if (loadingText != null) {
            loadingText.setText(stringRes);
        }
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void addSubscription(Subscription subscription) {
        if (subscription != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Logs the user out locally: the stored token is removed and PbConf.LOGIN_BROADCAST is sent,
     * so screens that close on a change of login (SettingsActivity's receiver) finish. The
     * broadcast is delivered after the caller's click handler returns, so the screen it starts
     * next still opens.
     */
    public void clearLoginState() {
        Logger.i("clear login state");
        PreferenceUtils.clearTokenInfo(this);
        Intent intent = new Intent(PbConf.LOGIN_BROADCAST);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Unsubscribes every subscription added so far; later additions are unsubscribed at once.
     */
    public void releaseResources() {
        subscriptions.unsubscribe();
    }

    private void addLoadingOverlay() {
        LinearLayout overlay = new LinearLayout(this);
        overlay.setOrientation(LinearLayout.VERTICAL);
        overlay.setGravity(Gravity.CENTER_HORIZONTAL);
        overlay.addView(new ProgressBar(this));
        loadingText = new TextView(this);
        overlay.addView(loadingText);
        ViewGroup content = findViewById(android.R.id.content);
        content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        loadingView = overlay;
    }
}
