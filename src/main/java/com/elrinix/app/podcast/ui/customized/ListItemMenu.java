package com.elrinix.app.podcast.ui.customized;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A menu row: a divider line on top, then an icon, the menu text and an info text on the right
 * (e.g. the current value of a setting). The text and icon come from the standard android:text and
 * android:src attributes in XML; the icon and info are hidden until set.
 */
public class ListItemMenu extends LinearLayout {

    private View divider;
    private ImageView ivIcon;
    private TextView tvText;
    private TextView tvInfo;

    public ListItemMenu(Context context) {
        this(context, null);
    }

    public ListItemMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        divider = new View(context);
        divider.setBackgroundColor(0xFFE0E0E0);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(48));
        row.setPadding(dp(16), 0, dp(16), 0);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        ivIcon = new ImageView(context);
        ivIcon.setVisibility(GONE);
        LayoutParams iconParams = new LayoutParams(dp(24), dp(24));
        iconParams.rightMargin = dp(12);
        row.addView(ivIcon, iconParams);

        tvText = new TextView(context);
        tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tvText.setTextColor(0xFF333333);
        row.addView(tvText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        tvInfo = new TextView(context);
        tvInfo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvInfo.setTextColor(0xFF999999);
        tvInfo.setSingleLine(true);
        tvInfo.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        tvInfo.setVisibility(GONE);
        row.addView(tvInfo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence text = a.getText(0);
            a.recycle();
            tvText.setText(text);
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.src});
            Drawable icon = a.getDrawable(0);
            a.recycle();
            if (icon != null) {
                ivIcon.setImageDrawable(icon);
                ivIcon.setVisibility(VISIBLE);
            }
        }
    }

    public void setMenuIcon(int iconRes) {
        ivIcon.setImageResource(iconRes);
        ivIcon.setVisibility(VISIBLE);
    }

    public void setMenuInfo(String info) {
        tvInfo.setText(info);
        tvInfo.setVisibility(TextUtils.isEmpty(info) ? GONE : VISIBLE);
    }

    /**
     * Space in pixels above the row, over the divider.
     */
    public void setMenuPadding(int px) {
        setPadding(getPaddingLeft(), px, getPaddingRight(), getPaddingBottom());
    }

    /**
     * Height in pixels of the divider line on top of the row (1 px by default).
     */
    public void setDividerHeight(int px) {
        LayoutParams params = (LayoutParams) divider.getLayoutParams();
        params.height = px;
        divider.setLayoutParams(params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
