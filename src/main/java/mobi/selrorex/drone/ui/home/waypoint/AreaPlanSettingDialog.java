/*
 * Runs a right-aligned settings panel for an area-survey flight plan. Its bars, stepper buttons,
 * spinners, switches and text fields read from and write into one AreaPathMissionConfig, and most
 * changes are reported through AreaPlanSettingCallback so the owner can rebuild the route. While a
 * bar is dragged, only its label changes; the config is written when the touch stops. Stepper taps
 * and held repeats write at once through onButtonClick. Most setting changes also reset the start
 * point to the first waypoint before notifying the callback. A selected polygon vertex, held as a
 * name plus a coordinate, can be nudged, typed, pasted or deleted, and updateData and
 * updateFlightInfo copy config values and derived statistics back into the views whenever the
 * panel is shown.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowLatLng;
import com.example.base.dataModel.RainbowModel;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.sdk.product.RainbowProduct;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.StringArrayAdapter;
import mobi.selrorex.drone.ui.base.ActionHandler;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.dialog.MessageDialog;
import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.ui.home.view.RepeatListener;
import mobi.selrorex.drone.util.AircraftSpecStore;
import mobi.selrorex.drone.util.ClipboardUtils;
import unnamed.SettingsStore;
import mobi.selrorex.drone.util.UnitConverter;

/**
 * Handlers share the selected vertex, the minimum shutter interval and one lazily built warning
 * dialog. mCallback and mAreaPathMissionConfig are dereferenced without null checks in nearly
 * every handler, so both must be set before the panel is initialised or the user touches it.
 */
public class AreaPlanSettingDialog extends BaseDialog implements RepeatListener, SeekBar.OnSeekBarChangeListener, ActionHandler {

    @BindView(R.id.area_info_view)
    ViewPager mAreaInfoView;
    @BindView(R.id.area_info_view_circle)
    CircleIndicator mAreaInfoViewCircle;
    @BindView(R.id.mission_name)
    EditText mMissionName;
    @BindView(R.id.edit_mission_name)
    ImageView mEditMissionName;

    @BindView(R.id.hide_vertex_switch)
    Switch mHideVertexSwitch;

    @BindView(R.id.area_plan_set_advanced)
    LinearLayout mAreaPlanSetRight;
    @BindView(R.id.area_plan_set_base)
    LinearLayout mAreaPlanSetLeft;
    @BindView(R.id.area_plan_set_flight_record)
    LinearLayout mAreaPlanSetFlightRecord;
    @BindView(R.id.area_plan_set_switch)
    Switch mAreaPlanSetSwitch;
    @BindView(R.id.flight_record_button)
    TextView mFlightRecordButton;

    @BindView(R.id.rc_up)
    RepeatButton mRcUp;
    @BindView(R.id.rc_down)
    RepeatButton mRcDown;
    @BindView(R.id.rc_left)
    RepeatButton mRcLeft;
    @BindView(R.id.rc_right)
    RepeatButton mRcRight;

    @BindView(R.id.point_lat)
    EditText mPointLat;
    @BindView(R.id.paste_latitude)
    TextView mPasteLatitude;
    @BindView(R.id.point_lng)
    EditText mPointLng;
    @BindView(R.id.paste_longitude)
    TextView mPasteLongitude;
    @BindView(R.id.delete_point)
    ImageView mDeletePoint;

    @BindView(R.id.flight_speed)
    TextView mFlightSpeed;
    @BindView(R.id.flight_speed_seekbar)
    AppCompatSeekBar mFlightSpeedSeekBar;
    @BindView(R.id.flight_speed_subtract)
    RepeatButton mFlightSpeedSubtract;
    @BindView(R.id.flight_speed_add)
    RepeatButton mFlightSpeedAdd;

    @BindView(R.id.flight_altitude)
    TextView mFlightAltitude;
    @BindView(R.id.flight_altitude_seekbar)
    AppCompatSeekBar mFlightAltitudeSeekBar;
    @BindView(R.id.flight_altitude_subtract)
    RepeatButton mFlightAltitudeSubtract;
    @BindView(R.id.flight_altitude_add)
    RepeatButton mFlightAltitudeAdd;

    @BindView(R.id.front_overlap_ration)
    TextView mFrontOverlapRation;
    @BindView(R.id.front_overlap_ration_seekbar)
    AppCompatSeekBar mFrontOverlapRationSeekBar;
    @BindView(R.id.front_overlap_ration_subtract)
    RepeatButton mFrontOverlapRationSubtract;
    @BindView(R.id.front_overlap_ration_add)
    RepeatButton mFrontOverlapRationAdd;

    @BindView(R.id.side_overlap_ratio)
    TextView mSideOverlapRatio;
    @BindView(R.id.side_overlap_ratio_seekbar)
    AppCompatSeekBar mSideOverlapRatioSeekBar;
    @BindView(R.id.side_overlap_ratio_subtract)
    RepeatButton mSideOverlapRatioSubtract;
    @BindView(R.id.side_overlap_ratio_add)
    RepeatButton mSideOverlapRatioAdd;

    @BindView(R.id.main_course_angle)
    TextView mMainCourseAngle;
    @BindView(R.id.main_course_angle_seekbar)
    AppCompatSeekBar mMainCourseAngleSeekBar;
    @BindView(R.id.main_course_angle_subtract)
    RepeatButton mMainCourseAngleSubtract;
    @BindView(R.id.main_course_angle_add)
    RepeatButton mMainCourseAngleAdd;

    @BindView(R.id.margin)
    TextView mMargin;
    @BindView(R.id.margin_seekbar)
    AppCompatSeekBar mMarginSeekBar;
    @BindView(R.id.margin_subtract)
    RepeatButton mMarginSubtract;
    @BindView(R.id.margin_add)
    RepeatButton mMarginAdd;

    @BindView(R.id.gimbal_pitch)
    TextView mGimbalPitch;
    @BindView(R.id.gimbal_pitch_seekbar)
    AppCompatSeekBar mGimbalPitchSeekBar;
    @BindView(R.id.gimbal_pitch_subtract)
    RepeatButton mGimbalPitchSubtract;
    @BindView(R.id.gimbal_pitch_add)
    RepeatButton mGimbalPitchAdd;
    @BindView(R.id.gimbal_pitch_seekbar_view)
    LinearLayout mGimbalPitchSeekbarView;
    @BindView(R.id.gimbal_pitch_textview)
    LinearLayout mGimbalPitchTextView;

    @BindView(R.id.start_point)
    TextView mStartPoint;
    @BindView(R.id.start_point_index)
    TextView mStartPointIndex;
    @BindView(R.id.start_point_seekbar)
    AppCompatSeekBar mStartPointSeekBar;
    @BindView(R.id.start_point_subtract)
    RepeatButton mStartPointSubtract;
    @BindView(R.id.start_point_add)
    RepeatButton mStartPointAdd;

    @BindView(R.id.flight_start_point_speed)
    TextView mFlightStartPointSpeed;
    @BindView(R.id.flight_start_point_speed_seekbar)
    AppCompatSeekBar mFlightStartPointSpeedSeekbar;
    @BindView(R.id.flight_start_point_speed_subtract)
    RepeatButton mFlightStartPointSpeedSubtract;
    @BindView(R.id.flight_start_point_speed_add)
    RepeatButton mFlightStartPointSpeedAdd;

    @BindView(R.id.building_radius)
    TextView mBuildingRadius;
    @BindView(R.id.building_radius_seekbar)
    AppCompatSeekBar mBuildingRadiusSeekbar;
    @BindView(R.id.building_radius_subtract)
    RepeatButton mBuildingRadiusSubtract;
    @BindView(R.id.building_radius_add)
    RepeatButton mBuildingRadiusAdd;
    @BindView(R.id.building_radius_seekbar_view)
    LinearLayout mBuildingRadiusSeekbarView;

    @BindView(R.id.facade_shoot_distance)
    TextView mFacadeShootDistance;
    @BindView(R.id.facade_shoot_distance_seek_bar)
    AppCompatSeekBar mFacadeShootDistanceSeekBar;
    @BindView(R.id.facade_shoot_distance_subtract)
    RepeatButton mFacadeShootDistanceSubtract;
    @BindView(R.id.facade_shoot_distance_add)
    RepeatButton mFacadeShootDistanceAdd;
    @BindView(R.id.facade_shoot_distance_seek_bar_view)
    LinearLayout mFacadeShootDistanceSeekBarView;

    @BindView(R.id.facade_path_mode_spinner)
    Spinner mFacadePathModeSpinner;
    @BindView(R.id.facade_path_mode_view)
    LinearLayout mFacadePathModeView;

    @BindView(R.id.camera_orientation_spinner)
    Spinner mCameraOrientationSpinner;
    @BindView(R.id.photo_mode_spinner)
    Spinner mPhotoModeSpinner;

    @BindView(R.id.flight_radius)
    TextView mFlightRadius;
    @BindView(R.id.flight_radius_seekbar)
    AppCompatSeekBar mFlightRadiusSeekbar;
    @BindView(R.id.flight_radius_subtract)
    RepeatButton mFlightRadiusSubtract;
    @BindView(R.id.flight_radius_add)
    RepeatButton mFlightRadiusAdd;
    @BindView(R.id.flight_radius_seekbar_view)
    LinearLayout mFlightRadiusSeekbarView;

    @BindView(R.id.orbit_overlap_ratio_view)
    LinearLayout mOrbitOverlapRatioView;
    @BindView(R.id.orbit_point_count_text)
    TextView mOrbitPointCountText;

    @BindView(R.id.right_extend_distance)
    TextView mRightExtendDistance;
    @BindView(R.id.right_extend_distance_seekbar)
    AppCompatSeekBar mRightExtendDistanceSeekbar;
    @BindView(R.id.right_extend_distance_subtract)
    RepeatButton mRightExtendDistanceSubtract;
    @BindView(R.id.right_extend_distance_add)
    RepeatButton mRightExtendDistanceAdd;
    @BindView(R.id.right_extend_distance_view)
    LinearLayout mRightExtendDistanceView;

