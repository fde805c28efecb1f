/*
 * Shows a recorded video with a thumbnail, a play button and Share and Close actions. The
 * constructor inflates and binds the layout. show() builds the MaterialDialog around that view on
 * first use and reuses it afterwards. The play click and the Share button both pass the file at
 * the stored path to other apps through intents, so setVideoPath must come before either, and
 * dismiss() must be the last call because it clears the context they use.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;

import mobi.selrorex.drone.R;

/**
 * Preview dialog for playing and sharing a video.
 */
public class PreviewDialog {

    /**
     * Set in the constructor and released in dismiss together with the context.
     */
    private PreviewDialogListener mListener;
    private MaterialDialog mDialog;
    private Context mContext;
    private View mDialogView;
    /**
     * Null until setVideoPath is called; a null path makes new File throw NullPointerException,
     * which the play click catches and logs but shareVideo does not.
     */
    private String mVideoPath;

    @BindView(R.id.play_layout)
    ImageView mPlayLayout;

    @BindView(R.id.play_video)
    ImageView mPlayVideo;

    /**
     * The view is inflated and bound once here; the first show builds a dialog around this view
     * and later shows reuse that dialog.
     */
    public PreviewDialog(Context context, PreviewDialogListener listener) {
        this.mContext = context;
        mListener = listener;
        initDialog();
    }

    private void initDialog() {

        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_preview,null
                , false);
        ButterKnife.bind(this, mDialogView);
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
    }

    /**
     * A null bitmap leaves the current thumbnail in place.
     */
    public void updateVideoBg(Bitmap bg){
        if(bg!=null){
            mPlayLayout.setImageBitmap(bg);
        }

    }

    public void show() {
        // hide() only hides the dialog, so the same dialog, view and callback are shown again here
        // without rebuilding.
        if (mDialog != null) {
            mDialog.show();
            return;
        }

        // autoDismiss(false) keeps the dialog open after any button press, so Close must call
        // hide() itself and Share leaves the dialog showing; touches outside do not cancel it. The
        // true argument to customView wraps the layout in a scroll view.
        mDialog = new MaterialDialog.Builder(mContext)
                .canceledOnTouchOutside(false)
                .customView(mDialogView,true)
                .positiveText(R.string.share)
                .negativeText(R.string.close)
                .autoDismiss(false)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                shareVideo();
                                break;
                            case NEGATIVE:
                                hide();
                                break;
                            default:
                                break;
                        }
                    }
                })
                .build();


        mDialog.show();

    }


    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.hide();
        }
    }

    /**
     * Clears the context and listener as well as the dialog, so this object cannot be shown again;
     * a new PreviewDialog is needed.
     */
    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mContext = null;
        mListener = null;
    }


    @OnClick(R.id.play_video)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.play_video:
                try {
                    File videoFile = new File(mVideoPath);
                    if (videoFile.exists()) {
                        Uri uri = Uri.fromFile(videoFile);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(uri, "video/*");
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void shareVideo() {
        File videoFile = new File(mVideoPath);
        if (videoFile.exists()) {
            Uri uri = Uri.fromFile(videoFile);
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.setType("video/*");
            // createChooser makes the user pick the target each time, and the chooser title reuses
            // the Share button's string.
            mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share)));
        }
    }


}
