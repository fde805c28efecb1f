/*
 * Shows an in-layout dialog that turns a set of picked images into a modeling task. Picking files
 * stores their URIs and sizes the progress bar. Pressing OK locks the inputs and checks that a
 * user id exists. It then creates a task from the name, the 2D/3D type, the quality and the image
 * count, and uploads the images under the returned uuid, moving progress onto the main thread
 * through a Handler. isUploading and mUuid tie a running upload to the close buttons, which cancel
 * it. dismiss disposes a pending creation and notifies the completion listener.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.ModelType;
import mobi.selrorex.drone.data.FileSelectListener;
import mobi.selrorex.drone.data.PickedFiles;
import mobi.selrorex.drone.ui.action.ActionHandler;
import mobi.selrorex.drone.util.Analytics;
import mobi.selrorex.drone.util.ModelTaskApi;
import unnamed.ToastHelper;

public class ModelUploadDialog extends BaseDialog implements FileSelectListener {
    @BindView(R.id.linearlayout_model_ok)
    LinearLayout mLinearLayoutOk;
    @BindView(R.id.linearlayout_model_close)
    LinearLayout mLinearLayoutClose;
    @BindView(R.id.image_button_model_close)
    ImageView mImageViewClose;
    @BindView(R.id.progress_upload)
    ProgressBar mProgressBarUpload;
    @BindView(R.id.textview_residue_number)
    TextView mTextViewResidueNumber;
    @BindView(R.id.button_buy)
    Button mButtonBuy;
    @BindView(R.id.textview_select_count)
    TextView mTextViewSelectCount;
    @BindView(R.id.button_select_picture)
    Button mButtonSelectPicture;
    @BindView(R.id.editText_model_name)
    EditText mEditTextModelName;
    @BindView(R.id.radio_project)
    RadioGroup mRadioGroupProject;
    @BindView(R.id.radio_quality)
    RadioGroup mRadioGroupQuality;

    /**
     * onSelectFiles replaces this list rather than adding to it; its size is sent to createTask as
     * the image count and also becomes the progress bar maximum.
     */
    List<Uri> uris = new ArrayList<>();

    private ModelTaskApi modelTaskApi;
    /**
     * Holds only the createTask subscription; the upload started inside it is not tracked by this
     * field.
     */
    private Disposable disposable;
    private MissionOpenDialog.ModelUploadCompleteListener mModelUploadComplete;
    private ActionHandler mIActionHandler;
    /**
     * isUploading and mUuid are set together once createTask succeeds and cleared together when
     * the upload succeeds or fails, so the close buttons cancel a task only while its images are
     * being sent.
     */
    private boolean isUploading = false;
    private String mUuid = "";
    /**
     * Bound to the main looper so that upload and residue callbacks can be moved onto the UI
     * thread before they touch views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public ModelUploadDialog(Context context) {
        super(context);
    }

    public ModelUploadDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ModelUploadDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Any id other than high or medium yields "low", including -1, which RadioGroup returns when
     * nothing is checked.
     */
    private String getFeatureQualityName(int radioId) {
        switch (radioId) {
            case R.id.model_quality_high:
                return "high";
            case R.id.model_quality_medium:
                return  "medium";
            default:
                return "low";
        }
    }

    /**
     * Only the 2D radio selects Model2D; every other id, including none checked, falls back to
     * Model3D, and createTask receives the enum ordinal.
     */
    private int getModelType() {
        int checkedRadioButtonId = mRadioGroupProject.getCheckedRadioButtonId();

        return checkedRadioButtonId == R.id.model_project_2d ? ModelType.Model2D.ordinal() : ModelType.Model3D.ordinal();
    }

    /**
     * Runs after binding and after modelTaskApi exists, since updateRemainingCount needs both; the
     * defaults are 2D, low quality and the localized untitled name.
     */
    private void initView() {
        mRadioGroupProject.check(R.id.model_project_2d);
        mRadioGroupQuality.check(R.id.model_quality_low);
        mEditTextModelName.setText(mContext.getString(R.string.untitled));
        updateRemainingCount();
    }

    /**
     * Sets clickable and focusable together on the OK row, the picker button and the name field;
     * the close controls are left alone, so the dialog can still be closed while inputs are
     * locked.
     */
    private void setButtonCanClick(boolean canClick) {
        mLinearLayoutOk.setClickable(canClick);
        mLinearLayoutOk.setFocusable(canClick);

        mButtonSelectPicture.setClickable(canClick);
        mButtonSelectPicture.setFocusable(canClick);

        mEditTextModelName.setClickable(canClick);
        mEditTextModelName.setFocusable(canClick);
    }

    /**
     * Expects OnClick to have locked the buttons already; each early stop or failure calls
     * setButtonCanClick(true) again, while a successful upload ends in dismiss instead.
     */
    private void startModeling() {
        // Without a user id no request is made; the toast wording depends on whether the WeChat
        // login is in use.
        if (TextUtils.isEmpty(RainbowApp.getUserId())) {
            ToastHelper.instance.showResText(RainbowApp.isWeChatLogin() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            setButtonCanClick(true);
            return;
        }
        String name = mEditTextModelName.getText().toString();

        String featureQualityName = getFeatureQualityName(mRadioGroupQuality.getCheckedRadioButtonId());

        int modelType = getModelType();

        // Create the task first, then upload the selected images under the returned uuid
        disposable = modelTaskApi
                .createTask(name, modelType, featureQualityName, uris.size())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(uuid -> {
                    // Set before uploadImages starts so that a close pressed during the upload
                    // sends cancelTask for this uuid.
                    isUploading = true;
                    mUuid = uuid;
                    mProgressBarUpload.setProgress(0);
                    modelTaskApi.uploadImages(uuid, uris, mContext, new ModelTaskApi.UploadCallback() {
                        @Override
                        public void onError(String s) {
                            ToastHelper.instance.showText(s);
                            // Clearing the flag and uuid keeps a later close from cancelling a
                            // failed task, and unlocking the inputs lets the user try again.
                            isUploading = false;
                            mUuid = "";
                            setButtonCanClick(true);
                        }

                        private void onUploadSucceeded() {
                            ToastHelper.instance.showText(mContext.getString(R.string.successfully_created_model_task));
                            isUploading = false;
                            mUuid = "";
                            // Goes through this class's dismiss override, so the completion
                            // listener also fires after a successful upload.
                            ModelUploadDialog.this.dismiss();
                        }

                        @Override
                        public void onComplete() {
                            // Posted to mHandler so the toast and dismiss run on the main looper.
                            mHandler.post(this::onUploadSucceeded);
                        }

                        private void showUploadProgress(int value) {
                            // Uses the scale set in onSelectFiles: with 8 selected images the max
                            // is 8, so a value of 4 fills half the bar.
                            mProgressBarUpload.setProgress(value);
                        }

                        @Override
                        public void onProgress(int value) {
                            mHandler.post(() -> showUploadProgress(value));
                        }
                    });

                }, e -> {
                    // On a creation failure the throwable's text is shown and the inputs unlock;
                    // isUploading stays false, so close will not cancel anything.
                    ToastHelper.instance.showText(e.toString());
                    setButtonCanClick(true);
                });
    }

    /**
     * Does nothing when no user is logged in, leaving the residue text unchanged; the count is
     * posted to mHandler before it is written to the view.
     */
    private void updateRemainingCount() {
        if (!TextUtils.isEmpty(RainbowApp.getUserId())) {
            modelTaskApi.fetchResidue(new ModelTaskApi.ResidueCallback() {
                private void showResidueCount(int residue) {
                    mTextViewResidueNumber.setText("" + residue);
                }

                @Override
                public void onResidueCount(int residue) {
                    mHandler.post(() -> showResidueCount(residue));
                }
            });
        }
    }

    @OnClick({R.id.image_button_model_close, R.id.linearlayout_model_ok, R.id.button_buy, R.id.button_select_picture, R.id.linearlayout_model_close})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.linearlayout_model_ok:
                ToastHelper.instance.showText(mContext.getString(R.string.start_uploading));
                // The inputs are locked before startModeling, so further OK presses are ignored
                // while the task is being created.
                setButtonCanClick(false);
                startModeling();
                break;
            case R.id.image_button_model_close:
            case R.id.linearlayout_model_close:
                // Cancel the task whose upload is still running
                if (isUploading && !TextUtils.isEmpty(mUuid)) {
                    modelTaskApi.cancelTask(mUuid);
                }
                // Dismisses whether or not a cancel was sent, which also disposes a createTask
                // call that is still in flight.
                this.dismiss();
                break;
            case R.id.button_buy:
                modelTaskApi.claim(new ModelTaskApi.ClaimCallback() {
                    @Override
                    public void onClaimed() {
                        ToastHelper.instance.showResText(R.string.successfully_claimed);
                        // A successful claim refreshes the remaining-count label; the refresh only
                        // runs when a user id is present.
                        updateRemainingCount();
                    }

                    @Override
                    public void onError(String s) {
                        ToastHelper.instance.showText(s);
                    }
                });

                break;
            case R.id.button_select_picture:
                if (mIActionHandler != null) {
                    // Without an action handler set, the select button does nothing.
                    mIActionHandler.onAction(new Intent("select_file"), null, null);
                }
                break;
        }
    }

    @Override
    public void dismiss() {
        // Disposing keeps a createTask response that arrives after closing from starting an upload
        // or touching the views.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (mModelUploadComplete != null) {
            // Fires on every dismiss, whether from a close button or a finished upload.
            mModelUploadComplete.onComplete();
        }

        super.dismiss();
    }

    @Override
    public void init() throws IOException {
        // Created first because initView calls updateRemainingCount, which uses it.
        modelTaskApi = new ModelTaskApi();
        // Inflates the layout with this view as parent and fills the @BindView fields, which
        // initView then reads.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.layout_model_upload, this));

        // -1 is MATCH_PARENT for both width and height; the view fills mRootView and is centered
        // in it.
        RelativeLayout.LayoutParams infoParams = new RelativeLayout.LayoutParams(-1, -1);
        infoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mRootView.addView(this, infoParams);

        initView();

        Analytics.ImageDecoder.setup(ModelTaskApi.tag);
        Analytics.ImageDecoder.start(ModelTaskApi.tag);
    }

    @Override
    public void onSelectFiles(PickedFiles pickedFiles) {
        // A null list becomes an empty list, so uris is non-null from here on and the label shows
        // 0.
        List<Uri> pickedUris = pickedFiles.getUris();
        uris = pickedUris != null ? pickedUris : new ArrayList<>();
        if (uris != null) {
            mTextViewSelectCount.setText(mContext.getString(R.string.selected_sheets, "" + uris.size()));
            // A new selection resets the bar to 0 on a scale of one step per picked file.
            mProgressBarUpload.setMax(uris.size());
            mProgressBarUpload.setProgress(0);
        }
    }

    public void setIActionHandler(ActionHandler iActionEvent) {
        mIActionHandler = iActionEvent;
    }

    public void setModelUploadCompleteListener(MissionOpenDialog.ModelUploadCompleteListener responseListener) {
        mModelUploadComplete = responseListener;
    }

    @Override
    public void show() {
        // Only makes the view visible and sets the shown flag; it does not call the base show.
        setVisibility(View.VISIBLE);
        mIsShow = true;
    }
}
