/*
 * Shows an episode's PDF, either from a file already on the device or streamed from a URL.
 * onCreate first looks for a path in the serialized Episode extra. If there is none, it tries the
 * intent's data URI, and if that fails too it shows a toast and finishes. loadPdf uses the local
 * file when the episode's download state is SUCCESS. Otherwise it fetches the stream on an io
 * thread and loads it into the PDFView on the main thread. Each successful load is reported to
 * PlaybackPositionStore.recordOpened.
 */
package com.elrinix.app.podcast.ui.pdf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.widget.ContentLoadingProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;
import com.lidroid.xutils.http.HttpHandler;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.player.PlaybackPositionStore;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.PreferenceUtils;
import com.elrinix.app.podcast.widget.TitleBar;

import rx.functions.Func1;

import java.io.File;
import java.io.InputStream;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;

public class PdfReaderActivity extends BaseActivity {
    @BindView(R.id.pdf_view) PDFView mPdfView;
    @BindView(R.id.pb_loading) ContentLoadingProgressBar pbLoading;

    /**
     * Holds either a local file path or a URL, depending on downloaded; it is set in onCreate and
     * read by loadPdf.
     */
    private String pdfPath;
    /**
     * True only when the episode's state is HttpHandler.State.SUCCESS; this selects the local-file
     * branch in loadPdf.
     */
    private boolean downloaded =false;
    private Episode episode;

    /**
     * Puts the episode under the "episode" key, which onCreate reads back, so Episode must be
     * Serializable for putSerializable to accept it.
     */
    public static void start(Context context, Episode episode){
        Intent intent = new Intent(context, PdfReaderActivity.class);
        Bundle data = new Bundle();
        data.putSerializable("episode", episode);
        intent.putExtras(data);
        context.startActivity(intent);
    }

    private void initTitleBar(){
        getTitleBar().setDisplay(0x05);
        getTitleBar().setTitle("");
        getTitleBar().setLeftBtn(R.drawable.icon_left_bg);
        getTitleBar().setListener(new TitleBar.TitleClickListener() {
            @Override
            public void onLeftBtnClick(View view) {
                finish();
            }

            @Override
            public void onRightBtnClick(View view) {

            }
        });
    }

    private void loadPdf(){
        // In the local branch a missing file loads nothing and shows no toast; the progress bar is
        // just hidden.
        if(downloaded) {
            pbLoading.hide();
            File pdfFile = new File(pdfPath);
            if(pdfFile.exists()) {
                mPdfView.fromFile(pdfFile).load();
                PlaybackPositionStore.recordOpened(episode);
            }
        }else{
            pbLoading.show();
            addSubscription(
                    rx.Observable.just(pdfPath).map(new Func1<String, InputStream>() {
                        @Override
                        public InputStream call(String s) {
                            ResponseBody body = null;
                            InputStream inputStream = null;
                            try {
                                body = ApiClient.getInstance().requestPdf(s).execute().body();
                                if (body != null) {
                                    inputStream = body.byteStream();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return inputStream;
                        }
                    }).subscribeOn(rx.schedulers.Schedulers.io())
                            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new rx.functions.Action1<InputStream>() {
                                @Override
                                public void call(InputStream inputStream) {
                                    pbLoading.hide();
                                    // The stream given to the PDFView comes straight from the
                                    // response body, so the document is read from the open HTTP
                                    // response.
                                    if(inputStream != null){
                                        mPdfView.fromStream(inputStream).load();
                                        PlaybackPositionStore.recordOpened(episode);
                                    }else{
                                        AppUtils.showToastResource(R.string.loading_failed, PdfReaderActivity.this);
                                    }
                                }
                            }, new rx.functions.Action1<Throwable>() {
                                @Override
                                public void call(Throwable throwable) {
                                    pbLoading.hide();
                                    AppUtils.showToastResource(R.string.loading_failed, PdfReaderActivity.this);
                                }
                            })
            );
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.activity_pdf_reader);

        ButterKnife.bind(this);
        initTitleBar();

        // The download state is read once at launch, so a download that finishes while the
        // activity is open does not switch it to the local file.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            episode = (Episode) bundle.getSerializable("episode");
            if(episode != null) {
                pdfPath = PlaybackPositionStore.getPdfPath(episode, this);
                downloaded = episode.getState() == HttpHandler.State.SUCCESS;
            }
        }

        com.orhanobut.logger.Logger.i("pdf url = %s", pdfPath);

        Uri uri = getIntent().getData();
        com.orhanobut.logger.Logger.i("load pdf uri = %s", uri);
        // The data URI is used only when no episode path was found. HttpUrl.parse returns null for
        // anything but an http or https URL, which leaves pdfPath null.
        if(pdfPath == null && uri != null) {
            HttpUrl url = HttpUrl.parse(uri.toString());
            if(url != null){
                // the user's token goes only to the app's own server
                if (ApiClient.getInstance().isBaseUrl(url))
                    url = url.newBuilder().addQueryParameter("access_token", PreferenceUtils.getAccessToken(this)).build();
                pdfPath = url.toString();
            }
            com.orhanobut.logger.Logger.i("uri from external = %s", uri);
        }

        // With no path there is nothing to show, so the activity shows invalid_param and closes at
        // once.
        if(pdfPath != null) {
            loadPdf();
        }else {
            AppUtils.showToastResource(R.string.invalid_param, this);
            finish();
        }
    }
}
