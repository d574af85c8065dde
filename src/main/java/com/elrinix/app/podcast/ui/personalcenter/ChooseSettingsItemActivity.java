/*
 * Shows a single-choice list of strings from a resource array and stores the tapped choice in a
 * preference chosen by the type extra. start passes the array id, current index, title and type.
 * onCreate rejects a missing array or type, loads the strings and builds the list. Each tap
 * updates curCheckedIndex, saves through saveChoice, posts a SettingsEvent and redraws the check
 * mark through refreshList.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.event.SettingsEvent;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseSettingsItemActivity extends BaseActivity {
    private int arrayId;
    private int curCheckedIndex;
    private String title;
    private int type;
    private String[] items = null;
    @BindView(R.id.lv_menu_items)
    ListView lvMenuItems;
    private SimpleAdapter adapter;
    private List<Map<String, Object>> adapterData = new ArrayList<>();
    /**
     * Loaded from R.array.seekby_values on every launch but read only for type 0, where it maps a
     * list position to the stored step value.
     */
    int[] seekbyValues;

    public static void start(Context context, int arrayId, int index, String title, int type){
        Intent intent = new Intent(context, ChooseSettingsItemActivity.class);

        intent.putExtra("array_id", arrayId);
        intent.putExtra("cur_checked_index", index);
        intent.putExtra("title", title);
        intent.putExtra("type", type);

        context.startActivity(intent);
    }

    /**
     * Type 0 stores the value at the chosen position, not the position itself. For example, with
     * seekby_values {a, b, c} and index 1 it saves b, so the list array must match seekby_values
     * in length and order. Types 1 and 2 store the index, type 3 only posts the event, and any
     * other type does nothing.
     */
    private void saveChoice(int index){
        switch (type){
            case 0:
                PreferenceUtils.saveSkbValue(this, seekbyValues[index]);
                com.orhanobut.logger.Logger.e("saveSeekbyStep = " + seekbyValues[index]);
                org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsEvent(0));
                break;
            case 1:
                PreferenceUtils.putInt(this, "autoplay_next_settings", index);
                com.orhanobut.logger.Logger.e("autoplay_next_settings = " + index);
                org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsEvent(0));
                break;
            case 2:
                PreferenceUtils.saveStorageLocation(index);
                com.orhanobut.logger.Logger.e("saveStorageLocation = " + index);
                org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsEvent(0));
                break;
            case 3:
                org.greenrobot.eventbus.EventBus.getDefault().post(new SettingsEvent(0));
                break;
        }
    }

    private void initListView(){
        // The keys "name" and "checked" must match the keys put into each map in refreshList;
        // "checked" supplies a resource id for R.id.iv_is_checked.
        adapter = new SimpleAdapter(this, adapterData, R.layout.sleep_item, new String[]{"name", "checked"}, new int[]{R.id.sleep_name, R.id.iv_is_checked});

        lvMenuItems.setAdapter(adapter);
        lvMenuItems.setOnItemClickListener((parent, view, position, id) -> {
            curCheckedIndex = position;
            saveChoice(position);
            refreshList();
        });
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.settings);
        getTitleBar().setTitle(title);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
                applyExitAnimation();
            }

            @Override
            public void onRightBtnClick(View view) {

            }
        });
    }

    /**
     * Rebuilds every row rather than patching only the old and new ones. With 4 items and
     * curCheckedIndex 2, rows 0, 1 and 3 get the transparent color and row 2 gets the check image.
     */
    private void refreshList(){
        Map<String, Object> itemMap;
        adapterData.clear();
        for(int i = 0; i < items.length; i++){
            itemMap = new HashMap<>();
            itemMap.put("name", items[i]);
            itemMap.put("checked", (i == curCheckedIndex)?R.mipmap.iv_sleep_checked: R.color.transparent);
            adapterData.add(itemMap);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null){
            arrayId = intent.getIntExtra("array_id", 0);
            curCheckedIndex = intent.getIntExtra("cur_checked_index", 0);
            title = intent.getStringExtra("title");
            type = intent.getIntExtra("type", -1);
        }

        // A null intent leaves arrayId at 0, so this check still catches it; type falls back to -1
        // only when the intent lacks the extra.
        if(arrayId <= 0 || type < 0){
            throw new RuntimeException("ChooseSettingsItemActivity:Must with invalid parameter");
        }

        items = getResources().getStringArray(arrayId);
        seekbyValues = getResources().getIntArray(R.array.seekby_values);

        // The extras and resources are checked before setLayout, so invalid input throws before
        // any view is created.
        setLayout(R.layout.activity_choose_settings_item);
        ButterKnife.bind(this);

        initTitleBar();
        initListView();
        refreshList();
    }
}
