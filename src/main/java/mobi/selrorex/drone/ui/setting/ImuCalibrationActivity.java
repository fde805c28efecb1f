/*
 * Runs an IMU calibration screen. The start button checks the connection, registers a state
 * callback and starts calibration. Each state update goes through handleCalibrationUpdate, which
 * turns the progress count and the remaining orientations into Handler messages. The Handler makes
 * every view change, and resolveDirection keeps previousCount and currentDirection across updates.
 * When the count reaches 100, a reboot is requested, and one second after its result
 * CalibrationResultRunnable sends message 4 or 5. onDestroy nulls the Handler, so any later
 * callbacks are ignored.
 */
package mobi.selrorex.drone.ui.setting;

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

import androidx.appcompat.app.AppCompatActivity;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowCalibrationOrientation;
import com.example.base.dataModel.RainbowModel;

import java.util.HashSet;
import java.util.Iterator;

import unnamed.CalibrationState;
import unnamed.ErrorInfo;
import unnamed.FlightControllerHelper;
import unnamed.ImuCalibrationBinding;
import unnamed.ImuCalibrationController;
import unnamed.ProductHelper;

public class ImuCalibrationActivity extends AppCompatActivity {
    public LinearLayout calibrationLayout;
    public LinearLayout idleLayout;
    public LinearLayout progressLayout;
    public LinearLayout inProgressLayout;
    public LinearLayout doneLayout;
    public TextView hintText;

    public ImageView modelImage;
    public Button startButton;
    public CircularProgressView progressBar;
    public LinearLayout infoLayout;

    public ImuCalibrationBinding binding;
    public ImageButton closeButton;

    public ImageView tipImage;

    /**
     * Each picture table holds seven drawable names indexed by the direction that message 2
     * carries. For an empty entry, message 2 uses the same slot of sparkImageNames, which has no
     * empty entries.
     */
    public String[] air2ImageNames = new String[]{
            "",
            "air2_tail",
            "air2_right",
            "air2_left",
            "air2_bottom",
            "air2_top",
            ""
    };
    public String[] m600ImageNames = new String[]{
            "m600_nose",
            "m600_tail",
            "m600_right",
            "m600_left",
            "m600_bottom",
            "",
            "m600_ready"
    };
    public String[] m600ProImageNames = new String[]{
            "m600p_nose",
            "m600p_tail",
            "m600p_right",
            "m600p_left",
            "m600p_bottom",
            "",
            "m600p_ready"
    };
    public String[] miniImageNames = new String[]{
            "",
            "mini_tail",
            "mini_right",
            "mini_left",
            "mini_bottom",
            "mini_top",
            ""

    };

    public String[] n3ImageNames = new String[]{
            "n3_nose",
            "n3_tail",
            "n3_right",
            "n3_left",
            "n3_bottom",
            "n3_top",
            "n3_ready"
    };

    public String[] phantomImageNames = new String[]{
            "phantom_nose",
            "phantom_tail",
            "phantom_right",
            "phantom_left",
            "phantom_bottom",
            "phantom_top",
            "phantom_ready"
    };

    public String[] proImageNames = new String[]{
            "",
            "pro_tail",
            "pro_right",
            "pro_left",
            "pro_bottom",
            "pro_top",
            "pro_ready"
    };

    public String[] airImageNames = new String[]{
            "",
            "air_tail",
            "air_right",
            "air_left",
            "air_bottom",
            "air_top",
            "air_ready"
    };

    public String[] mavic2ImageNames = new String[]{
            "",
            "mavic2_tail",
            "mavic2_right",
            "mavic2_left",
            "mavic2_bottom",
            "mavic2_top",
            "mavic2_ready"
    };

    public String[] sparkImageNames = new String[]{
            "spark_nose",
            "spark_tail",
            "spark_right",
            "spark_left",
            "spark_bottom",
            "spark_top",
            "spark_ready"
    };
    public String[] m210ImageNames = new String[]{
            "m210_nose",
            "m210_tail",
            "m210_right",
            "m210_left",
            "m210_bottom",
            "",
            "m210_ready"
    };
    public String[] inspire2ImageNames = new String[]{
            "inspire2_nose",
            "inspire2_tail",
            "inspire2_right",
            "inspire2_left",
            "inspire2_bottom",
            "",
            "inspire2_ready"
    };
    public String[] mini2ImageNames = new String[]{
            "",
            "mini2_tail",
            "mini2_right",
            "mini2_left",
            "mini2_bottom",
            "mini2_top",
            ""
    };
    public String[] air2sImageNames = new String[]{
        "",
        "air2s_tail",
        "air2s_right",
        "air2s_left",
        "air2s_bottom",
        "air2s_top",
        ""
    };
    /**
     * Set by updateModelImage in onCreate. Message 2 also fills it if it is still null.
     */
    public String[] currentImageNames;

