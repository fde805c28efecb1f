/*
 * Shows a help dialog with a preview image, a description and a play control, inflated once in the
 * constructor and reused by each showDialog. Callers configure it through the setters. The play
 * button and the positive action both set the boolean preference named by prefKey and open
 * fragmentTarget through HelpSettingFragment.openUrl. setVideoAsset copies an asset into the video
 * guide directory and keeps its path for openVideoExternally, which launches a video viewer and
 * also sets the flag.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.StorageUtils;

public class VideoHelpDialog {
    public Context context;
    public MaterialDialog dialog;
    public ImageView imageView;
    public DialogWizardVideoBinding binding;
    public ImageView playButton;
    public View rootView;
    public String videoPath;
    public String prefKey;
    public String fragmentTarget;
    public VideoHelpDialog(Context context) {
        this.context = context;
        // Views exist from construction, so setImageRes and setDescriptionRes may be called before
        // showDialog.
        this.initViews();
    }

    public final void initViews() {
        this.binding = DialogWizardVideoBinding.inflate(LayoutInflater.from(this.context), null, false);
        this.rootView = this.binding.getRoot();
        this.imageView = this.binding.playLayout;
        this.playButton = this.binding.playVideo;
        this.playButton.setOnClickListener(this::onPlayClick);
    }

    public void onPlayClick(View v) {
        int id = v.getId();
        // The id check ignores clicks from any other view this handler is attached to.
        if (id == R.id.play_video) {
            this.playVideo();
        }
    }

    public final void playVideo() {
        // The preference flag is written before the target opens; prefKey should be set through
        // setVideoKey first.
        SettingsStore.putBoolean(this.prefKey, true);
        HelpSettingFragment.openUrl(this.context, this.fragmentTarget);
    }

    public void openVideoExternally() {
        try {
            File file = new File(this.videoPath);
            // Nothing happens if the copied file is absent. A null videoPath or a failed
            // startActivity ends in the catch, leaving the flag unset because it is written after
            // launch.
            if (file.exists()) {
                Uri uri = Uri.fromFile(file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "video/*");
                this.context.startActivity(intent);
                SettingsStore.putBoolean(this.prefKey, true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDescriptionRes(int resId) {
        // Looks the description view up in the inflated root; if the layout has no video_desc
        // view, the call does nothing.
        if (VideoHelpDialog.this.rootView != null) {
            TextView descView = VideoHelpDialog.this.rootView.findViewById(R.id.video_desc);
            if (descView != null) descView.setText(resId);
        }
    }

    public void setVideoKey(String key) {
        this.prefKey = key;
    }
    public void setVideoAsset(Context context, String assetFileName) {
        // Copies synchronously on the calling thread and stores the path even when the copy
        // failed.
        this.videoPath = copyAssetToStorage(context, assetFileName);
    }

    public void setFragmentTarget(String target) {
        this.fragmentTarget = target;
    }

    public final String copyAssetToStorage(Context context, String assetFileName) {
        String path = StorageUtils.Companion.getVideoGuidePath() + "/" + assetFileName;
        File file = new File(path);
        ensureVideoDirectory();
        // An existing file is reused as is, so a changed asset is not recopied until the file is
        // removed.
        if (!file.exists()) {
            boolean copied = false;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(assetFileName);
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int count;
                while ((count = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, count);
                }
                // Closing inside the try makes a failed flush count as a failed copy; nulling fos
                // keeps finally from closing it twice.
                fos.close();
                fos = null;
                copied = true;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (is != null) try { is.close(); } catch (IOException ignored) { }
                if (fos != null) try { fos.close(); } catch (IOException ignored) { }
                // A partial file is deleted so the next call copies again instead of reusing
                // truncated data.
                if (!copied) file.delete();
            }
        }
        return path;
    }

    public static void ensureVideoDirectory() {
        File videoDirectory = new File(StorageUtils.Companion.getVideoGuidePath());
        if (!videoDirectory.exists()) {
            // The mkdirs result is not checked; if the directory cannot be made, opening the
            // output stream fails and is caught.
            videoDirectory.mkdirs();
        }
    }

    public void showDialog() {
        // Each call builds a new dialog around the same rootView and replaces the field.
        this.dialog = new MaterialDialog.Builder(context)
                .canceledOnTouchOutside(false)
                .customView(this.rootView, true)
                .positiveText(R.string.wizard)
                .negativeText(R.string.close)
                .autoDismiss(false)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Positive plays the video and negative closes the dialog. Any other
                        // action does nothing.
                        switch (which) {
                            case POSITIVE:
                                playFromDialog(VideoHelpDialog.this);
                                break;
                            case NEGATIVE:
                                dismissDialog();
                                break;
                        }
                    }
                })
                .build();

        // Set after build, since the window exists only then, and before show, so the dialog
        // window does not take input focus.
        this.dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        );
        this.dialog.show();
    }

    /**
     * Dismisses the dialog. A later showDialog replaces the field with a newly built one.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void playFromDialog(VideoHelpDialog self) {
        self.playVideo();
    }

    public void setImageRes(int imageRes) {
        VideoHelpDialog.this.imageView.setImageResource(imageRes);
    }
}
