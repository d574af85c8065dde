package com.elrinix.app.podcast.common;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.widget.TitleBar;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base of SleepAlarmActivity: the screen's layout goes into the content container of
 * R.layout.activity_base, under a TitleBar.
 */
public class BaseActivity extends AppCompatActivity {

    private TitleBar titleBar;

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
        App.removeActivity(this);
        super.onDestroy();
    }

    /**
     * Inflates layoutRes under the title bar. Bind views (ButterKnife) after this call.
     */
    public void setContentLayout(int layoutRes) {
        super.setContentView(R.layout.activity_base);
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        ViewGroup container = (ViewGroup) findViewById(R.id.base_content);
        LayoutInflater.from(this).inflate(layoutRes, container, true);
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * Called after the screen closes: it slides out to the right.
     */
    public void finishTransition() {
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }
}
