/*
 * Runs the IMU calibration screen: it picks a set of drawable names for the connected aircraft
 * model, starts calibration from the start button, and turns each state callback into a progress
 * percentage and an image of the next orientation to hold. When progress reaches 100 it drops the
 * state callback, asks the aircraft to reboot, and shows a result panel one second after the
 * reboot result arrives. SDK callbacks do not touch views directly; they post Message codes to one
 * Handler, and that Handler makes all the view changes. onDestroy sets the Handler field to null,
 * and sendMessage and onRestartResult check for that before posting.
 */
package mobi.selrorex.drone.ui.setting;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowCalibrationOrientation;
import com.example.base.dataModel.RainbowError;
import com.example.base.dataModel.RainbowIMUState;
import com.example.base.dataModel.RainbowModel;
import com.example.sdk.flightController.RainbowFlightController;
import com.example.sdk.imu.RainbowIMU;
import com.example.sdk.product.RainbowProduct;

import java.util.HashSet;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.log.LogUtil;

public class SettingImuActivity extends AppCompatActivity {
    @BindView(R.id.drone_image)
    ImageView mDroneImage;
    @BindView(R.id.start_imu)
    LinearLayout mStartImu;
    @BindView(R.id.conduct_imu)
    LinearLayout mConductImu;

    @BindView(R.id.restart_plane)
    LinearLayout mRestartPlane;
    @BindView(R.id.imu)
    LinearLayout mImu;
    @BindView(R.id.imu_all_view)
    LinearLayout mImuAllView;
    @BindView(R.id.imu_success_view)
    LinearLayout mImuSuccessView;
    @BindView(R.id.imu_fail)
    TextView mImuFail;
    @BindView(R.id.drone_bg)
    ImageView mDroneBg;

    /**
     * Assigned only in resetProgress, so it stays null until the start button has been pressed
     * with an aircraft connected.
     */
    private CircularProgressView progressView;
    /**
     * Each image array has seven entries indexed by the SDK value of a calibration orientation,
     * and index 6 holds the ready image. An empty string marks a missing image: SHOW_ALL_IMU
     * replaces it with the sparkImageNames entry at the same index, and showDroneImage replaces a
     * missing index 6 with index 4.
     */
    private String[] air2ImageNames = {"", "air2_tail", "air2_right", "air2_left", "air2_bottom", "air2_top", ""};
    private String[] m600ImageNames = {"m600_nose", "m600_tail", "m600_right", "m600_left", "m600_bottom", "",
            "m600_ready"};
    private String[] m600pImageNames = {"m600p_nose", "m600p_tail", "m600p_right", "m600p_left", "m600p_bottom", "",
            "m600p_ready"};
    private String[] miniImageNames = {"", "mini_tail", "mini_right", "mini_left", "mini_bottom", "mini_top", ""};
    private String[] n3ImageNames = {"n3_nose", "n3_tail", "n3_right", "n3_left", "n3_bottom", "n3_top", "n3_ready"};
    private String[] phantomImageNames = {"phantom_nose", "phantom_tail", "phantom_right", "phantom_left",
            "phantom_bottom", "phantom_top", "phantom_ready"};
    private String[] proImageNames = {"", "pro_tail", "pro_right", "pro_left", "pro_bottom", "pro_top", "pro_ready"};
    private String[] airImageNames = {"", "air_tail", "air_right", "air_left", "air_bottom", "air_top", "air_ready"};
    private String[] mavic2ImageNames = {"", "mavic2_tail", "mavic2_right", "mavic2_left", "mavic2_bottom",
            "mavic2_top", "mavic2_ready"};
    private String[] sparkImageNames = {"spark_nose", "spark_tail", "spark_right", "spark_left", "spark_bottom",
            "spark_top", "spark_ready"};
    private String[] m210ImageNames = {"m210_nose", "m210_tail", "m210_right", "m210_left", "m210_bottom", "",
            "m210_ready"};
    private String[] inspire2ImageNames = {"inspire2_nose", "inspire2_tail", "inspire2_right", "inspire2_left", "inspire2_bottom", "", "inspire2_ready"};
    private String[] mini2ImageNames = {"", "mini2_tail", "mini2_right", "mini2_left", "mini2_bottom",
            "mini2_top", ""};
    private String[] air2sImageNames = {"", "air2s_tail", "air2s_right", "air2s_left", "air2s_bottom",
            "air2s_top", ""};
    /**
     * Set by showDroneImage; it stays null until a connected aircraft has been seen, and onClick
     * fills it if it is still missing.
     */
    private String[] imageNames;

    @BindView(R.id.button_close)
    ImageButton mButtonClose;
    @BindView(R.id.start_imu_btn)
    Button mStartImuBtn;

