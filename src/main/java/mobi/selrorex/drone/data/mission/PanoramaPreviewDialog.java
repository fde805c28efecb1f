/*
 * Full-screen overlay that previews one DownloadTask's panorama. The low/high radio buttons choose
 * which file URI is shown, shared or opened in the viewer. When the chosen file is missing, the
 * overlay shows the cover and the create button asks the PanoramaCallback to synthesize it. The
 * two-argument constructor parses the three task paths, and init then inflates the views, picks a
 * default radio and calls updateCreatePanorama, which sets the bitmap and the button state. init,
 * clicks and double taps all read mTask, and only the two-argument constructor sets it.
 */
package mobi.selrorex.drone.data.mission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.panorama.PanoramaPreviewActivity;
import mobi.selrorex.drone.ui.home.view.CustomImageView;
import mobi.selrorex.drone.util.MediaStoreUtil;

public class PanoramaPreviewDialog extends BaseDialog implements View.OnTouchListener, View.OnClickListener {
	/**
	 * The getPano360 value that marks a spherical panorama. The double-tap handler compares
	 * against the same literal value.
	 */
	private static final int SPHERICAL = 1;
	/**
	 * Static, so all instances share it. It is true when the selected quality of a spherical task
	 * has a file, which makes the create button open the viewer instead of requesting synthesis.
	 */
	private static boolean VIEW;
	private ImageView mImageViewClose, mImageViewShare, mImageViewDelete;
	private RadioButton mRadioButtonLow, mRadioButtonHigh;
	private Button mButtonCreatePanorama;
	private CustomImageView mPicture;
	/**
	 * mUri comes from getFilePath and pairs with the high radio; mUriLow comes from getFilePathLow
	 * and pairs with the low radio. A null value means that file does not exist yet.
	 */
	private Uri mUri, mUriLow;
	private Uri mUriCover;
	private LinearLayout mLinearLayout;
	private PanoramaCallback mCallback;
	private DownloadTask mTask;
	private GestureDetector mGestureDetector;
	/**
	 * The image currently shown. updateCreatePanorama or initCover replaces it.
	 */
	private Bitmap mBitmap;
	private Activity mActivity;

	public PanoramaPreviewDialog(Context context) {
		super(context);
	}

	@Override
	public void show() {
		// Only makes the view visible. Attaching to mRootView happens in init.
		this.setVisibility(View.VISIBLE);
	}

	public PanoramaPreviewDialog(Context context, DownloadTask task) {
		super(context);
		mTask = task;
        // Requires the context to be an Activity. The decoding, toast and start-activity calls all
        // use mActivity.
        mActivity=(Activity)mContext;
		if (mTask.getFilePath() != null) {
			mUri = Uri.parse(mTask.getFilePath());
		}
		if (mTask.getFilePathLow() != null) {
			mUriLow = Uri.parse(mTask.getFilePathLow());
		}
		if (mTask.getFileCoverPath() != null) {
			mUriCover = Uri.parse(mTask.getFileCoverPath());
		}
	}

	@Override
	public void dismiss() {
		// The view is hidden before the base class dismisses it.
		setVisibility(GONE);
		super.dismiss();
	}

	public void setCallback(PanoramaCallback callback) {
		mCallback = callback;
	}

	public interface PanoramaCallback {
		void onSynthesisRequested(DownloadTask task, boolean isPanoramaLow);

		void onDeleteMissions(List<DownloadTask> tasks);

		void close();
	}

