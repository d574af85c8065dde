/*
 * Shows and posts comments for the episode whose id and tag come in as intent extras, written by
 * start and read in onCreate. Both the fetch and the post go through ApiClient with results
 * delivered via RxSchedulers.mainThread, and each subscription is handed to addSubscription.
 * loadComments fills the adapter and toggles the empty label; sendComment posts the trimmed text,
 * then clears the input and calls loadComments again so the list comes from the server.
 * CommentsAdapter holds its own copy of the list and binds user, relative time and text per row.
 */
package com.elrinix.app.podcast.ui.comments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.orhanobut.logger.Logger;
import com.pb.app.macmillan.R;
import com.elrinix.app.podcast.base.BaseActivity;
import com.elrinix.app.podcast.http.ApiClient;
import com.elrinix.app.podcast.model.Comment;
import com.elrinix.app.podcast.utils.AppUtils;
import com.elrinix.app.podcast.utils.RxSchedulers;
import com.elrinix.app.podcast.widget.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of one episode, newest first, and an input for a new comment. A sent comment
 * reloads the list; a blank one is not sent.
 */
public class CommentsActivity extends BaseActivity {

    /**
     * Intent extra keys; the id and tag are passed together to both API calls.
     */
    private static final String EXTRA_EPISODE_ID = "episode_id";
    private static final String EXTRA_EPISODE_ID_TAG = "episode_id_tag";
    private static final String EXTRA_WITH_INPUT = "with_input";

    private RecyclerView rvComments;
    private TextView tvEmpty;
    private EditText etComment;
    private Button btSend;
    private CommentsAdapter adapter;

    /**
     * Read once in onCreate and sent unchanged; null if the activity was started without these
     * extras.
     */
    private String episodeId;
    private String episodeIdTag;

    /**
     * openWithInput: the screen opens with the input focused and the soft keyboard shown.
     */
    public static void start(Context context, String episodeId, String episodeIdTag, boolean openWithInput) {
        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(EXTRA_EPISODE_ID, episodeId);
        intent.putExtra(EXTRA_EPISODE_ID_TAG, episodeIdTag);
        intent.putExtra(EXTRA_WITH_INPUT, openWithInput);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The findViewById lookups below search this layout, so it must be set first.
        setLayout(R.layout.activity_comments);
        initTitleBar();

        episodeId = getIntent().getStringExtra(EXTRA_EPISODE_ID);
        episodeIdTag = getIntent().getStringExtra(EXTRA_EPISODE_ID_TAG);

        rvComments = findViewById(R.id.rv_comments);
        tvEmpty = findViewById(R.id.tv_comments_empty);
        etComment = findViewById(R.id.et_comment);
        btSend = findViewById(R.id.bt_send_comment);

        adapter = new CommentsAdapter();
        rvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvComments.setAdapter(adapter);
        btSend.setOnClickListener(v -> sendComment());

        // The input is opened before loading starts, so the keyboard can appear while comments
        // load.
        if (getIntent().getBooleanExtra(EXTRA_WITH_INPUT, false)) {
            openInput();
        }
        loadComments();
    }

    private void initTitleBar() {
        getTitleBar().setDisplay(0x05);
        getTitleBar().init(R.drawable.back_btn_bg, 0, R.string.comments);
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

    private void openInput() {
        etComment.requestFocus();
        // Asks the window to show the keyboard when it takes focus; the posted call below also
        // shows it explicitly.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // the keyboard can only be shown once the input is attached to the window
        etComment.post(() -> {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(etComment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(etComment.getWindowToken(), 0);
        }
    }

    private void loadComments() {
        // Both the success and the error branch hide the loading indicator.
        showLoading(R.string.loading);
        addSubscription(ApiClient.getService().episodeComments(episodeId, episodeIdTag)
                .compose(RxSchedulers.mainThread())
                .subscribe(result -> {
                    hideLoading();
                    // A null result becomes an empty list, which makes the empty label visible.
                    List<Comment> comments = result == null ? new ArrayList<>() : result.getComments();
                    Logger.i("comments of %s: %d", episodeId, comments.size());
                    adapter.setComments(comments);
                    tvEmpty.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
                }, e -> {
                    hideLoading();
                    Logger.e("load comments failed: %s", e);
                    // On failure the adapter is left unchanged, so any comments loaded earlier
                    // stay shown.
                    showMessage(ApiClient.getErrorMessage(e));
                }));
    }

    private void sendComment() {
        // Trimming makes whitespace-only text blank: "   " becomes "" and only the toast appears,
        // with no request.
        String content = etComment.getText().toString().trim();
        if (content.isEmpty()) {
            AppUtils.showToastResource(R.string.comment_blank, this);
            return;
        }
        // Disabled while the request runs so repeated taps can't post duplicates; both branches
        // enable it again.
        btSend.setEnabled(false);
        addSubscription(ApiClient.getService().createComment(episodeId, episodeIdTag, content)
                .compose(RxSchedulers.mainThread())
                .subscribe(result -> {
                    btSend.setEnabled(true);
                    // The text is cleared only on success; after an error it stays for another
                    // try.
                    etComment.setText("");
                    hideInput();
                    // The new comment is shown by reloading from the server rather than inserting
                    // it locally.
                    loadComments();
                }, e -> {
                    btSend.setEnabled(true);
                    Logger.e("create comment failed: %s", e);
                    showMessage(ApiClient.getErrorMessage(e));
                }));
    }

    private static class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.Holder> {
        /**
         * The adapter copies items into its own list, so later changes to a list passed in don't
         * affect the rows.
         */
        private final List<Comment> comments = new ArrayList<>();

        void setComments(List<Comment> list) {
            comments.clear();
            comments.addAll(list);
            // The whole list is redrawn, since every row may have changed.
            notifyDataSetChanged();
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_item, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            Comment comment = comments.get(position);
            holder.tvUser.setText(comment.getUser_name());
            // created_at is in seconds
            holder.tvTime.setText(AppUtils.formatTimeAgo(System.currentTimeMillis() - comment.getCreated_at() * 1000L));
            holder.tvContent.setText(comment.getContent());
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per holder so binding a recycled row doesn't search the view tree
             * again.
             */
            final TextView tvUser;
            final TextView tvTime;
            final TextView tvContent;

            Holder(View view) {
                super(view);
                tvUser = view.findViewById(R.id.tv_comment_user);
                tvTime = view.findViewById(R.id.tv_comment_time);
                tvContent = view.findViewById(R.id.tv_comment_content);
            }
        }
    }
}
