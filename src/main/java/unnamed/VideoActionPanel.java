/*
 * Shows a non-cancelable dialog around an inflated preview layout that lets the user play, share
 * or delete a downloaded video. The constructor inflates and wires the views at once. setVideoUrl
 * must come before a play or share click, since both parse that URL and cast the context to
 * Activity. Deleting removes the task from DownloadTaskStore and reports to the listener;
 * hideDialog and dispose both drop the listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.data.mission.DownloadTask;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.util.MediaStoreUtil;

public class VideoActionPanel {

    public Context context;
    public MaterialDialog dialog;
    public View rootView;
    public String videoUrl;
    public ImageView preview;
    public ImageView thumbnail;
    public PreviewDialogBinding binding;
    public DownloadTaskListener listener;

    public VideoActionPanel(Context context) {
        this.context = context;
        initView();
    }

    public final void initView() {
        binding = PreviewDialogBinding.inflate(LayoutInflater.from(context), null, false);
        rootView = binding.getRoot();
        bindViews();
        bindClickListener();

    }

    public final void bindViews() {
        if (binding == null) {
            return;
        }
        // Only the playVideo view gets a click listener; thumbnail is the view that
        // setPreviewBitmap draws into.
        thumbnail = binding.playLayout;
        preview = binding.playVideo;
    }

    public final void bindClickListener() {
        if (binding == null) {
            return;
        }
        binding.playVideo.setOnClickListener(this::onClick);
    }


    public final void onClick(View v) {
        playVideo(v);
    }

    public void playVideo(View v) {
        if (v.getId() == R.id.play_video) {
            // The try block also covers the Activity cast and the launch, so any failure is
            // printed and the click does nothing; shareVideo has no such guard.
            try {
                Uri uri = Uri.parse(videoUrl);
                if (MediaStoreUtil.Companion.canReadUri((Activity) context, uri)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void showOptions(DownloadTask task, RainbowMode mode) {
        // Each call builds a fresh dialog around the same rootView. autoDismiss is off, so the
        // buttons close the dialog only through hideDialog, and sharing leaves it open.
        dialog = new MaterialDialog.Builder(context).cancelable(false).customView(rootView, true)
                .positiveText(R.string.share)
                .neutralText(R.string.delete).negativeText(R.string.close).autoDismiss(false).onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                shareVideo();
                                break;
                            case NEGATIVE:
                                hideDialog();
                                break;
                            case NEUTRAL:
                                // The listener gets 0 through onModeChanged before
                                // onDownloadTaskChanged with the removed task. hideDialog then
                                // clears the listener, so setListener must be called again for
                                // later callbacks.
                                DownloadTaskStore.INSTANCE.removeTask(task, mode);
                                if (listener != null) {
                                    listener.onModeChanged(0);
                                    listener.onDownloadTaskChanged(task, mode);
                                }
                                hideDialog();
                                break;
                        }
                    }
                }).build();
        dialog.show();

    }

    public void setListener(DownloadTaskListener listener) {
        this.listener = listener;
    }

    public final void shareVideo() {
        Uri uri = Uri.parse(videoUrl);
        if (MediaStoreUtil.Companion.canReadUri((Activity) context, uri)) {
            Intent share = new Intent();
            share.setAction(Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setType("video/*");
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
        }
    }


    /**
     * A null bitmap is ignored, so the previous image stays.
     */
    public void setPreviewBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            thumbnail.setImageBitmap(bitmap);
        }

    }

    /**
     * Afterwards the panel holds no context, so it must not be shown or clicked again.
     */
    public void dispose() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = null;
        context = null;
        listener = null;
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            // hide keeps both the dialog object and this reference, so dispose can still dismiss
            // it later.
            dialog.hide();
        }
        listener = null;
    }
}