    /**
     * Size of the orientation set at its last change. 0 means no update has been handled yet, so
     * resolveDirection takes its first branch.
     */
    public int previousCount = 0;
    /**
     * Last direction value shown, or -1 before any has been resolved.
     */
    public int currentDirection = -1;

    /**
     * Built without a Looper while the activity is constructed, so it binds to the main thread and
     * every message runs there, whichever thread sent it. Code 0 leaves the idle view for
     * progress, 1 sets the percentage, 2 swaps the model picture, 3 shows the final view, and 4
     * and 5 show the done view, with 5 also showing the hint.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    idleLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.GONE);
                    break;
                case 1:
                    super.handleMessage(msg);
                    // obj is the boxed int from sendProgress. The label is read back from the bar,
                    // so it matches the value the bar holds.
                    progressBar.setProgress((Integer)msg.obj);
                    progressBar.setText(progressBar.getProgress() + "%");
                    break;
                case 2:
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        int param = bundle.getInt("direction", 0);
                        // Covers a direction that arrives before the table is set. If the table is
                        // still null after updateModelImage, the mini table is used.
                        if (currentImageNames == null) {
                            updateModelImage();
                        }
                        if (currentImageNames == null) {
                            currentImageNames = miniImageNames;
                        }
                        // Clamps an out-of-range direction into 0..length-1, so the array access
                        // cannot throw. For example, -1 becomes 0 and 9 becomes 6.
                        if (param < 0 || param >= currentImageNames.length) {
                            param = Math.max(0, Math.min(currentImageNames.length - 1, param));
                        }
                        if (getPackageName() != null) {
                            // Resolves the drawable id by name at run time. getIdentifier returns
                            // 0 when no drawable has that name.
                            int imageId = getResources().getIdentifier(("".equals(currentImageNames[param])) ? sparkImageNames[param] : currentImageNames[param], "drawable", getPackageName());
                            modelImage.setImageResource(imageId);
                        }
                    }
                    break;
                case 3:
                    progressLayout.setVisibility(View.GONE);
                    idleLayout.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                    calibrationLayout.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    inProgressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    inProgressLayout.setVisibility(View.GONE);
                    doneLayout.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Resets the bar to 0% both directly and through a queued progress message before calibration
     * starts.
     */
    private void showProgress() {
        progressBar = findViewById(R.id.progress_bar);
        progressBar.setProgress(0);
        progressBar.setText(progressBar.getProgress() + "%");
        sendProgress(0);
    }

    public static void showToast(final Activity context, final String msg) {
        if (context != null) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    private void showToastOnUiThread(final Activity context, final String msg) {
        // Compares thread ids to tell whether the caller is on the main thread. If it is, the
        // toast is shown at once; otherwise it is posted with runOnUiThread.
        if (Thread.currentThread().getId() == context.getMainLooper().getThread().getId()) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            context.runOnUiThread(() -> {
                showToast(context, msg);
            });
        }
    }

    /**
     * Wraps the percentage in message 1. After onDestroy the handler is null and the update is
     * dropped.
     */
    public final void sendProgress(int progress) {
        Message message = new Message();
        message.what = 1;
        message.obj = progress;
        Handler h = handler;
        if (h != null) {
            h.sendMessage(message);
        }
    }

    /**
     * Keeps the shown orientation stable until the set of orientations to calibrate shrinks.
     * Example: a first call with three orientations sets previousCount to 3 and shows the first
     * one iterated; later calls with three keep it. Once two remain, previousCount becomes 2 and
     * the first remaining value that differs from the current one is shown. HashSet iteration
     * order is unspecified, and the set must be non-empty because next() on an empty iterator
     * throws.
     */
    public final int resolveDirection(CalibrationState state) {
        final HashSet<RainbowCalibrationOrientation> orientationSet = (HashSet<RainbowCalibrationOrientation>) state.getMultiOrientationCalibrationHint().getOrientationsToCalibrate();
        if (this.previousCount == 0) {
            this.previousCount = orientationSet.size();
            RainbowCalibrationOrientation o = orientationSet.iterator().next();
            currentDirection = ImuCalibrationController.INSTANCE.toOrientationValue(o);
        } else if (this.previousCount != orientationSet.size()) {
            this.previousCount = orientationSet.size();
            // Move on to the first remaining orientation that differs from the current one
            Iterator<RainbowCalibrationOrientation> iter = orientationSet.iterator();
            while (iter.hasNext()) {
                RainbowCalibrationOrientation imuOri = iter.next();
                if (currentDirection != ImuCalibrationController.INSTANCE.toOrientationValue(imuOri)) {
                    currentDirection = ImuCalibrationController.INSTANCE.toOrientationValue(imuOri);
                    break;
                }
            }
        } else if (currentDirection == -1) {
            RainbowCalibrationOrientation imuOri1 = orientationSet.iterator().next();
            currentDirection = ImuCalibrationController.INSTANCE.toOrientationValue(imuOri1);
        }
        return currentDirection;
    }

