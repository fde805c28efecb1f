/*
 * Runs the time-lapse mode of the waypoint flight screen, with two capture paths chosen from the
 * video clarity when shooting starts. HIGH or MEDIUM puts the drone camera into interval shooting;
 * on stop, the pictures taken between the recorded start and end times are downloaded and encoded
 * into an mp4 by a separate thread. LOW grabs decoded frames from the live video feed every
 * interval, saves them as JPEG previews on a background HandlerThread, and encodes them into a
 * preview mp4 on the same thread. mainHandler updates the picture counter and dialogs on the main
 * thread. Each run is stored as a DownloadTask that is updated with the video path and state 4
 * once encoding succeeds.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import butterknife.OnClick;

import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;

import dji.common.camera.SettingsDefinitions;
import dji.common.camera.SettingsDefinitions.CameraMode;
import dji.common.camera.SettingsDefinitions.FlatCameraMode;
import dji.common.camera.SettingsDefinitions.PhotoTimeIntervalSettings;
import dji.common.camera.SettingsDefinitions.ShootPhotoMode;
import dji.common.error.DJIError;
import dji.common.product.Model;
import dji.common.util.CommonCallbacks;
import dji.common.util.CommonCallbacks.CompletionCallback;
import dji.sdk.camera.VideoFeeder;
import dji.sdk.camera.VideoFeeder.VideoDataListener;
import dji.sdk.camera.VideoFeeder.VideoFeed;
import dji.sdk.codec.DJICodecManager;
import dji.thirdparty.rx.functions.Action0;
import dji.thirdparty.rx.functions.Action1;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.codec.AsyncStreamSource;
import mobi.selrorex.drone.codec.EncodeConfig;
import mobi.selrorex.drone.codec.EncodeManager;
import mobi.selrorex.drone.data.media.RxMediaManager;
import mobi.selrorex.drone.data.media.Video;
import mobi.selrorex.drone.data.media.VideoProduceListener;
import mobi.selrorex.drone.data.media.VideoProducer;
import mobi.selrorex.drone.data.mission.DownloadListDialog;
import mobi.selrorex.drone.data.mission.DownloadManager;
import mobi.selrorex.drone.data.mission.DownloadTask;
import mobi.selrorex.drone.decodec.DJIVideoStreamDecoder;
import mobi.selrorex.drone.decodec.NativeHelper;
import mobi.selrorex.drone.event.TimeLapseStartEvent;
import mobi.selrorex.drone.log.LogUtil;
import mobi.selrorex.drone.ui.dialog.DownloadPromptDialog;
import mobi.selrorex.drone.ui.home.MainActivity;
import mobi.selrorex.drone.ui.home.Progress;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.ui.home.waypoint.WaypointSettingDialog;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.FileUtil;
import mobi.selrorex.drone.util.SharedPreUtil;
import mobi.selrorex.drone.util.TimeFormatUtil;
import mobi.selrorex.drone.util.YUVDataUtil;

import unnamed.AircraftStatus;
import unnamed.MediaScanner;

public class TimeLapseMode extends WaypointMode implements DJICodecManager.YuvDataCallback,
		PreviewDialogListener {

	private static final String TAG = TimeLapseMode.class.getSimpleName();
	/**
	 * Data-handler message code: one captured live-feed frame is to be saved as a preview picture.
	 */
	private static final int SAVE_SHOT_PICTURE = 2;
	private static final int DELETE_CACHE_DATA = 3;
	/**
	 * Main-handler message code that advances the on-screen picture counter by one.
	 */
	private static final int UPDATE_PICTURE_COUNT = 100;
	/**
	 * Bitrate choices, highest first, from 16*1024*1024 = 16,777,216 down to 128*1024 = 131,072.
	 * Both video builders in this class use entry 0.
	 */
	public static final int QUALITY_TABLE[] = new int[] { 16 * 1024 * 1024,
			4 * 1024 * 1024,
			1024 * 1024,
			512 * 1024,
			128 * 1024
	};
	/**
	 * Period in ms between counter ticks while a camera-shooting run is active.
	 */
	private static final int UPDATE_TIME = 2000;

	/** How the time-lapse flight is laid out, as the shoot mode choosers offer it. */
	public enum ShootMode {
		Free,
		SpecifyDirection,
		Waypoint,
		Surround
	}

	/**
	 * Thread that blocks in startEncode for a download run; it clears this field when encoding
	 * ends.
	 */
	private Thread mCodecThread;

	/**
	 * Counter ticks for the current run. Both stop paths read it into the saved task before
	 * resetting it to zero.
	 */
	private int mCountPicture = 0;
	/**
	 * Time in ms of the last frame taken from the live feed. Zero makes the next decoded frame
	 * pass the interval check at once.
	 */
	private long lastShootTime;
	/**
	 * Minimum gap in ms between grabbed frames, and the delay before each counter tick on the
	 * live-feed path. The settings dialog stores seconds times 1000, so 3 becomes 3000.
	 */
	private int interval = 1 * 1000;
	private HandlerThread mHandlerThread;
	/**
	 * Handler on mHandlerThread's looper. It is null until init runs and again after uninit.
	 */
	private Handler mDataHandler;

	private TimeLapseDialog mDownloadingDialog;
	private boolean mDownloading;
	private PreviewDialog mPreviewDialog;

	/**
	 * Transcoded video feed the raw-stream listener is attached to; kept so stopScreenShot can
	 * detach from it.
	 */
	private VideoFeed mStandardVideoFeeder;

	/**
	 * Subscription to the picture download; it is set to null when the download completes.
	 */
	private Disposable mPicturesDisposable;
	/**
	 * Start and end times in ms of the camera-shooting window; the download is limited to this
	 * range.
	 */
	private long mStartTime;
	private long mEndTime;
	/**
	 * Data-handler message code that asks for the saved preview pictures to be encoded into a
	 * video.
	 */
	public static final int CODEC_VIDEO = 1;
	protected VideoDataListener mReceivedVideoDataListener = null;

	private WaypointSettingDialog mMissionSettingDialog;
	/** The task whose video the encoder finished last, and who is told that it is ready. */
	private DownloadTask mEncodedTask;
	private TaskCallback mTaskCallback;
	/**
	 * LOW by default, so shooting uses the live-feed path unless the settings dialog changes it.
	 */
	private TimeLapseSettingsView.VideoClarity mVideoClarity = TimeLapseSettingsView.VideoClarity.LOW;
	/** The capture path chosen when the current run started. */
	private boolean mRunNeedsDownload;

	/**
	 * The context must be an Activity, or the cast throws. Only the main-thread handler is created
	 * here; the data thread waits for init.
	 */
	public TimeLapseMode(Context context, MapManager factory) {
		super((Activity) context, factory);
		activity = (Activity) context;
		initHandler();
	}

	@Override
	public void showDefaultButtons() {
		myLocationButton.setVisibility(View.GONE);
		mapTypeButton.setVisibility(View.GONE);
		startPhotoShootButton.setVisibility(View.VISIBLE);
		previewVideoButton.setVisibility(View.VISIBLE);
		lapseTipButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Saving frames and encoding run on this looper so the decoder callback and the main thread do
	 * not do the file work. Messages are handled one at a time in order, so an encode request runs
	 * after any frame saves queued before it.
	 */
	private void startHandlerThread() {
		mHandlerThread = new HandlerThread(
				activity.getString(R.string.frame_data_handler_thread_name));
		mHandlerThread.start();
		mDataHandler = new Handler(mHandlerThread.getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				int what = msg.what;
				Bundle data = msg.getData();
				switch (what) {
				// Bundle filled by onYuvDataReceived. The YUV bytes are turned into JPEG bytes and
				// written to the preview directory.
				case SAVE_SHOT_PICTURE:
					if (data == null) {
						return;
					}
					int width = data.getInt("width");
					int height = data.getInt("height");
					int format = data.getInt("color_format");
					byte[] bytes = data.getByteArray("data");
					if (bytes == null) {
						break;
					}
					byte[] name = YUVDataUtil.saveYuvDataToJPEG(bytes, width, height, format);
					boolean ret = TimeLapseUtils.screenShot(name,
							FileUtil.Companion.getRainbowPicturePreviewDir(), width, height);
					if (ret) {
						if (mainHandler != null) {
							// The counter tick is delayed by interval ms. With an interval of 1000
							// the count rises one second after the save.
							mainHandler.sendEmptyMessageDelayed(UPDATE_PICTURE_COUNT, interval);
						}
						LogUtil.INSTANCE.saveLog("SAVE_SHOT_PICTURE ret " + ret + "w " + width
								+ " h " + height, TAG);
					}
					break;
				// Bundle filled by getPreviewVideo. Bitrate and output size come from the Video;
				// each picture is used once and cropped to fill the frame.
				case CODEC_VIDEO:
					if (data == null) {
						return;
					}
					String path = data.getString("picture_path");
					Video video = data.getParcelable("video");
					DownloadTask task = data.getParcelable("download_task");
					int codecCount = data.getInt("start_picture");
					boolean isPreview = data.getBoolean("preview_video");
					EncodeConfig config = new EncodeConfig();
					config.repetition = 1;
					config.scaleType = ImageView.ScaleType.CENTER_CROP;
					config.vBitrate = video.getBitrate();
					config.ratioWidth = video.getWidth();
					config.ratioHeight = video.getHeight();
					codecVideo(path, video, config, codecCount, isPreview, task);
					break;
				}
			}
		};
	}

	/**
	 * Main-looper handler. On the camera path the tick re-posts itself every UPDATE_TIME ms, so
	 * the count rises by one every 2 s until a stop removes the message. On the live-feed path
	 * each saved frame posts one tick.
	 */
	private void initHandler() {
		mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.what == UPDATE_PICTURE_COUNT) {
					updatePictureCount();
					if (mRunNeedsDownload && mainHandler != null) {
						mainHandler.sendEmptyMessageDelayed(UPDATE_PICTURE_COUNT, UPDATE_TIME);
					}
				}
			}
		};
	}

	private void updatePictureCount() {
		// The count is shown in both the in-flight layout and the editor layout.
		mCountPicture++;
		flyPictureLayout.setVisibility(View.VISIBLE);
		countText.setText(mCountPicture + "");
		editPictureLayout.setVisibility(View.VISIBLE);
		editPictureCountText.setText(mCountPicture + "");
	}

	protected void sendFlightEvent() {
		switchMode("timelapse");
		logModeEvent();
	}

	/** The time-lapse panel's own buttons (the @OnClick ids below) go to onClick. */
	@Override
	public void bindViews(View root) {
		super.bindViews(root);
		for (int id : new int[] { R.id.show_tip_lapse, R.id.start_photo_shoot, R.id.preview_video }) {
			root.findViewById(id).setOnClickListener(this::onClick);
		}
	}

	@Override
	public void show() {
		super.show();
		editPictureLayout.setVisibility(View.VISIBLE);
		flightPathConfig.autoFlightSpeed = 0.5f;
	}

	@Override
	public void onPositionUpdate(AircraftStatus status, boolean byUI) {
		super.onPositionUpdate(status, byUI);
	}

	@Override
	public void onDownload() {

	}

	/**
	 * HIGH and MEDIUM need the camera's own pictures to be downloaded; LOW uses frames from the
	 * live feed.
	 */
	private boolean isNeedDownload() {
		return mVideoClarity == TimeLapseSettingsView.VideoClarity.HIGH
				|| mVideoClarity == TimeLapseSettingsView.VideoClarity.MEDIUM;
	}

	@Override
	protected void showMissionDialog() {
		// A new dialog is built on every call. Its callback writes the chosen clarity and interval
		// (seconds, kept in ms) back to this mode; the clarity decides the capture path on the next
		// start.
		mMissionSettingDialog = new TimeLapseSettingsView(getEditorContext(this));
		setUpMissionDialog();
		((TimeLapseSettingsView) mMissionSettingDialog)
				.setSettingsListener(new TimeLapseSettingsView.TimeLapseSettingsListener() {
					@Override
					public void onClarityChanged(TimeLapseSettingsView.VideoClarity videoClarity) {
						mVideoClarity = videoClarity;
					}

					@Override
					public void onTimeIntervalChanged(int i) {
						interval = i * 1000;
					}
				});
		((TimeLapseSettingsView) mMissionSettingDialog).setClarity(mVideoClarity);
	}

	/** Shows the time-lapse settings the way the waypoint mode shows its own settings dialog. */
	private void setUpMissionDialog() {
		waypointSettingDialog = mMissionSettingDialog;
		showPathEditor();
	}

	@Override
	public void onReturnHomeDone() {
		super.onReturnHomeDone();
	}

	@Override
	public void stopMission() {
		LogUtil.INSTANCE.saveLog("stopMission ", TAG);
		super.stopMission();
		if (isNeedDownload()) {
			stopShootPhoto();
			// Camera branch: clears the shooting window, marks no download running and stops any
			// download in progress.
			mStartTime = 0;
			mEndTime = 0;
			mDownloading = false;
			RxMediaManager.getInstance().stopDownload();
		} else {
			// Live-feed branch: the next run's first frame passes the interval check at once.
			// Native copy data is kept because false is passed.
			lastShootTime = 0;
			stopScreenShot(false);
		}
		active = false;
		mCountPicture = 0;
	}

	@Override
	public int getFinishTipResId() {
		return R.string.finish_timelapse;
	}

	@Override
	public int getResumeTextRes() {
		return R.string.timelapse_resum;
	}

	@Override
	public int getPauseTextRes() {
		return R.string.timelapse_pause;
	}

	@Override
	public int getStartTextRes() {
		return R.string.timelapse_mission_start;
	}

	@Override
	public int getLoadSuccessResId() {
		return R.string.timelapse_mission_load_success;
	}

	@Override
	public int getLoadFailedResId() {
		return R.string.timelapse_load_failed;
	}

	@Override
	public void setDefaultFinishedAction() {
		flightPathConfig.finishedAction = RainbowWaypointMissionFinishedAction.NO_ACTION;
	}

	protected void showTip() {

		if (showcaseHelper.getPopup() == null || !showcaseHelper.getPopup().isShowing()) {
			showTooltip(startPhotoShootButton, activity.getResources().getString(R.string.start_shoot_tip_text), 1, 0);
		}

	}

	@Override
	public void initOtherMode() {

		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (!SharedPreUtil.getBoolean("time_lapse_showcase_has_shown", false)) {
					showcaseHelper.showPopup(startButton, R.string.time_lapse_tip_title, R.string.time_lapse_tip_text,
							R.style.CustomShowcaseTheme1);
					SharedPreUtil.saveBoolean("time_lapse_showcase_has_shown", true);
				} else {
					Rect rectab = new Rect();
					// 返回false说明未展示
					if(!startPhotoShootButton.getLocalVisibleRect(rectab)){
						return;
					}
					if (!SharedPreUtil.getBoolean("time_lapse_tip_has_shown", false)) {
						if (showcaseHelper.getPopup() == null || !showcaseHelper.getPopup().isShowing()) {
							showTooltip(startPhotoShootButton, activity.getResources().getString(R.string.start_shoot_tip_text),
									1, 0);
						}
					}
				}
			}
		}, 200);

	}

	// Make sure the picture directories and their .nomedia files exist
	private void checkTimeLapseFiles() {
		// The preview directory holds live-feed frames; the raw directory receives the downloaded
		// camera pictures.
		File[] pictureFile = { new File(FileUtil.Companion.getRainbowPicturePreviewDir()),
				new File(FileUtil.Companion.getRainbowPictureRawDir()) };
		for (File fi : pictureFile) {
			if (!fi.exists()) {
				fi.mkdirs();
			}
		}

		// Errors while creating the .nomedia files are ignored. These files conventionally keep
		// Android's media scanner out of the directories.
		try {
			FileUtil.Companion.createNoMediaFile(FileUtil.Companion.getRainbowPicturePreviewDir());
			FileUtil.Companion.createNoMediaFile(FileUtil.Companion.getRainbowPictureRawDir());
		} catch (Exception e) {
		}

	}

	@Override
	public void hide() {
		super.hide();
	}

	@Override
	public void init() {
		super.init();
		initDialog();
		checkTimeLapseFiles();
		startHandlerThread();
	}

	@Override
	public void uninit() {
		// Teardown reverses init: the data thread stops before the dialogs are dismissed and the
		// parent is uninitialised.
		stopHandlerThread();
		dismissDialog();
		super.uninit();
	}

	private void stopHandlerThread() {
		// Pending save and encode messages are removed before the looper quits, so queued work is
		// dropped. Work already running on the thread is not interrupted.
		if (mDataHandler != null) {
			mDataHandler.removeMessages(CODEC_VIDEO);
			mDataHandler.removeMessages(SAVE_SHOT_PICTURE);
			mDataHandler = null;
		}
		if (mHandlerThread != null) {
			if (mHandlerThread.isAlive()) {
				mHandlerThread.quitSafely();
			}
			mHandlerThread = null;
		}
	}

	@Override
	public RainbowMode getMode() {
		return RainbowMode.TIME_LAPSE;
	}

	/**
	 * Does nothing when disconnected. Flat-mode cameras go straight to PHOTO_INTERVAL; other
	 * cameras are set to SHOOT_PHOTO and then to INTERVAL through shootSetting. Both branches
	 * apply the same interval settings and start shooting only after every step succeeds.
	 */
	private void setCameraShootMode() {
		if (!RainbowApp.isConnected()) {
			return;
		}
		if (RainbowApp.getCameraInstance().isFlatCameraModeSupported()) {
			LogUtil.INSTANCE.saveLog("setFlatMode", TAG);
			RainbowApp.getCameraInstance().setFlatMode(FlatCameraMode.PHOTO_INTERVAL,
					new CompletionCallback() {
						@Override
						public void onResult(DJIError error) {
							if (error != null) {
								LogUtil.INSTANCE.saveLog("setFlatMode start error "
										+ error.getDescription(), TAG);
							} else {
								PhotoTimeIntervalSettings mPhotoIntervalSettings = new PhotoTimeIntervalSettings(
										255, 2);
								setFlatModeParameter(mPhotoIntervalSettings);
							}
						}
					});
		} else {
			LogUtil.INSTANCE.saveLog("setMode ", TAG);
			RainbowApp.getCameraInstance().setMode(CameraMode.SHOOT_PHOTO,
					new CompletionCallback() {
						@Override
						public void onResult(DJIError error) {
							shootSetting(error);
						}
					});
		}
	}

	/**
	 * error is the result of setMode. Only when it is null is the shoot mode set to INTERVAL, and
	 * only after that succeeds is setModeParameter called.
	 */
	private void shootSetting(DJIError error) {
		if (error == null) {
			showErrorToast(activity, R.string.enter_shoot_mode);
			RainbowApp.getCameraInstance().setShootPhotoMode(ShootPhotoMode.INTERVAL,
					new CompletionCallback() {
						@Override
						public void onResult(DJIError djiError) {
							if (djiError == null) {
								PhotoTimeIntervalSettings mPhotoIntervalSettings = new PhotoTimeIntervalSettings(
										255, 2);
								setModeParameter(mPhotoIntervalSettings);
							} else {
								showToastText(activity,
										"start interval error! " + djiError.getDescription());
								LogUtil.INSTANCE.saveLog("setShootPhotoMode error "
										+ djiError.getDescription(), TAG);
							}
						}
					});
		} else {
			LogUtil.INSTANCE.saveLog("setMode error " + error.getDescription(), TAG);
			showToastText(activity, "Enter shoot photo mode error! " + error.getDescription());
		}

	}

	/**
	 * Hides without dismissing, so the dialogs can be shown again; dismissDialog releases them in
	 * uninit.
	 */
	void hideDialog() {
		if (mDownloadingDialog != null) {
			mDownloadingDialog.hide();
		}
		if (mPreviewDialog != null) {
			mPreviewDialog.hide();
		}
	}

	private void initDialog() {
		mDownloadingDialog = new TimeLapseDialog(activity);
		mPreviewDialog = new PreviewDialog(activity, this);
	}

	private void dismissDialog() {
		if (mDownloadingDialog != null) {
			mDownloadingDialog.dismiss();
		}
		if (mPreviewDialog != null) {
			mPreviewDialog.dismiss();
		}
		mPreviewDialog = null;
		mDownloadingDialog = null;
	}

	/**
	 * After uninit the dialog is null and this does nothing. The file is scanned so the media
	 * store picks it up; the cover image comes from VideoProducer.
	 */
	void showPreviewDialog(String coverPath) {
		if (mPreviewDialog == null) {
			return;
		}
		mPreviewDialog.setVideoPath(coverPath);
		MediaScanner.scanFile(activity, coverPath);
		mPreviewDialog.show();
		mPreviewDialog.updateVideoBg(
				VideoProducer.getInstance().getVideoCover(coverPath));
	}

	/**
	 * Shows the dialog in its preparing state, then starts the download and encode at once.
	 */
	private void showPrepareDownloadDialogThenCodec(final DownloadTask task) {
		if (mDownloadingDialog == null) {
			return;
		}
		mDownloadingDialog.setPrepareDownload(true);
		mDownloadingDialog.show();
		startDownloadAndVideo(task);
	}

	void showCodecStartingDialog() {
		if (mDownloadingDialog == null) {
			return;
		}
		mDownloadingDialog.updateTitle(activity.getString(R.string.codec_video));
		mDownloadingDialog.setPrepareDownload(false);
		mDownloadingDialog.show();
	}

	/**
	 * Called for each encoder progress event, so the dialog is shown only when it is not already
	 * showing.
	 */
	private void showDownloadStartingDialog() {
		if (mDownloadingDialog == null) {
			return;
		}
		mDownloadingDialog.updateTitle(activity.getString(R.string.downloading));
		mDownloadingDialog.setPrepareDownload(false);
		if (!mDownloadingDialog.isShow()) {
			mDownloadingDialog.show();
		}
	}

	void updateWorkProgressDialog(final int max, final int progress) {
		if (mDownloadingDialog == null) {
			return;
		}
		mDownloadingDialog.updateProgress(max, progress);
		// The three zero arguments leave the extra fields of the progress text at zero.
		mDownloadingDialog.updateProgressText(max, progress, 0, 0, 0);
	}

	@Override
	@OnClick({ R.id.show_tip_lapse, R.id.start_photo_shoot, R.id.preview_video })
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.show_tip_lapse:
			if (showcaseHelper.getPopup() == null || !showcaseHelper.getPopup().isShowing()) {
				showTooltip(startPhotoShootButton, activity.getResources().getString(R.string.start_shoot_tip_text), 1, 0);
			}
			break;
		case R.id.preview_video:
			DownloadListDialog downloadListDialog = new DownloadListDialog(activity);
			downloadListDialog.setMode(getMode());
			downloadListDialog.setRootView(rootView);
			downloadListDialog.setCallback(new DownloadListDialog.DownloadListCallback() {

				@Override
				public void onItemClick(DownloadTask task) {
					TimeLapseMode.this.hideDialog();
					// A task that already has a generated video opens the preview; otherwise it
					// needs a connected aircraft to download and encode.
					if (task.isGeneratePictureOk()) {
						showPreviewDialog(task.getFilePath());
					} else {
						if (!RainbowApp.isConnected()) {
							showErrorToast(activity, R.string.product_disconnected);
							return;
						}
						showPrepareDownloadDialogThenCodec(task);
					}
				}
			});
			downloadListDialog.show();
			break;
		case R.id.start_photo_shoot:
			if (!startPhotoShootButton.isSelected()) {
				LogUtil.INSTANCE.saveLog("Start shoot.", TAG);
				if (!RainbowApp.isConnected()) {
					return;
				}
				cleanupForStartShoot();
			} else {
				LogUtil.INSTANCE.saveLog("Stop shoot.", TAG);
				// The stop path follows the choice made at start, even if the clarity has changed
				// since then.
				if (mRunNeedsDownload) {
					stopShootThenDownloadCodec();
				} else {
					// true also releases the native copy data. getPreviewVideo must run
					// afterwards, because it reads mCountPicture before resetting it.
					stopScreenShot(true);
					getPreviewVideo();
				}
				TimeLapseStartEvent.log("stop");
				startPhotoShootButton.setSelected(false);
				EventUtil.INSTANCE.logAtEvent("Stop time lapse", null);
			}
			break;

		}

	}

	/**
	 * Old pictures in both directories are deleted on an io thread before a new run. Shooting
	 * starts and the button is selected only if the delete succeeds. An error is logged and shown,
	 * and leaves the button unselected.
	 */
	private void cleanupForStartShoot() {
		VideoProducer.getInstance()
				.deletePicture(new String[] { FileUtil.Companion.getRainbowPicturePreviewDir(),
						FileUtil.Companion.getRainbowPictureRawDir() })
				.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
				.subscribe(success -> {
					if (success) {
						// Each new run starts with the stored download count at zero.
						SharedPreUtil.saveInt("time_lapse_download_count", 0);
						mRunNeedsDownload = isNeedDownload();
						if (mRunNeedsDownload) {
							setCameraShootMode();
						} else {
							startScreenShot();
						}
						startPhotoShootButton.setSelected(true);
						EventUtil.INSTANCE.logAtEvent("Start time lapse", null);
					}
				}, throwable -> {
					LogUtil.INSTANCE.saveLog("deletePicture error " + throwable.getMessage(), TAG);
					showToastText(activity, throwable.getMessage());
				});
	}

	/**
	 * Flat-mode path: interval shooting starts only if the settings are applied. A failure is
	 * logged and shown, and the camera is not started.
	 */
	private void setFlatModeParameter(PhotoTimeIntervalSettings param) {
		RainbowApp.getCameraInstance().setPhotoTimeIntervalSettings(param,
				new CompletionCallback() {
					@Override
					public void onResult(DJIError error) {
						if (error != null) {
							LogUtil.INSTANCE.saveLog("setPhotoTimeIntervalSettings error "
									+ error.getDescription(), TAG);
							showToastWithResAndText(activity, R.string.setting_error, error.getDescription());
						} else {
							startShoot();
						}
					}
				});
	}

	/**
	 * Reads the shoot mode back and applies the interval settings only if it is INTERVAL. Any
	 * other mode shows an error, and a read failure is only logged; in both cases shooting does
	 * not start.
	 */
	private void setModeParameter(PhotoTimeIntervalSettings param) {
		RainbowApp.getCameraInstance()
				.getShootPhotoMode(new CommonCallbacks.CompletionCallbackWith<ShootPhotoMode>() {
					@Override
					public void onSuccess(ShootPhotoMode returnValue) {
						if (returnValue == ShootPhotoMode.INTERVAL) {
							RainbowApp.getCameraInstance().setPhotoTimeIntervalSettings(param,
									new CompletionCallback() {
										@Override
										public void onResult(DJIError error) {
											if (error != null) {
												showToastWithResAndText(activity, R.string.setting_error,
														error.getDescription());
												LogUtil.INSTANCE.saveLog("setPhotoTimeIntervalSettings error "
														+ activity.getString(
																R.string.setting_error)
														+ error.getDescription(), TAG);
											} else {
												startShoot();
											}
										}
									});
						} else {
							showErrorToast(activity, R.string.shoot_mode_error);
							LogUtil.INSTANCE.saveLog("getShootPhotoMode mode error "
									+ activity.getString(R.string.shoot_mode_error), TAG);
						}
					}

					@Override
					public void onFailure(DJIError error) {
						LogUtil.INSTANCE.saveLog("getShootPhotoMode onFailure "
								+ activity.getString(R.string.shoot_mode_error), TAG);
					}
				});
	}

	private void startShoot() {
		// Recorded before the camera call, so the download window begins no later than the first
		// shot.
		mStartTime = System.currentTimeMillis();
		RainbowApp.getCameraInstance().startShootPhoto(new CompletionCallback() {
			@Override
			public void onResult(DJIError error) {
				if (error == null) {
					if (mainHandler != null) {
						// Removing before sending leaves exactly one tick chain running, which
						// then repeats every UPDATE_TIME ms.
						mainHandler.removeMessages(UPDATE_PICTURE_COUNT);
						mainHandler.sendEmptyMessage(UPDATE_PICTURE_COUNT);
					}
					TimeLapseStartEvent.log("start");
					showErrorToast(activity, R.string.start_shoot);
				} else {
					showToastWithResAndText(activity, R.string.start_shoot_error, error.getDescription());
					LogUtil.INSTANCE.saveLog("startShoot error " + error.getDescription(), TAG);
				}
			}
		});
	}

	private void stopShootThenDownloadCodec() {
		// The count is copied into the task before stopShootPhoto sets it to zero. The task is
		// saved before the prompt, so choosing later still leaves it in the preview list to
		// download from there.
		mEndTime = System.currentTimeMillis();
		mainHandler.removeMessages(UPDATE_PICTURE_COUNT);
		final DownloadTask task = new DownloadTask();
		task.setDownloaded(0);
		task.setStartTime(mStartTime);
		task.setEndTime(mEndTime);
		task.setPicture(mCountPicture);
		task.setName(TimeFormatUtil.getDateFormatByTime(mStartTime));
		DownloadManager.INSTANCE.saveMission(task, getMode());
		SharedPreUtil.saveLong("time_lapse_start_time", mStartTime);
		SharedPreUtil.saveLong("time_lapse_end_time", mEndTime);
		stopShootPhoto();
		mCountPicture = 0;
		DownloadPromptDialog dialog = new DownloadPromptDialog(activity);
		dialog.setCallback(new DownloadPromptDialog.DownloadPromptCallback() {

			@Override
			public void onDownloadNow() {
				hideDialog();
				showPrepareDownloadDialogThenCodec(task);
			}

			@Override
			public void onDownloadLater() {

			}
		});
		dialog.show();
	}

	private void stopShootPhoto() {
		// The UI and counter are reset even when disconnected. Flat-mode cameras return to
		// PHOTO_SINGLE; others stop shooting and are then set to SINGLE without waiting for the
		// stop result.
		mCountPicture = 0;
		startPhotoShootButton.setSelected(false);
		mainHandler.removeMessages(UPDATE_PICTURE_COUNT);
		if (!RainbowApp.isConnected()) {
			return;
		}
		if (RainbowApp.getCameraInstance().isFlatCameraModeSupported()) {
			RainbowApp.getCameraInstance().setFlatMode(FlatCameraMode.PHOTO_SINGLE,
					new CompletionCallback() {
						@Override
						public void onResult(DJIError error) {
							if (error != null) {
								LogUtil.INSTANCE.saveLog("setFlatMode stop shoot error "
										+ error.getDescription(), TAG);
							}
						}
					});
		} else {
			RainbowApp.getCameraInstance().stopShootPhoto(new CompletionCallback() {
				@Override
				public void onResult(DJIError error) {
					if (error == null) {
						showErrorToast(activity, R.string.stop_shoot);
					} else {
						LogUtil.INSTANCE.saveLog("stopShootPhoto " + error.getDescription(), TAG);
					}
				}
			});
			restoreCameraMode();
		}
	}

	private void restoreCameraMode() {
		RainbowApp.getCameraInstance().setShootPhotoMode(ShootPhotoMode.SINGLE,
				new CompletionCallback() {
					@Override
					public void onResult(DJIError error) {
						if (error != null) {
							showToastWithResAndText(activity, R.string.restore_camera_error,
									error.getDescription());
						}
					}
				});
	}

	@Override
	public void showMapButtons() {
		super.showMapButtons();
	}

	@Override
	public void hideMapButtons() {
		super.hideMapButtons();
	}

	/**
	 * Rejects a task with a zero start or end time. HIGH downloads with low set to false, and any
	 * other clarity with true. Pictures are pushed into streamSource while the codec thread
	 * encodes them at 24 fps and 16,777,216 bps.
	 */
	public void startDownloadAndVideo(final DownloadTask task) {
		long start = task.getStartTime();
		long end = task.getEndTime();
		LogUtil.INSTANCE.saveLog("startDownloadAndVideo: start = " + start + " end = " + end
				+ " qulity = " + mVideoClarity, TAG);
		if (start == 0 || end == 0) {
			showErrorToast(activity, R.string.no_task_error);
			LogUtil.INSTANCE.saveLog("error time " + start + " end = " + end, TAG);
			return;
		}
		final boolean low;
		if (mVideoClarity == TimeLapseSettingsView.VideoClarity.HIGH) {
			low = false;
		} else if (mVideoClarity == TimeLapseSettingsView.VideoClarity.MEDIUM) {
			low = true;
		} else {
			low = true;
		}
		final Video video = new Video();
		video.setName("video-" + TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis())
				+ ".mp4");
		video.setFormat("mp4");
		video.setFrameRate(24);
		video.setPath(FileUtil.Companion.getRainbowVideoRawDir());
		video.setBitrate(QUALITY_TABLE[0]);
		final AsyncStreamSource streamSource = new AsyncStreamSource(video.getFrameRate());

		// These download settings are written before the busy check, so they are replaced even
		// when a running download makes this call return.
		RxMediaManager.getInstance().setStartTime(start);
		RxMediaManager.getInstance().setEndTime(end);
		RxMediaManager.getInstance().setPath(FileUtil.Companion.getRainbowPictureRawDir());
		// mDownloading stays true until the encode thread ends or the download fails, so a second
		// start is refused with a toast.
		if (mDownloading) {
			showErrorToast(activity, R.string.downloading);
			return;
		}
		mDownloading = true;
		mPicturesDisposable = RxMediaManager.getInstance().download(0, low)
				.observeOn(Schedulers.newThread()).
				subscribe(new Consumer<String>() {
					@Override
					public void accept(String path) throws Exception {
						// The expected frame count is taken from the total download when the first
						// path arrives. With a total of 120 and 3 black pictures, it ends at 117.
						if (streamSource.getPicFrames() <= 0) {
							streamSource.setPicFrames(
									RxMediaManager.getInstance().getTotalDownload());
						}
						// Black frames are skipped and no longer counted
						if (!path.isEmpty() && YUVDataUtil.isBlackBitmapFile(new File(path))) {
							if (streamSource.getPicFrames() > 0) {
								streamSource.setPicFrames(streamSource.getPicFrames() - 1);
							}
						} else {
							streamSource.push(path);
						}
						mDownloading = true;
						LogUtil.INSTANCE.saveLog(
								"push " + path + " downloading " + mDownloading, TAG);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// On a download error the download is stopped, the dialogs are hidden on
						// the main thread and the busy flag is cleared.
						LogUtil.INSTANCE.saveLog("error: " + throwable.getMessage(), TAG);
						RxMediaManager.getInstance().stopDownload();
						if (mainHandler != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									hideDialog();
								}
							});
						}
						showToastText(activity, throwable.getMessage());
						mDownloading = false;
					}
				}, new Action() {
					@Override
					public void run() throws Exception {
						mPicturesDisposable = null;
						LogUtil.INSTANCE.saveLog("onComplete: " + mDownloading, TAG);
					}
				});
		// Runs the blocking encode off the main thread. The busy flag is cleared only when the
		// encoder finishes or fails.
		mCodecThread = new Thread() {
			@Override
			public void run() {
				super.run();
				LogUtil.INSTANCE.saveLog("startEncode start", TAG);
				startEncode(streamSource, video, task);
				mCodecThread = null;
				mDownloading = false;
				LogUtil.INSTANCE.saveLog("startEncode over " + mDownloading, TAG);
			}
		};
		mCodecThread.start();
	}

	/**
	 * Blocks the calling thread until the encoder ends. Each progress event updates the dialog on
	 * the main thread; on completion the task gets the output path and state 4, is stored, and the
	 * newest video in the raw video directory is previewed.
	 */
	private void startEncode(AsyncStreamSource streamSource, Video video, DownloadTask task) {
		final File dst = new File(video.getPath(), video.getName());
		new EncodeManager.Builder(null)
				.src(streamSource)
				.dst(dst)
				.vbitrate(video.getBitrate())
				.build()
				.toBlocking()
				.subscribe(new Action1<Progress>() {
			@Override
			public void call(final Progress progress) {
				LogUtil.INSTANCE.saveLog("onNext: " + progress.getProgress(), TAG);
				if (mainHandler != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							showDownloadStartingDialog();
							updateWorkProgressDialog((int) progress.getTotal(),
									(int) progress.getCompleted());
						}
					});
				}
			}
		}, new Action1<Throwable>() {
			@Override
			public void call(Throwable throwable) {
				LogUtil.INSTANCE.saveLog("onError: " + throwable, TAG);
				if (mainHandler != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							hideDialog();
						}
					});
				}
			}
		}, new Action0() {
			@Override
			public void call() {
				LogUtil.INSTANCE.saveLog("onComplete", TAG);
				if (mainHandler != null) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							task.setFilePath(dst.getAbsolutePath());
							task.setDownloaded(4);
							DownloadManager.INSTANCE.updateMission(task, getMode());
							hideDialog();
							showPreviewDialog(VideoProducer.getInstance()
									.getLatestVideo(FileUtil.Companion.getRainbowVideoRawDir()));
						}
					});
				}
			}
		});
	}

	/**
	 * Runs on the data thread. Each listener callback is moved to the main thread. Success records
	 * the path and state 4 on a non-null task, as startEncode does; failure logs an event with the
	 * reason and hides the dialogs.
	 */
	private void codecVideo(final String path, final Video video,
			final EncodeConfig encodeConfig, final int codecCount, final boolean isPreview,
			final DownloadTask task) {
		LogUtil.INSTANCE.saveLog("codecVideo", TAG);
		VideoProducer.getInstance().produceVideoByPictures(path, video, encodeConfig, codecCount,
				new VideoProduceListener() {
					@Override
					public void onStart() {
						if (mainHandler != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									LogUtil.INSTANCE.saveLog("codecVideo start", TAG);
									showCodecStartingDialog();
								}
							});
						}
					}

					@Override
					public void onProgress(final int total, final int progress) {
						if (mainHandler != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									updateWorkProgressDialog(total, progress);
								}
							});
						}
					}

					@Override
					public void onSuccess(final String videoPath) {
						LogUtil.INSTANCE.saveLog("codecVideo ok preview " + isPreview, TAG);
						if (mainHandler != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									hideDialog();
									if (task != null) {
										task.setFilePath(videoPath);
										task.setDownloaded(4);
										DownloadManager.INSTANCE.updateMission(task,
												getMode());
									}
									showPreviewDialog(videoPath);
								}
							});
						}
					}

					@Override
					public void onFailure(String reason) {
						LogUtil.INSTANCE.saveLog("codecVideo failed!", TAG);
						Map<String, Object> hashMap = new HashMap<>();
						hashMap.put("Reason", reason);
						EventUtil.INSTANCE.logAtEvent("Encode fail", hashMap);
						if (mainHandler != null) {
							mainHandler.post(new Runnable() {
								@Override
								public void run() {
									hideDialog();
								}
							});
						}
					}
				});
	}

	/**
	 * Once the feed is connected and this object is the YUV listener, decoded frames arrive in
	 * onYuvDataReceived.
	 */
	private void startScreenShot() {
		LogUtil.INSTANCE.saveLog("startScreenShot", TAG);
		initVideoFeeder();
		DJIVideoStreamDecoder.getInstance().setYuvDataListener(this);
		showErrorToast(activity, R.string.start_shoot);
	}

	/**
	 * Detaches from the feed and stops the decoder. Native data is released only when true is
	 * passed, as the stop button does. The shared shot index and black frame count in
	 * TimeLapseUtils are set back to zero for the next run.
	 */
	private void stopScreenShot(boolean releaseCopyData) {
		LogUtil.INSTANCE.saveLog("stopScreenShot", TAG);
		if (mStandardVideoFeeder != null) {
			mStandardVideoFeeder.removeVideoDataListener(mReceivedVideoDataListener);
			mStandardVideoFeeder = null;
		}
		DJIVideoStreamDecoder.getInstance().setYuvDataListener(null);
		DJIVideoStreamDecoder.getInstance().stop();
		if (releaseCopyData) {
			NativeHelper.getInstance().release(RainbowApp.isConnected());
		}
		TimeLapseUtils.shotIndex = 0;
		TimeLapseUtils.blackFrameCount = 0;
		startPhotoShootButton.setSelected(false);
		if (mainHandler != null) {
			mainHandler.removeMessages(UPDATE_PICTURE_COUNT);
		}
	}

	/**
	 * Builds a 24 fps preview video at 16,777,216 bps and a task whose start and end are both now.
	 * Both are sent to the data thread, where encoding waits behind any frame saves queued
	 * earlier. Requires init to have created mDataHandler.
	 */
	private void getPreviewVideo() {
		LogUtil.INSTANCE.saveLog("getPreviewVideo", TAG);
		Video video = new Video();
		video.setName(
				"preview-" + TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis()) + ".mp4");
		video.setFormat("mp4");
		video.setFrameRate(24);
		video.setBitrate(QUALITY_TABLE[0]);
		video.setPath(FileUtil.Companion.getRainbowVideoPreviewDir());
		DownloadTask task = new DownloadTask();
		task.setDownloaded(0);
		task.setStartTime(System.currentTimeMillis());
		task.setEndTime(System.currentTimeMillis());
		task.setPicture(mCountPicture);
		task.setName(TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis()));
		DownloadManager.INSTANCE.saveMission(task, getMode());
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("picture_path", FileUtil.Companion.getRainbowPicturePreviewDir());
		bundle.putParcelable("video", video);
		bundle.putInt("start_picture", 0);
		bundle.putBoolean("preview_video", true);
		bundle.putParcelable("download_task", task);
		msg.setData(bundle);
		msg.what = CODEC_VIDEO;
		mDataHandler.sendMessage(msg);
		EventUtil.INSTANCE.logAtEvent("Encode preview video", null);
		mCountPicture = 0;
	}

	@Override
	public void onYuvDataReceived(MediaFormat mediaFormat, ByteBuffer yuvFrame, int dataSize,
			int width, int height) {
		long currentTime = System.currentTimeMillis();
		// Takes a frame only after more than interval ms since the last one. With interval 1000
		// and lastShootTime 0, the first frame is taken; the next one only when the clock is over
		// 1000 ms later.
		if (currentTime - lastShootTime > interval && null != yuvFrame) {
			final int colorFormat = mediaFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT);
			// The frame is copied into a new array so the message holds its own bytes for the data
			// thread.
			byte[] bytes = new byte[dataSize];
			yuvFrame.get(bytes);
			LogUtil.INSTANCE.saveLog(
					"onYuvDataReceived " + dataSize + " threadId " + Thread.currentThread().getId()
							+ "w:" + width + " h:" + height,
					TAG);
			Message msg = new Message();
			msg.what = SAVE_SHOT_PICTURE;
			Bundle bundle = new Bundle();
			bundle.putInt("width", width);
			bundle.putInt("height", height);
			bundle.putByteArray("data", bytes);
			bundle.putInt("color_format", colorFormat);
			msg.setData(bundle);
			mDataHandler.sendMessage(msg);
			lastShootTime = currentTime;
			// The sound plays when the count is even, such as at 0 and 2 but not 1. The count only
			// changes on the delayed ticks.
			if (mCountPicture % 2 == 0 && mainHandler != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (activity instanceof MainActivity) {
							((MainActivity) activity)
									.playSound(0);
						}
					}
				});
			}
		}
	}

	/**
	 * Stops early when disconnected, when the model is unknown or when there is no VideoFeeder.
	 * Otherwise it sets photo mode without checking the result, starts the native helper and
	 * decoder, and attaches a raw-stream listener to the transcoded feed.
	 */
	private void initVideoFeeder() {
		LogUtil.INSTANCE.saveLog("initVideoFeeder.", TAG);
		if (!RainbowApp.isConnected()) {
			return;
		}
		if (RainbowApp.getProductInstance().getModel().equals(Model.UNKNOWN_AIRCRAFT)) {
			return;
		}
		RainbowApp.getCameraInstance().setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO,
				new CompletionCallback() {
					@Override
					public void onResult(DJIError djiError) {

					}
				});

		if (VideoFeeder.getInstance() == null) {
			return;
		}
		NativeHelper.getInstance().init();

		DJIVideoStreamDecoder.getInstance().init(HelperApp.getApplication(), null);
		DJIVideoStreamDecoder.getInstance().resume();
		// Raw stream data goes to the decoder; decoded frames arrive in onYuvDataReceived
		mReceivedVideoDataListener = new VideoDataListener() {

			@Override
			public void onReceive(byte[] videoBuffer, int size) {
				DJIVideoStreamDecoder.getInstance().parse(videoBuffer, size);
			}
		};

		// An existing feed is reused; stopScreenShot sets it to null so the next start asks for it
		// again.
		if (mStandardVideoFeeder == null) {
			mStandardVideoFeeder = VideoFeeder.getInstance().provideTranscodedVideoFeed();
		}
		mStandardVideoFeeder.addVideoDataListener(mReceivedVideoDataListener);
	}

	public interface TaskCallback {
		void onTaskReady(DownloadTask task);
	}

	/**
	 * Records on the given mode the task whose video finished encoding.
	 */
	static void attachTask(TimeLapseMode mode, DownloadTask task) {
		mode.mEncodedTask = task;
	}

	/**
	 * Returns the given mode's task callback, which may be null.
	 */
	static TaskCallback getTaskCallback(TimeLapseMode mode) {
		return mode.mTaskCallback;
	}
}