    @BindView(R.id.left_extend_distance)
    TextView mLeftExtendDistance;
    @BindView(R.id.left_extend_distance_seekbar)
    AppCompatSeekBar mLeftExtendDistanceSeekbar;
    @BindView(R.id.left_extend_distance_subtract)
    RepeatButton mLeftExtendDistanceSubtract;
    @BindView(R.id.left_extend_distance_add)
    RepeatButton mLeftExtendDistanceAdd;
    @BindView(R.id.left_extend_distance_view)
    LinearLayout mLeftExtendDistanceView;

    @BindView(R.id.surround_flight_course_mode_view)
    LinearLayout mSurroundFlightCourseModeView;

    @BindView(R.id.scan_mode_spinner)
    Spinner mScanModeSpinner;

    @BindView(R.id.max_flight_altitude)
    TextView mMaxFlightAltitude;
    @BindView(R.id.max_flight_altitude_seekbar)
    AppCompatSeekBar mMaxFlightAltitudeSeekBar;
    @BindView(R.id.max_flight_altitude_subtract)
    RepeatButton mMaxFlightAltitudeSubtract;
    @BindView(R.id.max_flight_altitude_add)
    RepeatButton mMaxFlightAltitudeAdd;
    @BindView(R.id.max_flight_altitude_view)
    LinearLayout mMaxFlightAltitudeView;

    @BindView(R.id.min_flight_altitude)
    TextView mMinFlightAltitude;
    @BindView(R.id.min_flight_altitude_seekbar)
    AppCompatSeekBar mMinFlightAltitudeSeekBar;
    @BindView(R.id.min_flight_altitude_subtract)
    RepeatButton mMinFlightAltitudeSubtract;
    @BindView(R.id.min_flight_altitude_add)
    RepeatButton mMinFlightAltitudeAdd;
    @BindView(R.id.min_flight_altitude_view)
    LinearLayout mMinFlightAltitudeView;

    @BindView(R.id.flight_direction)
    Spinner mFlightDirectionSpinner;
    @BindView(R.id.acquisition_direction_spinner)
    Spinner mAcquisitionDirectionSpinner;
    @BindView(R.id.task_finish_action_spinner)
    Spinner mTaskFinishActionSpinner;
    @BindView(R.id.switch_flight_mode)
    Switch mSwitchFlightMode;

    @BindView(R.id.orbit_point_count_add)
    RepeatButton mOrbitPointCountAdd;
    @BindView(R.id.orbit_point_count_seek_bar)
    AppCompatSeekBar mOrbitPointCountSeekBar;
    @BindView(R.id.orbit_point_count_subtract)
    RepeatButton mOrbitPointCountSubtract;
    @BindView(R.id.orbit_point_count_view)
    LinearLayout mOrbitPointCountView;

    @BindView(R.id.orbit_overlap_ratio_add)
    RepeatButton mOrbitOverlapRatioAdd;
    @BindView(R.id.orbit_overlap_ratio_seek_bar)
    AppCompatSeekBar mOrbitOverlapRatioSeekBar;
    @BindView(R.id.orbit_overlap_ratio_subtract)
    RepeatButton mOrbitOverlapRatioSubtract;
    @BindView(R.id.orbit_overlap_ratio_text)
    TextView mOrbitOverlapRatioText;

    @BindView(R.id.height_view)
    LinearLayout mHeightView;
    @BindView(R.id.gsd_layout)
    LinearLayout mLayoutGsd;
    @BindView(R.id.gsd)
    TextView mTextViewGsd;

    @BindView(R.id.gimbal_pitch_view)
    LinearLayout mGimbalPitchView;
    @BindView(R.id.acquisition_direction_view)
    LinearLayout mAcquisitionDirectionView;
    @BindView(R.id.flight_direction_view)
    LinearLayout mFlightDirectionView;
    @BindView(R.id.camera_orientation_view)
    LinearLayout mCameraOrientationView;
    @BindView(R.id.photo_mode_view)
    LinearLayout mPhotoModeView;
    @BindView(R.id.oblique_line_1)
    ImageButton mObliqueLine1;
    @BindView(R.id.oblique_line_2)
    ImageButton mObliqueLine2;
    @BindView(R.id.oblique_line_3)
    ImageButton mObliqueLine3;
    @BindView(R.id.oblique_line_4)
    ImageButton mObliqueLine4;
    @BindView(R.id.oblique_line_5)
    ImageButton mObliqueLine5;
    @BindView(R.id.hide_vertex_view)
    LinearLayout mHideVertexView;
    @BindView(R.id.switch_flight_mode_view)
    LinearLayout mSwitchFlightModeView;
    @BindView(R.id.modifygps_container)
    View mModifyGpsContainer;
    @BindView(R.id.start_angle)
    TextView mStartAngle;
    @BindView(R.id.start_angle_seekbar)
    AppCompatSeekBar mStartAngleSeekBar;
    @BindView(R.id.start_angle_subtract)
    RepeatButton mStartAngleSubtract;
    @BindView(R.id.start_angle_add)
    RepeatButton mStartAngleAdd;
    @BindView(R.id.start_angle_view)
    LinearLayout mStartAngleView;
    @BindView(R.id.start_point_view)
    LinearLayout mStartPointView;

    @BindView(R.id.front_overlap_ratio_view)
    LinearLayout mFrontOverlapRatioView;
    @BindView(R.id.side_overlap_ratio_view)
    LinearLayout mSideOverlapRatioView;
    @BindView(R.id.main_course_angle_view)
    LinearLayout mMainCourseAngleView;

    @BindView(R.id.take_photo_interval)
    LinearLayout mTakePhotoInterval;
    @BindView(R.id.take_photo_interval_time)
    EditText mTakePhotoIntervalTime;

    /**
     * Root of the inflated layout. ButterKnife binds against it, and setIsMissionExecute looks up
     * the views that stay usable during a mission from it.
     */
    public View customView = null;
    protected AreaPathMissionConfig mAreaPathMissionConfig;

    @BindView(R.id.flight_record_list)
    RecyclerView mFlightRecordRecyclerView;
    protected AreaPlanFlightRecordAdapter mFlightRecordAdapter;

    protected TextView mFlightAreaView;
    protected TextView mWaypointNum;
    protected TextView mRouteLength;
    protected TextView mMainRouteNum;
    protected TextView mFlightArea;
    protected TextView mExpectedFlightTime;
    protected TextView mExpectedTakePhotoNum;
    protected TextView mNeedBatteryNum;
    protected TextView mTakePhotoSeparationDistance;

    /**
     * Degrees added to or taken from the selected vertex on each arrow-button tick. One millionth
     * of a degree of latitude is about 0.11 m, so a held button moves the point in small steps.
     */
    protected double VERTEX_MOVING = 0.000001;
    /**
     * Cleared each time resetStartRouteAndPoint runs; nothing else in this class sets it back to
     * true.
     */
    protected boolean isNeedToggleRoute = true;
    /**
     * Coordinate object of the selected vertex. The arrow buttons, the paste buttons and the
     * lat/lng fields edit this object in place, then pass it to onVertexMoved.
     */
    protected RainbowLatLng mSelectMarkerLatLng;
    /**
     * Name of the selected vertex. showSelectMarkerInfo takes the vertex index from its digits,
     * and onVertexDeleted and onVertexMoved receive it as passed.
     */
    protected String mSelectMarkerName;
    /**
     * Lowest capture interval accepted, in seconds. It starts at 2 and is recomputed by
     * updateMinShutterIntv from the aircraft type and capture mode.
     */
    private int mMinShutterIntv = 2;
    /**
     * Created on the first too-slow-speed warning and reused for later ones, so repeated warnings
     * do not stack new dialogs.
     */
    private MessageDialog dialog;

    /**
     * Receives every setting, vertex and flight-record change made in this panel. It must be set
     * before use, because no handler checks it for null.
     */
    protected AreaPlanSettingCallback mCallback;

    public void setCallback(AreaPlanSettingCallback callback) {
        mCallback = callback;
    }

    public AreaPlanSettingDialog(Context context) {
        super(context);
    }

    public AreaPlanSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreaPlanSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        // Inflating with this view as the root attaches the layout to it. Binding must come next,
        // because every init step below uses the bound fields.
        customView = LayoutInflater.from(mContext).inflate(R.layout.dialog_area_plan_setting, this);
        ButterKnife.bind(this, customView);

        // initAdapter and updateSettingOptionDisplay read mAreaPathMissionConfig, so
        // setAreaPathMissionConfig must be called before this method runs.
        initViewPage();
        initSeekBarListen();
        initSpinner();
        initSwitchListen();

        initEditTextListen();
        initRepeatButton();
        initAdapter();

        // The panel takes its content's width and the parent's full height, pinned to the parent's
        // right edge.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRootView.addView(this, layoutParams);

