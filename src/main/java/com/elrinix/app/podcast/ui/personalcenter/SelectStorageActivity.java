/*
 * onCreate checks once whether the SD card folder is writable and hides that choice if it is not.
 * It then checks the button of the stored location. Tapping internal or SD card saves and closes
 * at once. Tapping custom opens the folder browser, and the location is saved only when the
 * browser returns a non-empty "custom_folder" extra. The writable flag is shared by the visibility
 * setup and showCurrentChoice, so it must be set before either reads it.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.utils.StorageUtils;
import com.elrinix.app.podcast.widget.TitleBar;

/**
 * Lets the user choose where downloads go and stores the choice as the storage location:
 * 0 internal, 1 SD card (offered only when StorageUtils finds it writable), 2 a custom folder
 * picked with FileBrowserActivity. A choice returns
 * RESULT_OK; back returns RESULT_CANCELED.
 */
public class SelectStorageActivity extends BaseActivity {

    private static final int LOCATION_INTERNAL = 0;
    private static final int LOCATION_SD_CARD = 1;
    private static final int LOCATION_CUSTOM = 2;
    /**
     * A request code for this activity's own startActivityForResult call. Sharing the value 1 with
     * LOCATION_SD_CARD does not matter, since the two are never compared.
     */
    private static final int REQUEST_CUSTOM_FOLDER = 1;

    private RadioButton rbInternal;
    private RadioButton rbSdCard;
    private RadioButton rbCustom;
    /**
     * Computed once in onCreate. Nothing here checks it again while the screen is open.
     */
    private boolean sdCardWritable;

    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, SelectStorageActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_select_storage);
        initTitleBar();

        rbInternal = findViewById(R.id.rb_internal);
        rbSdCard = findViewById(R.id.rb_sd_card);
        rbCustom = findViewById(R.id.rb_custom_folder);

        // Must run before showCurrentChoice, which reads this flag.
        sdCardWritable = StorageUtils.isDirWritable(StorageUtils.getExternalSdCardDir());
        Logger.d("sd card writable = %b", sdCardWritable);
        rbSdCard.setVisibility(sdCardWritable ? View.VISIBLE : View.GONE);
        showCurrentChoice();

        rbInternal.setOnClickListener(v -> saveAndFinish(LOCATION_INTERNAL));
        rbSdCard.setOnClickListener(v -> saveAndFinish(LOCATION_SD_CARD));
        // Nothing is saved here. The custom choice is saved only after the browser's result
        // arrives in onActivityResult.
        rbCustom.setOnClickListener(v -> FileBrowserActivity.start(this, REQUEST_CUSTOM_FOLDER));
    }

    /**
     * Checks the button of the stored location; an SD card that is no longer writable shows as
     * internal.
     */
    private void showCurrentChoice() {
        int location = PreferenceUtils.getStorageLocation();
        // Any stored value of 2 or more checks custom; for example, 3 also shows as custom. A
        // negative value falls through to internal.
        if (location >= LOCATION_CUSTOM) {
            rbCustom.setChecked(true);
        } else if (location == LOCATION_SD_CARD && sdCardWritable) {
            rbSdCard.setChecked(true);
        } else {
            rbInternal.setChecked(true);
        }
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.storage_select_title);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                // setResult is not called, so the caller receives RESULT_CANCELED.
                finish();
                applyExitAnimation();
            }

            @Override
            public void onRightBtnClick(View view) {

            }
        });
    }

    private void saveAndFinish(int location) {
        Logger.d("saveStorageLocation = %d", location);
        // The location is saved before finish, so a caller that reads it in its onActivityResult
        // sees the new value.
        PreferenceUtils.saveStorageLocation(location);
        setResult(RESULT_OK);
        finish();
        applyExitAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result that carries a non-empty folder extra saves the custom location.
        if (requestCode == REQUEST_CUSTOM_FOLDER && resultCode == RESULT_OK && data != null) {
            String folder = data.getStringExtra("custom_folder");
            if (!TextUtils.isEmpty(folder)) {
                saveAndFinish(LOCATION_CUSTOM);
                return;
            }
        }
        // Tapping rbCustom already checked that button. On cancel, or when no folder comes back,
        // this moves the check back to the stored location.
        if (requestCode == REQUEST_CUSTOM_FOLDER) {
            // no folder chosen: the stored location stays
            showCurrentChoice();
        }
    }
}