    /**
     * The calibration count is used directly as the percentage, and handleCalibrationUpdate treats
     * 100 as finished.
     */
    public final int getProgressPercent(CalibrationState imuState) {
        return imuState.getCalibrationCount();
    }

    /**
     * Picks the picture table for the connected model and shows its overview picture. Several
     * models share one table, and unlisted models use the mini table. tipImage is hidden only in
     * the first two cases and in the default.
     */
    public final void updateModelImage() {
        RainbowModel model = ProductHelper.instance.getCurrentModel();
        // A null model falls back to the constant that the mini-table branch handles.
        RainbowModel currentModel = model == null ? RainbowModel.MAVIC_MINI : model;
        int imageId;
        switch (currentModel) {
            case MAVIC_AIR_2:
                tipImage.setVisibility(View.GONE);
                currentImageNames = air2ImageNames;
                break;
            case MAVIC_MINI:
                tipImage.setVisibility(View.GONE);
                currentImageNames = miniImageNames;
                break;
            case MAVIC_2:
            case MAVIC_2_PRO:
            case MAVIC_2_ZOOM:
            case MAVIC_2_ENTERPRISE:
            case MAVIC_2_ENTERPRISE_DUAL:
                currentImageNames = mavic2ImageNames;
                break;
            case MAVIC_AIR:
                currentImageNames = airImageNames;
                break;
            case MAVIC_PRO:
                currentImageNames = proImageNames;
                break;
            case Spark:
                currentImageNames = sparkImageNames;
                break;
            case PHANTOM_4:
            case PHANTOM_4_PRO_V2:
            case PHANTOM_4_PRO:
            case PHANTOM_4_ADVANCED:
            case P_4_MULTISPECTRAL:
            case Phantom_3_SE:
            case PHANTOM_4_RTK:
            case Phantom_3_4K:
            case PHANTOM_3_STANDARD:
            case PHANTOM_3_ADVANCED:
            case PHANTOM_3_PROFESSIONAL:
                currentImageNames = phantomImageNames;
                break;
            case MATRICE_600:
                currentImageNames = m600ImageNames;
                break;
            case MATRICE_600_PRO:
                currentImageNames = m600ProImageNames;
                break;
            case N3:
                currentImageNames = n3ImageNames;
                break;
            case MATRICE_210:
            case MATRICE_210_V2:
            case MATRICE_210_RTK:
            case MATRICE_210_RTK_V2:
            case MATRICE_200:
            case MATRICE_200_V2:
            case MATRICE_100:
            case MATRICE_300_RTK:
                currentImageNames = m210ImageNames;
                break;
            case INSPIRE_2:
            case INSPIRE_1:
            case INSPIRE_1_PRO:
            case INSPIRE_1_RAW:
                currentImageNames = inspire2ImageNames;
                break;
            default:
                tipImage.setVisibility(View.GONE);
                currentImageNames = miniImageNames;
        }
        // Shows slot 6 of the table, or slot 4 when slot 6 is empty. For example, miniImageNames
        // has an empty slot 6, so its slot 4 picture is shown.
        imageId = ("".equals(currentImageNames[6])) ? getResources().getIdentifier(currentImageNames[4], "drawable", getPackageName()) : getResources().getIdentifier(currentImageNames[6], "drawable", getPackageName());
        modelImage.setImageResource(imageId);
    }

    /**
     * Posts CalibrationResultRunnable on the Handler 1000 ms later. This is skipped once the
     * activity is destroyed.
     */
    public final void scheduleResultPost(ErrorInfo result) {
        Handler h = handler;
        if (h != null) {
            h.postDelayed(new CalibrationResultRunnable(this, result), 1000);
        }
    }

