package com.elrinix.app.podcast.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pb.app.macmillan.R;

/**
 * The bar at the top of the base layouts: a left button, a title and a right button. Which of them
 * show is set by setDisplay; clicks on the buttons go to the TitleClickListener.
 */
public class TitleBar extends RelativeLayout {

    /**
     * Bits of the setDisplay mask: 0x01 left button, 0x02 right button, 0x04 title. The screens pass
     * 5 (0x05), i.e. a back button and a title without a right button.
     */
    private static final int DISPLAY_LEFT = 0x01;
    private static final int DISPLAY_RIGHT = 0x02;
    private static final int DISPLAY_TITLE = 0x04;

    public interface TitleClickListener {
        void onLeftBtnClick(View view);

        void onRightBtnClick(View view);
    }

    private ImageButton leftBtn;
    private ImageButton rightBtn;
    private TextView titleView;
    private TitleClickListener listener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        leftBtn = findViewById(R.id.title_bar_left);
        rightBtn = findViewById(R.id.title_bar_right);
        titleView = findViewById(R.id.title_bar_title);
        leftBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftBtnClick(v);
            }
        });
        rightBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightBtnClick(v);
            }
        });
    }

    /**
     * Shows the parts whose bit is set in mask and hides the others.
     */
    public void setDisplay(int mask) {
        leftBtn.setVisibility((mask & DISPLAY_LEFT) != 0 ? VISIBLE : GONE);
        rightBtn.setVisibility((mask & DISPLAY_RIGHT) != 0 ? VISIBLE : GONE);
        titleView.setVisibility((mask & DISPLAY_TITLE) != 0 ? VISIBLE : GONE);
    }

    /**
     * Sets the left icon, the right icon and the title text; 0 leaves that part unset.
     */
    public void init(int leftIconRes, int rightIconRes, int titleRes) {
        if (leftIconRes != 0) {
            setLeftBtn(leftIconRes);
        }
        if (rightIconRes != 0) {
            rightBtn.setImageResource(rightIconRes);
        }
        if (titleRes != 0) {
            titleView.setText(titleRes);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftBtn(int iconRes) {
        leftBtn.setImageResource(iconRes);
    }

    public void setListener(TitleClickListener listener) {
        this.listener = listener;
    }
}
