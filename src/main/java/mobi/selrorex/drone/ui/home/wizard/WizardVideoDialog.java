/*
 * Shows a dialog offering a bundled tutorial video and a link to an online version of it. The
 * constructor inflates the layout and binds its views, setVideo copies the named asset into the
 * directory from FileUtil.getRainbowRootDir and remembers the path, and show builds and opens the
 * dialog; WizardManager calls them in that order. Tapping the play image hands the cached file to
 * an external video player and records that the waypoint wizard was watched. The positive button
 * opens the online URL and the negative one closes the dialog.
 */
package mobi.selrorex.drone.ui.home.wizard;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.util.FileUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

import static android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

public class WizardVideoDialog {

    private static final String ONLINE_VIDEO_URL = "https://www.youtube.com/watch?v=wPmOVdBckJE";

    /**
     * Path of the cached copy, set by setVideo and read by playVideo; if setVideo never ran, new
     * File(null) in playVideo throws and is caught there.
     */
    private String mVideo;
    private Context mContext;
    private MaterialDialog mDialog;
    private View mDialogView;

    @BindView(R.id.play_layout)
    ImageView mPlayLayout;
    @BindView(R.id.play_video)
    ImageView mPlayVideo;

    public WizardVideoDialog(Context context) {
        mContext = context;
        initDialog();
    }

    private void initDialog() {
        mDialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_wizard_video, null, false);
        // Fills mPlayLayout and mPlayVideo and routes play image clicks to onClick; these fields
        // must be set before updateVideoBg uses them.
        ButterKnife.bind(this, mDialogView);
    }

    public void setVideo(Context context, String video) {
        // The cache path is stored even if the copy failed. playVideo checks that it is a file
        // before using it.
        mVideo = cacheAssetsFile(context, video);
    }

    public void updateVideoBg(int videoBg) {
        mPlayLayout.setImageResource(videoBg);
    }

    public void show() {
        // autoDismiss(false) keeps the dialog open after a button press, so the positive button
        // can open the URL again and only the negative button closes it, through hide;
        // canceledOnTouchOutside(false) ignores taps outside it.
        mDialog = new MaterialDialog.Builder(mContext)
                .canceledOnTouchOutside(false)
                .customView(mDialogView, true)
                .positiveText(R.string.wizard)
                .negativeText(R.string.close)
                .autoDismiss(false)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                openOnlineUrl();
                                break;
                            case NEGATIVE:
                                hide();
                                break;
                            default:
                        }
                    }
                })
                .build();

        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus; it is applied before
        // show so the window is created with it.
        mDialog.getWindow()
                .setFlags(FLAG_NOT_FOCUSABLE,
                        FLAG_NOT_FOCUSABLE);
        mDialog.show();
    }

    public void hide() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @OnClick(R.id.play_video)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.play_video:
                playVideo();
                break;
            default:
        }
    }

    private void playVideo() {
        try {
            // A null mVideo throws here, and a missing file fails the isFile check, so in either
            // case no player starts and no flag is saved.
            File file = new File(mVideo);
            if (file.isFile()) {
                Uri uri = Uri.fromFile(file);
                Intent It = new Intent(Intent.ACTION_VIEW);
                It.setDataAndType(uri, "video/*");
                mContext.startActivity(It);

                // Saved only after startActivity returns, so a failure to launch a player, caught
                // below, leaves the wizard to be shown again.
                SharedPreUtil.saveBoolean("wizard_paypoint", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ensures the root directory exists, because FileOutputStream does not create missing parent
     * directories.
     */
    private static void checkRootDir() {
        String rainbowRoot = FileUtil.Companion.getRainbowRootDir();
        File[] files = new File[1];
        File rootDir = new File(rainbowRoot);
        files[0] = rootDir;
        for (File file : files) {
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    private String cacheAssetsFile(Context context,
                                   String assetName) {
        String rainbowRoot = FileUtil.Companion.getRainbowRootDir();
        String videoFilePath = rainbowRoot + "/" + assetName;
        File cachedFile = new File(videoFilePath);
        checkRootDir();

        // The asset is copied only once. Later calls reuse the file already on disk, and the asset
        // is streamed to disk in chunks while copying.
        if (!cachedFile.exists()) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = context.getAssets().open(assetName);
                fos = new FileOutputStream(cachedFile);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                // Closing inside the try sends a failed flush to the catch, which deletes the
                // file; nulling fos afterwards keeps finally from closing it a second time.
                fos.close();
                fos = null;
            } catch (Exception e) {
                e.printStackTrace();
                closeQuietly(fos);
                fos = null;
                // Removes a partly written copy so the exists check on the next call does not
                // reuse a truncated video.
                cachedFile.delete();
            } finally {
                closeQuietly(is);
                closeQuietly(fos);
            }
        }
        return videoFilePath;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void openOnlineUrl() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ONLINE_VIDEO_URL));
        mContext.startActivity(intent);
    }
}