    /**
     * State callback registered in startCalibration. It forwards each update unchanged.
     */
    public final void onOrientationUpdate(CalibrationState draftState) {
        handleCalibrationUpdate(draftState);
    }

    /**
     * Result of the start request. A null error sends message 0 to switch to the progress view;
     * otherwise a failure toast is shown, from whichever thread called.
     */
    public final void onCalibrationFinished(ErrorInfo error) {
        if (error == null) {
            sendMessage(0, null);
        } else {
            showToastOnUiThread(this, this.getString(R.string.imu_start_calibration_fail));
        }
    }

    /**
     * Handles one update in a fixed order: progress, then the direction picture, then the
     * completion toast, then the end check. All view changes go through messages, so this method
     * does not need to run on the main thread.
     */
    public void handleCalibrationUpdate(CalibrationState state) {
        sendProgress(getProgressPercent(state));
        // Runs only when orientations remain, because resolveDirection needs a non-empty set.
        if (state.getMultiOrientationCalibrationHint().getOrientationsToCalibrate().size() != 0) {
            Bundle bundle = new Bundle();
            int direction = resolveDirection(state);
            bundle.putInt("direction", direction);
            sendMessage(2, bundle);
        }
        // Compares the hint state by its string form, so it matches any value whose toString is
        // COMPLETED.
        if (String.valueOf(state.getMultiOrientationCalibrationHint().getState()).equals("COMPLETED")) {
            showToastOnUiThread(this, this.getString(R.string.imu_replace_direction));
        }

        // At a count of 100, the state callback is cleared, message 3 shows the final view, and a
        // reboot is requested whose result goes to scheduleResultPost.
        if (getProgressPercent(state) == 100) {
            ImuCalibrationController.INSTANCE.clearImuStateCallback();
            sendMessage(3, null);
            ImuCalibrationController.INSTANCE.reboot((error) -> scheduleResultPost(error));
        }
    }

    /**
     * Builds a message with the given code and an optional Bundle. Once onDestroy has nulled the
     * handler, the call does nothing.
     */
    public final void sendMessage(int what, Bundle bundle) {
        Message message = new Message();
        message.what = what;
        if (bundle != null) {
            message.setData(bundle);
        }
        Handler h = handler;
        if (h != null) {
            h.sendMessage(message);
        }
    }

    /**
     * Registers the state callback before starting, so updates have a receiver from the beginning.
     * If no flight controller is found, only the failure toast is shown.
     */
    public final void startCalibration() {
        if(!FlightControllerHelper.INSTANCE.isControllerMissing()){
            ImuCalibrationController.INSTANCE.setImuStateCallback((state) -> onOrientationUpdate((CalibrationState) state));
            ImuCalibrationController.INSTANCE.startCalibration((error) -> onCalibrationFinished(error));
        }else{
            showToastOnUiThread(this, this.getString(R.string.imu_start_calibration_fail));
        }
    }

    /**
     * Binds views from the generated binding, wires both buttons to onClick, and shows the model
     * picture. updateModelImage needs modelImage and tipImage, so it runs last.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ImuCalibrationBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        startButton = this.binding.startButton;
        idleLayout = this.binding.idleLayout;
        calibrationLayout = this.binding.calibrationLayout;
        progressLayout = this.binding.progressLayout;
        infoLayout = this.binding.infoLayout;
        inProgressLayout = this.binding.inProgressLayout;
        doneLayout = this.binding.doneLayout;

        modelImage = this.binding.modelImage;
        tipImage = this.binding.tipImage;
        closeButton = this.binding.closeButton;
        hintText = findViewById(R.id.hint_text);
        startButton.setOnClickListener(this::onClick);
        binding.closeButton.setOnClickListener(this::onClick);
        this.updateModelImage();
    }

    /**
     * Close finishes the activity. Start shows a toast if no product is connected; otherwise it
     * switches to the progress view, resets the bar and starts calibration.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                finish();
                break;
            case R.id.start_imu_btn:
                if (!ProductHelper.instance.isProductConnected()) {
                    Toast.makeText(this, R.string.imu_not_connect, Toast.LENGTH_SHORT).show();
                } else {
                    idleLayout.setVisibility(View.GONE);
                    progressLayout.setVisibility(View.VISIBLE);
                    showProgress();
                    startCalibration();
                }
                    break;
        }
    }

    /**
     * Clears the state callback and removes every pending message and runnable, including a
     * delayed CalibrationResultRunnable. It then nulls the handler so that later sendMessage,
     * sendProgress and scheduleResultPost calls do nothing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ImuCalibrationController.INSTANCE.clearImuStateCallback();
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }
}