	/**
	 * Closes the overlay first, then requests synthesis. The flag is true when the low radio is
	 * checked.
	 */
	private void downloadSynthesis() {
		dismiss();
		if (mRadioButtonLow.isChecked()) {
			mCallback.onSynthesisRequested(mTask, true);
		} else {
			mCallback.onSynthesisRequested(mTask, false);
		}
	}
    /**
     * Uses the same two-pass downsampling as in DownloadMissionDialog. Example: 3000x1500 gives be
     * = (int)(3000 / 480) = 6, and a tall 600x2000 gives be = 2.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
		InputStream input = ac.getContentResolver().openInputStream(uri);
		BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
		onlyBoundsOptions.inJustDecodeBounds = true;
		onlyBoundsOptions.inDither = true;//optional
		onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
		BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
		input.close();
		int originalWidth = onlyBoundsOptions.outWidth;
		int originalHeight = onlyBoundsOptions.outHeight;
		if ((originalWidth == -1) || (originalHeight == -1))
			return null;
		//图片分辨率以480x800为标准
		float hh = 800f;//这里设置高度为800f
		float ww = 480f;//这里设置宽度为480f
		//缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;//be=1表示不缩放
		if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
			be = (int) (originalWidth / ww);
		} else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
			be = (int) (originalHeight / hh);
		}
		if (be <= 0) be = 1;
		//比例压缩
		BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
		bitmapOptions.inSampleSize = be;//设置缩放比例
		bitmapOptions.inDither = true;//optional
		bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
		input = ac.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
		input.close();

		return bitmap;
	}
	/**
	 * Fallback picture when the selected quality has no file: the task cover if its URI is known,
	 * otherwise a drawable resource.
	 */
	private void initCover() throws IOException {
		if (mUriCover != null) {
			mBitmap = getBitmapFormUri(mActivity, mUriCover);
		} else {
			mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_not_recognized, null);
		}
	}

	@Override
	public void init() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View v = inflater.inflate(R.layout.dialog_panorama, this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		// Adds itself to mRootView, filling it and centered.
		mRootView.addView(this, layoutParams);
		initViews(v);
		// Default choice: low if a low file exists, high if only a high file exists, and low when
		// neither exists.
		if (mUriLow != null) {
			mRadioButtonLow.setChecked(true);
			mRadioButtonHigh.setChecked(false);
		} else if (mUri != null) {
			mRadioButtonLow.setChecked(false);
			mRadioButtonHigh.setChecked(true);
		} else {
			mRadioButtonLow.setChecked(true);
			mRadioButtonHigh.setChecked(false);
		}
		// A decode IOException is only logged. setPicture is then skipped, so the picture does not
		// change.
		try {
			updateCreatePanorama();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Touches on the picture go through this detector so that a double tap can open the
		// viewer.
		mGestureDetector = new GestureDetector(new PanoramaGestureListener());
		mPicture.setOnTouchListener(this);
	}

	private void initViews(View v) {
		mPicture = (CustomImageView) v.findViewById(R.id.panorama_picture);
		mImageViewClose = (ImageView) v.findViewById(R.id.panorama_close);
		mImageViewShare = (ImageView) v.findViewById(R.id.panorama_share);
		mImageViewDelete = (ImageView) v.findViewById(R.id.panorama_delete);
		mRadioButtonLow = (RadioButton) v.findViewById(R.id.panorama_low);
		mRadioButtonHigh = (RadioButton) v.findViewById(R.id.panorama_high);
		mButtonCreatePanorama = (Button) v.findViewById(R.id.panorama_create_panorama);
		mLinearLayout = (LinearLayout) v.findViewById(R.id.panorama_select_layout);

		mImageViewClose.setOnClickListener(this);
		mImageViewShare.setOnClickListener(this);
		mImageViewDelete.setOnClickListener(this);
		mRadioButtonLow.setOnClickListener(this);
		mRadioButtonHigh.setOnClickListener(this);
		mButtonCreatePanorama.setOnClickListener(this);
	}

	private void shareImage() {
        Uri mUriShare;
		// The URI to share follows the radio. If it is null, the user gets a toast asking for
		// composition.
		if (mRadioButtonLow.isChecked()) {
            mUriShare=mUriLow;
		} else {
            mUriShare=mUri;
		}
		if(mUriShare!=null){
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The chooser opens only when the URI can be read. Otherwise nothing is shown.
            if (MediaStoreUtil.Companion.canReadUri((Activity) mContext,mUriShare)) {
                intent.putExtra(Intent.EXTRA_STREAM, mUriShare);
                intent.setType("image/jpeg");
                mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.share)));
            }
        } else {
            Toast.makeText(mActivity,mActivity.getResources().getString(R.string.Please_composite_image),Toast.LENGTH_SHORT).show();
        }
        }


	/**
	 * Passes the path string for the selected quality to the viewer activity under the
	 * "image_path" extra.
	 */
	private void interfaceJump(){
		String mPath;
		if(mRadioButtonLow.isChecked()){
			mPath =mTask.getFilePathLow();
		}else{
			mPath = mTask.getFilePath();
		}
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(mActivity, PanoramaPreviewActivity.class));
		intent.putExtra("image_path", mPath);
		mActivity.startActivity(intent);

	}

	/**
	 * Spherical task: if the file exists it is shown, the button reads "view" and VIEW is true; if
	 * not, the button asks for composition, VIEW is false and the cover is shown. Other tasks: if
	 * the file exists it is shown and the button hidden; if not, the button is shown with the
	 * cover.
	 */
	private void updateCreatePanorama() throws IOException {
		if (mTask.getPano360() == SPHERICAL) {
            if (mRadioButtonHigh.isChecked()) {
				if (mUri != null){
					VIEW=true;
					mBitmap = getBitmapFormUri(mActivity, mUri);
					mButtonCreatePanorama.setText(mActivity.getResources().getString(R.string.view));
				}
                else{
                	VIEW=false;
                    mButtonCreatePanorama.setText(mActivity.getResources().getString(R.string.panorama_download_dialog_title_composite));
                    initCover();
                }

            } else {
				if (mUriLow != null){
					VIEW=true;
					mBitmap = getBitmapFormUri(mActivity, mUriLow);
					mButtonCreatePanorama.setText(mActivity.getResources().getString(R.string.view));
				}
                else{
                	VIEW=false;
                    mButtonCreatePanorama.setText(mActivity.getResources().getString(R.string.panorama_download_dialog_title_composite));
                    initCover();
                }

            }
		} else {
            if (mRadioButtonHigh.isChecked()) {
				if(mUri!=null){
					mBitmap =getBitmapFormUri(mActivity,mUri);
					mButtonCreatePanorama.setVisibility(GONE);
				}
				else {
					mButtonCreatePanorama.setVisibility(VISIBLE);
					initCover();
				}
            } else {
				if(mUriLow!=null){
					mBitmap = getBitmapFormUri(mActivity, mUriLow);
					mButtonCreatePanorama.setVisibility(GONE);
				}
				else {
					mButtonCreatePanorama.setVisibility(VISIBLE);
					initCover();
				}
            }
		}
		setPicture();
	}

	/**
	 * The controls are brought in front of the picture after each image change so they stay on
	 * top.
	 */
	private void setPicture() {
		mPicture.setImageBitmap(mBitmap);
		mImageViewClose.bringToFront();
		mImageViewShare.bringToFront();
		mImageViewDelete.bringToFront();
		mLinearLayout.bringToFront();
		mButtonCreatePanorama.bringToFront();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.panorama_high:
				mRadioButtonHigh.setChecked(true);
				mRadioButtonLow.setChecked(false);
				if (mUri != null) {
					mButtonCreatePanorama.setVisibility(VISIBLE);
				}
				// updateCreatePanorama sets the final button visibility and image for the newly
				// chosen quality.
				try {
					updateCreatePanorama();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case R.id.panorama_low:
				mRadioButtonLow.setChecked(true);
				mRadioButtonHigh.setChecked(false);
				if (mUriLow != null) {
					mButtonCreatePanorama.setVisibility(VISIBLE);
				}
				try {
					updateCreatePanorama();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			case R.id.panorama_create_panorama:
				// A spherical task whose selected file exists opens the viewer. Every other case
				// requests synthesis and closes the overlay.
				if (mTask.getPano360() == SPHERICAL ) {
					if(VIEW){
						interfaceJump();
					}
					else downloadSynthesis();
				} else {
					downloadSynthesis();
				}
				break;
			case R.id.panorama_share:
                shareImage();
				break;
			case R.id.panorama_delete:
				// Deletion waits for the user to confirm. The callback receives a single-task
				// list, and the overlay itself stays open.
				final AlertDialog mDialog =new AlertDialog.Builder(mActivity).setMessage(mActivity.getResources().getString(R.string.sure_delete)).setNegativeButton(mActivity.getResources().getString(dji.ux.R.string.cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(mActivity.getResources().getString(dji.ux.R.string.ok), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mCallback.onDeleteMissions(Arrays.asList(mTask));
						dialog.dismiss();
					}
				}).create();
				mDialog.show();

				break;
			case R.id.panorama_close:
				// The overlay hides itself before telling the callback.
				this.dismiss();
				mCallback.close();
				break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The detector's result tells the view whether the touch was consumed.
		return mGestureDetector.onTouchEvent(event);
	}

	private class PanoramaGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDoubleTap(MotionEvent e) {
			// The viewer opens only for a spherical task whose selected quality has a file.
			// Otherwise a toast asks for composition. The tap is always reported as handled.
			if (mTask.getPano360() == 1) {
				Uri selected = mRadioButtonLow.isChecked() ? mUriLow : mUri;
				if (selected != null) {
					interfaceJump();
				} else {
					Toast.makeText(mActivity, mActivity.getResources().getString(R.string.Please_composite_image), Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
	}
}