        // The panel starts hidden. show() makes it visible and fills it through updateData.
        setVisibility(GONE);
        updateSettingOptionDisplay();
        updateGsd();
    }

    /**
     * Gives press-and-hold repeating to the four vertex arrows and the nine stepper pairs (22
     * buttons). Each repeat tick goes through onRepeat. The extend-distance, radius,
     * altitude-limit and orbit steppers are not registered here.
     */
    protected void initRepeatButton() {
        mRcUp.setOnRepeatListener(this);
        mRcDown.setOnRepeatListener(this);
        mRcLeft.setOnRepeatListener(this);
        mRcRight.setOnRepeatListener(this);
        mFlightSpeedSubtract.setOnRepeatListener(this);
        mFlightSpeedAdd.setOnRepeatListener(this);
        mFlightAltitudeSubtract.setOnRepeatListener(this);
        mFlightAltitudeAdd.setOnRepeatListener(this);
        mFrontOverlapRationSubtract.setOnRepeatListener(this);
        mFrontOverlapRationAdd.setOnRepeatListener(this);
        mSideOverlapRatioSubtract.setOnRepeatListener(this);
        mSideOverlapRatioAdd.setOnRepeatListener(this);
        mMainCourseAngleSubtract.setOnRepeatListener(this);
        mMainCourseAngleAdd.setOnRepeatListener(this);
        mMarginSubtract.setOnRepeatListener(this);
        mMarginAdd.setOnRepeatListener(this);
        mGimbalPitchSubtract.setOnRepeatListener(this);
        mGimbalPitchAdd.setOnRepeatListener(this);
        mStartPointSubtract.setOnRepeatListener(this);
        mStartPointAdd.setOnRepeatListener(this);
        mFlightStartPointSpeedSubtract.setOnRepeatListener(this);
        mFlightStartPointSpeedAdd.setOnRepeatListener(this);
    }

    @Override
    public void onRepeat(RepeatButton repeatButton) {
        // Arrow buttons move the selected vertex, and every other repeating button is handled as a
        // single stepper tap. A held button therefore applies the same logic as repeated clicks.
        switch (repeatButton.getId()) {
            case R.id.rc_up:
            case R.id.rc_left:
            case R.id.rc_right:
            case R.id.rc_down:
                onRCButtonClick(repeatButton);
                break;
            default:
                onButtonClick(repeatButton);
                break;
        }
    }

    /**
     * Repeat start and stop need no handling; each tick is handled in onRepeat.
     */
    @Override
    public void onRepeatStart(RepeatButton repeatButton) {

    }

    @Override
    public void onRepeatStop(RepeatButton repeatButton) {

    }

    /**
     * Builds the two pages of the statistics pager from one shared item layout. Each page has four
     * label/value rows. The labels are fixed here, and the value views are kept in fields so
     * updateFlightInfo can fill them later.
     */
    protected void initViewPage() {
        Activity activity = (Activity) mContext;
        LayoutInflater inflater = activity.getLayoutInflater();
        LayoutInflater flater = LayoutInflater.from(mContext);
        View infoView1 = flater.inflate(R.layout.item_area_plan_info, null);
        TextView task_qty = infoView1.findViewById(R.id.info1_name);
        task_qty.setText(getStringByInt(R.string.waypoint_qty));
        TextView flight_length = infoView1.findViewById(R.id.info2_name);
        flight_length.setText(getStringByInt(R.string.flight_length));
        TextView course_count = infoView1.findViewById(R.id.info3_name);
        course_count.setText(getStringByInt(R.string.course_count));
        mFlightAreaView = infoView1.findViewById(R.id.info4_name);
        mFlightAreaView.setText(getStringByInt(R.string.cover_area));

        // Page one values: waypoint count, route length, number of main lines and covered area.
        mWaypointNum = infoView1.findViewById(R.id.info1_data);
        mRouteLength = infoView1.findViewById(R.id.info2_data);
        mMainRouteNum = infoView1.findViewById(R.id.info3_data);
        mFlightArea = infoView1.findViewById(R.id.info4_data);

        View infoView2 = flater.inflate(R.layout.item_area_plan_info, null);
        TextView flight_time_act = infoView2.findViewById(R.id.info1_name);
        flight_time_act.setText(getStringByInt(R.string.flight_time_est));
        TextView photo_num_est = infoView2.findViewById(R.id.info2_name);
        photo_num_est.setText(getStringByInt(R.string.photos_est));
        TextView battery_num_est = infoView2.findViewById(R.id.info3_name);
        battery_num_est.setText(getStringByInt(R.string.batteries));
        TextView interval_melon_time = infoView2.findViewById(R.id.info4_name);
        interval_melon_time.setText(getStringByInt(R.string.capture_interval));
        // Page two values: flight time, photo count, battery estimate and photo spacing.
        mExpectedFlightTime = infoView2.findViewById(R.id.info1_data);
        mExpectedTakePhotoNum = infoView2.findViewById(R.id.info2_data);
        mNeedBatteryNum = infoView2.findViewById(R.id.info3_data);
        mTakePhotoSeparationDistance = infoView2.findViewById(R.id.info4_data);
        List<View> viewList = new ArrayList<>();
        viewList.addAll(Arrays.asList(infoView1, infoView2));
        // The pager adapter receives both pages in order, so page index 0 is the route summary and
        // page index 1 the capture summary.
        InfoPagerAdapter mViewPagerAdapter = new InfoPagerAdapter(viewList);
        mAreaInfoView.setAdapter(mViewPagerAdapter);

        mAreaInfoView.setCurrentItem(0);
        // The indicator is attached after the adapter is set, so it gets the page count from the
        // pager.
        mAreaInfoViewCircle.setViewPager(mAreaInfoView);
    }

    private void initAdapter() {
        // The record list is built from the config's current records; updateData later swaps in
        // fresh ones. Setting this dialog as the listener routes a chosen record to onAction.
        mFlightRecordAdapter = new AreaPlanFlightRecordAdapter(mContext, mAreaPathMissionConfig.getFlightRecords());
        mFlightRecordAdapter.setListener(this);
        mFlightRecordRecyclerView.setAdapter(mFlightRecordAdapter);
        mFlightRecordRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    private void initEditTextListen() {
        mMissionName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                //点虚拟键盘回车
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // The typed name reaches the config only on the Done key. Other editor actions
                    // leave the config's name unchanged.
                    mAreaPathMissionConfig.setMissionName(mMissionName.getText().toString());
                    // Removing focusability drops focus and ends editing. editTextGetFocusable
                    // turns it back on when the field is tapped again.
                    textView.setFocusable(false);
                    textView.setFocusableInTouchMode(true);
                }
                // Every editor action hides the navigation and status bars again. Returning false
                // lets the default IME handling run as well.
                setActionBarHide();
                //不消耗此事件
                return false;
            }
        });
        //拍照间隔输入监听
        mTakePhotoIntervalTime.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // Runs on any editor action, not only Done. An empty field falls back to the
                // current minimum interval.
                if (TextUtils.isEmpty(mTakePhotoIntervalTime.getText().toString())) {
                    mAreaPathMissionConfig.setCaptureInterval(mMinShutterIntv);
                } else {
                    // Values below the minimum are raised to it. For example, with a minimum of 2,
                    // an input of 1 is stored as 2.
                    int time = Integer.parseInt(mTakePhotoIntervalTime.getText().toString());
                    if (time < mMinShutterIntv) {
                        time = mMinShutterIntv;
                    }
                    mAreaPathMissionConfig.setCaptureInterval(time);
                }
                // Recomputing speed may change the stored interval and rewrite this field. The
                // callback fires afterwards so the owner sees the final values.
                updateFlightSpeed();
                setActionBarHide();
                mCallback.onSettingChanged();
                if (i == EditorInfo.IME_ACTION_DONE) {
                    textView.setFocusable(false);
                    textView.setFocusableInTouchMode(true);
                }
                return false;
            }
        });

        // Tapping the field replaces its text, in whatever coordinate format
        // updateSelectMarkerInfo used, with the latitude in plain decimal degrees to 9 places.
        // Editing therefore always starts from decimal input.
        mPointLat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectMarkerLatLng != null) {
                    mPointLat.setText(String.format("%.9f", mSelectMarkerLatLng.getLatitude()));
                }
            }
        });

        // Gaining focus does the same refill as a click, so keyboard navigation into the field
        // also gets decimal text.
        mPointLat.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (mSelectMarkerLatLng != null) {
                        mPointLat.setText(String.format("%.9f", mSelectMarkerLatLng.getLatitude()));
                    }
                }
            }
        });

        // Longitude counterpart of the latitude click refill, with the same 9-decimal format.
        mPointLng.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mSelectMarkerLatLng != null) {
                    mPointLng.setText(String.format("%.9f", mSelectMarkerLatLng.getLongitude()));
                }
            }
        });

        // Longitude counterpart of the latitude focus refill.
        mPointLng.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    if (mSelectMarkerLatLng != null) {
                        mPointLng.setText(String.format("%.9f", mSelectMarkerLatLng.getLongitude()));
                    }
                }
            }
        });

        mPointLat.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {

                // An empty field ends the handler before parsing, so Double.valueOf never sees an
                // empty string here.
                if (mPointLat.getText().toString().equals("")) {
                    return false;
                }
                //点虚拟键盘回车
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // Accepts latitudes strictly between -90 and 90. The bounds themselves and
                    // anything outside them show the invalid-value toast instead.
                    double num = Double.valueOf(String.valueOf(mPointLat.getText()));
                    if (num > -90 && num < 90) {
                        if (mSelectMarkerLatLng != null) {
                            mSelectMarkerLatLng.setLatitude(num);
                        }
                    } else {
                        Toast.makeText(mContext, getStringByInt(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }

                    // The callback runs whether or not the value was accepted. It receives the
                    // current name and point, which may be null when nothing is selected.
                    mCallback.onVertexMoved(mSelectMarkerName, mSelectMarkerLatLng);

                    textView.setFocusable(false);
                    textView.setFocusableInTouchMode(true);
                }
                setActionBarHide();
                //不消耗此事件
                return false;
            }
        });
        mPointLng.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // An empty longitude field returns before parsing, as in the latitude handler.
                if (mPointLng.getText().toString().equals("")) {
                    return false;
                }
                //点虚拟键盘回车
                if (i == EditorInfo.IME_ACTION_DONE) {
                    double num = Double.valueOf(String.valueOf(mPointLng.getText()));
                    // Accepts longitudes strictly between -180 and 180. Rejected values leave the
                    // point unchanged and show a toast.
                    if (num > -180 && num < 180) {
                        if (mSelectMarkerLatLng != null) {
                            mSelectMarkerLatLng.setLongitude(num);
                        }
                    } else {
                        Toast.makeText(mContext, getStringByInt(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                    // As with latitude, the owner is told about the vertex after every Done,
                    // accepted or not.
                    mCallback.onVertexMoved(mSelectMarkerName, mSelectMarkerLatLng);

                    textView.setFocusable(false);
                    textView.setFocusableInTouchMode(true);
                }
                setActionBarHide();
                //不消耗此事件
                return false;
            }
        });
    }

    /**
     * Each spinner gets its string-array adapter and the shared selection handler in
     * initSpinnerListener. Items are matched to config values by position.
     */
    protected void initSpinner() {
        initSpinnerListener(R.array.camera_orientation, mCameraOrientationSpinner);

        initSpinnerListener(R.array.photo_mode, mPhotoModeSpinner);

        initSpinnerListener(R.array.scan_mode, mScanModeSpinner);

        initSpinnerListener(R.array.task_completion_action, mTaskFinishActionSpinner);

    }

    private void initSwitchListen() {
        // The panel switch shows either the basic or the advanced group. Either way the coordinate
        // editor comes back and the flight-record list is hidden, which undoes
        // onClickFlightRecordButton.
        mAreaPlanSetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mAreaPlanSetLeft.setVisibility(View.GONE);
                    mAreaPlanSetRight.setVisibility(View.VISIBLE);
                } else {
                    mAreaPlanSetLeft.setVisibility(View.VISIBLE);
                    mAreaPlanSetRight.setVisibility(View.GONE);
                }
                mModifyGpsContainer.setVisibility(View.VISIBLE);
                mAreaPlanSetFlightRecord.setVisibility(View.GONE);
                updateSettingOptionDisplay();
            }
        });
        mHideVertexSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The owner is told first. When vertices are hidden, coordinate typing and
                // deletion are disabled; the arrow and paste handlers check the same switch
                // themselves.
                mCallback.onHideVertexChanged(b);
                if (b) {
                    mPointLat.setEnabled(false);
                    mPointLng.setEnabled(false);
                    mDeletePoint.setEnabled(false);
                } else {
                    mPointLat.setEnabled(true);
                    mPointLng.setEnabled(true);
                    mDeletePoint.setEnabled(true);
                }
            }
        });
        mSwitchFlightMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Only the config is updated here, and no callback fires for this change.
                onChangeSwitchFlightMode(b);
            }
        });
    }

    /**
     * Registers the nine bars that onSeekBarChanged and onSeekBarTouchStop know about. Bars not
     * listed here have no listener from this class.
     */
    protected void initSeekBarListen() {
        mFlightSpeedSeekBar.setOnSeekBarChangeListener(this);
        mFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        mFrontOverlapRationSeekBar.setOnSeekBarChangeListener(this);
        mSideOverlapRatioSeekBar.setOnSeekBarChangeListener(this);
        mMainCourseAngleSeekBar.setOnSeekBarChangeListener(this);
        mMarginSeekBar.setOnSeekBarChangeListener(this);
        mGimbalPitchSeekBar.setOnSeekBarChangeListener(this);
        mStartPointSeekBar.setOnSeekBarChangeListener(this);
        mFlightStartPointSpeedSeekbar.setOnSeekBarChangeListener(this);

    }

    @OnClick({R.id.take_photo_interval_time, R.id.point_lng, R.id.mission_name, R.id.point_lat})
    public void editTextGetFocusable(View view) {
        view.setFocusable(true);
    }

    @OnClick(R.id.flight_record_button)
    public void onClickFlightRecordButton(View view) {
        mAreaPlanSetLeft.setVisibility(View.GONE);
        mAreaPlanSetRight.setVisibility(View.GONE);
        mModifyGpsContainer.setVisibility(View.GONE);
        mAreaPlanSetFlightRecord.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.close_area_plan)
    public void onCloseAreaPlanClick(View view) {
        hide();
    }

    @OnClick({R.id.edit_mission_name, R.id.mission_name})
    public void onMissionNameClick(View view) {
        // Only the pencil icon opens the keyboard. A tap on the name field itself gets no action
        // here beyond editTextGetFocusable.
        if (view.getId() == R.id.edit_mission_name) {
            mMissionName.setFocusableInTouchMode(true);
            mMissionName.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(mMissionName, 0);
        }
    }

    @OnClick(R.id.delete_point)
    public void onDeletePointClick(View view) {

        // Nothing happens without a selected name. After the owner deletes the vertex, the
        // selection and both coordinate fields are cleared so later edits cannot target the
        // removed point.
        if (mSelectMarkerName != null) {
            mCallback.onVertexDeleted(mSelectMarkerName);
            mSelectMarkerName = null;
            mSelectMarkerLatLng = null;
            mPointLat.setText(null);
            mPointLng.setText(null);
        }
    }

    @OnClick({R.id.rc_up, R.id.rc_down, R.id.rc_left, R.id.rc_right})
    public void onRCButtonClick(View view) {
        // Arrows work only with a selected point and while vertices are shown. Up and down change
        // latitude, left and right change longitude. For example, five up ticks from latitude
        // 30.000000 give 30.000005.
        if (mSelectMarkerLatLng != null && !mHideVertexSwitch.isChecked()) {
            switch (view.getId()) {
                case R.id.rc_down:
                    mSelectMarkerLatLng.setLatitude(mSelectMarkerLatLng.getLatitude() - VERTEX_MOVING);
                    break;
                case R.id.rc_left:
                    mSelectMarkerLatLng.setLongitude(mSelectMarkerLatLng.getLongitude() - VERTEX_MOVING);
                    break;
                case R.id.rc_right:
                    mSelectMarkerLatLng.setLongitude(mSelectMarkerLatLng.getLongitude() + VERTEX_MOVING);
                    break;
                case R.id.rc_up:
                    mSelectMarkerLatLng.setLatitude(mSelectMarkerLatLng.getLatitude() + VERTEX_MOVING);
                    break;
                default:
                    break;
            }
            // One callback per tick, so a held arrow sends a stream of moves.
            mCallback.onVertexMoved(mSelectMarkerName, mSelectMarkerLatLng);
        }
    }

    @OnClick({R.id.paste_latitude, R.id.paste_longitude})
    public void onClick(View view) {
        // Pasting uses the same guards as the arrows. Clipboard text that is missing, not a number
        // or out of range gives the invalid-value toast.
        if (mSelectMarkerLatLng != null && !mHideVertexSwitch.isChecked()) {
            switch (view.getId()) {
                case R.id.paste_latitude:
                    String lontitude = ClipboardUtils.getText(mContext);
                    if (lontitude != null) {
                        try {
                            // Pasted latitude must lie strictly between -90 and 90 before it is
                            // applied and reported.
                            double num = Double.parseDouble(lontitude);
                            if (num > -90 && num < 90) {
                                mSelectMarkerLatLng.setLatitude(num);
                                mCallback.onVertexMoved(mSelectMarkerName, mSelectMarkerLatLng);
                            } else {
                                Toast.makeText(mContext, mContext.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            Toast.makeText(mContext, mContext.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                    break;
                case R.id.paste_longitude:
                    String latitude = ClipboardUtils.getText(mContext);
                    if (latitude != null) {
                        try {
                            // Pasted longitude is applied as parsed, with no range check, and
                            // reported at once. Only parse failures or a missing clipboard show
                            // the toast.
                            mSelectMarkerLatLng.setLongitude(Double.parseDouble(latitude));
                            mCallback.onVertexMoved(mSelectMarkerName, mSelectMarkerLatLng);
                        } catch (Exception e) {
                            Toast.makeText(mContext, mContext.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(mContext, mContext.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        }
    }

    @Override
    public boolean onAction(Intent action, View view, Object model) {
        // Invoked by the flight-record adapter; the model object is cast to FlightRecord. The
        // record goes to the owner and a toast says the current settings were overwritten.
        // Returning false reports the action as not consumed.
        FlightRecord flightRecord = (FlightRecord) model;
        mCallback.onFlightRecordApplied(flightRecord);
        Toast.makeText(mContext, mContext.getString(R.string.flight_record_overwritten_tip), Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public boolean isNeedBackPressedListener() {
        // The panel does not ask for back-key handling.
        return false;
    }

    protected void onChangeSwitchFlightMode(boolean isHoverMode) {
        // Stores the hover flag only. The switch already shows the new state, and no callback or
        // start reset follows.
        mAreaPathMissionConfig.setSwitchFlightMode(isHoverMode);
    }

    /**
     * Only the labels change here, on every progress change, including programmatic setProgress
     * calls. Speed bars use tenths: progress 55 shows "5.5 M/S", or the mph value to one decimal
     * in imperial units. Altitude and margin are whole metres, shown as truncated feet in imperial
     * units.
     */
    protected void onSeekBarChanged(SeekBar seekBar, int progress) {
        UnitConverter mUnitConverter = UnitConverter.INSTANCE;
        if (seekBar == mFlightSpeedSeekBar) {
            mFlightSpeed.setText(mUnitConverter.isImperial() ? String.format("%.1f", mUnitConverter.metersPerSecondToMph(progress / 10.0f)) + " MPH" : progress / 10.0f + " M/S");
        } else if (seekBar == mFlightAltitudeSeekBar) {
            mFlightAltitude.setText(mUnitConverter.isImperial() ? (int) (mUnitConverter.metersToFeet(progress)) + " FT" : progress + " M");
        } else if (seekBar == mFrontOverlapRationSeekBar) {
            mFrontOverlapRation.setText(progress + " %");
        } else if (seekBar == mSideOverlapRatioSeekBar) {
            mSideOverlapRatio.setText(progress + " %");
        } else if (seekBar == mMainCourseAngleSeekBar) {
            mMainCourseAngle.setText(progress + " \u00b0");
        } else if (seekBar == mMarginSeekBar) {
            mMargin.setText(mUnitConverter.isImperial() ? (int) (mUnitConverter.metersToFeet(progress)) + " FT" : progress + " M");
        } else if (seekBar == mGimbalPitchSeekBar) {
            // Shows the real pitch, so progress 30 reads "-60 °".
            mGimbalPitch.setText((gimbalPitchAngleToReal(progress)) + " \u00b0");
        } else if (seekBar == mStartPointSeekBar) {
            mStartPoint.setText(progress + "%");
        }else if (seekBar == mFlightStartPointSpeedSeekbar) {
            mFlightStartPointSpeed.setText(mUnitConverter.isImperial() ? String.format("%.1f", mUnitConverter.metersPerSecondToMph(progress / 10.0f)) + " MPH" : progress / 10.0f + " M/S");
        }
    }

    /**
     * Writes the final bar value into the config once the drag ends. Speed goes through
     * updateFlySpeed for the limit warning, altitude also refreshes the GSD label, and overlaps
     * are turned from percent into fractions, so 75 becomes 0.75.
     */
    protected void onSeekBarTouchStop(SeekBar seekBar) {

        if (seekBar == mFlightSpeedSeekBar) {
            updateFlySpeed(mFlightSpeedSeekBar.getProgress() / 10.0f);
        } else if (seekBar == mFlightAltitudeSeekBar) {
            mAreaPathMissionConfig.setFlightAltitude(mFlightAltitudeSeekBar.getProgress());
            updateGsd();
        } else if (seekBar == mFrontOverlapRationSeekBar) {
            mAreaPathMissionConfig.setFrontOverlapRatio(mFrontOverlapRationSeekBar.getProgress() / 100.0);
        } else if (seekBar == mSideOverlapRatioSeekBar) {
            mAreaPathMissionConfig.setSideOverlapRatio(mSideOverlapRatioSeekBar.getProgress() / 100.0);
        } else if (seekBar == mMainCourseAngleSeekBar) {
            mAreaPathMissionConfig.setMainCourseAngle(mMainCourseAngleSeekBar.getProgress());
        } else if (seekBar == mMarginSeekBar) {
            mAreaPathMissionConfig.setMargin(mMarginSeekBar.getProgress());
        } else if (seekBar == mGimbalPitchSeekBar) {
            mAreaPathMissionConfig.setGimbalPitch(gimbalPitchAngleToReal(mGimbalPitchSeekBar.getProgress()));
        } else if (seekBar == mStartPointSeekBar) {
            mAreaPathMissionConfig.setStartPointPercent(mStartPointSeekBar.getProgress());
            // Moving the start-point bar recomputes the start waypoint instead of resetting it.
            updateStartRouteAndPoint();
        }else if (seekBar == mFlightStartPointSpeedSeekbar) {
            // The return-to-start speed is saved, but the start-point reset and the settings
            // callback are skipped.
            updateToStartPointSpeed(mFlightStartPointSpeedSeekbar.getProgress() / 10.0f);
            return;
        }
        // Any other setting change puts the start back at waypoint 1 at 0%, because the route may
        // have changed.
        if (seekBar != mStartPointSeekBar) {
            resetStartRouteAndPoint();
        }
        mCallback.onSettingChanged();
    }

    /**
     * Pitch bar offset: real angles -90 to 0 map to progress 0 to 90, so -45 becomes 45.
     */
    protected int gimbalPitchAngleToSeekbar(int angle) {
        return angle + 90;
    }

    /**
     * Inverse of gimbalPitchAngleToSeekbar: progress 0 gives -90 and progress 90 gives 0.
     */
    private int gimbalPitchAngleToReal(int angle) {
        return angle - 90;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        onSeekBarChanged(seekBar, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Config writes are deferred to this point, so one drag causes one settings change.
        onSeekBarTouchStop(seekBar);
    }

    protected void updateSettingOptionDisplay() {
        // Pitch bar range 0..90, meaning -90° to 0°. setMin exists only from API 26. The requested
        // minimum is 0, which is the default on older versions too, so the range is the same
        // everywhere.
        mGimbalPitchSeekBar.setMax(gimbalPitchAngleToSeekbar(0));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            mGimbalPitchSeekBar.setMin(gimbalPitchAngleToSeekbar(-90));
        }
        // Pushes the config's hover flag into the switch and writes it back unchanged.
        updateSwitchFlightMode(mAreaPathMissionConfig.isSwitchFlightMode());
    }

    protected void updateStartRouteAndPoint() {
        // The first element is the route index, passed to updateStartRoute, and the second is the
        // 1-based waypoint index, passed to updateStartPoint.
        int[] startPosition = calculateStartPosition(mStartPointSeekBar.getProgress());
        updateStartRoute(startPosition[0]);
        updateStartPoint(startPosition[1]);
    }

    protected void resetStartRouteAndPoint() {
        // Order matters: the waypoint index and percent are stored first. setProgress(0) then
        // fires onProgressChanged, which only relabels the bar to "0%", so nothing is written
        // twice.
        updateStartPoint(1);
        getCurrentMissionConfig().setStartPointPercent(0);
        isNeedToggleRoute = false;
        mStartPointSeekBar.setProgress(0);
    }

    /**
     * Empty hook; calculateStartPosition always passes route 0 to it.
     */
    protected void updateStartRoute(int progress) {
    }

    protected void updateStartPoint(int value) {
        // Writes the 1-based start waypoint into the config and shows it in brackets, such as
        // "(4)".
        getCurrentMissionConfig().startPointIndex = value;
        mStartPointIndex.setText("(" + value + ")");
    }

    /**
     * Locks coordinate typing and removes the paste and delete buttons. Nothing in this class
     * calls it.
     */
    protected void prohibitChangingCoordinates() {
        mPointLat.setFocusable(false);
        mPointLng.setFocusable(false);
        mPasteLatitude.setVisibility(GONE);
        mPasteLongitude.setVisibility(GONE);
        mDeletePoint.setVisibility(GONE);
    }

    protected int[] calculateStartPosition(int startPercentage) {
        int route = 0;
        // Percent picks a waypoint, 1-based and clamped to the count. With 10 waypoints, 35% gives
        // floor(3.5)+1 = 4, and 100% gives 11, clamped to 10. With no waypoints, the result is 1.
        int startPoint = (int) Math.floor(getCurrentMissionConfig().getWaypoints().size() * startPercentage * 0.01) + 1;
        startPoint = Math.min(startPoint, Math.max(1, getCurrentMissionConfig().getWaypoints().size()));
        return new int[]{route, startPoint};
    }

    protected double getDistance() {
        // Front photo spacing, used by updateFlightSpeed as the distance to cover between shots.
        return mAreaPathMissionConfig.getFrontSpacing();
    }

    @OnClick({R.id.start_point_subtract, R.id.start_point_add, R.id.flight_altitude_subtract, R.id.flight_altitude_add, R.id.flight_speed_subtract, R.id.flight_speed_add, R.id.front_overlap_ration_add, R.id.front_overlap_ration_subtract, R.id.side_overlap_ratio_add, R.id.side_overlap_ratio_subtract, R.id.main_course_angle_add, R.id.main_course_angle_subtract, R.id.margin_add, R.id.margin_subtract, R.id.gimbal_pitch_add, R.id.gimbal_pitch_subtract, R.id.flight_start_point_speed_add, R.id.flight_start_point_speed_subtract})
    public void onButtonClick(View view) {
        // First step: move the matching bar by one unit. SeekBar clamps to its range, so a tap at
        // the limit changes nothing; the listener then relabels the bar.
        switch (view.getId()) {
            case R.id.start_point_subtract:
                mStartPointSeekBar.setProgress(mStartPointSeekBar.getProgress() - 1);
                break;
            case R.id.start_point_add:
                mStartPointSeekBar.setProgress(mStartPointSeekBar.getProgress() + 1);
                break;
            case R.id.flight_speed_add:
                mFlightSpeedSeekBar.setProgress(mFlightSpeedSeekBar.getProgress() + 1);
                break;
            case R.id.flight_speed_subtract:
                mFlightSpeedSeekBar.setProgress(mFlightSpeedSeekBar.getProgress() - 1);
                break;
            case R.id.flight_altitude_add:
                mFlightAltitudeSeekBar.setProgress(mFlightAltitudeSeekBar.getProgress() + 1);
                break;
            case R.id.flight_altitude_subtract:
                mFlightAltitudeSeekBar.setProgress(mFlightAltitudeSeekBar.getProgress() - 1);
                break;
            case R.id.front_overlap_ration_add:
                mFrontOverlapRationSeekBar.setProgress(mFrontOverlapRationSeekBar.getProgress() + 1);
                break;
            case R.id.front_overlap_ration_subtract:
                mFrontOverlapRationSeekBar.setProgress(mFrontOverlapRationSeekBar.getProgress() - 1);
                break;
            case R.id.side_overlap_ratio_add:
                mSideOverlapRatioSeekBar.setProgress(mSideOverlapRatioSeekBar.getProgress() + 1);
                break;
            case R.id.side_overlap_ratio_subtract:
                mSideOverlapRatioSeekBar.setProgress(mSideOverlapRatioSeekBar.getProgress() - 1);
                break;
            case R.id.main_course_angle_add:
                mMainCourseAngleSeekBar.setProgress(mMainCourseAngleSeekBar.getProgress() + 1);
                break;
            case R.id.main_course_angle_subtract:
                mMainCourseAngleSeekBar.setProgress(mMainCourseAngleSeekBar.getProgress() - 1);
                break;
            case R.id.margin_add:
                mMarginSeekBar.setProgress(mMarginSeekBar.getProgress() + 1);
                break;
            case R.id.margin_subtract:
                mMarginSeekBar.setProgress(mMarginSeekBar.getProgress() - 1);
                break;
            case R.id.gimbal_pitch_add:
                mGimbalPitchSeekBar.setProgress(mGimbalPitchSeekBar.getProgress() + 1);
                break;
            case R.id.gimbal_pitch_subtract:
                mGimbalPitchSeekBar.setProgress(mGimbalPitchSeekBar.getProgress() - 1);
                break;
            case R.id.flight_start_point_speed_add:
                mFlightStartPointSpeedSeekbar.setProgress(mFlightStartPointSpeedSeekbar.getProgress() + 1);
                break;
            case R.id.flight_start_point_speed_subtract:
                mFlightStartPointSpeedSeekbar.setProgress(mFlightStartPointSpeedSeekbar.getProgress() - 1);
                break;
        }
        // Second step: save the new bar value to the config at once, since a tap has no touch-stop
        // event. The label is also set directly, which matches onSeekBarChanged.
        UnitConverter mUnitConverter = UnitConverter.INSTANCE;
        switch (view.getId()) {
            case R.id.flight_speed_add:
            case R.id.flight_speed_subtract:
                mFlightSpeed.setText(mUnitConverter.isImperial() ? String.format("%.1f", mUnitConverter.metersPerSecondToMph(mFlightSpeedSeekBar.getProgress() / 10.0f)) + " MPH" : mFlightSpeedSeekBar.getProgress() / 10.0f + " M/S");
                updateFlySpeed(mFlightSpeedSeekBar.getProgress() / 10.0f);
                break;
            case R.id.flight_altitude_add:
            case R.id.flight_altitude_subtract:
                mFlightAltitude.setText(mUnitConverter.isImperial() ? (int) (mUnitConverter.metersToFeet(mFlightAltitudeSeekBar.getProgress())) + " FT" : mFlightAltitudeSeekBar.getProgress() + " M");
                mAreaPathMissionConfig.setFlightAltitude(mFlightAltitudeSeekBar.getProgress());
                updateGsd();
                break;
            case R.id.front_overlap_ration_add:
            case R.id.front_overlap_ration_subtract:
                mFrontOverlapRation.setText(mFrontOverlapRationSeekBar.getProgress() + " %");
                mAreaPathMissionConfig.setFrontOverlapRatio(mFrontOverlapRationSeekBar.getProgress() / 100.0);
                break;
            case R.id.side_overlap_ratio_add:
            case R.id.side_overlap_ratio_subtract:
                mSideOverlapRatio.setText(mSideOverlapRatioSeekBar.getProgress() + " %");
                mAreaPathMissionConfig.setSideOverlapRatio(mSideOverlapRatioSeekBar.getProgress() / 100.0);
                break;
            case R.id.main_course_angle_add:
            case R.id.main_course_angle_subtract:
                mMainCourseAngle.setText(mMainCourseAngleSeekBar.getProgress() + " \u00b0");
                mAreaPathMissionConfig.setMainCourseAngle(mMainCourseAngleSeekBar.getProgress());
                break;
            case R.id.margin_add:
            case R.id.margin_subtract:
                mMargin.setText(mUnitConverter.isImperial() ? (int) (mUnitConverter.metersToFeet(mMarginSeekBar.getProgress())) + " FT" : mMarginSeekBar.getProgress() + " M");
                mAreaPathMissionConfig.setMargin(mMarginSeekBar.getProgress());
                break;
            case R.id.gimbal_pitch_add:
            case R.id.gimbal_pitch_subtract:
                mGimbalPitch.setText(gimbalPitchAngleToReal(mGimbalPitchSeekBar.getProgress()) + " \u00b0");
                mAreaPathMissionConfig.setGimbalPitch(gimbalPitchAngleToReal(mGimbalPitchSeekBar.getProgress()));
                break;
            case R.id.start_point_add:
            case R.id.start_point_subtract:
                mStartPoint.setText(mStartPointSeekBar.getProgress() + "%");
                mAreaPathMissionConfig.setStartPointPercent(mStartPointSeekBar.getProgress());
                updateStartRouteAndPoint();
                break;
            case R.id.flight_start_point_speed_add:
            case R.id.flight_start_point_speed_subtract:
                mFlightStartPointSpeed.setText(mUnitConverter.isImperial() ? String.format("%.1f", mUnitConverter.metersPerSecondToMph(mFlightStartPointSpeedSeekbar.getProgress() / 10.0f)) + " MPH" : mFlightStartPointSpeedSeekbar.getProgress() / 10.0f + " M/S");
                updateToStartPointSpeed(mFlightStartPointSpeedSeekbar.getProgress() / 10.0f);
                // Return-to-start speed returns early, skipping the start reset and the callback,
                // as in onSeekBarTouchStop.
                return;
            default:
                break;
        }
        // Every other stepper resets the start point; only the start-point steppers keep the
        // chosen start.
        if (view.getId() != R.id.start_point_add && view.getId() != R.id.start_point_subtract) {
            resetStartRouteAndPoint();
        }
        mCallback.onSettingChanged();
    }

    protected void updateFlightSpeed() {
        // Derives flight speed and capture interval from front spacing, so that one photo is taken
        // per spacing. Hover-at-point capture needs neither, so the method leaves them untouched.
        if (mAreaPathMissionConfig.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
            return;
        }

        double lineLength = getDistance();
        // The top speed is the bar maximum in whole m/s. The integer division happens before
        // widening, so a maximum of 155 gives 15, not 15.5.
        double maxSpeed = mFlightSpeedSeekBar.getMax() / 10;
        double photoInterval = mAreaPathMissionConfig.getCaptureInterval();
        if (photoInterval < mMinShutterIntv) {
            photoInterval = mMinShutterIntv;
        }
        double speed = maxSpeed;
        double time = photoInterval;
        // With top speed 15, interval 2 and spacing 20: since 30 >= 20, speed = 10 and the
        // interval stays 2. With spacing 40: since 30 < 40, speed stays 15 and time = 40/15 ≈
        // 2.67, stored as 2 after the int cast.
        if (maxSpeed * photoInterval >= lineLength) {
            speed = lineLength / photoInterval;
            // A derived speed under 1 m/s is not stored. The warning dialog sets fixed fallback
            // values instead.
            if (speed < 1) {
                showFrontOverlapDistanceNotStandardHint();
                return;
            }
        } else {
            time = lineLength / maxSpeed;
        }

        // The config, the bar (in tenths), the label and the interval field are updated together
        // so they show the same values.
        mAreaPathMissionConfig.setFlightSpeed((float) speed);
        mAreaPathMissionConfig.setCaptureInterval((int) time);
        mFlightSpeedSeekBar.setProgress((int) (speed * 10));

        mFlightSpeed.setText(UnitConverter.INSTANCE.isImperial() ? String.format("%.1f", UnitConverter.INSTANCE.metersPerSecondToMph(mFlightSpeedSeekBar.getProgress() / 10.0f)) + " MPH" : mFlightSpeedSeekBar.getProgress() / 10.0f + " M/S");
        mTakePhotoIntervalTime.setText(String.valueOf((int) time));
    }

    private void setActionBarHide() {
        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        // API 12–18 clears the system UI flags. API 19 and later hide navigation and status bars
        // in sticky immersive mode, so swiped-in bars hide again by themselves.
        if (SDK_INT > 11 && SDK_INT < 19) { // lower api
            View v = ((Activity) mContext).getWindow().getDecorView();
            v.setSystemUiVisibility(View.GONE);
        } else if (SDK_INT >= 19) {
            //for new api versions.
            View decorView = ((Activity) mContext).getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    private void initSpinnerListener(int stringArrayRescId, Spinner spinner) {
        // One adapter per spinner, with highlighting off. The same handler serves all four
        // spinners and tells them apart by the selected view.
        StringArrayAdapter stringArrayAdapter = new StringArrayAdapter(getResources().getStringArray(stringArrayRescId), mContext);
        stringArrayAdapter.setHighlightSelected(false);
        spinner.setAdapter(stringArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row text is painted white and recorded in the adapter as the selected
                // text.
                TextView textView = (TextView) view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(com.example.sdk.R.color.white));
                stringArrayAdapter.setSelectedText(textView.getText().toString());
                // The firing spinner is found by comparing the delivered view with each spinner's
                // selected view. The adapter positions map to enum values through find().
                if (view == mCameraOrientationSpinner.getSelectedView()) {
                    AreaPathMissionConfig.ShootingAngle shootingAngle = AreaPathMissionConfig.ShootingAngle.find(mCameraOrientationSpinner.getSelectedItemPosition());
                    RainbowProduct rainbowProduct = RainbowProduct.INSTANCE;
                    RainbowModel currentModel = rainbowProduct.getModel();
                    // Choosing perpendicular-to-course shows a tip unless the connected model is
                    // one of the three listed. The setting is still applied.
                    if (shootingAngle == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE && (currentModel != RainbowModel.MAVIC_MINI && currentModel != RainbowModel.DJI_MINI_SE && currentModel != RainbowModel.DJI_MINI_2)) {
                        Toast.makeText(mContext, mContext.getResources().getText(R.string.areaplan_perpendicular_mode_tips), Toast.LENGTH_SHORT).show();
                    }
                    // An unchanged value returns here, so re-selecting, or updateData restoring
                    // the same value, does not reset the start or notify the owner.
                    if (mAreaPathMissionConfig.getShootingAngle() == shootingAngle) {
                        return;
                    }
                    mAreaPathMissionConfig.setShootingAngle(shootingAngle);
                } else if (view == mPhotoModeSpinner.getSelectedView()) {
                    AreaPathMissionConfig.CaptureMode captureMode = AreaPathMissionConfig.CaptureMode.find(mPhotoModeSpinner.getSelectedItemPosition());
                    if (mAreaPathMissionConfig.getCaptureMode() != captureMode) {
                        // A new capture mode can change the minimum shutter interval, so that is
                        // updated first, then speed and interval are recomputed, then the hover
                        // switch is refreshed.
                        mAreaPathMissionConfig.setCaptureMode(captureMode);
                        updateMinShutterIntv(captureMode);
                        updateFlightSpeed();
                        updateSwitchFlightMode(mAreaPathMissionConfig.isSwitchFlightMode());
                    } else {
                        return;
                    }
                } else if (view == mScanModeSpinner.getSelectedView()) {
                    // The scan-mode position is compared with the stored course mode and applied
                    // only when it differs.
                    if (mAreaPathMissionConfig.getFlightCourseMode() == AreaPathMissionConfig.FlightCourseMode.find(mScanModeSpinner.getSelectedItemPosition())) {
                        return;
                    }
                    mAreaPathMissionConfig.setFlightCourseMode(AreaPathMissionConfig.FlightCourseMode.find(mScanModeSpinner.getSelectedItemPosition()));
                } else if (view == mTaskFinishActionSpinner.getSelectedView()) {
                    RainbowWaypointMissionFinishedAction fenceFinishAction = mAreaPathMissionConfig.getFinishedAction();
                    // Finish-action positions go through changeValueToFinishActionEnum: 0 go home,
                    // 1 no action, 2 auto land.
                    if (fenceFinishAction == changeValueToFinishActionEnum(mTaskFinishActionSpinner.getSelectedItemPosition())) {
                        return;
                    }
                    mAreaPathMissionConfig.setFinishedAction(changeValueToFinishActionEnum(mTaskFinishActionSpinner.getSelectedItemPosition()));
                }
                // Reached only when a value actually changed. The start point is reset and the
                // owner is notified.
                resetStartRouteAndPoint();
                mCallback.onSettingChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public int changeFinishActionEnumToValue(RainbowWaypointMissionFinishedAction fenceFinishAction) {
        // Maps a finish action to its spinner position: GO_HOME 0, NO_ACTION 1, AUTO_LAND 2. Any
        // other action is shown as position 0.
        switch (fenceFinishAction) {
            case NO_ACTION:
                return 1;
            case GO_HOME:
                return 0;
            case AUTO_LAND:
                return 2;
            default:
                return 0;
        }
    }

    public RainbowWaypointMissionFinishedAction changeValueToFinishActionEnum(int finishActionValue) {
        // Inverse of changeFinishActionEnumToValue. Positions outside 0..2 fall back to GO_HOME.
        switch (finishActionValue) {
            case 0:
                return RainbowWaypointMissionFinishedAction.GO_HOME;
            case 1:
                return RainbowWaypointMissionFinishedAction.NO_ACTION;
            case 2:
                return RainbowWaypointMissionFinishedAction.AUTO_LAND;
            default:
                return RainbowWaypointMissionFinishedAction.GO_HOME;
        }
    }

    private void updateMinShutterIntv(AreaPathMissionConfig.CaptureMode mode) {
        // Three cases. The first model type without slow shutter allows 1 s. Other aircraft
        // without slow shutter allow 2 s. Slow-shutter aircraft need 4 s for equal-distance
        // capture and 2 s for the other modes.
        if (RainbowApp.isMini3() && !RainbowApp.isSlowShutterModel()) {
            mMinShutterIntv = 1;
        } else if (!RainbowApp.isMini3() && !RainbowApp.isSlowShutterModel()) {
            mMinShutterIntv = 2;
        } else {
            if (mode == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_DIST_INTERVAL) {
                mMinShutterIntv = 4;
            } else {
                mMinShutterIntv = 2;
            }
        }
    }

    private void showTakePhotoInterval() {
        // In hover capture the speed is set by hand, so the speed controls are enabled unless a
        // mission is running, and the interval field is hidden.
        if (mAreaPathMissionConfig.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
            mFlightSpeedSeekBar.setEnabled(!mMissionExecute);
            mFlightSpeedSubtract.setEnabled(!mMissionExecute);
            mFlightSpeedAdd.setEnabled(!mMissionExecute);
            mTakePhotoInterval.setVisibility(GONE);
        } else {
            updateMinShutterIntv(mAreaPathMissionConfig.getCaptureMode());

            // The speed is recomputed only when the interval field goes from hidden to shown, that
            // is, on entering a timed or distance capture mode.
            if (View.GONE == mTakePhotoInterval.getVisibility()) {
                mTakePhotoInterval.setVisibility(View.VISIBLE);
                updateFlightSpeed();
            }

            // Outside hover mode the speed is derived from the interval, so manual speed controls
            // are disabled.
            mFlightSpeedSeekBar.setEnabled(false);
            mFlightSpeedSubtract.setEnabled(false);
            mFlightSpeedAdd.setEnabled(false);
        }
    }

    private void updateSwitchFlightMode(boolean isHoverMode) {
        // Sets the switch and the config together. setChecked fires the switch listener, which
        // writes the same flag again.
        mSwitchFlightMode.setChecked(isHoverMode);
        mAreaPathMissionConfig.setSwitchFlightMode(isHoverMode);
    }

    public void updateMissionName(String name) {
        mMissionName.setText(name);
    }

    public void setAreaPathMissionConfig(AreaPathMissionConfig areaPathMissionConfig) {
        mAreaPathMissionConfig = areaPathMissionConfig;
    }

    /**
     * Copies the whole config into the views when the panel is shown. Order matters: statistics
     * and spinners come first, then bars, whose setProgress calls refresh labels only. No config
     * write or callback comes from the bars here.
     */
    public void updateData() {
        //update view
        updateSettingOptionDisplay();

        //update mission name and flight info
        updateMissionName(mAreaPathMissionConfig.getMissionName());
        updateFlightInfo(getCurrentMissionConfig());

        //update seekbar
        mCameraOrientationSpinner.setSelection(mAreaPathMissionConfig.getShootingAngle().getValue(), true);
        mPhotoModeSpinner.setSelection(mAreaPathMissionConfig.getCaptureMode().getValue(), true);
        mScanModeSpinner.setSelection(mAreaPathMissionConfig.getFlightCourseMode().getValue(), true);
        mTaskFinishActionSpinner.setSelection(changeFinishActionEnumToValue(mAreaPathMissionConfig.getFinishedAction()), true);
        // Stored values are scaled to bar units: speed ×10, so 5.5 m/s becomes 55. Overlap ×100,
        // so 0.75 becomes 75, rounded to the nearest whole percent. Pitch +90. The other casts truncate.
        mFlightSpeedSeekBar.setProgress((int) (mAreaPathMissionConfig.getFlightSpeed() * 10));
        mFlightAltitudeSeekBar.setProgress((int) mAreaPathMissionConfig.getFlightAltitude());
        // The start bar is set twice. The later call, with the stored percent, decides where it
        // ends.
        mStartPointSeekBar.setProgress(mAreaPathMissionConfig.startPointIndex);

        mFrontOverlapRationSeekBar.setProgress((int) Math.round(mAreaPathMissionConfig.getFrontOverlapRatio() * 100));
        mSideOverlapRatioSeekBar.setProgress((int) Math.round(mAreaPathMissionConfig.getSideOverlapRatio() * 100));
        mMainCourseAngleSeekBar.setProgress((int) mAreaPathMissionConfig.getMainCourseAngle());
        mMarginSeekBar.setProgress((int) mAreaPathMissionConfig.getMargin());
        mGimbalPitchSeekBar.setProgress(gimbalPitchAngleToSeekbar((int) mAreaPathMissionConfig.getGimbalPitch()));
        mStartPointSeekBar.setProgress(mAreaPathMissionConfig.getStartPointPercent());
        // Return-to-start speed is stored in m/s and shown in tenths, like the main speed bar.
        mFlightStartPointSpeedSeekbar.setProgress((int)(mAreaPathMissionConfig.startPointSpeed*10));

        //update switch
        updateSwitchFlightMode(mAreaPathMissionConfig.isSwitchFlightMode());
        // Replaces the record list with the config's current records.
        mFlightRecordAdapter.updateRecords(mAreaPathMissionConfig.getFlightRecords());
    }

    /**
     * Fills both statistic pages from the given config. Imperial mode shows whole feet and acres
     * to one decimal, metric mode metres and square metres. The method then refreshes interval
     * visibility, the selected vertex and the derived speed, in that order.
     */
    protected void updateFlightInfo(AreaPathMissionConfig area) {
        //info
        mWaypointNum.setText(area.getWaypointCount() + " " + getStringByInt(R.string.point));
        mMainRouteNum.setText(area.getMainRouteCount() + " " + getStringByInt(R.string.lines));
        // getFlightTime returns seconds, formatted as minutes and seconds by secondToMinute.
        mExpectedFlightTime.setText(secondToMinute(area.getFlightTime((Activity) mContext)));
        mExpectedTakePhotoNum.setText(area.getPhotoCount() + "");
        mNeedBatteryNum.setText(area.getBatteryCount((Activity) mContext) + " "+ getStringByInt(R.string.sets_approx));
        if (UnitConverter.INSTANCE.isImperial()) {
            mRouteLength.setText((int) UnitConverter.INSTANCE.metersToFeet(area.getRouteLength((Activity) mContext)) + " FT");
            mFlightArea.setText(String.format("%.1f", UnitConverter.INSTANCE.squareMetersToAcres(area.getArea())) + " ACRE");
            // Front and side spacing are truncated to whole feet, or whole metres below.
            mTakePhotoSeparationDistance.setText("F: " + (int) UnitConverter.INSTANCE.metersToFeet((float) area.getFrontSpacing()) + " F" + " / S: " + (int) UnitConverter.INSTANCE.metersToFeet((float) area.getSideSpacing()) + " F");
        } else {
            mRouteLength.setText(area.getRouteLength((Activity) mContext) + " M");
            mFlightArea.setText(area.getArea() + " \u33a1");
            mTakePhotoSeparationDistance.setText("F: " + (int) area.getFrontSpacing() + " M" + "/S: " + (int) area.getSideSpacing() + " M");
        }
        //take photo interval
        showTakePhotoInterval();
        //select marker
        showSelectMarkerInfo(mSelectMarkerName);
        //fly speed  if need update
        updateFlightSpeed();
    }

    /**
     * Whole minutes, then leftover seconds: 125 gives "2 ' 5 ''".
     */
    private String secondToMinute(int seconds) {
        return seconds / 60 + " ' " + seconds % 60 + " ''";
    }

    public boolean getIsHideVertexSwitch() {
        return mHideVertexSwitch.isChecked();
    }

    /**
     * Altitude bar range 2–500. The minimum of 2 only applies on API 26 and later, where setMin
     * exists.
     */
    public void setMinimumHeight() {
        mFlightAltitudeSeekBar.setMax(500);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mFlightAltitudeSeekBar.setMin(2);
        }
    }

    /**
     * Extend distances show one decimal in feet but whole metres, since the metre value is the raw
     * progress.
     */
    protected void setRightExtendDistanceViewText(int progress) {
        UnitConverter mUnitConverter = UnitConverter.INSTANCE;
        mRightExtendDistance.setText(mUnitConverter.isImperial() ? String.format("%.1f", mUnitConverter.metersToFeet(progress)) + " FT" : progress + " M");
    }

    protected void setLeftExtendDistanceViewText(int progress) {
        UnitConverter mUnitConverter = UnitConverter.INSTANCE;
        mLeftExtendDistance.setText(mUnitConverter.isImperial() ? String.format("%.1f", mUnitConverter.metersToFeet(progress)) + " FT" : progress + " M");
    }

    @Override
    protected boolean checkSpeedIsLegitimate(float speed) {
        RainbowProduct rainbowProduct = RainbowProduct.INSTANCE;
        if (rainbowProduct.getModel() == RainbowModel.UNKNOWN_AIRCRAFT) {
            return true;
        }
        String droneName = rainbowProduct.getDisplayName(rainbowProduct.getModel());
        Map<String, AircraftSpeedSpec> aircraftSpecMap = AircraftSpecStore.getInstance().getSpeedSpecs();
        AircraftSpeedSpec speedSpec = aircraftSpecMap.get(droneName);
        double maxSpeed = speedSpec == null ? 15 : speedSpec.getMaxSpeed();
        if (maxSpeed <= speed) {
            Context mContext = this.mContext;
            Toast.makeText(mContext, mContext.getResources().getString(R.string.fly_speed_fast_tips), Toast.LENGTH_LONG).show();
            return false;
        } else {
            return true;
        }
    }

    protected void updateFlySpeed(float speed) {
        // The check only shows the toast. The speed is stored whether it passes or not.
        checkSpeedIsLegitimate(speed);
        mAreaPathMissionConfig.setFlightSpeed(speed);
    }

    protected void updateToStartPointSpeed(float speed) {
        // Same pattern as updateFlySpeed, for the return-to-start speed field.
        checkSpeedIsLegitimate(speed);
        mAreaPathMissionConfig.startPointSpeed = speed;
    }

    /**
     * Shown when the derived speed falls under 1 m/s. After the warning, the config, bar, label
     * and interval field are set to 1 m/s and 3 s.
     */
    private void showFrontOverlapDistanceNotStandardHint() {
        Activity activity = (Activity) mContext;
        if (dialog == null) {
            dialog = new MessageDialog.Builder(activity)
                    .setTitle(getStringByInt(R.string.warn_text))
                    .setMessage(getStringByInt(R.string.front_overlap_err_text))
                    .create();
        }
        dialog.showDialog();
        mAreaPathMissionConfig.setCaptureInterval(3.0);
        mAreaPathMissionConfig.setFlightSpeed(1.0f);
        // Progress 10 is 1.0 m/s on the tenths scale. This fires the listener, which relabels the
        // bar before the label is set again below.
        mFlightSpeedSeekBar.setProgress(10);
        mFlightSpeed.setText(UnitConverter.INSTANCE.isImperial() ? String.format("%.1f", UnitConverter.INSTANCE.metersPerSecondToMph(1.0f)) + " MPH" : " 1M/S");
        mTakePhotoIntervalTime.setText(String.valueOf(3));
    }

    public String getStringByInt(int id) {
        return mContext.getResources().getString(id);
    }

    public AreaPathMissionConfig getCurrentMissionConfig() {
        return mAreaPathMissionConfig;
    }

    /**
     * Shows the selected vertex in the format chosen in settings, defaulting to decimal degrees.
     * An unrecognised setting value leaves the fields as they were.
     */
    public void updateSelectMarkerInfo() {
        CoordinateConverter mLatLngConverter = new CoordinateConverter();
        // Exits only when both fields are unbound. No selected point means there is nothing to
        // show.
        if (mPointLat == null && mPointLng == null) {
            return;
        }
        if (mSelectMarkerLatLng == null) {
            return;
        }

        String coordinateSystemCode = SettingsStore.getString("01860d9ce7358bd6437f02092196a620d9aec5421db58f60", "Decimal Degrees");
        switch (coordinateSystemCode) {
            case "Decimal Degrees":
                mPointLat.setText(mLatLngConverter.toDecimalDegrees(mSelectMarkerLatLng.getLatitude()));
                mPointLng.setText(mLatLngConverter.toDecimalDegrees(mSelectMarkerLatLng.getLongitude()));
                break;
            case "Degrees Minutes Seconds":
                mPointLat.setText(mLatLngConverter.toDegreesMinutesSeconds(mSelectMarkerLatLng.getLatitude()));
                mPointLng.setText(mLatLngConverter.toDegreesMinutesSeconds(mSelectMarkerLatLng.getLongitude()));
                break;
            case "Decimal Minutes":
                mPointLat.setText(mLatLngConverter.toDecimalMinutes(mSelectMarkerLatLng.getLatitude()));
                mPointLng.setText(mLatLngConverter.toDecimalMinutes(mSelectMarkerLatLng.getLongitude()));
                break;
            case "UTM":
                // The UTM conversion runs once for each field. Its latitude part is shown with "N"
                // and its longitude part with "E".
                mPointLat.setText(mLatLngConverter.toUtm(mSelectMarkerLatLng.getLatitude(), mSelectMarkerLatLng.getLongitude()).getLatitude() + "N");
                mPointLng.setText(mLatLngConverter.toUtm(mSelectMarkerLatLng.getLatitude(), mSelectMarkerLatLng.getLongitude()).getLongitude() + "E");
                break;
        }
    }

    /**
     * Takes the vertex index from the digits in the marker name and loads that vertex from the
     * config. The name must contain at least one digit, or Integer.valueOf throws.
     */
    protected void showSelectMarkerInfo(String markName) {
        if (TextUtils.isEmpty(markName)) {
            return;
        }
        String resultMarkerName = markName;
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(resultMarkerName);
        // All non-digits are stripped and the remaining digits are joined, so "a1b2" becomes 12.
        // The result indexes the config's vertex list directly.
        resultMarkerName = matcher.replaceAll("").trim();
        int selectMarkerIndex = Integer.valueOf(resultMarkerName).intValue();
        mSelectMarkerLatLng = mAreaPathMissionConfig.getVertices().get(selectMarkerIndex);
        updateSelectMarkerInfo();
    }

    /**
     * Stores the name and then resolves and shows its coordinate from the config.
     */
    public void setSelectAreaVertexName(String name) {
        mSelectMarkerName = name;
        showSelectMarkerInfo(mSelectMarkerName);
    }

    public void setSelectAreaVertexLatLng(RainbowLatLng pointLatLng) {
        // Sets only the coordinate; the name and the fields are not touched.
        mSelectMarkerLatLng = pointLatLng;
    }

    /**
     * Drops the selection and empties the fields. Unchecking the hide switch fires its listener
     * when it was checked, which tells the owner and re-enables coordinate editing.
     */
    public void clear() {
        mSelectMarkerLatLng = null;
        mSelectMarkerName = null;
        mPointLat.setText(null);
        mPointLng.setText(null);
        mHideVertexSwitch.setChecked(false);
    }

    /**
     * Visibility and the shown flag are set before updateData so the views are refreshed as the
     * panel opens.
     */
    @Override
    public void show() {
        setVisibility(VISIBLE);
        mIsShow = true;
        updateData();
    }

    /**
     * Hides the panel without touching the config or the selection.
     */
    public void hide() {
        setVisibility(GONE);
        mIsShow = false;
    }

    /**
     * While a mission runs, editing is turned off. The panel switch, close button, hide-vertex
     * switch and statistics pager are passed along with the root view to childViewsDisableTips.
     */
    public void setIsMissionExecute(boolean isMissionExecute) {
        setMissionExecute(isMissionExecute);
        setAllSettingEditStatus(!isMissionExecute);
        childViewsDisableTips(customView, new ArrayList<View>() {{
            add(customView.findViewById(R.id.area_plan_set_switch));
            add(customView.findViewById(R.id.close_area_plan));
            add(customView.findViewById(R.id.hide_vertex_switch));
            add(customView.findViewById(R.id.area_info_view));
        }});
    }

    /**
     * Turns the main bars, steppers, spinners, name and coordinate fields and the hover switch on
     * or off together. Controls not listed here keep their state.
     */
    protected void setAllSettingEditStatus(boolean isEnable) {
        mFlightSpeedSeekBar.setEnabled(isEnable);
        mFlightAltitudeSeekBar.setEnabled(isEnable);
        mFrontOverlapRationSeekBar.setEnabled(isEnable);
        mSideOverlapRatioSeekBar.setEnabled(isEnable);
        mMainCourseAngleSeekBar.setEnabled(isEnable);
        mMarginSeekBar.setEnabled(isEnable);
        mGimbalPitchSeekBar.setEnabled(isEnable);
        mMissionName.setEnabled(isEnable);
        mEditMissionName.setEnabled(isEnable);
        mTakePhotoIntervalTime.setEnabled(isEnable);
        mPointLng.setEnabled(isEnable);
        mPointLat.setEnabled(isEnable);
        mFlightSpeedSubtract.setEnabled(isEnable);
        mFlightSpeedAdd.setEnabled(isEnable);
        mFlightAltitudeSubtract.setEnabled(isEnable);
        mFlightAltitudeAdd.setEnabled(isEnable);
        mFrontOverlapRationSubtract.setEnabled(isEnable);
        mFrontOverlapRationAdd.setEnabled(isEnable);
        mSideOverlapRatioSubtract.setEnabled(isEnable);
        mSideOverlapRatioAdd.setEnabled(isEnable);
        mMainCourseAngleSubtract.setEnabled(isEnable);
        mMainCourseAngleAdd.setEnabled(isEnable);
        mMarginSubtract.setEnabled(isEnable);
        mMarginAdd.setEnabled(isEnable);
        mGimbalPitchSubtract.setEnabled(isEnable);
        mGimbalPitchAdd.setEnabled(isEnable);
        mRcUp.setEnabled(isEnable);
        mRcDown.setEnabled(isEnable);
        mRcLeft.setEnabled(isEnable);
        mRcRight.setEnabled(isEnable);
        mCameraOrientationSpinner.setEnabled(isEnable);
        mPhotoModeSpinner.setEnabled(isEnable);
        mScanModeSpinner.setEnabled(isEnable);
        mTaskFinishActionSpinner.setEnabled(isEnable);
        mStartPointSeekBar.setEnabled(isEnable);
        mStartPointSubtract.setEnabled(isEnable);
        mStartPointAdd.setEnabled(isEnable);
        mFlightStartPointSpeedSeekbar.setEnabled(isEnable);
        mFlightStartPointSpeedSubtract.setEnabled(isEnable);
        mFlightStartPointSpeedAdd.setEnabled(isEnable);
        mSwitchFlightMode.setEnabled(isEnable);
        mPointLat.setEnabled(isEnable);
        mPointLng.setEnabled(isEnable);
    }

    /**
     * Ground sample distance = altitude × sensor width ÷ (focal length × image width), shown in
     * cm. For example, 100 × 6.3 ÷ (4.5 × 4000) = 0.035, shown as "3.50 cm/pixel". When connected,
     * a missing spec or a zero image width leaves the label unchanged.
     */
    protected void updateGsd() {
        final RainbowProduct mRainboworkProduct = RainbowProduct.INSTANCE;
        if (mRainboworkProduct.isConnected()) {
            RainbowModel rainboworkModel = mRainboworkProduct.getModel();
            String modelName = mRainboworkProduct.getDisplayName(rainboworkModel);
            CameraSpec cameraSpec = AircraftSpecStore.getInstance().getCameraSpec(modelName);
            if (cameraSpec == null || cameraSpec.imageWidth == 0) {
                return;
            }
            double mGsdTmp = mAreaPathMissionConfig.getFlightAltitude() * cameraSpec.sensorWidth / (cameraSpec.getFocalLength() * cameraSpec.imageWidth);
            mTextViewGsd.setText(String.format("%.2f", mGsdTmp * 100) + " cm/pixel");
        } else {
            // Without a connection, the spec of a default model is used, chosen by the same type
            // check as updateMinShutterIntv.
            RainbowModel rainboworkModel = RainbowApp.isMini3() ? RainbowModel.DJI_MINI_3 : RainbowModel.DJI_MINI_2;
            CameraSpec cameraSpec = AircraftSpecStore.getInstance().getCameraSpec(mRainboworkProduct.getDisplayName(rainboworkModel));
            double mGsdTmp = mAreaPathMissionConfig.getFlightAltitude() * cameraSpec.sensorWidth / (cameraSpec.getFocalLength() * cameraSpec.imageWidth);
            mTextViewGsd.setText(String.format("%.2f", mGsdTmp * 100) + " cm/pixel");
        }

    }
}
