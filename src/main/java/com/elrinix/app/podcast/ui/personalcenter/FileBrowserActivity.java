/*
 * Lets the user walk the directory tree, starting at external storage, and return a chosen folder
 * to the caller. listFolder builds the list as a ".." entry followed by the visible subfolders,
 * updates currentPath and the path label, and enables OK only for a writable folder. Tapping row 0
 * moves to the parent, and any other row opens that folder. OK returns currentPath under
 * "custom_folder" with RESULT_OK; cancel and back finish without setting a result.
 */
package com.elrinix.app.podcast.ui.personalcenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.widget.TitleBar;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class FileBrowserActivity extends BaseActivity {
    /**
     * Absolute path of the folder last listed successfully; a failed listFolder leaves it
     * unchanged.
     */
    private String currentPath = "/";

    @BindView(R.id.lv_files_list)
    ListView lvFolders;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_ok)
    Button btnOk;
    @BindView(R.id.tv_selected_folder)
    TextView tvSelectedFolder;


    private FileListAdapter adapter;


    /**
     * Uses startActivityForResult, so the caller reads "custom_folder" in onActivityResult for
     * this requestCode.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, FileBrowserActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Returns a new array with a's entries first. For example, a of length 1 and b of length 3
     * give length 4, with a[0] at index 0; both arrays must be non-null.
     */
    static File[] concatFiles(File[] a, File[] b)
    {
        File[] c = new File[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }

    private boolean isWritable(String path){
        File f = new File(path);
        boolean writable = f.canWrite();

        com.orhanobut.logger.Logger.d(path + " is isWritable = " + writable);
        return writable;
    }

    private void listFolder(final String path) {
        com.orhanobut.logger.Logger.d("refresh list = " + path);
        if (path == null) {
            return;
        }

        File dir = new File(path);
        if (dir.exists() && dir.isDirectory()) {
            File[] fileList = dir.listFiles(new FileFilter() {
                @Override
                public boolean accept(File file) {
                    String last = file.getName();
                    // Keeps only directories whose names neither start with "." nor end with "rc":
                    // "Music" passes, while ".cache" and plain files are dropped.
                    return !(!file.isDirectory() || last.endsWith("rc") || last.startsWith("."));
                }
            });

            // If listFiles returns null or finds nothing, the list shows only the ".." entry.
            File[] compFileResult = parentEntry;
            if(fileList != null && fileList.length > 0) {
                compFileResult = concatFiles(parentEntry, fileList);
            }

            currentPath = dir.getAbsolutePath();

            tvSelectedFolder.setText(currentPath);
            // OK is disabled for read-only folders, so onOk can only return a folder that passed
            // canWrite when it was listed.
            btnOk.setEnabled(isWritable(currentPath));

            List<File> files = new ArrayList<>();
            for (File f: compFileResult) {
                files.add(f);
            }

            // A new adapter is built on every navigation, and the click handler reads items from
            // whichever adapter is current.
            adapter = new FileListAdapter(files);
            lvFolders.setAdapter(adapter);

        } else {
            showMessage("Not a invalid folder");
        }
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.select_folder);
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
     * Although declared below the methods, this instance field is initialized before onCreate
     * runs, so listFolder can use it. Its path is never opened, because position 0 is handled
     * separately.
     */
    private final File[] parentEntry = new File[]{new File("..")};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setLayout(R.layout.activity_file_browser);
        ButterKnife.bind(this);

        initTitleBar();

        // Replaces the "/" default before the first listing.
        currentPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        listFolder(currentPath);

        lvFolders.setOnItemClickListener((parent, view, position, id) -> {
            String path = null;
            // the first entry is always ".." and moves one level up
            if(position == 0){
                // At the root there is no parent, so the tap is ignored.
                if(currentPath.equals("/")) return;
                path = new File(currentPath).getParentFile().getAbsolutePath();
                com.orhanobut.logger.Logger.d("current str cur dir = " + currentPath);
                com.orhanobut.logger.Logger.d("current str path = %s" + path);
            }else {
                // Positions match the list built in listFolder, so position 0 never reaches this
                // branch.
                File selection = adapter.getItem(position);
                path = selection.getAbsolutePath();
            }

            if (path != null) {
                listFolder(path);
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void onCancel(View v){
        finish();
        applyExitAnimation();
    }

    @OnClick(R.id.btn_ok)
    public void onOk(View v){
        com.orhanobut.logger.Logger.e("====on ok====");
        Intent data = new Intent();
        data.putExtra("custom_folder", currentPath);
        setResult(RESULT_OK, data);
        finish();
        applyExitAnimation();
    }


    class FileListAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        /**
         * The adapter copies the given list, so later changes to the caller's list do not affect
         * it.
         */
        private List<File> files = new ArrayList<>();

        public FileListAdapter(List<File> fileList){
            files.addAll(fileList);
            inflater = LayoutInflater.from(FileBrowserActivity.this);
        }

        @Override
        public int getCount() {
            return files.size();
        }

        @Override
        public File getItem(int i) {
            return files.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            // Recycled row views are reused, and only the name text is reset for each row.
            if (view == null) {
                view = inflater.inflate(R.layout.browser_file_item_layout, viewGroup, false);
            }

            TextView name = view.findViewById(R.id.tv_file_item);
            name.setText(files.get(i).getName());
            return view;
        }
    }
}
