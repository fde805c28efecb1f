/*
 * Shows an overlay for one downloaded panorama task. From it the user picks the low or high
 * quality file, previews it, shares it, deletes the task, opens a full-screen viewer, or sends the
 * source photos for cloud stitching. The constructor turns the task's paths into URIs, and
 * initContent inflates the layout, binds the views, picks the starting radio button and calls
 * refreshPreview. refreshPreview decodes a scaled bitmap, or falls back to the cover image or a
 * placeholder. Clicks go through onClick and report to the host through PanoramaCallback, and show
 * may first ask about the cloud service, counting refusals in shared preferences.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.rainbow.drone.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import mobi.selrorex.drone.data.mission.DownloadTask;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.panorama.PanoramaPreviewActivity;
import mobi.selrorex.drone.ui.home.view.CustomImageView;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.MediaStoreUtil;
import mobi.selrorex.drone.util.StorageUtils;

public class PanoramaDialog extends OverlayDialogView implements View.OnTouchListener, View.OnClickListener{

    /**
     * Static, so one value is shared by every instance. refreshPreview sets it only for 360 tasks,
     * and the create dialog's negative button reads it to decide between opening the viewer and
     * confirming.
     */
    public static boolean canOpenViewer;

    public DownloadTask task;
    /**
     * Each of these URIs stays null when the task has no path of that kind, and refreshPreview and
     * the click handlers treat null as "file not yet produced".
     */
    public Uri fileUri;
    public Uri fileLowUri;
    public Uri coverUri;
    /**
     * The bitmap last chosen by refreshPreview or loadPreviewBitmap, put on screen by
     * bringControlsToFront.
     */
    public Bitmap panoramaBitmap;
    /**
     * Must be set through setCallback before the close, delete or create dialog buttons are used,
     * since those handlers call it without a null check.
     */
    public PanoramaCallback callback;
    public Activity activity;
    public CustomImageView panoramaPicture;
    public Button createButton;
    public ImageView closeButton;
    public ImageView shareButton;
    public ImageView deleteButton;
    public RadioButton lowQualityRadio;
    public RadioButton highQualityRadio;
    public LinearLayout selectLayout;

    public GestureDetector gestureDetector;

    public PanoramaDialog(Context context, DownloadTask task) {
        super(context);
        this.task = task;
        // The context inherited from OverlayDialogView must be an Activity, otherwise this cast
        // throws.
        this.activity = (Activity) this.context;
        if (task.getFilePath() != null) {
            this.fileUri = Uri.parse(task.getFilePath());
        }
        if (task.getFilePathLow() != null) {
            this.fileLowUri = Uri.parse(task.getFilePathLow());
        }
        if (task.getFileCoverPath() != null) {
            this.coverUri = Uri.parse(task.getFileCoverPath());
        }
    }

    public Context getHostContext() {
        return context;
    }

    @Override
    public void initContent() {
        //加载布局
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_panorama, this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        // The overlay adds itself to the inherited parentView, filling it and centred.
        parentView.addView(this, layoutParams);

        bindViews(contentView);

        // The low radio starts checked when a low file exists. High is checked only when just the
        // high file exists. With neither file, low is checked and the preview falls back to the
        // cover.
        if (fileLowUri != null) {
            lowQualityRadio.setChecked(true);
            highQualityRadio.setChecked(false);
        } else {
            if (fileUri != null) {
                lowQualityRadio.setChecked(false);
                highQualityRadio.setChecked(true);
            } else {
                lowQualityRadio.setChecked(true);
                highQualityRadio.setChecked(false);
            }
        }

        // A decode failure is only logged, in which case bringControlsToFront is skipped and the
        // picture is left without a bitmap.
        try {
            refreshPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Touches on the picture go through onTouch to this detector, which passes double taps to
        // DoubleTapListener.
        gestureDetector = new GestureDetector(new DoubleTapListener());
        panoramaPicture.setOnTouchListener(this);
    }

    public void setCallback(PanoramaCallback callback) {
        this.callback = callback;
    }

    /**
     * Every ID here must exist in dialog_panorama, or the following setOnClickListener calls throw
     * a NullPointerException. All six clickable views share onClick.
     */
    public final void bindViews(View view) {
        panoramaPicture = view.findViewById(R.id.panorama_picture);
        closeButton = view.findViewById(R.id.panorama_close);
        shareButton = view.findViewById(R.id.panorama_share);
        deleteButton = view.findViewById(R.id.panorama_delete);
        lowQualityRadio = view.findViewById(R.id.panorama_low);
        highQualityRadio = view.findViewById(R.id.panorama_high);
        createButton = view.findViewById(R.id.panorama_create_panorama);
        selectLayout = view.findViewById(R.id.panorama_select_layout);

        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        lowQualityRadio.setOnClickListener(this);
        highQualityRadio.setOnClickListener(this);
        createButton.setOnClickListener(this);
    }

    /**
     * Picks the file for the checked radio button. For 360 tasks (getPano360 equal to 1), a
     * present file sets canOpenViewer, is decoded, and the button reads "view". A missing file
     * clears canOpenViewer, switches the button to the composite label and shows the cover. For
     * other tasks a present file hides the create button, and a missing one shows it over the
     * cover. Example: a 360 task with only a high file and low checked gets the composite label
     * and the cover image.
     */
    public final void refreshPreview() throws IOException {
        if (task.getPano360() == 1) {
            if (highQualityRadio.isChecked()) {
                if (fileUri != null) {
                    canOpenViewer = true;
                    panoramaBitmap = decodeScaledBitmap(activity, fileUri);
                    createButton.setText(activity.getResources().getString(R.string.view));
                } else {
                    canOpenViewer = false;
                    createButton.setText(activity.getResources().getString(R.string.panorama_download_dialog_title_composite));
                    loadPreviewBitmap();
                }
            } else {
                if (fileLowUri != null) {
                    canOpenViewer = true;
                    panoramaBitmap = decodeScaledBitmap(activity, fileLowUri);
                    createButton.setText(activity.getResources().getString(R.string.view));
                } else {
                    canOpenViewer = false;
                    createButton.setText(activity.getResources().getString(R.string.panorama_download_dialog_title_composite));
                    loadPreviewBitmap();
                }
            }
        } else {
            if (highQualityRadio.isChecked()) {
                if (fileUri != null) {
                    panoramaBitmap = decodeScaledBitmap(activity, fileUri);
                    createButton.setVisibility(View.GONE);
                } else {
                    createButton.setVisibility(View.VISIBLE);
                    loadPreviewBitmap();
                }
            } else {
                if (fileLowUri != null) {
                    panoramaBitmap = decodeScaledBitmap(activity, fileLowUri);
                    createButton.setVisibility(View.GONE);
                } else {
                    createButton.setVisibility(View.VISIBLE);
                    loadPreviewBitmap();
                }
            }
        }

        // Runs in every branch, so the chosen bitmap is shown and the controls are raised above
        // it.
        bringControlsToFront();
    }

    /**
     * Decodes in two passes. The first pass reads only the size; outWidth or outHeight of -1 means
     * the stream could not be decoded, and null is returned. A sample size is then chosen so the
     * width of a landscape image is brought near 480 or the height of a portrait image near 800,
     * truncating the ratio. Example: 4000x2000 gives 4000/480 = 8.33, so 8. 1000x3000 gives
     * 3000/800 = 3.75, so 3. A 480x480 image matches neither branch and keeps 1.
     */
    public static Bitmap decodeScaledBitmap(Activity activity, Uri filePath) throws IOException {
        /*
         * 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
         */
        InputStream inputStream = activity.getContentResolver().openInputStream(filePath);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        if (imageWidth == -1 || imageHeight == -1){
            return null;
        }

        //根据图片大小对其进行压缩
        int be = 1;
        float imageSize = 0;
        // Square images count as landscape because the test is width >= height.
        if(imageWidth >= imageHeight && imageWidth > 480) {
            imageSize = imageWidth;
            be = (int) (imageSize / 480.0F);
        } else if (imageWidth < imageHeight && imageHeight > 800) {
            imageSize = imageHeight;
            be = (int) (imageSize / 800.0F);
        }
        if (be <= 0) {
            be = 1;
        }

        /*
         * 第二次解析将inJustDecodeBounds设置为false，保存图片到内存中
         */
        BitmapFactory.Options secondOptions = new BitmapFactory.Options();
        secondOptions.inSampleSize = be;
        secondOptions.inDither = true;
        secondOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The stream is opened a second time because the first, bounds-only decode has already
        // consumed and closed the first one.
        InputStream secondInputStream = activity.getContentResolver().openInputStream(filePath);
        Bitmap bitmap = BitmapFactory.decodeStream(secondInputStream, null, secondOptions);
        secondInputStream.close();

        return bitmap;
    }

    /**
     * Uses the task's cover image when it has one, otherwise the bundled ic_not_recognized
     * drawable, so the preview always gets some bitmap unless decoding fails.
     */
    public final void loadPreviewBitmap() throws IOException {
        if (coverUri != null) {
            panoramaBitmap = decodeScaledBitmap(activity, coverUri);
        } else {
            Resources res = context.getResources();
            panoramaBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_not_recognized, null);
        }
    }

    /**
     * Sets the image first and then raises each control, so the buttons and quality selector stay
     * on top of the picture.
     */
    public final void bringControlsToFront() {
        panoramaPicture.setImageBitmap(panoramaBitmap);
        closeButton.bringToFront();
        shareButton.bringToFront();
        deleteButton.bringToFront();
        selectLayout.bringToFront();
        createButton.bringToFront();
    }

    /**
     * Shares the file for the checked quality as a JPEG through the system chooser. A missing file
     * gives a toast asking the user to composite first. When MediaStoreUtil reports that the URI
     * cannot be read, nothing happens and no message is shown.
     */
    public final void shareImage() {
        Uri uri;
        if (lowQualityRadio.isChecked()) {
            uri = fileLowUri;
        } else {
            uri = fileUri;
        }
        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            boolean success = MediaStoreUtil.Companion.canReadUri((Activity) context, uri);
            if (success) {
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.setType("image/jpeg");
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
            }
        } else {
            Toast.makeText(activity,
                    activity.getResources().getString(R.string.Please_composite_image),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Checks the folder before uploading. An empty path, a path that is not an existing directory,
     * a folder with no .jpg files, or one with fewer than 10 files each stop with their own toast.
     * Example: a folder of 9 JPGs shows the "at least 10" message and uploads nothing.
     */
    public void uploadImageFolder(String externalDirectory, DownloadTask task, boolean lowQuality) {
        if (externalDirectory.isEmpty()) {
            Toast.makeText(context, context.getString(R.string.no_images_found), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 验证路径是否存在
        File dir = new File(externalDirectory);
        if (!dir.exists() || !dir.isDirectory()) {
            Toast.makeText(context, context.getString(R.string.invalid_path), Toast.LENGTH_SHORT).show();
            return;
        }
        
        // 获取所有jpg图片并排序
        File[] jpgFiles = dir.listFiles((d, name) -> 
            name.toLowerCase().endsWith(".jpg") || name.endsWith(".JPG"));
        if (jpgFiles != null) {
            java.util.Arrays.sort(jpgFiles, (a, b) -> a.getName().compareTo(b.getName()));
        }
        
        if (jpgFiles == null || jpgFiles.length == 0) {
            Toast.makeText(context, context.getString(R.string.no_jpg_images_found_in_folder), Toast.LENGTH_SHORT).show();
            return;
        }
        
        if (jpgFiles.length < 10) {
            Toast.makeText(context, context.getString(R.string.at_least_10_jpg_images_required), Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示上传进度弹窗
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(R.string.uploading);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.show();

        ShareUploader uploader = new ShareUploader(context, new ShareUploader.Callback2() {
            @Override
            public void onProgress(int progress) {
                progressDialog.setProgress(progress);
            }
            @Override
            public void onSuccess(String resultUrl) {
                progressDialog.dismiss();
                Toast.makeText(context,
                        context.getString(R.string.panorama_upload_success), Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(HelpSettingFragment.getRoutePlanningUrl()));
                Context launchContext = context;
                launchContext.startActivity(intent);
                dismiss();
            }
            @Override
            public void onError(String message) {
                progressDialog.dismiss();
                Toast.makeText(context,
                        context.getString(R.string.upload_failed) + ": " + message, Toast.LENGTH_SHORT).show();
            }
        });
        // The task name is passed for both name arguments after the folder path.
        uploader.uploadFolder(externalDirectory, task.getName(), task.getName(), "");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns the detector's result, which is true after a double tap because
        // DoubleTapListener always returns true.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.panorama_close:
                // The overlay hides itself before telling the host it closed.
                dismiss();
                callback.close();
                break;

            case R.id.panorama_share:
                shareImage();
                break;

            case R.id.panorama_create_panorama:
                // A task whose isDownloaded() is 3 gets the cloud-stitching label on the positive
                // button, and any other state gets the plain confirm label.
                String posText;
                if (task.isDownloaded() == 3) {
                    posText = getContext().getString(R.string.panorama_cloud_stitching);
                } else {
                    posText = getContext().getString(R.string.panorama_rainbow_cloud_confirm);
                }
                
                new AlertDialog.Builder(getContext())
                    .setTitle(R.string.panorama_rainbow_cloud_title)
                    .setMessage(R.string.panorama_rainbow_cloud_message)
                    .setPositiveButton(posText, (dialog, which) -> {
                        // For state 3 the source folder is the panorama path plus the task name,
                        // with "low" appended when low is checked, for example "<panorama
                        // path>/P1low" for task P1. Its id is read or created, and
                        // PanoramaUploadListener then opens a finished result, reports progress or
                        // starts an upload. The `this` passed to it is the dialog, because lambdas
                        // do not rebind `this`.
                        if (task.isDownloaded() == 3) {
                            String externalDirectory = StorageUtils.Companion.getPanoramaPath() + File.separator + task.getName() + (lowQualityRadio.isChecked() ? "low" : "");
                            ShareUploader uploader = new ShareUploader(context, null);
                            String id = ShareUploader.readOrCreateId(externalDirectory);
                            uploader.fetchStatus(id, new PanoramaUploadListener(this, id, externalDirectory, lowQualityRadio.isChecked()));
                        } else {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(HelpSettingFragment.getRoutePlanningUrl()));
                            context.startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.panorama_rainbow_cloud_cancel, (dialog, which) -> {
                        // The negative button confirms for tasks that are not 360 tasks, and for
                        // 360 tasks whose file is not yet available. It dismisses the overlay and
                        // reports through onConfirm whether low is checked. A 360 task with a
                        // viewable file instead opens the viewer and leaves the overlay in place.
                        if (task.getPano360() != 1) {
                            dismiss();
                            if (lowQualityRadio.isChecked()) {
                                callback.onConfirm(task, true);
                            } else {
                                callback.onConfirm(task, false);
                            }
                        } else if (canOpenViewer) {
                            openViewerActivity();
                        } else {
                            dismiss();
                            if (lowQualityRadio.isChecked()) {
                                callback.onConfirm(task, true);
                            } else {
                                callback.onConfirm(task, false);
                            }
                        }
                    })
                    .show();
            break;

            // Radio states are set by hand on both buttons, so exactly one stays checked. For 360
            // tasks refreshPreview never changes the button's visibility, so this line is what
            // shows it there. For other tasks refreshPreview hides the button again when the file
            // exists.
            case R.id.panorama_low:
                lowQualityRadio.setChecked(true);
                highQualityRadio.setChecked(false);
                if (fileLowUri != null) {
                    createButton.setVisibility(View.VISIBLE);
                }
                try {
                    refreshPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.panorama_high:
                highQualityRadio.setChecked(true);
                lowQualityRadio.setChecked(false);
                if (fileUri != null) {
                    createButton.setVisibility(View.VISIBLE);
                }
                try {
                    refreshPreview();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;

            case R.id.panorama_delete:
                // The delete confirmation passes a one-item list to the host. The overlay itself
                // is not dismissed here, so closing it is left to the host.
                new AlertDialog.Builder(this.activity)
                        .setMessage(activity.getResources().getString(R.string.sure_delete))
                        .setNegativeButton(activity.getResources()
                                        .getString(dji.ux.R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                        .setPositiveButton(activity.getResources()
                                        .getString(dji.ux.R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        callback.deleteTasks(Arrays.asList(task));
                                        dialog.dismiss();
                                    }
                                })
                        .create()
                        .show();
                break;

            default:
                break;
        }
    }

    /**
     * Passes the raw path string of the checked quality, not the URI, to PanoramaPreviewActivity
     * under the "image_path" extra, through an explicit component.
     */
    public final void openViewerActivity() {
        String path;
        if (lowQualityRadio.isChecked()) {
            path = task.getFilePathLow();
        } else {
            path = task.getFilePath();
        }

        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(activity, PanoramaPreviewActivity.class);
        intent.setComponent(componentName);
        intent.putExtra("image_path", path);

        activity.startActivity(intent);
    }

    /**
     * Acts only for 360 tasks. It opens the viewer when the checked quality's file exists,
     * otherwise shows the composite-first toast, and it consumes every double tap.
     */
    public class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (task.getPano360() == 1) {
                if ((lowQualityRadio.isChecked() ? fileLowUri : fileUri) != null) {
                    openViewerActivity();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.Please_composite_image), Toast.LENGTH_SHORT).show();
                }
            }
            return true;
        }
    }

    @Override
    public void dismiss() {
        // The view is hidden before the superclass dismiss runs.
        setVisibility(GONE);
        super.dismiss();
    }

    /**
     * The host's hooks: onConfirm gets isLow true when the low radio is checked, deleteTasks
     * receives the tasks to remove, and close follows a close click.
     */
    public interface PanoramaCallback {
        void onConfirm(DownloadTask task, boolean isLow);
        void deleteTasks(List<DownloadTask> tasks);
        void close();
    }

    /**
     * The cloud prompt is shown only while the stored refusal count is below 2. Accepting opens
     * the route-planning page and dismisses without changing the count, while refusing adds one
     * and reveals the overlay. Example: counts 0 and 1 each show the prompt, and once it has been
     * refused twice the overlay appears at once.
     */
    @Override
    public void show() {
        String prefName = "panorama_dialog_pref";
        String prefKey = "show_cloud_dialog_count";
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        int count = prefs.getInt(prefKey, 0);

        if (count < 2) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.panorama_rainbow_cloud_title)
                    .setMessage(R.string.panorama_rainbow_cloud_message)
                    .setPositiveButton(R.string.panorama_rainbow_cloud_confirm, (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(HelpSettingFragment.getRoutePlanningUrl()));
                        context.startActivity(intent);
                        dismiss();
                    })
                    .setNegativeButton(R.string.panorama_rainbow_cloud_cancel, (dialog, which) -> {
                        prefs.edit().putInt(prefKey, count + 1).apply();
                        setVisibility(VISIBLE);
                    })
                    .show();
        } else {
            setVisibility(VISIBLE);
        }
    }
}
