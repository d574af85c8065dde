/*
 * Runs a queue of podcast episode downloads whose queue lives in the episode database table, where
 * each row's state marks it as waiting, running, done, cancelled or removed. enqueue and
 * enqueueAll mark rows WAITING and call startWorker, which runs runWorker on one shared background
 * thread. runWorker repeatedly takes the next unfinished row, fetches its media with a blocking
 * Retrofit call and streams the body to the episode's file. Progress goes to the database, the
 * repository, EventBus and the notification. cancel, dequeue, markActiveAsFailed and onDestroy run
 * on other threads and stop the worker through the shared volatile fields and by cancelling
 * currentCall.
 */
package com.elrinix.app.podcast.download;

import android.view.Gravity;
import android.widget.Toast;

import com.orhanobut.logger.Logger;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.util.IOUtils;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.App;
import com.elrinix.app.podcast.account.PlaybackRecorder;
import com.elrinix.app.podcast.data.EpisodeRepository;
import com.elrinix.app.podcast.event.DownloadStateEvent;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Episode;
import com.elrinix.app.podcast.model.Podcast;
import com.elrinix.app.podcast.model.converter.HttpHandlerStateConverter;
import com.elrinix.app.podcast.player.PlaybackPositionStore;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.FileUtils;
import com.elrinix.app.podcast.utils.ForegroundDetector;
import com.elrinix.app.podcast.utils.OrientationUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;
import com.elrinix.app.podcast.utils.UiUtils;

import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Response;

public class EpisodeDownloader {

    /**
     * The service supplies the Context for file paths, strings and toasts, and runWorker stops it
     * once the queue is drained.
     */
    private DownloaderService service;
    private DbUtils db;
    private EpisodeRepository episodeRepository;
    private DownloadNotifier notifier;
    private PlaybackRecorder taskResumer;
    /**
     * Written by the worker thread and read by cancel, dequeue and launchAll on other threads,
     * hence volatile.
     */
    private volatile Episode currentEpisode;
    private volatile boolean forceUpdate = false;
    /**
     * Set to true only inside runWorker, and cleared by onDestroy, markActiveAsFailed and the end
     * of runWorker; a false value makes the read loop and the worker loop stop after their current
     * step.
     */
    private volatile boolean running = false;
    /**
     * Cancelling this call from another thread makes the read loop exit and tells downloadCurrent
     * not to overwrite the state the canceller stored.
     */
    private volatile Call<ResponseBody> currentCall;
    private volatile Podcast currentPodcast;