    /**
     * Message codes for the Handler; each one maps to a single UI state change in handleMessage.
     */
    private static final int START_CALIBRATION = 0;
    private static final int UPDATE_PROGRESS = 1;
    private static final int SHOW_ALL_IMU = 2;
    private static final int RESTART = 3;
    private static final int RESTART_SUCCESS = 4;
    private static final int RESTART_FAIL = 5;


    /**
     * Number of orientations still to calibrate, as of the last state that changed it; 0 means no
     * state has been counted yet.
     */
    private int orientationCount = 0;
    /**
     * SDK value of the orientation currently shown, or -1 before one is chosen; it is also the
     * index into imageNames.
     */
    private int lastCalibrationValue = -1;
    /**
     * Created without a Looper argument while the Activity is being constructed on the main
     * thread, so every view update in handleMessage runs there.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Calibration was accepted: the start panel gives way to the progress panel, and
                // the close button stays hidden until the reboot stage shows it again.
                case START_CALIBRATION:
                    mStartImu.setVisibility(View.GONE);
                    mConductImu.setVisibility(View.VISIBLE);
                    mButtonClose.setVisibility(View.GONE);
                    break;
                case UPDATE_PROGRESS:
                    super.handleMessage(msg);
                    // msg.obj must be a boxed Integer, which is what sendProgress puts there; a
                    // progress of 42 shows as "42%".
                    progressView.setProgress((Integer) msg.obj);
                    progressView.setText(progressView.getProgress() + "%");
                    break;
                case SHOW_ALL_IMU:
                    // The direction must lie between 0 and 6 to index the seven-entry arrays; an
                    // empty entry falls back to sparkImageNames, which has a name at every index.
                    int direction = msg.getData().getInt("direction");
                    if (getPackageName() == null) {
                        return;
                    }
                    String imageName;
                    if ("".equals(imageNames[direction])) {
                        imageName = sparkImageNames[direction];
                    } else {
                        imageName = imageNames[direction];
                    }
                    // getIdentifier returns 0 when no drawable has that name.
                    int resId = getResources().getIdentifier(imageName, "drawable", getPackageName());
                    LogUtil.INSTANCE.saveLog("resId" + resId + " name " + imageNames[direction], RainbowApp.logTag);
                    mDroneImage.setImageResource(resId);
                    break;
                // Progress reached 100: both calibration panels are hidden, the reboot panel is
                // shown and the close button is usable again.
                case RESTART:
                    mConductImu.setVisibility(View.GONE);
                    mStartImu.setVisibility(View.GONE);
                    mButtonClose.setVisibility(View.VISIBLE);
                    mRestartPlane.setVisibility(View.VISIBLE);
                    break;
                case RESTART_SUCCESS:
                    mImuAllView.setVisibility(View.GONE);
                    mImuSuccessView.setVisibility(View.VISIBLE);
                    break;
                // Failure reuses the container that RESTART_SUCCESS shows and adds the failure
                // text to it.
                case RESTART_FAIL:
                    mImuAllView.setVisibility(View.GONE);
                    mImuSuccessView.setVisibility(View.VISIBLE);
                    mImuFail.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_imu);
        ButterKnife.bind(this);
        // Without a connection the model is unknown, so the images are resolved later in onClick.
        if (RainbowProduct.INSTANCE.isConnected()) {
            showDroneImage();
        }
    }

    private void showDroneImage() {
        RainbowModel model = RainbowProduct.INSTANCE.getModel();
        // A missing model falls back to the same image set that the default branch uses.
        if (model == null) {
            LogUtil.INSTANCE.saveLog("getDroneName empty", RainbowApp.logTag);
            model = RainbowModel.MAVIC_MINI;
        }

        // Several model constants share one image set; some branches, including default, also hide
        // the background image.
        switch (model) {
            case MAVIC_PRO:
                imageNames = proImageNames;
                break;
            case MAVIC_MINI:
                mDroneBg.setVisibility(View.GONE);
                imageNames = miniImageNames;
                break;
            case MAVIC_2_ENTERPRISE_DUAL:
            case MAVIC_2:
            case MAVIC_2_ZOOM:
            case MAVIC_2_PRO:
            case MAVIC_2_ENTERPRISE:
                imageNames = mavic2ImageNames;
                break;
            case MAVIC_AIR:
                imageNames = airImageNames;
                break;
            case Spark:
                imageNames = sparkImageNames;
                break;
            case PHANTOM_3_PROFESSIONAL:
            case PHANTOM_3_ADVANCED:
            case PHANTOM_3_STANDARD:
            case Phantom_3_4K:
            case PHANTOM_4:
            case PHANTOM_4_PRO:
            case PHANTOM_4_PRO_V2:
            case PHANTOM_4_ADVANCED:
            case PHANTOM_4_RTK:
            case Phantom_3_SE:
            case P_4_MULTISPECTRAL:
                imageNames = phantomImageNames;
                break;
            case MAVIC_AIR_2:
                mDroneBg.setVisibility(View.GONE);
                imageNames = air2ImageNames;
                break;
            case MATRICE_600:
                imageNames = m600ImageNames;
                break;
            case MATRICE_300_RTK:
            case MATRICE_100:
            case MATRICE_200_V2:
            case MATRICE_200:
            case MATRICE_210_RTK_V2:
            case MATRICE_210_RTK:
            case MATRICE_210_V2:
            case MATRICE_210:
                imageNames = m210ImageNames;
                break;
            case INSPIRE_2:
            case INSPIRE_1_RAW:
            case INSPIRE_1_PRO:
            case INSPIRE_1:
                imageNames = inspire2ImageNames;
                break;
            case MATRICE_600_PRO:
                imageNames = m600pImageNames;
                break;
            case N3:
                imageNames = n3ImageNames;
                break;
            default:
                mDroneBg.setVisibility(View.GONE);
                imageNames = miniImageNames;
                break;
        }
        int resId;
        // The idle image is the ready entry at index 6, or the bottom entry at index 4 when the
        // set has no ready image.
        if ("".equals(imageNames[6])) {
            resId = getResources().getIdentifier(imageNames[4], "drawable", getPackageName());
        } else {
            resId = getResources().getIdentifier(imageNames[6], "drawable", getPackageName());
        }
        mDroneImage.setImageResource(resId);
        LogUtil.INSTANCE.saveLog("redId " + resId, RainbowApp.logTag);

    }

    private void resetProgress() {
        // progressView is looked up here rather than bound by ButterKnife, so this must run before
        // the first UPDATE_PROGRESS message is handled.
        progressView = findViewById(R.id.progress_bar);
        progressView.setProgress(0);
        progressView.setText(progressView.getProgress() + "%");
        // A 0 is also queued through the Handler, so the display is reset again after any progress
        // message that is already pending.
        sendProgress(0);
    }


    @OnClick({R.id.button_close, R.id.start_imu_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_close:
                finish();
                break;
            case R.id.start_imu_btn:
                // With no aircraft connected, starting is refused with a toast and no views
                // change.
                if (!RainbowProduct.INSTANCE.isConnected()) {
                    Toast.makeText(this, R.string.imu_not_connect, Toast.LENGTH_SHORT).show();
                } else {
                    mStartImu.setVisibility(View.GONE);
                    mConductImu.setVisibility(View.VISIBLE);
                    // Fills imageNames when onCreate ran before the aircraft connected.
                    if (imageNames == null) {
                        showDroneImage();
                    }
                    // resetProgress runs before startCalibration so that progressView is set
                    // before any state callback posts progress.
                    resetProgress();
                    startCalibration();
                }
                break;
            default:
                break;
        }
    }

    private int readCalibrationProgress(@NonNull RainbowIMUState imuState) {
        return imuState.getCalibrationProgress();
    }

    /**
     * Waits 1000 ms before switching to the result panel, whether the reboot succeeded or not. If
     * the activity is destroyed first, the runnable is dropped, either by the null check here or
     * by removeCallbacksAndMessages in onDestroy.
     */
    private void onRestartResult(@Nullable RainbowError error) {
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendMessage(error == null ? RESTART_SUCCESS : RESTART_FAIL, null);
                }
            }, 1000);
        }
        if (error != null) {
            LogUtil.INSTANCE.saveLog("restart error " + error.getDescription(),RainbowApp.logTag);
            return;
        }
        LogUtil.INSTANCE.saveLog("restart ok",RainbowApp.logTag);
    }

    /**
     * On success only START_CALIBRATION is posted. On failure the panels that onClick switched
     * stay as they are, and a toast with the failure text is shown.
     */
    private void onStartCalibrationResult(@Nullable RainbowError error) {
        if (error == null) {
            sendMessage(START_CALIBRATION, null);
            return;
        }
        LogUtil.INSTANCE.saveLog("START_CALIBRATION error " + error.getDescription(),RainbowApp.logTag);
        showToast(this, getString(R.string.imu_start_calibration_fail));
    }

    private void onImuState(@NonNull RainbowIMUState state) {
        handleImuState(state);
    }


    /**
     * Builds a fresh Message with optional Bundle data and posts it only while the Handler is
     * alive; after onDestroy the message is silently dropped.
     */
    private void sendMessage(int what, Bundle data) {
        Message message = new Message();
        message.what = what;
        if (null != data) {
            message.setData(data);
        }
        Handler currentHandler = handler;
        if (currentHandler != null) {
            currentHandler.sendMessage(message);
        }
    }

    /**
     * Compares the calling thread with the main looper's thread: on the main thread the toast is
     * shown at once, otherwise it is posted with runOnUiThread. The text is logged in both cases.
     */
    private void showToast(Activity activity, String msg) {
        if (Thread.currentThread().getId() == activity.getMainLooper().getThread().getId()) {
            Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            activity.runOnUiThread(() -> {
                if (activity != null)
                    Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            });
        }
        LogUtil.INSTANCE.saveLog(msg,RainbowApp.logTag);
    }

    private void startCalibration() {
        // Calibration is requested only when the flight controller reports it is not null;
        // otherwise the failure toast is shown. The state callback is registered before the start
        // request is sent.
        if (!RainbowFlightController.INSTANCE.isNull()) {
            RainbowIMU imu = RainbowIMU.INSTANCE;
            imu.setIMUStateCallback(state -> onImuState(state));
            imu.startIMUCalibration(error -> onStartCalibrationResult(error));
        } else {
            showToast(this, getString(R.string.imu_start_calibration_fail));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        RainbowIMU.INSTANCE.removeIMUStateCallback();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }


    private void sendProgress(int progress) {

        Message message = new Message();
        message.what = UPDATE_PROGRESS;
        message.obj = progress;
        handler.sendMessage(message);
    }

    /**
     * Picks the orientation to show next: the first one at the start, and a newly
     * reached one whenever the number of remaining orientations changes.
     */
    private int chooseDirection(@NonNull RainbowIMUState imuState) {
        // The remaining orientations come in a HashSet, so which element iterates first is not
        // fixed.
        HashSet<RainbowCalibrationOrientation> list = imuState.getMultiOrientationCalibrationHint().getOrientationsToCalibrate();
        // First counted state: remember how many orientations remain and show the first one
        // iterated.
        if (orientationCount == 0) {
            orientationCount = list.size();
            for (RainbowCalibrationOrientation calibrationOrientation : list) {
                lastCalibrationValue = RainbowIMU.INSTANCE.getValueForCalibrationOrientation(calibrationOrientation);
                break;
            }
        } else if (orientationCount != list.size()) {
            orientationCount = list.size();
            for (RainbowCalibrationOrientation calibrationOrientation : list) {
                LogUtil.INSTANCE.saveLog("i " + RainbowIMU.INSTANCE.getValueForCalibrationOrientation(calibrationOrientation)
                        + " name " + calibrationOrientation.name(),RainbowApp.logTag);

                if (lastCalibrationValue != RainbowIMU.INSTANCE.getValueForCalibrationOrientation(calibrationOrientation)) {
                    lastCalibrationValue = RainbowIMU.INSTANCE.getValueForCalibrationOrientation(calibrationOrientation);
                    break;
                }
            }
        } else {
            // The count is unchanged, so the shown orientation is kept unless the stored value is
            // still -1.
            if (lastCalibrationValue == -1) {
                for (RainbowCalibrationOrientation calibrationOrientation : list) {
                    lastCalibrationValue = RainbowIMU.INSTANCE.getValueForCalibrationOrientation(calibrationOrientation);
                    break;
                }
            }
        }
        return lastCalibrationValue;
    }

    /**
     * Called for each IMU state while the callback is registered. It always posts the progress,
     * posts an orientation image only while orientations remain, and starts the reboot at 100
     * percent.
     */
    public void handleImuState(@NonNull RainbowIMUState imuState) {
        sendProgress(readCalibrationProgress(imuState));
        if (imuState.getMultiOrientationCalibrationHint().getOrientationsToCalibrate().size() != 0) {
            Bundle bundle = new Bundle();
            int direction = chooseDirection(imuState);
            bundle.putInt("direction", direction);
            LogUtil.INSTANCE.saveLog("direction " + direction,RainbowApp.logTag);

            sendMessage(SHOW_ALL_IMU, bundle);
        }
        // The hint state is compared by its string form, so only a value whose String.valueOf is
        // exactly "COMPLETED" triggers the toast. The check runs on every state, so the toast can
        // repeat.
        if (String.valueOf(imuState.getMultiOrientationCalibrationHint().getState()).equals("COMPLETED")) {
            showToast(this, getString(R.string.imu_replace_direction));
        }

        // The state callback is removed and the reboot panel is posted before the reboot is
        // requested; the reboot result then arrives in onRestartResult.
        if (readCalibrationProgress(imuState) == 100) {
            RainbowIMU imu = RainbowIMU.INSTANCE;
            imu.removeIMUStateCallback();
            sendMessage(RESTART, null);
            imu.reboot(error -> onRestartResult(error));
        }
    }

}