    /**
     * The order matters: the worker is halted and the pending restore dropped before active rows
     * are marked FAILURE, and then the notification is removed. Exceptions are swallowed so the
     * service can always finish its teardown.
     */
    public void onDestroy() {
        try {
            Logger.d("on destroy 0");
            running = false;
            if (resumeSubscription != null && !resumeSubscription.isUnsubscribed()) {
                Logger.d("on destroy 1");
                resumeSubscription.unsubscribe();
            }
            resumeSubscription = null;
            markActiveAsFailed();
            if (notifier != null) {
                notifier.cancelNotification();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-creates the notifier if it is missing and refreshes the notification shown for the
     * service.
     */
    public void resumeTasks() {
        if (notifier == null) {
            notifier = new DownloadNotifier(service);
        }
        notifier.updateNotification();
    }

    /**
     * The database is written only when the first positive length arrives for a row without one,
     * or when the last chunk lands. All other chunks update only the in-memory episode. Because
     * writeResponseBody already stores the content length, in practice the write happens on
     * completion. With an unknown length of -1, neither condition holds, so no progress is
     * persisted here.
     */
    private void updateProgress(long total, long progress) {
        if (currentEpisode == null) {
            return;
        }
        if ((total > 0 && currentEpisode.getFileLength() <= 0) || total == progress) {
            currentEpisode.setFileLength(total);
            currentEpisode.setProgress(progress);
            try {
                db.update(currentEpisode, "fileLength", "progress");
            } catch (DbException e) {
                Logger.e(e.getMessage(), e);
            }
        } else {
            // rapid update
            currentEpisode.setFileLength(total);
            currentEpisode.setProgress(progress);
        }
        // A report fires on the first call after lastReportedProgress was reset, and then once
        // progress has grown by progressStep. For example, the first 4096-byte chunk reports and
        // sets the mark to 4096, and the next report comes once progress reaches 413696.
        if (progress - lastReportedProgress >= progressStep ||
                lastReportedProgress == 0 || forceUpdate) {
            EpisodeRepository.getInstance().updateProgress(currentEpisode);
            lastReportedProgress = progress;
            postProgressEvent(currentEpisode);
        }
        Logger.i("downloading:%d/%d", progress, total);
        // The notification is refreshed only while a live download is in flight, so a cancelled
        // call does not redraw it.
        if (running && currentCall != null && !currentCall.isCanceled()) {
            notifier.updateNotification();
        }
    }

    /**
     * Requires currentEpisode to be non-null. Only the state column is written, and listeners then
     * get an event with the new state.
     */
    private void updateState(State state) {
        currentEpisode.setState(state);
        try {
            db.update(currentEpisode, "state");
        } catch (DbException e) {
            e.printStackTrace();
        }
        postProgressEvent(currentEpisode);
    }

    /**
     * Static and synchronized, so events from the worker and from caller threads are posted one at
     * a time. The event copies the episode's ids, state value, length and progress at the moment
     * of posting.
     */
    private static synchronized void postProgressEvent(Episode currentEpisode) {
        if (currentEpisode == null) {
            return;
        }
        DownloadStateEvent event = new DownloadStateEvent(currentEpisode.getPodcast_id(),
                currentEpisode.getId(),
                currentEpisode.getState().value(),
                currentEpisode.getFileLength(),
                currentEpisode.getProgress());
        EventBus.getDefault().post(event);
    }

    /**
     * Returns true only when the body was fully written and the call was not cancelled. A null
     * body, a cancelled call, a missing save path or any exception yields false. For example, with
     * a content length of 10000, reads of 4096, 4096 and 1808 bytes total 10000 and the method
     * returns true.
     */
    private boolean writeResponseBody(ResponseBody body) {
        Logger.i("handleFileResponse:00");
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;
        try {
            if (body == null) {
                return false;
            }
            if (!running || currentCall.isCanceled()) {
                return false;
            }
            Logger.i("handleFileResponse:11");
            // A row can reach the worker without a save path, so one is generated and persisted
            // before writing.
            if (currentEpisode.getFileSavePath() == null) {
                String filePath = AppUtils.getEpisodeFilePath(service, currentEpisode, currentEpisode.getPodcast_id());
                Logger.i("handleFileResponse:file save path is null, and generate it again, save path = %s", filePath);
                setFileSavePath(filePath);
            }
            if (currentEpisode.getFileSavePath() == null) {
                return false;
            }
            Logger.i("file save path = %s", currentEpisode.getFileSavePath());
            File saveFile = new File(currentEpisode.getFileSavePath());
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }
            // Opening a FileOutputStream truncates the file, so each attempt starts the file from
            // byte zero.
            outputStream = new BufferedOutputStream(new FileOutputStream(saveFile));
            inputStream = new BufferedInputStream(body.byteStream());
            byte[] data = new byte[4096];
            int count = 0;
            long fileSize = body.contentLength();
            Logger.d("download content length = %d", fileSize);
            // The advertised length is stored before any bytes are read, so listeners can show a
            // total early.
            currentEpisode.setFileLength(fileSize);
            try {
                db.update(currentEpisode, "fileLength");
            } catch (DbException e) {
                e.printStackTrace();
            }
            // Resetting the mark makes the first chunk of every download emit a progress report.
            lastReportedProgress = 0L;
            long total = 0L;
            // The loop re-checks running and cancellation before each read, so a stop from another
            // thread takes effect within one 4096-byte chunk.
            while (running && !currentCall.isCanceled() && (count = inputStream.read(data, 0, 4096)) > 0) {
                outputStream.write(data, 0, count);
                total += count;
                if (!currentCall.isCanceled()) {
                    currentEpisode.setFileLength(fileSize);
                    currentEpisode.setProgress(total);
                    updateProgress(fileSize, total);
                }
            }
            // An unknown content length (-1) counts as complete once any bytes were received
            if (total == fileSize || (total > 0 && fileSize == -1)) {
                return !currentCall.isCanceled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(inputStream);
            IOUtils.closeQuietly(outputStream);
        }
        return false;
    }

    /**
     * Persists only the path column; it does nothing when there is no current episode.
     */
    private void setFileSavePath(String filePath) {
        if (currentEpisode != null) {
            currentEpisode.setFileSavePath(filePath);
            try {
                db.update(currentEpisode, "fileSavePath");
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any exception, including a socket timeout, ends with CANCELLED. The normal path ends with
     * SUCCESS only when the whole body was written. A call cancelled by cancel, dequeue or
     * stop-all keeps the state they stored.
     */
    private void downloadCurrent() {
        // A local copy of the call is kept so the catch path can tell a cancelled call from a
        // failure before the call existed, such as an exception while building the URL.
        Call<ResponseBody> call = null;
        try {
            updateState(State.LOADING);
            call = currentCall = ApiClient.getService().downloadEpisode(PlaybackPositionStore.getMediaUrl(currentEpisode, service));
            // This blocks the worker thread until headers arrive. For a non-2xx response,
            // Retrofit's body() is null, so the write fails and the row ends CANCELLED.
            Response<ResponseBody> response = currentCall.execute();
            boolean finished = writeResponseBody(response.body());
            // A body that ended short or a write error, with the call still live, leads to
            // CANCELLED rather than SUCCESS.
            if (finished || !currentCall.isCanceled()) {
                updateState(finished ? State.SUCCESS : State.CANCELLED);
            }
            return;
        } catch (SocketTimeoutException e) {
            Logger.i("network timeout:%s", e);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (call == null || !call.isCanceled()) {
            updateState(State.CANCELLED);
        }
    }

    /**
     * 409600 bytes, which is 100 full reads of the 4096-byte buffer between progress reports.
     */
    int progressStep = 100 * 4096;
    long lastReportedProgress = 0;

    /**
     * Executed only on the single-thread executor. It drains the queue one episode at a time, then
     * clears the shared fields and stops the service.
     */
    private void runWorker() {
        running = true;
        currentEpisode = pickNextEpisode();
        // The wifi-only hint is shown at most once per run
        int flag = 1;
        Logger.e("=======downloader worker is running=======");
        // Every branch below leaves the episode SUCCESS or CANCELLED (or NULL when dequeued), and
        // pickNextEpisode skips these states, so each pass moves on to a different row.
        while (currentEpisode != null) {
            // running can be cleared from another thread at any time; the loop then breaks without
            // picking a new row.
            if (running) {
                notifier.showDownloadNotification(currentEpisode, currentPodcast);
                // An invalid media URL is skipped at once, and the toast is shown only while the
                // app is in the foreground.
                if (!OrientationUtils.isValidUrl(currentEpisode.getMedia_url())) {
                    Logger.e("worker.call:00");
                    ForegroundDetector foregroundDetector = App.foregroundDetector;
                    if (foregroundDetector != null && foregroundDetector.isForeground()) {
                        Runnable runnable = new Runnable() {
                            public void run() {
                                AppUtils.showToastResource(R.string.invalid_file_url, service);
                            }
                        };
                        UiUtils.runOnUiThread(runnable);
                    }
                    updateState(State.CANCELLED);
                } else if (AppUtils.isDownloadAllowed(service)) {
                    downloadCurrent();
                } else {
                    Logger.e("isNetAllowed = false");
                    ForegroundDetector foregroundDetector = App.foregroundDetector;
                    if (foregroundDetector != null && foregroundDetector.isForeground() && flag != 0) {
                        UiUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.showToastWithGravity(service.getString(R.string.download_in_wifi_only), service, Toast.LENGTH_LONG, Gravity.CENTER);
                            }
                        });
                        flag = 0;
                    }
                    updateState(State.CANCELLED);
                }
                if (currentEpisode.getState() != null) {
                    Logger.i("currentDownloading state = %d", currentEpisode.getState().value());
                } else {
                    Logger.e("currentDownloading state = null!!!!!!!!!!!!!!!!!!!");
                }
            } else {
                break;
            }
            // When running was cleared during the download, currentEpisode is left as it is and
            // the check at the top of the loop breaks out.
            if (running) {
                currentEpisode = pickNextEpisode();
            }
        }
        // Clearing both fields lets launchAll treat the downloader as idle again.
        currentEpisode = null;
        currentCall = null;
        running = false;
        // The service is stopped even when the loop ended because of a stop request.
        service.stopSelf();
        Logger.i("=======downloader worker is finished=======");
    }

    /**
     * Any state other than NULL, SUCCESS and CANCELLED qualifies. That includes WAITING and the
     * FAILURE rows left by markActiveAsFailed. The desc flag is false, so the earliest downloadAt
     * is taken first. The method also sets currentEpisode and currentPodcast as a side effect.
     */
    private Episode pickNextEpisode() {
        Selector selector = Selector.from(Episode.class)
                .where("state", "<>", State.NULL)
                .and("state", "<>", State.SUCCESS)
                .and("state", "<>", State.CANCELLED)
                .orderBy("downloadAt", false);
        try {
            currentEpisode = db.findFirst(selector);
            if (currentEpisode != null) {
                currentPodcast = db.findById(Podcast.class, currentEpisode.getPodcast_id());
            }
        } catch (DbException e) {
            Logger.e(e.getMessage(), e);
        }
        if (currentEpisode != null) {
            if (currentEpisode.getState() != null) {
                Logger.d("getFirst:curDownloading.getState()=%d", currentEpisode.getState().value());
            } else {
                Logger.d("getFirst:curDownloading.getState()=null!!!!");
            }
        }
        return currentEpisode;
    }

    /**
     * Drops any restore still pending, then asks taskResumer to restore tasks. On true, the worker
     * is started. On false, the service stops. On an error, only the subscription handle is
     * cleared.
     */
    private void resumeAll() {
        Logger.i("resume all task");
        if (resumeSubscription != null && !resumeSubscription.isUnsubscribed()) {
            resumeSubscription.unsubscribe();
        }
        resumeSubscription = rx.Observable.just("").map(new Func1<String, Boolean>() {
            @Override
            public Boolean call(String s) {
                return taskResumer.restore(true);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(b -> {
                    Logger.d("resume all task success:%b", b);
                    if (b) {
                        startWorker();
                    } else {
                        service.stopSelf();
                    }
                    // The handle is cleared on both outcomes, so onDestroy and the next resumeAll
                    // find nothing to unsubscribe.
                    resumeSubscription = null;
                }, e -> {
                    Logger.d("resume all task failed:");
                    resumeSubscription = null;
                });
    }

    /**
     * For the episode being downloaded, the live call is cancelled first. The worker then sees the
     * cancellation and keeps the CANCELLED state stored here. For any other episode, the row is
     * looked up and changed; an unknown id returns silently with no event.
     */
    public void cancel(String episodeId) throws DbException {
        Episode episode;
        if (currentEpisode != null && currentEpisode.getId().equals(episodeId)) {
            if (currentCall != null && !currentCall.isCanceled()) {
                Logger.d("cancel downloading:episode id = %s", episodeId);
                currentCall.cancel();
            }
            Logger.i("00==cancel id = %s", episodeId);
            currentEpisode.setState(State.CANCELLED);
            db.update(currentEpisode, "state");
            episode = currentEpisode;
        } else {
            Logger.i("11==cancel id = %s", episodeId);
            episode = episodeRepository.getEpisode(episodeId);
            if (episode == null) {
                return;
            }
            episode.setState(State.CANCELLED);
            db.update(episode, "state");
        }
        postProgressEvent(episode);
    }

    /**
     * Each listed episode is reset to NULL, with zero progress and length, and its file is
     * deleted. NULL rows are ignored by pickNextEpisode but are accepted again by enqueue. If the
     * episode is the one downloading, its call is cancelled, so downloadCurrent leaves the NULL
     * state in place.
     */
    public void dequeue(String[] episodeIds) throws DbException {
        for (String episodeId : episodeIds) {
            if (currentEpisode != null && currentEpisode.getId().equals(episodeId)) {
                Logger.d("dequeue downloading:episode id = %s", episodeId);
                if (currentCall != null) {
                    currentCall.cancel();
                }
            }
            Episode toRemove = episodeRepository.getEpisode(episodeId);
            if (toRemove != null) {
                toRemove.setState(State.NULL);
                toRemove.setProgress(0);
                toRemove.setFileLength(0);
                db.update(toRemove, "progress", "fileLength", "state");
                Logger.e("dequeue:%s", toRemove.getId());
                if (toRemove.getFileSavePath() != null) {
                    FileUtils.deleteFile(toRemove.getFileSavePath());
                }
            }
        }
    }

    /**
     * Counts how many ids were moved to WAITING and then starts the worker. An exception stops the
     * loop, so later ids in the array are not enqueued.
     */
    public void enqueueAll(final String[] episodeIds, final boolean showTip) throws DbException {
        rx.Observable.create(new rx.Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                int count = 0;
                try {
                    for (int i = 0; i < episodeIds.length; i++) {
                        if (enqueue(episodeIds[i], showTip)) {
                            count = count + 1;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                subscriber.onNext(count);
            }
        }).compose(RxSchedulers.applySchedulers())
                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onNext(Integer count) {
                        Logger.e("batch download success:count=%d", count);
                        // The tip is shown only when something was actually added, but the worker
                        // is started even for a count of zero.
                        if (showTip && count > 0) {
                            AppUtils.showToast(count + " added to downloading queue", service);
                        }
                        startWorker();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.i(e == null ? "Error" : e.getMessage());
                        // the episodes queued before the failure are downloaded all the same
                        startWorker();
                    }
                });

    }

    /**
     * Returns true only when the episode was moved to WAITING. A missing row, an invalid URL, an
     * active or finished state, or no storage path all return false. The invalid-URL toast is
     * shown whether or not showTip is set.
     */
    public boolean enqueue(String episodeId, boolean showTip) throws Exception {
        boolean success = false;
        Episode episode = EpisodeRepository.getInstance().getEpisode(episodeId);
        if (episode == null) {
            Logger.e("No episode with id:" + episodeId);
            return false;
        }

        if (!OrientationUtils.isValidUrl(episode.getMedia_url())) {
            Logger.e("check url = false");
            ForegroundDetector foregroundDetector = App.foregroundDetector;
            if (foregroundDetector != null && foregroundDetector.isForeground()) {
                Runnable runnable = new Runnable() {
                    public void run() {
                        AppUtils.showToastResource(R.string.invalid_file_url, service);
                    }
                };
                UiUtils.runOnUiThread(runnable);
            }
            return false;
        }

        // Rows already queued, downloading or finished are left untouched, so enqueuing the same
        // id twice has no effect.
        if (episode.getState() == State.LOADING ||
                episode.getState() == State.STARTED ||
                episode.getState() == State.WAITING ||
                episode.getState() == State.SUCCESS) {
            Logger.e("Episode with id %s has been in enque", episodeId);
        } else {
            String ext = AppUtils.getFileExtension(episode.getMedia_url());
            String fileName = episode.getId() + ext;
            String newfilePath = AppUtils.getEpisodeFilePath(service, episode, episode.getPodcast_id());
            if (newfilePath != null) {
                // Any file already at the target path, such as one left by an earlier attempt, is
                // deleted so the new download starts clean.
                FileUtils.deleteFile(newfilePath);
                episode.setFileName(fileName);
                episode.setFileSavePath(newfilePath);
                episode.setState(State.WAITING);
                // The current time becomes the row's place in the queue, so it is picked after
                // rows queued earlier.
                episode.setDownloadAt(System.currentTimeMillis());
                EpisodeRepository.getInstance().updateDownloadInfo(episode);
                postProgressEvent(episode);
                success = true;
                Logger.i("has update download info state to waiting");
            } else if (showTip) {
                final String errorMsg = service.getString(R.string.download_storage_error);
                UiUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppUtils.showToast(errorMsg, service);
                    }
                });
            }
        }
        return success;

    }

    /**
     * The restore runs only when no episode is being handled and no call is open. runWorker clears
     * both fields when it finishes.
     */
    public void launchAll() {
        if (currentEpisode == null && currentCall == null) {
            Logger.i("downloader launchAll 111");
            resumeAll();
        }
    }

    /**
     * One thread is shared by every instance, so scheduled runs of runWorker execute one after
     * another and never at the same time.
     */
    private static Executor executor = Executors.newSingleThreadExecutor();
    private static Scheduler.Worker ioScheduler = Schedulers.from(executor).createWorker();

    /**
     * running is set only once runWorker begins. A second call before that schedules another run,
     * which executes after the first one ends.
     */
    public void startWorker() {
        Logger.i("==launcher workder ==");
        if (running) {
            Logger.i("downloader worker thread is running now!");
            return;
        }
        ioScheduler.schedule(this::runWorker);
    }

    /**
     * Moves every STARTED, LOADING or WAITING row to FAILURE and halts the running worker. FAILURE
     * is not excluded by pickNextEpisode, so these rows are picked up again by a later worker run.
     */
    public void markActiveAsFailed() throws DbException {
        // Clearing running first stops the worker from picking another row. Cancelling the call
        // then unblocks its read and stops downloadCurrent from storing SUCCESS or CANCELLED over
        // FAILURE.
        running = false;
        if (currentCall != null && !currentCall.isCanceled()) {
            currentCall.cancel();
        }
        Selector selector = Selector.from(Episode.class).where("state", "=", State.STARTED)
                .or("state", "=", State.LOADING).or("state", "=", State.WAITING);
        List<Episode> downloadingEpisodes = null;
        try {
            downloadingEpisodes = db.findAll(selector);
            if (downloadingEpisodes != null && downloadingEpisodes.size() > 0) {
                for (Episode episode : downloadingEpisodes) {
                    episode.setState(State.FAILURE);
                }
                // All matched rows get their state column updated in a single call; an empty or
                // null result skips the update.
                db.updateAll(downloadingEpisodes, "state");
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the pending restore so that onDestroy and resumeAll can cancel it.
     */
    private Subscription resumeSubscription;

    public EpisodeDownloader(DownloaderService downloaderService) {
        // Registers how State values are converted for the database. This must happen before any
        // query, because the selectors compare the state column against State values.
        ColumnConverterFactory.registerColumnConverter(State.class, new HttpHandlerStateConverter());
        service = downloaderService;
        episodeRepository = EpisodeRepository.getInstance();
        db = App.getDbUtils();
        notifier = new DownloadNotifier(service);
        // A notification with no episode is shown as soon as the downloader is created.
        notifier.showDownloadNotification(null, null);
        taskResumer = new PlaybackRecorder(null);
    }
}
