/*
 * Runs the settings panel for an area survey waypoint mission: it shows the mission's values in
 * spinners, seek bars, step buttons and text fields, and writes the user's edits back into one
 * shared AreaPathMissionConfig. initContent inflates the layout, copies its widgets into fields,
 * attaches every listener and adds the panel, hidden, to parentView. show() makes it visible and
 * refreshAllViews copies the config into the widgets. Seek bars only relabel while dragging and
 * commit when released. Step buttons, spinners and editors commit at once, usually reset the start
 * point and then call listener.onSettingsChanged. Vertex edits change the selected GeoPoint in
 * place and report it through listener.onVertexChanged, and setAreaPathMissionConfig must run
 * before initContent.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowModel;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import me.relex.circleindicator.CircleIndicator;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig.CaptureMode;
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig.FlightCourseMode;
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig.ShootingAngle;

import unnamed.AircraftInfo;
import unnamed.AppRepository;
import unnamed.CameraSpec;
import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.ClipboardHelper;
import unnamed.CoordinateFormatter;
import unnamed.DialogAreaPlanSettingBinding;
import unnamed.FrontOverlapWarningDialog;
import unnamed.GeoPoint;
import unnamed.MissionHistoryAdapter;
import unnamed.ProductHelper;
import unnamed.RepeatButtonListener;
import unnamed.StringArrayAdapter;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.SettingsStore;
import unnamed.TileInfo;
import unnamed.ToastHelper;
import unnamed.UnitConverter;
import unnamed.ViewPagerAdapter;
import unnamed.WaypointCallback;

/**
 * Three listener roles meet here: hold-to-repeat buttons reach onRepeatStart, seek bars reach the
 * SeekBar callbacks, and rows of the flight-record list reach onAction through IActionHandler.
 */
public class AreaPathPlanView extends OverlayDialogView implements RepeatButtonListener, SeekBar.OnSeekBarChangeListener, IActionHandler {
    public Switch areaPlanSetSwitch, courseLockSwitch, windResistantSwitch, hideVertexSwitch;
    public Spinner scanModeSpinner, finishActionSpinner, cameraOrientationSpinner, photoModeSpinner, startPointSpinner;
    public Spinner flightSpeedSpinner, flightDirectionSpinner;
    /**
     * The field names of these buttons do not follow the views they are bound to in initContent
     * (for example flightAltitudeRepeatButton is binding.flightSpeedSubtract). All dispatch goes
     * by view id, so what a button does depends on its id and not on its field name.
     */
    public RepeatButton altitudeAddButton,altitudeSubtractButton,speedAddButton,flightAltitudeRepeatButton,
            frontOverlapAddRepeat,sideOverlapAddButton,sideOverlapSubtractRepeat,startPointAddRepeat,startPointSubtractRepeat,
            gimbalPitchAddRepeat,gimbalPitchSubtractRepeat,courseAngleAddRepeat,courseAngleSubtractRepeat,marginAddRepeat,marginSubtractRepeatButton,
            latitudeMinusButton,latitudePlusButton,longitudeMinusButton,longitudePlusButton,frontOverlapRepeatButton,sideOverlapRepeatView,
            hideVertexCheckbox;
    public RepeatButton startAngleSubtractButton,startAngleAddButton,flightRadiusSubtractButton,flightRadiusAddButton,
            buildingRadiusSubtractButton,buildingRadiusAddButton,minFlightAltitudeSubtractButton,minFlightAltitudeAddButton,
            maxFlightAltitudeSubtractButton,maxFlightAltitudeAddButton,facadeShootDistanceAddButton,facadeShootDistanceSubtractButton,
            orbitPointCountAddButton,orbitPointCountSubtractButton,orbitOverlapRatioAddButton,orbitOverlapRatioSubtractButton,
            leftExtendAddButton,leftExtendSubtractButton,rightExtendAddButton,rightExtendSubtractButton;
    /**
     * These summary views come from the two pages inflated in initInfoPages, not from the binding,
     * so bindConfigInfo only works after initInfoPages has run.
     */
    public TextView infoPointCountView,infoCourseCountView  , infoFlightTimeView, infoPhotosView, infoBatteryView,infoCoverAreaView,infoCaptureIntervalView, infoLengthView,infoLabelView;
    /**
     * Step in degrees that onRcButtonClick adds to or subtracts from the selected vertex's
     * latitude or longitude on each press.
     */
    public double tolerance = 0.000001;
    public boolean startPointEnabled = true;
    public ImageView rcPanelView;
    /**
     * altitudeValueView is bound to binding.flightSpeed and shows the flight speed, while
     * flightSpeedValueView is bound to binding.flightAltitude and shows the altitude; the label
     * code uses them that way.
     */
    public TextView rightExtendValueView,pointCountView,leftExtendValueView,altitudeValueView,flightSpeedValueView,frontOverlapValueView,startPointValueView,startPointSpeedValueView ;
    /**
     * Lower bound for the capture interval. updateMinimumFromMode sets it to 1, 2 or 4, and
     * updateDistanceDisplay and the interval editor both clamp to it.
     */
    public int minimumStep = 2;

    public LinearLayout hideVertexRowView, hideVertexRow, infoContainer, captureModeContainerView, windResistantContainerView,
            mainCourseAngleView, startAngleView, cameraOrientationView, startPointView, gimbalView, photoModeView,
            frontOverlapRatioView, sideOverlapRatioView, hideVertexView, gimbalPitchView, gimbalPitchSeekBarContainer,
            surroundFlightCourseModeView, flightRadiusSeekBarView, buildingRadiusSeekBarView, headModeView,
            minFlightAltitudeView, flightCourseModeView, maxFlightAltitudeView, coordinateHintView, waypointCountContainer,
            facadeShootDistanceContainer, orbitPointCountView, orbitOverlapRatioView, courseLockView, gsdLayout,
            leftExtendDistanceView, rightExtendDistanceView;
    public TextView latitudeErrorView,longitudeErrorView, gimbalPitchValueView,marginValueView,gsdValueView,sideOverlapValueView,courseAngleValueView,
            startAngleValueView,flightRecordButton,flightRadiusValueView,buildingRadiusValueView,minFlightAltitudeValueView,
            maxFlightAltitudeValueView,facadeShootDistanceValueView,orbitPointCountText,orbitOverlapRatioText;
    /**
     * Receives onSettingsChanged, onVertexChanged, onVertexDeleted, onHideVertexChanged and
     * onFlightRecordSelected. It is set through setCallback and must be set before the user
     * touches any control.
     */
    public WaypointCallback listener;
    /**
     * The one config object that every handler reads and writes. The panel holds no copy of its
     * values apart from what the widgets show.
     */
    public AreaPathMissionConfig areaPathMissionConfig;
    public EditText missionNameEdit,frontOverlapEdit,latitudeEdit,longitudeEdit;
    /**
     * The currently selected vertex. Coordinate edits, paste and the rc buttons change this object
     * in place and then hand the same object to the listener.
     */
    public GeoPoint selectWayPointAreaLatLng;
    public View rootView = null;
    public View editPanelView;
    /**
     * Vertex name. selectVertexByName pulls the digits out of it to find the vertex in the
     * config's vertex map.
     */
    public String selectWayPointName;
    public MissionHistoryAdapter infoAdapter;
    public AppCompatSeekBar flightSpeedSeekBar,altitudeSeekBar,frontOverlapSeekBar,sideOverlapSeekBar2,courseAngleSeekBar,marginSeekBar,
            pitchSeekBar,gimbalPitchSeekBar,startPointSeekBar,startPointSpeedSeekBarView;
    public AppCompatSeekBar startAngleSeekBar,flightRadiusSeekBar,buildingRadiusSeekBar,minFlightAltitudeSeekBar,maxFlightAltitudeSeekBar,
            facadeShootDistanceSeekBar,orbitPointCountSeekBar,orbitOverlapRatioSeekBar,leftExtendSeekBar,rightExtendSeekBar;
    public ImageView pasteLongitudeButton ;
    public ImageButton obliqueLine1, obliqueLine2, obliqueLine3, obliqueLine4, obliqueLine5;
    public ViewPager infoPager;
    public CircleIndicator infoIndicator;
    public RecyclerView infoRecycler;
    public DialogAreaPlanSettingBinding binding;
    /**
     * Built on first use in showFrontOverlapWarning and reused after that.
     */
    public FrontOverlapWarningDialog frontOverlapWarningDialog;

    /**
     * Only stores the context through the superclass. The view tree, the fields and the listeners
     * are set up later in initContent.
     */
    public AreaPathPlanView(Context context) {
        super(context);
    }


    /**
     * Reads areaPathMissionConfig, so the config must be set before initContent calls this. Row
     * actions come back to this panel through onAction, and with the item animator removed, later
     * setData refreshes redraw without animation.
     */
    private void setupInfoRecycler() {
        infoAdapter = new MissionHistoryAdapter(context,areaPathMissionConfig.getFlightRecords());
        infoAdapter.setListener(this);
        infoRecycler.setAdapter(infoAdapter);
        infoRecycler.setLayoutManager(new LinearLayoutManager(context));
        infoRecycler.setItemAnimator(null);
    }

    /**
     * One listener serves the four spinners set up in populateSpinners. It works out which spinner
     * fired by comparing the view it was given with each spinner's getSelectedView. Each branch
     * returns early when the config already holds the chosen value, so the selection events that
     * refreshAllViews' setSelection calls cause do not reset the start point or notify the
     * listener.
     */
    private void setupSpinner(int arrayResId, Spinner spinner) {
        StringArrayAdapter adapter = new StringArrayAdapter(
                getResources().getStringArray(arrayResId),
                context);
        adapter.setHighlightEnabled(false);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Colours the text of the selected row white and tells the adapter which text is
                // selected, for whichever spinner fired.
                TextView showTv = view.findViewById(R.id.textView);
                showTv.setTextColor(getResources().getColor(R.color.white));
                adapter.setSelectedText(showTv.getText().toString());
                if(view == cameraOrientationSpinner.getSelectedView()) {
                    ShootingAngle shootingAngle = ShootingAngle.find(cameraOrientationSpinner.getSelectedItemPosition());
                    RainbowModel productModel = ProductHelper.instance.getCurrentModel();
                    // The perpendicular-to-course angle brings up a hint toast on any model except
                    // the three in this list. The angle is still stored either way.
                    if (shootingAngle == ShootingAngle.PERPENDICULAR_TO_COURSE && (productModel != RainbowModel.MAVIC_MINI && productModel != RainbowModel.DJI_MINI_SE && productModel != RainbowModel.DJI_MINI_2))
                        Toast.makeText(getAlertContext(AreaPathPlanView.this), getResourceContext(AreaPathPlanView.this).getResources().getText(R.string.areaplan_perpendicular_mode_tips), Toast.LENGTH_SHORT).show();
                    if (areaPathMissionConfig.getShootingAngle() == shootingAngle) {
                        return;
                    }
                    areaPathMissionConfig.setShootingAngle(shootingAngle);
                }else if(view == photoModeSpinner.getSelectedView()) {
                    CaptureMode captureMode = CaptureMode.find(photoModeSpinner.getSelectedItemPosition());
                    // The extra steps run only on a real change: the minimumStep is recomputed for
                    // the new mode, updateDistanceDisplay recomputes speed and interval against
                    // it, and the course lock is written back to both switch and config.
                    boolean changed = areaPathMissionConfig.getCaptureMode() != captureMode;
                    if (changed) {
                        areaPathMissionConfig.setCaptureMode(captureMode);
                        applyCaptureMode(AreaPathPlanView.this, captureMode);
                        updateDistanceDisplay();
                        applyCourseLock(AreaPathPlanView.this, areaPathMissionConfig.isCourseLocked());
                    }
                    // Hover-at-point capture always forces wind resistant mode off, and the wind
                    // resistant row is shown only for the other modes. Both steps run even when
                    // the mode did not change, and only after them does the unchanged case return.
                    if (captureMode == CaptureMode.HOVER_CAPTURE_AT_POINT) {
                        applyWindResistant(AreaPathPlanView.this, false);
                    }
                    setExtraSettingsVisible(captureMode != CaptureMode.HOVER_CAPTURE_AT_POINT);
                    if (!changed) { return; }
                }else if(view == scanModeSpinner.getSelectedView()){
                    // Scan mode and finish action follow the same pattern: return if unchanged,
                    // otherwise store the value found from the spinner position.
                    if(areaPathMissionConfig.getFlightCourseMode() == FlightCourseMode.find(scanModeSpinner.getSelectedItemPosition()))
                    { return;}else{  areaPathMissionConfig.setFlightCourseMode(FlightCourseMode.find(scanModeSpinner.getSelectedItemPosition()));}
                }else if(view == finishActionSpinner.getSelectedView()){

                    RainbowWaypointMissionFinishedAction targetAction = areaPathMissionConfig.getFinishedAction();
                    if ( targetAction == indexToFinishAction(finishActionSpinner.getSelectedItemPosition())) {
                        return;
                    }else{ areaPathMissionConfig.setFinishedAction(indexToFinishAction(finishActionSpinner.getSelectedItemPosition()));}
                }
                // Any real change moves the start point back to the first waypoint and then tells
                // the listener that the settings changed.
                resetStartPoint();
                listener.onSettingsChanged();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {  }
        });
    }


    /**
     * Clamps the altitude to the seek bar's range before storing it. With setupAltitudeSeekBar's
     * range on API 26+, 600 becomes 500 and 0 becomes 2. Below API 26 there is no seek bar
     * minimum, so 0 becomes 1. The value is then written to the config and the seek bar, and the
     * GSD label is recomputed from it.
     */
    public final void setFlightAltitude(int altitude) {
        if (altitude > altitudeSeekBar.getMax()) {
            altitude = altitudeSeekBar.getMax();
        }
        if (Build.VERSION.SDK_INT >= 26) {
            if (altitude < altitudeSeekBar.getMin()) {
                altitude = altitudeSeekBar.getMin();
            }
        } else {
            if (altitude < 1) {
                altitude = 1;
            }
        }
        areaPathMissionConfig.setFlightAltitude(altitude);
        altitudeSeekBar.setProgress(altitude);
        updateGsdDisplay();
    }


    /**
     * These static helpers only forward to instance members. The anonymous listener classes call
     * them with AreaPathPlanView.this.
     */
    public static void applyCaptureMode(AreaPathPlanView view,CaptureMode captureMode){
        view.updateMinimumFromMode(captureMode);
    }

    public static void applyCourseLock(AreaPathPlanView view,boolean isLocked){
        view.setCourseLockEnabled(isLocked);
    }


    public static void applyWindResistant(AreaPathPlanView view,boolean isLocked){
        view.setWindResistantChecked(isLocked);
    }


    /**
     * Every context getter here returns the same view.context. They differ only in where the
     * anonymous listeners use them.
     */
    public static Context getSpinnerContext(AreaPathPlanView view) {
        return view.context;
    }

    public static Context getLatitudeContext(AreaPathPlanView view) {
        return view.context;
    }

    public static Context getLatitudeErrorContext(AreaPathPlanView view) {
        return view.context;
    }

    public static Context getLongitudeContext(AreaPathPlanView view) {
        return view.context;
    }

    public static Context getLongitudeErrorContext(AreaPathPlanView view) {
        return view.context;
    }

    public static Context getAlertContext(AreaPathPlanView view) {
        return view.context;
    }
    public static Context getResourceContext(AreaPathPlanView view) {return view.context;}

    public static int getMinimumStep(AreaPathPlanView view) {
        return view.minimumStep;
    }

    public static void hideSystemBarsAfterEdit(AreaPathPlanView view) {
        view.hideSystemBars();
    }


    /**
     * Fills the two summary pages from the config. Flight time, battery count and flight length
     * take the context cast to Activity, so the panel must be built with an Activity context. In
     * imperial units lengths are converted from metres to feet and truncated to whole numbers.
     * Afterwards it refreshes the capture controls, re-reads the selected vertex by name so the
     * coordinate fields match it, and recomputes speed and interval.
     */
    public void bindConfigInfo(AreaPathMissionConfig config) {
        infoPointCountView.setText(config.getWaypointCount()+" "+getStringFromRes(R.string.point));
        infoCourseCountView.setText(config.getCourseCount()+" "+getStringFromRes(R.string.lines));
        infoFlightTimeView.setText(formatMinutesSeconds(config.getFlightTimeSeconds((Activity) context) ));
        infoPhotosView.setText(config.getPhotoCount()+"");
        infoBatteryView.setText(config.getBatteryCount((Activity) context) +" "+ getStringFromRes(R.string.sets_approx));
        UnitConverter c = UnitConverter.instance;
        if(c.isImperialUnit()){
            infoLengthView.setText( ""+(int)c.mToFt(config.getFlightLength((Activity) context)));
            infoCoverAreaView.setText(String.format("",c.squareMetersToAcres(config.getCoverArea()))+" ACRE");
            infoCaptureIntervalView.setText(""+(int)c.mToFt((float) config.getFrontSpacing())+""+(int)c.mToFt((float) config.getSideSpacing())+"");
        }else{
            infoLengthView.setText( config.getFlightLength((Activity) context)+"");
            infoCoverAreaView.setText( config.getCoverArea()+"");
            infoCaptureIntervalView.setText( ""+(int)config.getFrontSpacing()+""+(int)config.getSideSpacing()+"");
        }
        updateCaptureUi();
        selectVertexByName(selectWayPointName);
        updateDistanceDisplay();
    }

    /**
     * Derives speed and capture interval from the front spacing s, which is the distance between
     * two photos along a course. Take a seek bar max of 150, which integer division turns into a
     * max speed of 15. With s = 20 and interval 2, 15 × 2 = 30 ≥ 20, so the speed drops to 20 / 2
     * = 10. With s = 60, 30 < 60, so the interval rises to 60 / 15 = 4. With s = 1.5, the speed
     * would be 0.75 < 1, so the warning dialog resets both values and the method returns.
     */
    public void updateDistanceDisplay(){
       if(areaPathMissionConfig.getCaptureMode() != CaptureMode.HOVER_CAPTURE_AT_POINT ){
           double s = getDistance();
           // getMax() is an int, so the division by 10 truncates: a max of 155 gives 15, not 15.5.
           double maxSpeeded = flightSpeedSeekBar.getMax()/10;
           double overlapFront = areaPathMissionConfig.getCaptureInterval();
           // An interval below the current minimum is first raised to the minimum, so a config
           // interval of 1 with minimumStep 4 is treated as 4.
           if (overlapFront < minimumStep) {
               overlapFront = minimumStep;
           }
           if(maxSpeeded * overlapFront >= s){
               maxSpeeded = s / overlapFront;
               if(maxSpeeded < 1.0) { showFrontOverlapWarning();return;}
           }else{overlapFront = s / maxSpeeded;}
           areaPathMissionConfig.setFlightSpeed((float)maxSpeeded);
           // The interval is stored truncated to an int, so an interval of 4.7 becomes 4 in both
           // the config and the text field. The speed is stored as a float and set on the seek bar
           // in tenths, so 10.0 becomes progress 100.
           int interval = (int) overlapFront;
           areaPathMissionConfig.setCaptureInterval(interval);
           flightSpeedSeekBar.setProgress( (int) (maxSpeeded * 10.0));
           altitudeValueView.setText(UnitConverter.instance.isImperialUnit()?   String.format("%.1f", UnitConverter.instance.kmToMiles(flightSpeedSeekBar.getProgress()/10.0f))+"": ((flightSpeedSeekBar.getProgress() / 10.0f)+""));
           frontOverlapEdit.setText(String.valueOf(interval));
       }
    }



    /**
     * isSpeedAcceptable shows a toast when the speed reaches the model's limit. Its result is not
     * used here, so the speed is stored in either case.
     */
    public void setFlightSpeed(float speed) {
        isSpeedAcceptable(speed);
        areaPathMissionConfig.setFlightSpeed(speed);
    }


    /**
     * GSD in metres per pixel = altitude × sensor width / (focal length × image width), shown
     * multiplied by 100. With altitude 100, sensor width 6.3, focal length 4.5 and image width
     * 4000, that is 630 / 18000 = 0.035, which becomes 3.5. With an aircraft connected, the spec
     * comes from the current model and is skipped if it is missing or has zero width. Without a
     * connection, a default model chosen by isV5Build is used.
     */
    public void updateGsdDisplay() {
        ProductHelper productHelper = ProductHelper.instance;
        if (productHelper.isProductConnected()) {
            RainbowModel model = productHelper.getCurrentModel();
            String modelStr = productHelper.getModelDisplayName(model);
            CameraSpec cameraParams = AppRepository.getInstance().getSpec(modelStr);
            if (cameraParams != null && cameraParams.getImageWidth() != 0) {
                double gsdMeters = areaPathMissionConfig.getFlightAltitude() * cameraParams.sensorWidth / (cameraParams.getFocalLength() * cameraParams.getImageWidth());
                gsdValueView.setText(String.format("", gsdMeters * 100) + " cm/pixel");
            }
        } else {
            RainbowModel model = RainbowApp.isV5Build() ?  RainbowModel.DJI_MINI_3 :RainbowModel.DJI_MINI_2;
            String modelStr = productHelper.getModelDisplayName(model);

            CameraSpec cameraParams = AppRepository.getInstance().getSpec(modelStr);

            double gsdMeters = areaPathMissionConfig.getFlightAltitude() * cameraParams.sensorWidth / (cameraParams.getFocalLength() * cameraParams.getImageWidth());
            gsdValueView.setText(String.format("", gsdMeters * 100) + " cm/pixel");
        }

    }

    /**
     * When no aircraft model is detected, the minimum is 1 on a V5 build and 2 otherwise. With a
     * detected model it is 4 for equal-distance-interval capture and 2 for every other mode.
     */
    public final void updateMinimumFromMode(CaptureMode captureMode) {
        if (RainbowApp.isV5Build() && !RainbowApp.detectAircraftModel())
            minimumStep = 1;
        else if (!RainbowApp.isV5Build() && !RainbowApp.detectAircraftModel())
            minimumStep = 2;
        else{
            if (captureMode == CaptureMode.CAPTURE_AT_EQUAL_DIST_INTERVAL)
                minimumStep = 4;
            else
                minimumStep = 2;
        }
    }

    /**
     * Only sets the text. The config's mission name is updated when the user confirms the name
     * editor with Done.
     */
    public void setMissionName(String name) {
        missionNameEdit.setText(name);
    }

    /**
     * Returns early when there is no selected vertex or when both fields are null. The format
     * stored in settings picks the conversion. UTM needs both latitude and longitude for each
     * field, while the other formats convert each coordinate on its own. A stored value matching
     * none of the cases leaves the fields unchanged.
     */
    public void updateCoordinateFields() {
        CoordinateFormatter conversion=new CoordinateFormatter();
        if ( (latitudeEdit == null && longitudeEdit == null) ||  selectWayPointAreaLatLng == null) { return; }
        switch (SettingsStore.getString(StringConstants.COORDINATE_FORMAT_KEY, StringDecoder.decode("", 211))) {
            case "UTM":
                latitudeEdit.setText(conversion.toUtmLatitudeText(selectWayPointAreaLatLng.getLatitude(),selectWayPointAreaLatLng.getLongitude()));
                longitudeEdit.setText(conversion.toUtmLongitudeText(selectWayPointAreaLatLng.getLatitude(),selectWayPointAreaLatLng.getLongitude()));
                break;
            case "Degrees Minutes Seconds":

                latitudeEdit.setText(conversion.toDegreesMinutesSeconds(selectWayPointAreaLatLng.getLatitude()));
                longitudeEdit.setText(conversion.toDegreesMinutesSeconds(selectWayPointAreaLatLng.getLongitude()));
                break;
            case "Decimal Degrees":
                latitudeEdit.setText(conversion.toDecimalDegrees(selectWayPointAreaLatLng.getLatitude()));
                longitudeEdit.setText(conversion.toDecimalDegrees(selectWayPointAreaLatLng.getLongitude()));
                break;
            case "Decimal Minutes":
                latitudeEdit.setText(conversion.toDecimalMinutes(selectWayPointAreaLatLng.getLatitude()));
                longitudeEdit.setText(conversion.toDecimalMinutes(selectWayPointAreaLatLng.getLongitude()));
                break;
        }
    }

    /**
     * Pitch seek bar progress is pitch + 90, so the max 90 stands for pitch 0 and the API 26+ min
     * 0 stands for pitch −90. The switches are then synced from the config. setChecked fires the
     * check listeners only when the state changes, and a wind resistant switch turned on while the
     * panel is visible opens the confirmation dialog.
     */
    public void refreshSeekBars() {
        gimbalPitchSeekBar.setMax(gimbalPitchToProgress(0));
        if (Build.VERSION.SDK_INT >= 26) {
            gimbalPitchSeekBar.setMin(gimbalPitchToProgress(-90));
        }
        setCourseLockEnabled(areaPathMissionConfig.isCourseLocked());
        setWindResistantChecked(areaPathMissionConfig.isWindResistant());
        setExtraSettingsVisible(areaPathMissionConfig.getCaptureMode() != CaptureMode.HOVER_CAPTURE_AT_POINT);
    }

    /**
     * Stores n in the config's pointCount and shows it in brackets, so 11 is shown as "(11)".
     */
    public void setPointCount(int n) {
        getCurrentMissionConfig().pointCount = n;
        pointCountView.setText("(" + n + ")");
    }

    /**
     * Does nothing below API 23. The two spinners looked up by id may be absent from the layout,
     * and null entries are skipped.
     */
    public final void applySpinnerBackgrounds() {
        if (Build.VERSION.SDK_INT < 23) return;
        View[] spinners = {rootView.findViewById(R.id.head_mode_spinner),rootView.findViewById(R.id.surround_flight_course_mode_spinner),  cameraOrientationSpinner, photoModeSpinner, startPointSpinner, flightDirectionSpinner, scanModeSpinner, flightSpeedSpinner, finishActionSpinner };
        for (View s : spinners) {
            if (s != null) s.setBackgroundResource(R.drawable.area_plan_spinner_bg);
        }
    }

    /**
     * Start index = floor(total × progress / 100) + 1, capped at max(1, total). With 20 waypoints,
     * progress 50 gives 11 and progress 100 gives 21, capped to 20. With no waypoints, the result
     * is 1. The first element is always 0 and the second holds this 1-based index.
     */
    public int[] computeWaypointRange(int progress) {
        int total = getCurrentMissionConfig().getWaypoints().size();
        int start = (int) Math.floor(total * progress * 0.01)+1;
        start = Math.min(start, Math.max(1, total));
        return new int[] { 0, start };
    }

    public void onStartIndexChanged(int startIndex) {
    }

    /**
     * Passes the first element of the range, always 0, to onStartIndexChanged and the 1-based
     * index to setPointCount. So progress 50 on 20 waypoints shows "(11)" and stores pointCount
     * 11.
     */
    public void updateStartPointFromProgress() {
        int[] range = computeWaypointRange(startPointSeekBar.getProgress());
        int startIndex = range[0];
        int total = range[1];
        onStartIndexChanged(startIndex);
        setPointCount(total);
    }

    /**
     * Turns a finish action into the finishActionSpinner position and is the reverse of
     * indexToFinishAction. Go-home and any action not listed map to 0.
     */
    public int finishActionToIndex(RainbowWaypointMissionFinishedAction action) {
        switch (action) {
            case NO_ACTION:
                return 1;
            case AUTO_LAND:
                return 2;
            default:
                return 0;
        }
    }


    /**
     * Writes both the switch and the config. If the switch state changes, its listener calls
     * onCourseLockChanged, which writes the same value again.
     */
    public final void setCourseLockEnabled(boolean shouldLock) {
        courseLockSwitch.setChecked(shouldLock);
        areaPathMissionConfig.setCourseLocked(shouldLock);
    }

    /**
     * Positions 0, 1 and 2 map to go-home, no action and auto-land. Any other position also falls
     * back to go-home, so every index gives a valid action.
     */
    public RainbowWaypointMissionFinishedAction indexToFinishAction(int index) {
        switch (index) {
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

    /**
     * Writes both the switch and the config. If the switch state changes, onWindResistantChanged
     * also runs through the check listener, and in hover mode that forces the switch back off.
     */
    public final void setWindResistantChecked(boolean enable) {
        windResistantSwitch.setChecked(enable);
        areaPathMissionConfig.setWindResistant(enable);
    }

    /**
     * Hands the altitude to WaypointMode.checkSafetyHeight with two callbacks. The first applies
     * the altitude through setAltitudeProgress and the second restores a stored one through
     * resetAltitude.
     */
    public void showAltitudeConfirm(int altitude) {
        WaypointMode.checkSafetyHeight(
                context, altitude,
                () -> setAltitudeProgress(altitude),
                () -> resetAltitude()
        );
    }

    public final void setAltitudeProgress(int altitude) {
        setFlightAltitude(altitude);
    }

    /**
     * Falls back to the altitude already in the config, capped at 119. A config altitude of 150
     * gives 119, and 80 stays 80. Seek bar moves do not write the config until setFlightAltitude,
     * so this is the last committed value.
     */
    public final void resetAltitude() {
        int fallback = Math.min(119, (int) areaPathMissionConfig.getFlightAltitude());
        setFlightAltitude(fallback);
    }


    /**
     * Same check as setFlightSpeed, whose result is also not used, but the value goes straight
     * into the config's toStartPointSpeed field.
     */
    public void setStartPointSpeed(float speed) {
        isSpeedAcceptable(speed);
        areaPathMissionConfig.toStartPointSpeed =  speed;
    }


    /**
     * Clears the selection and both coordinate fields. Unchecking the hide-vertex switch fires its
     * listener only if it was checked; that listener calls onHideVertexChanged(false) and
     * re-enables the coordinate inputs.
     */
    public void clearSelectedVertex() {
        selectWayPointAreaLatLng = null;
        selectWayPointName = null;
        latitudeEdit.setText(null);
        longitudeEdit.setText(null);
        hideVertexSwitch.setChecked(false);
    }



    /**
     * The check compares exact classes, so a subclass of either config class still hides the wind
     * resistant row whatever the visible flag says.
     */
    public void setExtraSettingsVisible(boolean visible) {
        // Only plain area missions and multi-pass missions support the wind resistant mode
        if (areaPathMissionConfig.getClass() != AreaPathMissionConfig.class                 && areaPathMissionConfig.getClass() != MultiPassMissionConfig.class   ) {
            windResistantContainerView.setVisibility(View.GONE);
        } else {
            windResistantContainerView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Makes a field focusable again after an editor action took its focus away. After the later
     * listener assignments, only frontOverlapEdit keeps this as its click handler.
     */
    public void focusView(View v) {
        v.setFocusable(true);
    }

    public String getStringFromRes(int resId) {
        return context.getResources().getString(resId);
    }



    /**
     * Progress runs from 0 to 90 and pitch from −90 to 0. Progress 30 gives −60, and
     * gimbalPitchToProgress(−60) gives 30 back.
     */
    public final int progressToGimbalPitch(int progress) {
        return progress - 90;
    }

    public int gimbalPitchToProgress(int pitch) {
        return pitch + 90;
    }

    /**
     * Hides the panel and clears the inherited isShowing flag. The view stays in its parent.
     */
    public void hidePanel() {
        setVisibility(View.GONE);
        isShowing = false;
    }

    /** The panel stays in its parent from initContent on and show() shows it again, so dismissing only hides it. */
    @Override
    public void dismiss() {
        hidePanel();
    }


    /**
     * Each editor listener returns false, so the editor's own handling of the action still runs,
     * and each one puts the system bars back into hidden mode through hideSystemBars. On Done,
     * setFocusable(false) takes focus away from the field and setFocusableInTouchMode(true) lets a
     * later tap focus it again.
     */
    public final void bindEditorListeners() {
        missionNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView cso, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_DONE) {
                    // The mission name reaches the config only on Done. Other editor actions leave
                    // the config name as it was.
                    areaPathMissionConfig.setMissionName(missionNameEdit.getText().toString());
                    cso.setFocusable(false);
                    cso.setFocusableInTouchMode(true);
                }
                hideSystemBarsAfterEdit(AreaPathPlanView.this);
                return false;
            }
        });
        // Handles the capture interval typed into frontOverlapEdit, on any editor action and not
        // only on Done. Empty text gives minimumStep. Unparsable text shows a toast and also gives
        // minimumStep. A number below the minimum is raised to it, so 2 with minimum 4 gives 4.
        // updateDistanceDisplay may then raise the interval again, for example to spacing / max
        // speed.
        frontOverlapEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView cso, int i, KeyEvent keyEvent) {
                if (TextUtils.isEmpty(frontOverlapEdit.getText().toString())) {
                    areaPathMissionConfig.setCaptureInterval(getMinimumStep(AreaPathPlanView.this));
                } else {
                    int n = getMinimumStep(AreaPathPlanView.this);
                    try {
                        n = Integer.parseInt(frontOverlapEdit.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        Toast.makeText(getSpinnerContext(AreaPathPlanView.this), getStringFromRes(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }

                    if (n < getMinimumStep(AreaPathPlanView.this)) {
                        n = getMinimumStep(AreaPathPlanView.this);
                    }
                    areaPathMissionConfig.setCaptureInterval(n);
                }
                updateDistanceDisplay();
                hideSystemBarsAfterEdit(AreaPathPlanView.this);
                listener.onSettingsChanged();
                if (i == EditorInfo.IME_ACTION_DONE) {
                    cso.setFocusable(false);
                    cso.setFocusableInTouchMode(true);
                }
                return false;
            }
        });
        // A tap or gaining focus rewrites the field from the selected vertex, replacing the
        // formatted text from updateCoordinateFields before the user types. Nothing changes while
        // no vertex is selected.
        latitudeEdit.setOnClickListener(v -> {
            if (selectWayPointAreaLatLng != null){
                latitudeEdit.setText(String.format("", selectWayPointAreaLatLng.getLatitude()));
            }
        });
        latitudeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && selectWayPointAreaLatLng != null) {
                latitudeEdit.setText(String.format("", selectWayPointAreaLatLng.getLatitude()));
            }
        });
        longitudeEdit.setOnClickListener(v -> {
            if (selectWayPointAreaLatLng != null){
                longitudeEdit.setText(String.format("", selectWayPointAreaLatLng.getLongitude()));
            }
        });
        longitudeEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus && selectWayPointAreaLatLng != null) {
                longitudeEdit.setText(String.format("", selectWayPointAreaLatLng.getLongitude()));
            }
        });
        // Empty text is ignored and nothing is reported. On Done a comma is read as the decimal
        // point, so "31,5" gives 31.5. The bounds are exclusive, so exactly 90 or −90 is rejected
        // with a toast. onVertexChanged is called on Done even after a rejected or unparsable
        // value, with the vertex left as it was.
        latitudeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView cso, int i, KeyEvent keyEvent) {
                if(TextUtils.isEmpty(latitudeEdit.getText())) return false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    try {
                        double latitude = Double.parseDouble(String.valueOf(latitudeEdit.getText()).trim().replace(',', '.'));
                        if (latitude > -90.0 && latitude < 90.0) {
                            if (null != selectWayPointAreaLatLng) {    selectWayPointAreaLatLng.setLatitude(latitude); }
                        }else{
                            Toast.makeText(getLatitudeContext(AreaPathPlanView.this), getStringFromRes(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                        }

                    } catch (NumberFormatException e) {
                        Toast.makeText(getLatitudeErrorContext(AreaPathPlanView.this), getStringFromRes(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                    listener.onVertexChanged(selectWayPointName, selectWayPointAreaLatLng);
                    cso.setFocusable(false);
                    cso.setFocusableInTouchMode(true);
                }
                hideSystemBarsAfterEdit(AreaPathPlanView.this);
                return false;
            }
        });
        // Same flow as the latitude editor, with exclusive bounds of −180 and 180, so 180 itself
        // is rejected.
        longitudeEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView cso, int i, KeyEvent keyEvent) {
                if(TextUtils.isEmpty(longitudeEdit.getText())) return false;
                if (i == EditorInfo.IME_ACTION_DONE) {
                    try {
                        double longitude = Double.parseDouble(String.valueOf(longitudeEdit.getText()).trim().replace(',', '.'));
                        if (longitude > -180.0 && longitude < 180.0) {
                            if (null != selectWayPointAreaLatLng) { selectWayPointAreaLatLng.setLongitude(longitude); }
                        }else{
                            Toast.makeText(getLongitudeContext(AreaPathPlanView.this), getStringFromRes(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                        }
                    } catch (NumberFormatException e) {
                        Toast.makeText(getLongitudeErrorContext(AreaPathPlanView.this), getStringFromRes(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                    listener.onVertexChanged(selectWayPointName, selectWayPointAreaLatLng);
                    cso.setFocusable(false);
                    cso.setFocusableInTouchMode(true);
                }
                hideSystemBarsAfterEdit(AreaPathPlanView.this);
                return false;
            }
        });
    }

    /**
     * Routes the rc and step buttons to onRepeatStart. The start angle, radius, altitude limit,
     * extend distance and orbit buttons are not registered here or in bindClickListeners, so this
     * panel gives them no behaviour.
     */
    public void bindRepeatListeners() {
        latitudeMinusButton.setOnRepeatListener(this);
        latitudePlusButton.setOnRepeatListener(this);
        longitudeMinusButton.setOnRepeatListener(this);
        longitudePlusButton.setOnRepeatListener(this);
        flightAltitudeRepeatButton.setOnRepeatListener(this);
        altitudeAddButton.setOnRepeatListener(this);
        altitudeSubtractButton.setOnRepeatListener(this);
        speedAddButton.setOnRepeatListener(this);
        frontOverlapAddRepeat.setOnRepeatListener(this);

        sideOverlapAddButton.setOnRepeatListener(this);
        sideOverlapSubtractRepeat.setOnRepeatListener(this);
        startPointSubtractRepeat.setOnRepeatListener(this);
        gimbalPitchAddRepeat.setOnRepeatListener(this);
        gimbalPitchSubtractRepeat.setOnRepeatListener(this);
        courseAngleAddRepeat.setOnRepeatListener(this);
        courseAngleSubtractRepeat.setOnRepeatListener(this);
        marginAddRepeat.setOnRepeatListener(this);
        marginSubtractRepeatButton.setOnRepeatListener(this);
        hideVertexCheckbox.setOnRepeatListener(this);
        startPointAddRepeat.setOnRepeatListener(this);
        sideOverlapRepeatView.setOnRepeatListener(this);
        frontOverlapRepeatButton.setOnRepeatListener(this);
    }

    /**
     * Only these nine seek bars report to this panel. Moving start angle, radius, altitude limit,
     * facade, orbit or extend seek bars changes neither a label nor the config here.
     */
    public void bindSeekBarListeners() {
        flightSpeedSeekBar.setOnSeekBarChangeListener(this);
        altitudeSeekBar.setOnSeekBarChangeListener(this);
        frontOverlapSeekBar.setOnSeekBarChangeListener(this);
        sideOverlapSeekBar2.setOnSeekBarChangeListener(this);
        courseAngleSeekBar.setOnSeekBarChangeListener(this);
        marginSeekBar.setOnSeekBarChangeListener(this);
        gimbalPitchSeekBar.setOnSeekBarChangeListener(this);
        startPointSeekBar.setOnSeekBarChangeListener(this);
        startPointSpeedSeekBarView.setOnSeekBarChangeListener(this);
    }

    /**
     * Binds the four spinners that the shared setupSpinner listener knows. The other spinners only
     * get their backgrounds from applySpinnerBackgrounds.
     */
    public void populateSpinners() {
        setupSpinner(R.array.camera_orientation, cameraOrientationSpinner);
        setupSpinner(R.array.photo_mode, photoModeSpinner);
        setupSpinner(R.array.scan_mode, scanModeSpinner);
        setupSpinner(R.array.task_completion_action, finishActionSpinner);
    }



    /**
     * The four rc ids move the selected vertex. Every other registered button is handled as a
     * one-step seek bar change.
     */
    @Override
    public void onRepeatStart(RepeatButton b) {
        switch (b.getId()) {
            case R.id.rc_left:
            case R.id.rc_up:
            case R.id.rc_right:
            case R.id.rc_down:
                onRcButtonClick(b);
                break;
            default:
                onStepButtonClick(b);
                break;
        }
    }

    @Override
    public void onRepeatStop(RepeatButton b) {
    }

    /**
     * The set switch picks the base or the advanced settings row, then shows the edit panel and
     * hides the flight record list. hideVertexRowView is bound to the base row and hideVertexRow
     * to the advanced row.
     */
    public final void bindCheckListeners() {
        areaPlanSetSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    hideVertexRowView.setVisibility(View.GONE);
                    hideVertexRow.setVisibility(View.VISIBLE);
                } else {
                    hideVertexRowView.setVisibility(View.VISIBLE);
                    hideVertexRow.setVisibility(View.GONE);
                }
                editPanelView.setVisibility(View.VISIBLE);
                infoContainer.setVisibility(View.GONE);
                refreshSeekBars();
            }
        });
        hideVertexSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The listener is told first. Then the coordinate fields and the button in
                // pasteLongitudeButton, bound to the delete-point view, are locked while vertices
                // are hidden and unlocked otherwise.
                listener.onHideVertexChanged(isChecked);
                if (isChecked) {
                    latitudeEdit.setEnabled(false);
                    longitudeEdit.setEnabled(false);
                    pasteLongitudeButton.setEnabled(false);
                } else {
                    latitudeEdit.setEnabled(true);
                    longitudeEdit.setEnabled(true);
                    pasteLongitudeButton.setEnabled(true);
                }
            }
        });
        courseLockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean shouldLock) {
                onCourseLockChanged(shouldLock);
            }
        });
        windResistantSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean shouldLock) {
                onWindResistantChanged(shouldLock);
            }
        });
    }


    /**
     * Inflates two pages from the same four-row layout, gives their rows label texts, and keeps
     * the data text views in the info fields that bindConfigInfo fills. The pages go into the
     * ViewPager through ViewPagerAdapter, and the circle indicator follows the pager.
     */
    public void initInfoPages() {
        ((Activity) context).getLayoutInflater();
        LayoutInflater inflater=LayoutInflater.from(context);
        View firstPage = inflater.inflate(R.layout.item_area_plan_info, null);
        TextView info1Name = firstPage.findViewById(R.id.info1_name);
        info1Name.setText(getStringFromRes(R.string.waypoint_qty));
        TextView info2Name = firstPage.findViewById(R.id.info2_name);
        info2Name.setText(getStringFromRes(R.string.flight_length));
        TextView info3Name = firstPage.findViewById(R.id.info3_name);
        info3Name.setText(getStringFromRes(R.string.course_count));
        infoLabelView = firstPage.findViewById(R.id.info4_name);
        infoLabelView.setText(getStringFromRes(R.string.cover_area));

        infoPointCountView = firstPage.findViewById(R.id.info1_data);
        infoLengthView = firstPage.findViewById(R.id.info2_data);
        infoCourseCountView = firstPage.findViewById(R.id.info3_data);
        infoCoverAreaView = firstPage.findViewById(R.id.info4_data);

        View secondPage = inflater.inflate(R.layout.item_area_plan_info, null);
        TextView info5Name = secondPage.findViewById(R.id.info1_name);
        info5Name.setText(getStringFromRes(R.string.flight_time_est));
        TextView info6Name = secondPage.findViewById(R.id.info2_name);
        info6Name.setText(getStringFromRes(R.string.photos_est));
        TextView info7Name = secondPage.findViewById(R.id.info3_name);
        info7Name.setText(getStringFromRes(R.string.batteries));
        TextView info8Name = secondPage.findViewById(R.id.info4_name);
        info8Name.setText(getStringFromRes(R.string.capture_interval));

        infoFlightTimeView = secondPage.findViewById(R.id.info1_data);
        infoPhotosView = secondPage.findViewById(R.id.info2_data);
        infoBatteryView = secondPage.findViewById(R.id.info3_data);
        infoCaptureIntervalView = secondPage.findViewById(R.id.info4_data);

        List<View> viewPages = new ArrayList<>();
        viewPages.addAll(Arrays.asList(firstPage, secondPage));
        infoPager.setAdapter(new ViewPagerAdapter(viewPages));
        infoPager.setCurrentItem(0);
        infoIndicator.setViewPager(infoPager);
    }



    /**
     * Pastes a coordinate from the clipboard into the selected vertex. It does nothing while no
     * vertex is selected or while vertices are hidden. Clipboard text that is null or does not
     * parse shows a toast. A latitude must lie strictly between −90 and 90, and the listener is
     * told only when a value is stored.
     */
    public void onClick(View view) {
        if (selectWayPointAreaLatLng == null || hideVertexSwitch.isChecked()) { return;  }

        switch (view.getId()) {
            case R.id.paste_latitude:
                String latitude = ClipboardHelper.getClipboardText(context);
                if(latitude != null){
                    try{
                        double num = Double.parseDouble(latitude);
                        if (num > -90.0 && num < 90.0) {
                            selectWayPointAreaLatLng.setLatitude(num);
                            listener.onVertexChanged(selectWayPointName, selectWayPointAreaLatLng);
                        }else{
                            Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception e){
                        Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;

            case R.id.paste_longitude:
                String lng = ClipboardHelper.getClipboardText(context);
                if(lng != null){
                    try{
                        selectWayPointAreaLatLng.setLongitude(Double.parseDouble(lng));
                        listener.onVertexChanged(selectWayPointName, selectWayPointAreaLatLng);
                    }catch (Exception e){
                        Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                }else{
                    Toast.makeText(context, context.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onRepeatTick(RepeatButton b) {
    }

    /**
     * The first switch moves the seek bar for the button's id by one step. setProgress keeps the
     * value inside the bar's range, and onProgressChanged relabels it. The second switch commits
     * the new progress to the config. Only the start-point speed case returns before the start
     * point is reset and the listener notified.
     */
    public void onStepButtonClick(View view) {
        switch (view.getId()) {
            case R.id.flight_altitude_add:
                altitudeSeekBar.setProgress(altitudeSeekBar.getProgress() + 1);
                break;
            case R.id.flight_altitude_subtract:
                altitudeSeekBar.setProgress(altitudeSeekBar.getProgress() - 1);
                break;
            case R.id.flight_speed_add:
                flightSpeedSeekBar.setProgress(flightSpeedSeekBar.getProgress() + 1);
                break;
            case R.id.flight_speed_subtract:
                flightSpeedSeekBar.setProgress(flightSpeedSeekBar.getProgress() - 1);
                break;
            case R.id.flight_start_point_speed_add:
                startPointSpeedSeekBarView.setProgress(startPointSpeedSeekBarView.getProgress() + 1);
                break;
            case R.id.flight_start_point_speed_subtract:
                startPointSpeedSeekBarView.setProgress(startPointSpeedSeekBarView.getProgress() - 1);
                break;
            case R.id.front_overlap_ration_add:
                frontOverlapSeekBar.setProgress(frontOverlapSeekBar.getProgress() + 1);
                break;
            case R.id.front_overlap_ration_subtract:
                frontOverlapSeekBar.setProgress(frontOverlapSeekBar.getProgress() - 1);
                break;
            case R.id.gimbal_pitch_add:
                gimbalPitchSeekBar.setProgress(gimbalPitchSeekBar.getProgress() + 1);
                break;
            case R.id.gimbal_pitch_subtract:
                gimbalPitchSeekBar.setProgress(gimbalPitchSeekBar.getProgress() - 1);
                break;
            case R.id.main_course_angle_add:
                courseAngleSeekBar.setProgress(courseAngleSeekBar.getProgress() + 1);
                break;
            case R.id.main_course_angle_subtract:
                courseAngleSeekBar.setProgress(courseAngleSeekBar.getProgress() - 1);
                break;
            case R.id.margin_add:
                marginSeekBar.setProgress(marginSeekBar.getProgress() + 1);
                break;
            case R.id.margin_subtract:
                marginSeekBar.setProgress(marginSeekBar.getProgress() - 1);
                break;
            case R.id.side_overlap_ratio_add:
                sideOverlapSeekBar2.setProgress(sideOverlapSeekBar2.getProgress() + 1);
                break;
            case R.id.side_overlap_ratio_subtract:
                sideOverlapSeekBar2.setProgress(sideOverlapSeekBar2.getProgress() - 1);
                break;
            case R.id.start_point_add:
                startPointSeekBar.setProgress(startPointSeekBar.getProgress() + 1);
                break;
            case R.id.start_point_subtract:
                startPointSeekBar.setProgress(startPointSeekBar.getProgress() - 1);
                break;
        }

        switch (view.getId()) {
            case R.id.flight_altitude_add:
            case R.id.flight_altitude_subtract:
                // Altitude is not written directly but goes through the safety-height check, so a
                // rejected value is replaced by resetAltitude.
                showAltitudeConfirm(altitudeSeekBar.getProgress());
                break;
            case R.id.flight_speed_add:
            case R.id.flight_speed_subtract:
                altitudeValueView.setText(UnitConverter.instance.isImperialUnit()?   String.format("%.1f", UnitConverter.instance.kmToMiles(flightSpeedSeekBar.getProgress()/10.0f))+"": ((flightSpeedSeekBar.getProgress() / 10.0f)+""));
                // Speed progress is in tenths: progress 85 stores 8.5. In imperial units the label
                // shows kmToMiles of that value with one decimal place.
                setFlightSpeed(flightSpeedSeekBar.getProgress() / 10.0f);
                break;
            case R.id.flight_start_point_speed_add:
            case R.id.flight_start_point_speed_subtract:
                startPointSpeedValueView.setText(UnitConverter.instance.isImperialUnit()?   String.format("%.1f", UnitConverter.instance.kmToMiles(startPointSpeedSeekBarView.getProgress()/10.0f)) +"": (  startPointSpeedSeekBarView.getProgress() / 10.0f + ""));
                setStartPointSpeed(startPointSpeedSeekBarView.getProgress() / 10.0f);
                return;
            case R.id.front_overlap_ration_add:
            case R.id.front_overlap_ration_subtract:
                frontOverlapValueView.setText(frontOverlapSeekBar.getProgress() + " %");
                areaPathMissionConfig.setFrontOverlapRatio(frontOverlapSeekBar.getProgress() / 100d);
                break;
            case R.id.gimbal_pitch_add:
            case R.id.gimbal_pitch_subtract:
                gimbalPitchValueView.setText(  progressToGimbalPitch(gimbalPitchSeekBar.getProgress())+"");
                areaPathMissionConfig.setGimbalPitch(progressToGimbalPitch(gimbalPitchSeekBar.getProgress()));
                break;
            case R.id.main_course_angle_add:
            case R.id.main_course_angle_subtract:
                courseAngleValueView.setText(  courseAngleSeekBar.getProgress() +"");
                areaPathMissionConfig.setMainCourseAngle(courseAngleSeekBar.getProgress());
                break;
            case R.id.margin_add:
            case R.id.margin_subtract:
                marginValueView.setText(UnitConverter.instance.isImperialUnit()?   (int)UnitConverter.instance.mToFt(marginSeekBar.getProgress())+"": ( marginSeekBar.getProgress() +""));
                areaPathMissionConfig.setMargin(marginSeekBar.getProgress());
                break;
            case R.id.side_overlap_ratio_add:
            case R.id.side_overlap_ratio_subtract:
                sideOverlapValueView.setText(sideOverlapSeekBar2.getProgress() + " %");
                areaPathMissionConfig.setSideOverlapRatio(sideOverlapSeekBar2.getProgress() / 100d);
                break;
            case R.id.start_point_add:
            case R.id.start_point_subtract:
                startPointValueView.setText(startPointSeekBar.getProgress() + "%");
                // Moving the start point recomputes the shown waypoint index, and the check below
                // skips resetStartPoint so the new start point is kept.
                areaPathMissionConfig.setStartPointProgress(startPointSeekBar.getProgress());
                updateStartPointFromProgress();
                break;
        }
        if (view.getId() != R.id.start_point_add && view.getId() != R.id.start_point_subtract) {
            resetStartPoint();
        }
        listener.onSettingsChanged();
    }




    /**
     * Writes only the config. Unlike the step buttons, it neither resets the start point nor
     * notifies the listener.
     */
    public void onCourseLockChanged(boolean shouldLock) {
        areaPathMissionConfig.setCourseLocked(shouldLock);
    }

    public AreaPathMissionConfig getCurrentMissionConfig() {
        return areaPathMissionConfig;
    }

    /**
     * Front spacing from the config, used by updateDistanceDisplay as the distance between two
     * shots.
     */
    public double getDistance(){
        return areaPathMissionConfig.getFrontSpacing();
    }



    public boolean getIsHideVertexSwitch() {
        return hideVertexSwitch.isChecked();
    }



    /**
     * Hover capture cannot use wind resistant mode, so the switch is forced off with a toast.
     * Turning it on while the panel is hidden returns without touching the config. initContent's
     * refreshSeekBars runs after the panel is hidden, and there setWindResistantChecked writes the
     * config itself. While visible, the config only becomes true when the dialog's positive button
     * is pressed. The negative button turns the switch back off.
     */
    public void onWindResistantChanged(boolean enable) {
        if (areaPathMissionConfig.getCaptureMode() == CaptureMode.HOVER_CAPTURE_AT_POINT) {
            setWindResistantChecked(false);
            ToastHelper.instance.showResTextWithDuration(R.string.switch_resistant_mode_error_tips, Toast.LENGTH_LONG);
        } else {
            if (enable) {
                if (getVisibility() != VISIBLE) return;
                MaterialDialog mDialog = new MaterialDialog.Builder(context)
                        .title(R.string.wind_resistant_mode_reminder)
                        .content(R.string.wind_resistant_mode_warning)
                        .positiveText(dji.ux.R.string.ok)
                        .negativeText(dji.ux.R.string.cancel)
                        .onAny(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                switch (which) {
                                    case POSITIVE:
                                        areaPathMissionConfig.setWindResistant(true);
                                        break;
                                    case NEGATIVE:
                                        applyWindResistant(AreaPathPlanView.this, false);
                                        break;
                                }
                            }
                        })
                        .build();
                // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus. It must be
                // set after build() and before show(), because it is set on the built dialog's
                // window.
                mDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                mDialog.show();
            } else {
                areaPathMissionConfig.setWindResistant(false);
            }
        }
    }



    /**
     * showEditPanel hides the settings rows and the edit panel and shows the flight record list.
     */
    public void onFlightRecordClick(View view){
        showEditPanel();
    }

    public void onCloseClick(View view){hidePanel();}
    /**
     * Acts only when a vertex name is selected. It asks the listener to delete that vertex and
     * then clears the selection and fields. Unlike clearSelectedVertex, it leaves the hide-vertex
     * switch as it is.
     */
    public void onClearVertexClick(View view){
        if (selectWayPointName != null) {
            listener.onVertexDeleted(selectWayPointName);
            selectWayPointName = null;
            selectWayPointAreaLatLng = null;
            latitudeEdit.setText(null);
            longitudeEdit.setText(null);
        }
    }

    /**
     * An unknown aircraft accepts any speed. Otherwise the limit is read through getAltitude() of
     * the model's AircraftInfo entry, or is 15.0 when the map has no entry. Reaching the limit
     * fails: with a limit of 15, 15.0 is rejected with a toast and 14.9 passes.
     */
    @Override
    public boolean isSpeedAcceptable(float speed) {
        ProductHelper productHelper = ProductHelper.instance;
        if (productHelper.getCurrentModel() == RainbowModel.UNKNOWN_AIRCRAFT) {
            return true;
        }
        String model = productHelper.getModelDisplayName(productHelper.getCurrentModel());
        AircraftInfo aircraftInfo = AppRepository.getInstance().getAircraftInfoMap().get(model);
        double maxSpeed = (aircraftInfo == null) ? 15.0 : aircraftInfo.getAltitude();
        if (maxSpeed <= speed) {
            Toast.makeText(context, context.getResources().getString(R.string.fly_speed_fast_tips), Toast.LENGTH_LONG)
                    .show();
            return false;
        }
        return true;
    }

    /**
     * Reacts only to the edit-name view's id. It makes the name field focusable, moves focus there
     * and opens the soft keyboard. Clicks from views with any other id do nothing.
     */
    public void onEditNameClick(View cso) {
        if (cso.getId() == R.id.edit_mission_name) {
            missionNameEdit.setFocusableInTouchMode(true);
            missionNameEdit.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(missionNameEdit, 0);
        }
    }


    /**
     * Moves the selected vertex by tolerance degrees: up adds to latitude, down subtracts from it,
     * left subtracts from longitude and right adds to it. One step is 0.000001°. It does nothing
     * while no vertex is selected or vertices are hidden, and reports the moved vertex after every
     * press.
     */
    public void onRcButtonClick(View v) {
        if (selectWayPointAreaLatLng == null || hideVertexSwitch.isChecked()) { return;  }

        switch (v.getId()) {
            case R.id.rc_left:
                selectWayPointAreaLatLng.setLongitude(selectWayPointAreaLatLng.getLongitude() - tolerance);
                break;
            case R.id.rc_up:
                selectWayPointAreaLatLng.setLatitude(selectWayPointAreaLatLng.getLatitude() + tolerance);
                break;
            case R.id.rc_right:
                selectWayPointAreaLatLng.setLongitude(selectWayPointAreaLatLng.getLongitude() + tolerance);
                break;
            case R.id.rc_down:
                selectWayPointAreaLatLng.setLatitude(selectWayPointAreaLatLng.getLatitude() - tolerance);
                break;
        }

        listener.onVertexChanged(selectWayPointName, selectWayPointAreaLatLng);
    }

    /**
     * Only changes labels; nothing reaches the config here. Speed values are tenths, so progress
     * 85 shows 8.5, or kmToMiles(8.5) with one decimal in imperial units. Altitude and margin are
     * shown as whole feet in imperial units. Pitch is shown as progress − 90.
     */
    public void updateSeekBarLabel(SeekBar seekBar, int progress) {
        if (seekBar == flightSpeedSeekBar) {
            altitudeValueView.setText(UnitConverter.instance.isImperialUnit()?   String.format("%.1f", UnitConverter.instance.kmToMiles(progress/10.0f))+"":((progress / 10.0f)+""));
        } else if (seekBar == altitudeSeekBar) {
            flightSpeedValueView.setText(UnitConverter.instance.isImperialUnit()?    (int)UnitConverter.instance.mToFt(progress)+"":progress+"");
        } else if (seekBar == frontOverlapSeekBar) {
            frontOverlapValueView.setText(progress + " %");
        } else if (seekBar == sideOverlapSeekBar2) {
            sideOverlapValueView.setText(progress + " %");
        } else if (seekBar == courseAngleSeekBar) {
            courseAngleValueView.setText( progress +"");
        } else if (seekBar == marginSeekBar) {
            marginValueView.setText(UnitConverter.instance.isImperialUnit()?   (int)UnitConverter.instance.mToFt(progress)+"":( progress +""));
        } else if (seekBar == gimbalPitchSeekBar) {
            gimbalPitchValueView.setText(progressToGimbalPitch(progress)+"");
        } else if (seekBar == startPointSeekBar) {
            startPointValueView.setText(progress + "%");
        } else if (seekBar == startPointSpeedSeekBarView) {
            startPointSpeedValueView.setText(UnitConverter.instance.isImperialUnit()? String.format("%.1f",UnitConverter.instance.kmToMiles( progress / 10.0f))+"":( (progress / 10.0f) + ""));
        }
    }

    /**
     * Commits a released seek bar the same way the step buttons do. Altitude goes through the
     * safety check, ratios are divided by 100 (75 gives 0.75), and pitch is progress − 90.
     * Start-point speed returns before any reset or notify. Start point keeps the new start point,
     * and every other bar resets it before the listener is notified.
     */
    public void applySeekBarValue(SeekBar seekBar) {
        if (seekBar == flightSpeedSeekBar) {
            setFlightSpeed(flightSpeedSeekBar.getProgress() / 10.0f);
        } else if (seekBar == altitudeSeekBar) {
            showAltitudeConfirm(altitudeSeekBar.getProgress());
        } else if (seekBar == frontOverlapSeekBar) {
            areaPathMissionConfig.setFrontOverlapRatio(frontOverlapSeekBar.getProgress() / 100d);
        } else if (seekBar == sideOverlapSeekBar2) {
            areaPathMissionConfig.setSideOverlapRatio(sideOverlapSeekBar2.getProgress() / 100d);
        } else if (seekBar == courseAngleSeekBar) {
            areaPathMissionConfig.setMainCourseAngle(courseAngleSeekBar.getProgress());
        } else if (seekBar == marginSeekBar) {
            areaPathMissionConfig.setMargin(marginSeekBar.getProgress());
        } else if (seekBar == gimbalPitchSeekBar) {
            areaPathMissionConfig.setGimbalPitch(progressToGimbalPitch(gimbalPitchSeekBar.getProgress()));
        } else if (seekBar == startPointSeekBar) {
            areaPathMissionConfig.setStartPointProgress(startPointSeekBar.getProgress());
            updateStartPointFromProgress();
        } else if (seekBar == startPointSpeedSeekBarView) {
            setStartPointSpeed(startPointSpeedSeekBarView.getProgress() / 10.0f);
            return;
        }

        if (seekBar != startPointSeekBar) {
            resetStartPoint();
        }
        listener.onSettingsChanged();
    }

    /**
     * Also runs for every setProgress made in code, such as refreshAllViews or resetStartPoint, so
     * those update labels without committing anything.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        updateSeekBarLabel(seekBar, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        applySeekBarValue(seekBar);
    }


    /**
     * Takes focus away from both coordinate fields and hides the two paste buttons and the
     * delete-point button.
     */
    public void disableCoordinateEdit() {
        latitudeEdit.setFocusable(false);
        longitudeEdit.setFocusable(false);
        latitudeErrorView.setVisibility(View.GONE);
        longitudeErrorView.setVisibility(View.GONE);
        pasteLongitudeButton.setVisibility(View.GONE);
    }


    @Override
    public boolean onAction(Intent intent, View view, Object obj) {
        // The adapter must pass an AreaPlanFlightRecord as obj, or the cast throws
        // ClassCastException. The record is forwarded unchanged.
        AreaPlanFlightRecord areaPlanFlightRecord = (AreaPlanFlightRecord) obj;
        listener.onFlightRecordSelected(areaPlanFlightRecord);
        return false;
    }

    /**
     * Moves the start point back to the first waypoint: pointCount 1 with "(1)" shown, progress 0
     * in config and seek bar. The seek bar change only relabels through onProgressChanged, so this
     * runs without recursion.
     */
    public void resetStartPoint() {
        setPointCount(1);
        getCurrentMissionConfig().setStartPointProgress(0);
        startPointEnabled = false;
        startPointSeekBar.setProgress(0);
    }

    @Override
    public void initContent() {
        // Inflates the layout with this view as its parent and attaches it straight away, so
        // findViewById on this view finds its children afterwards.
        binding = DialogAreaPlanSettingBinding.inflate(LayoutInflater.from(context),this,true);
        rootView = binding.getRoot();
        windResistantSwitch = rootView.findViewById(R.id.switch_wind_resistant_mode);
        windResistantContainerView = rootView.findViewById(R.id.switch_wind_resistant_mode_view);
        infoPager = binding.areaInfoView;
        infoIndicator = binding.areaInfoViewCircle;
        areaPlanSetSwitch = binding.areaPlanSetSwitch;
        hideVertexRowView = binding.areaPlanSetBase;
        hideVertexRow = binding.areaPlanSetAdvanced;
        mainCourseAngleView = binding.mainCourseAngleView;
        startAngleView = binding.startAngleView;
        cameraOrientationView = binding.cameraOrientationView;
        pitchSeekBar = binding.gimbalPitchSeekbar;
        rcPanelView = binding.editMissionName;
        missionNameEdit = binding.missionName;
        altitudeValueView = binding.flightSpeed;
        flightSpeedSeekBar = binding.flightSpeedSeekbar;
        flightSpeedValueView = binding.flightAltitude;
        altitudeSeekBar = binding.flightAltitudeSeekbar;
        startPointView = binding.startPointView;
        startPointValueView = binding.startPoint;
        startPointSeekBar = binding.startPointSeekbar;
        frontOverlapValueView = binding.frontOverlapRation;
        frontOverlapSeekBar = binding.frontOverlapRationSeekbar;
        sideOverlapValueView = binding.sideOverlapRatio;
        sideOverlapSeekBar2 = binding.sideOverlapRatioSeekbar;
        courseAngleValueView = binding.mainCourseAngle;
        courseAngleSeekBar = binding.mainCourseAngleSeekbar;
        startAngleValueView = binding.startAngle;
        startAngleSeekBar = binding.startAngleSeekbar;
        startAngleSubtractButton = binding.startAngleSubtract;
        startAngleAddButton = binding.startAngleAdd;
        marginValueView = binding.margin;
        marginSeekBar = binding.marginSeekbar;
        gimbalView = binding.gimbalPitchView;
        gimbalPitchValueView = binding.gimbalPitch;
        // pitchSeekBar and gimbalPitchSeekBar are the same seek bar object.
        gimbalPitchSeekBar = pitchSeekBar;
        cameraOrientationSpinner = binding.cameraOrientationSpinner;
        photoModeView = binding.photoModeView;
        photoModeSpinner = binding.photoModeSpinner;
        scanModeSpinner = binding.scanModeSpinner;
        finishActionSpinner = binding.taskFinishActionSpinner;
        latitudeEdit = binding.pointLat;
        longitudeEdit = binding.pointLng;
        latitudeMinusButton = binding.rcUp;
        latitudePlusButton = binding.rcDown;
        longitudeMinusButton = binding.rcLeft;
        longitudePlusButton = binding.rcRight;
        flightAltitudeRepeatButton = binding.flightSpeedSubtract;
        altitudeAddButton = binding.flightSpeedAdd;
        altitudeSubtractButton = binding.flightAltitudeSubtract;
        speedAddButton = binding.flightAltitudeAdd;
        frontOverlapRatioView = binding.frontOverlapRatioView;
        frontOverlapAddRepeat = binding.frontOverlapRationSubtract;
        sideOverlapAddButton = binding.frontOverlapRationAdd;
        sideOverlapRatioView = binding.sideOverlapRatioView;
        sideOverlapSubtractRepeat = binding.sideOverlapRatioSubtract;
        startPointSubtractRepeat = binding.sideOverlapRatioAdd;
        gimbalPitchAddRepeat = binding.mainCourseAngleSubtract;
        gimbalPitchSubtractRepeat = binding.mainCourseAngleAdd;
        hideVertexCheckbox = binding.startPointSubtract;
        startPointAddRepeat = binding.startPointAdd;
        courseAngleAddRepeat = binding.marginSubtract;
        courseAngleSubtractRepeat = binding.marginAdd;
        marginAddRepeat = binding.gimbalPitchSubtract;
        marginSubtractRepeatButton = binding.gimbalPitchAdd;
        captureModeContainerView = binding.takePhotoInterval;
        frontOverlapEdit = binding.takePhotoIntervalTime;
        pasteLongitudeButton = binding.deletePoint;
        startPointSpeedSeekBarView = binding.flightStartPointSpeedSeekbar;
        frontOverlapRepeatButton = binding.flightStartPointSpeedAdd;
        sideOverlapRepeatView = binding.flightStartPointSpeedSubtract;
        startPointSpeedValueView = binding.flightStartPointSpeed;
        hideVertexSwitch = binding.hideVertexSwitch;
        courseLockSwitch = binding.switchFlightMode;
        courseLockView = binding.switchFlightModeView;
        flightRecordButton = binding.flightRecordButton;
        leftExtendValueView = binding.leftExtendDistance;
        leftExtendAddButton = binding.leftExtendDistanceAdd;
        leftExtendSubtractButton = binding.leftExtendDistanceSubtract;
        rightExtendAddButton = binding.rightExtendDistanceAdd;
        leftExtendSeekBar = binding.leftExtendDistanceSeekbar;
        rightExtendSeekBar = binding.rightExtendDistanceSeekbar;
        maxFlightAltitudeSeekBar = binding.maxFlightAltitudeSeekbar;
        maxFlightAltitudeValueView = binding.maxFlightAltitude;
        flightSpeedSpinner = binding.flightCourseModeSpinner;
        flightRadiusSubtractButton = binding.flightRadiusSubtract;
        flightRadiusAddButton = binding.flightRadiusAdd;
        buildingRadiusSubtractButton = binding.buildingRadiusSubtract;
        buildingRadiusAddButton = binding.buildingRadiusAdd;
        minFlightAltitudeSubtractButton = binding.minFlightAltitudeSubtract;
        minFlightAltitudeAddButton = binding.minFlightAltitudeAdd;
        maxFlightAltitudeSubtractButton = binding.maxFlightAltitudeSubtract;
        maxFlightAltitudeAddButton = binding.maxFlightAltitudeAdd;
        editPanelView = binding.modifygpsContainer;
        coordinateHintView = binding.facadePathModeView;
        startPointSpinner = binding.facadePathModeSpinner;
        waypointCountContainer = binding.acquisitionDirectionView;
        flightDirectionSpinner = binding.acquisitionDirectionSpinner;
        facadeShootDistanceContainer = binding.facadeShootDistanceSeekBarView;
        facadeShootDistanceValueView = binding.facadeShootDistance;
        facadeShootDistanceSeekBar = binding.facadeShootDistanceSeekBar;
        facadeShootDistanceAddButton = binding.facadeShootDistanceAdd;
        facadeShootDistanceSubtractButton = binding.facadeShootDistanceSubtract;
        orbitPointCountView = binding.orbitPointCountView;
        orbitPointCountText = binding.orbitPointCountText;
        orbitPointCountSeekBar = binding.orbitPointCountSeekBar;
        orbitPointCountAddButton = binding.orbitPointCountAdd;
        orbitPointCountSubtractButton = binding.orbitPointCountSubtract;
        orbitOverlapRatioView = binding.orbitOverlapRatioView;
        orbitOverlapRatioText = binding.orbitOverlapRatioText;
        orbitOverlapRatioSeekBar = binding.orbitOverlapRatioSeekBar;
        orbitOverlapRatioAddButton = binding.orbitOverlapRatioAdd;
        orbitOverlapRatioSubtractButton = binding.orbitOverlapRatioSubtract;
        infoContainer = binding.areaPlanSetFlightRecord;
        infoRecycler = binding.flightRecordList;
        gsdValueView = binding.gsd;
        gsdLayout = binding.gsdLayout;
        rightExtendValueView = binding.rightExtendDistance;
        rightExtendSubtractButton = binding.rightExtendDistanceSubtract;
        leftExtendDistanceView = binding.leftExtendDistanceView;
        rightExtendDistanceView = binding.rightExtendDistanceView;
        latitudeErrorView = binding.pasteLatitude;
        longitudeErrorView = binding.pasteLongitude;
        pointCountView = binding.startPointIndex;
        hideVertexView = binding.hideVertexView;
        obliqueLine1 = binding.obliqueLine1;
        obliqueLine2 = binding.obliqueLine2;
        obliqueLine3 = binding.obliqueLine3;
        obliqueLine4 = binding.obliqueLine4;
        obliqueLine5 = binding.obliqueLine5;
        gimbalPitchView = binding.gimbalPitchView;
        gimbalPitchSeekBarContainer = binding.gimbalPitchSeekbarView;
        surroundFlightCourseModeView = binding.surroundFlightCourseModeView;
        flightRadiusSeekBarView = binding.flightRadiusSeekbarView;
        buildingRadiusSeekBarView = binding.buildingRadiusSeekbarView;
        headModeView = binding.headModeView;
        minFlightAltitudeView = binding.minFlightAltitudeView;
        flightCourseModeView = binding.flightCourseModeView;
        maxFlightAltitudeView = binding.maxFlightAltitudeView;
        flightRadiusSeekBar = binding.flightRadiusSeekbar;
        flightRadiusValueView = binding.flightRadius;
        buildingRadiusSeekBar = binding.buildingRadiusSeekbar;
        buildingRadiusValueView = binding.buildingRadius;
        minFlightAltitudeSeekBar = binding.minFlightAltitudeSeekbar;
        minFlightAltitudeValueView = binding.minFlightAltitude;
        // Order matters: bindClickListeners runs before bindEditorListeners, so the editor
        // method's click listeners for latitude and longitude replace focusView. initInfoPages
        // must come before any bindConfigInfo, and setupInfoRecycler, refreshSeekBars and
        // updateGsdDisplay all read the config.
        bindClickListeners();
        initInfoPages();
        bindSeekBarListeners();
        populateSpinners();
        applySpinnerBackgrounds();
        bindCheckListeners();
        bindEditorListeners();
        bindRepeatListeners();
        setupInfoRecycler();
        // Adds the panel on the right of parentView with full height and leaves it hidden until
        // show().
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        parentView.addView(this, lp);
        setVisibility(GONE);
        refreshSeekBars();
        updateGsdDisplay();
    }


    /**
     * Splits seconds into minutes and remaining seconds: 125 gives "2 ' 5 ''".
     */
    public final String formatMinutesSeconds(int totalSeconds) {
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;

        return minutes + " ' " + seconds + " ''";
    }


    @Override
    public boolean isDismissible() {
        return false;
    }

    /**
     * Sets immersive sticky, fullscreen and hidden navigation on the activity's decor view, so the
     * context must be an Activity.
     */
    public final void hideSystemBars() {
        ((Activity) context).getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }


    /**
     * Each binding is skipped when its view is null. When one view is given a second click
     * listener, the later one replaces the earlier: the name field ends up with onEditNameClick,
     * and bindEditorListeners later replaces the coordinate fields' focusView.
     */
    public void bindClickListeners() {
        if (frontOverlapEdit != null) frontOverlapEdit.setOnClickListener(this::focusView);
        if (longitudeEdit != null)    longitudeEdit.setOnClickListener(this::focusView);
        if (missionNameEdit != null)  missionNameEdit.setOnClickListener(this::focusView);
        if (latitudeEdit != null)     latitudeEdit.setOnClickListener(this::focusView);

        if (latitudeMinusButton != null)     latitudeMinusButton.setOnClickListener(this::onRcButtonClick);
        if (latitudePlusButton != null)      latitudePlusButton.setOnClickListener(this::onRcButtonClick);
        if (longitudeMinusButton != null)    longitudeMinusButton.setOnClickListener(this::onRcButtonClick);
        if (longitudePlusButton != null)     longitudePlusButton.setOnClickListener(this::onRcButtonClick);

        final View pasteLat = findViewById(R.id.paste_latitude);
        final View pasteLon = findViewById(R.id.paste_longitude);
        if (pasteLat != null) pasteLat.setOnClickListener(this::onClick);
        if (pasteLon != null) pasteLon.setOnClickListener(this::onClick);

        if (flightAltitudeRepeatButton != null)   flightAltitudeRepeatButton.setOnClickListener(this::onStepButtonClick);
        if (altitudeAddButton != null)            altitudeAddButton.setOnClickListener(this::onStepButtonClick);
        if (altitudeSubtractButton != null)       altitudeSubtractButton.setOnClickListener(this::onStepButtonClick);
        if (speedAddButton != null)               speedAddButton.setOnClickListener(this::onStepButtonClick);
        if (frontOverlapAddRepeat != null)        frontOverlapAddRepeat.setOnClickListener(this::onStepButtonClick);
        if (sideOverlapAddButton != null)         sideOverlapAddButton.setOnClickListener(this::onStepButtonClick);
        if (sideOverlapSubtractRepeat != null)    sideOverlapSubtractRepeat.setOnClickListener(this::onStepButtonClick);
        if (startPointSubtractRepeat != null)     startPointSubtractRepeat.setOnClickListener(this::onStepButtonClick);
        if (gimbalPitchAddRepeat != null)         gimbalPitchAddRepeat.setOnClickListener(this::onStepButtonClick);
        if (gimbalPitchSubtractRepeat != null)    gimbalPitchSubtractRepeat.setOnClickListener(this::onStepButtonClick);
        if (courseAngleAddRepeat != null)         courseAngleAddRepeat.setOnClickListener(this::onStepButtonClick);
        if (courseAngleSubtractRepeat != null)    courseAngleSubtractRepeat.setOnClickListener(this::onStepButtonClick);
        if (marginAddRepeat != null)              marginAddRepeat.setOnClickListener(this::onStepButtonClick);
        if (marginSubtractRepeatButton != null)   marginSubtractRepeatButton.setOnClickListener(this::onStepButtonClick);
        if (hideVertexCheckbox != null)           hideVertexCheckbox.setOnClickListener(this::onStepButtonClick);
        if (startPointAddRepeat != null)          startPointAddRepeat.setOnClickListener(this::onStepButtonClick);
        if (sideOverlapRepeatView != null)        sideOverlapRepeatView.setOnClickListener(this::onStepButtonClick);
        if (frontOverlapRepeatButton != null)     frontOverlapRepeatButton.setOnClickListener(this::onStepButtonClick);

        final View closeAreaPlan = findViewById(R.id.close_area_plan);
        if (closeAreaPlan != null) closeAreaPlan.setOnClickListener(this::onCloseClick);

        final View flightRecordBtn = findViewById(R.id.flight_record_button);
        if (flightRecordBtn != null) flightRecordBtn.setOnClickListener(this::onFlightRecordClick);

        if (pasteLongitudeButton != null)  pasteLongitudeButton.setOnClickListener(this::onClearVertexClick);
        if (rcPanelView != null)           rcPanelView.setOnClickListener(this::onEditNameClick);
        if (missionNameEdit != null)       missionNameEdit.setOnClickListener(this::onEditNameClick);

    }

    /**
     * Makes the panel visible and pushes the whole config into the widgets. This redoes any widget
     * changes made while it was hidden.
     */
    @Override
    public void show() {
        setVisibility(VISIBLE);
        isShowing = true;
        refreshAllViews();
    }

    /**
     * Hides the settings rows and the edit panel and shows the flight record list. The set
     * switch's listener switches back.
     */
    public void showEditPanel() {
        hideVertexRowView.setVisibility(View.GONE);
        hideVertexRow.setVisibility(View.GONE );
        editPanelView.setVisibility(View.GONE);
        infoContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the shared warning dialog and then replaces the values with interval 3 and speed 1.0.
     * Speed 1.0 is progress 10 in tenths, and both labels are updated to match.
     */
    public final void showFrontOverlapWarning() {
        Activity activity = (Activity) context;
        if(frontOverlapWarningDialog == null){
            frontOverlapWarningDialog = new FrontOverlapWarningDialog.Builder(activity)
                    .setTitle(getStringFromRes(R.string.warn_text))
                    .setMessage(getStringFromRes(R.string.front_overlap_err_text))
                    .build();
        }
        frontOverlapWarningDialog.show();
        areaPathMissionConfig.setCaptureInterval(3.0);
        areaPathMissionConfig.setFlightSpeed(1.0f);
        flightSpeedSeekBar.setProgress(10);
        altitudeValueView.setText(UnitConverter.instance.isImperialUnit()?   String.format("%.1f", UnitConverter.instance.kmToMiles(1.0f))+"":1.0f+"");
        frontOverlapEdit.setText(String.valueOf(3));
    }

    /**
     * Uses only the digits of the name as the vertex map key, so "P12" gives 12. A name without
     * digits makes Integer.valueOf throw NumberFormatException. A key that is not in the map
     * leaves the selection null, and updateCoordinateFields then returns without changing the
     * fields.
     */
    public void selectVertexByName(String wpName) {
        if (TextUtils.isEmpty(wpName)) return;
        Integer idx = Integer.valueOf(Pattern.compile("[^0-9]").matcher(wpName).replaceAll("").trim());
        selectWayPointAreaLatLng = areaPathMissionConfig.getVertexMap().get(idx );

        updateCoordinateFields();
    }


    /**
     * In every mode except hover, the speed is derived by updateDistanceDisplay, so the speed seek
     * bar and the two buttons bound to the speed views are disabled. The interval row is
     * recomputed only when it changes from hidden to visible. In hover mode those controls follow
     * the inherited missionExecuting flag and the interval row is hidden.
     */
    public final void updateCaptureUi() {
        if (areaPathMissionConfig.getCaptureMode() != CaptureMode.HOVER_CAPTURE_AT_POINT) {
            updateMinimumFromMode(areaPathMissionConfig.getCaptureMode());
            if (captureModeContainerView.getVisibility() == View.GONE) {
                captureModeContainerView.setVisibility(View.VISIBLE);
                updateDistanceDisplay();
            }
            flightSpeedSeekBar.setEnabled(false);
            flightAltitudeRepeatButton.setEnabled(false);
            altitudeAddButton.setEnabled(false);
        } else {
            flightSpeedSeekBar.setEnabled(!missionExecuting);
            flightAltitudeRepeatButton.setEnabled(!missionExecuting);
            altitudeAddButton.setEnabled(!missionExecuting);
            captureModeContainerView.setVisibility(View.GONE);
        }
    }

    /**
     * Seek bars take the config in their own units: speed 8.5 becomes 85, overlap 0.75 becomes 75
     * and pitch −45 becomes 45. The start-point seek bar is set twice, and the later start-point
     * progress wins. The spinner selections fire their listener afterwards, and the equality
     * checks there keep them from resetting the start point.
     */
    public void refreshAllViews() {
        refreshSeekBars();
        setMissionName(areaPathMissionConfig.getMissionName());
        bindConfigInfo(getCurrentMissionConfig());
        cameraOrientationSpinner.setSelection(areaPathMissionConfig.getShootingAngle().getValue(), true);
        photoModeSpinner.setSelection(areaPathMissionConfig.getCaptureMode().getValue(), true);
        scanModeSpinner.setSelection(areaPathMissionConfig.getFlightCourseMode().getValue(), true);
        finishActionSpinner.setSelection(finishActionToIndex(areaPathMissionConfig.getFinishedAction()), true);
        flightSpeedSeekBar.setProgress((int) (areaPathMissionConfig.getFlightSpeed() * 10f));
        altitudeSeekBar.setProgress((int) areaPathMissionConfig.getFlightAltitude());
        startPointSeekBar.setProgress(areaPathMissionConfig.pointCount);
        frontOverlapSeekBar.setProgress((int) Math.round(areaPathMissionConfig.getFrontOverlapRatio() * 100));
        sideOverlapSeekBar2.setProgress((int) Math.round(areaPathMissionConfig.getSideOverlapRatio() * 100));
        courseAngleSeekBar.setProgress((int) areaPathMissionConfig.getMainCourseAngle());
        marginSeekBar.setProgress((int) areaPathMissionConfig.getMargin());
        gimbalPitchSeekBar.setProgress(gimbalPitchToProgress((int) areaPathMissionConfig.getGimbalPitch()));
        startPointSeekBar.setProgress(areaPathMissionConfig.getStartPointProgress());
        startPointSpeedSeekBarView.setProgress((int) (areaPathMissionConfig.toStartPointSpeed * 10));
        setCourseLockEnabled(areaPathMissionConfig.isCourseLocked());
        infoAdapter.setData(areaPathMissionConfig.getFlightRecords());
    }

    /**
     * Turns the listed controls on or off together for setIsMissionExecute. The spinners and seek
     * bars that are not listed keep their enabled state.
     */
    public void setAllSettingEditStatus(boolean b) {

        flightSpeedSeekBar.setEnabled(b);

        altitudeSeekBar.setEnabled(b);

        frontOverlapSeekBar.setEnabled(b);
        sideOverlapSeekBar2.setEnabled(b); courseAngleSeekBar.setEnabled(b);
        marginSeekBar.setEnabled(b); gimbalPitchSeekBar.setEnabled(b);
        missionNameEdit.setEnabled(b);
        rcPanelView.setEnabled(b);

        frontOverlapEdit.setEnabled(b);
        longitudeEdit.setEnabled(b);
        latitudeEdit.setEnabled(b);

        flightAltitudeRepeatButton.setEnabled(b);
        altitudeAddButton.setEnabled(b);
        altitudeSubtractButton.setEnabled(b);
        speedAddButton.setEnabled(b);
        frontOverlapAddRepeat.setEnabled(b);

        sideOverlapAddButton.setEnabled(b);
        sideOverlapSubtractRepeat.setEnabled(b);
        startPointSubtractRepeat.setEnabled(b);
        gimbalPitchAddRepeat.setEnabled(b);
        gimbalPitchSubtractRepeat.setEnabled(b);
        courseAngleAddRepeat.setEnabled(b);
        courseAngleSubtractRepeat.setEnabled(b);
        marginAddRepeat.setEnabled(b);
        marginSubtractRepeatButton.setEnabled(b);
        latitudeMinusButton.setEnabled(b); latitudePlusButton.setEnabled(b);
        longitudeMinusButton.setEnabled(b);
        longitudePlusButton.setEnabled(b);
        cameraOrientationSpinner.setEnabled(b);
        photoModeSpinner.setEnabled(b);
        scanModeSpinner.setEnabled(b);
        finishActionSpinner.setEnabled(b);
        startPointSeekBar.setEnabled(b);
        hideVertexCheckbox.setEnabled(b);
        startPointAddRepeat.setEnabled(b);
        startPointSpeedSeekBarView.setEnabled(b);
        sideOverlapRepeatView.setEnabled(b);
        frontOverlapRepeatButton.setEnabled(b);
        courseLockSwitch.setEnabled(b);
        latitudeEdit.setEnabled(b);
        longitudeEdit.setEnabled(b);
        windResistantSwitch.setEnabled(b);

    }

    /**
     * Must be called before initContent, which reads the config while building the panel.
     */
    public void setAreaPathMissionConfig(AreaPathMissionConfig dataPass) {
        this.areaPathMissionConfig = dataPass;
    }

    public void setCallback(WaypointCallback callback) {
        this.listener = callback;
    }

    /**
     * Stores the executing flag through the superclass and switches edit controls the opposite
     * way. rootView and four views are handed to setChildrenTouchLock: the set switch, close
     * button, hide-vertex switch and info pager.
     */
    public void setIsMissionExecute(boolean executing) {
        this.setMissionExecute(executing);
        this.setAllSettingEditStatus(!executing);

        final ArrayList<View> list = new ArrayList<View>() {
            {
                add(rootView.findViewById(R.id.area_plan_set_switch));
                add(rootView.findViewById(R.id.close_area_plan));
                add(rootView.findViewById(R.id.hide_vertex_switch));
                add(rootView.findViewById(R.id.area_info_view));
            }
        };
        setChildrenTouchLock(rootView, list);
    }

    /**
     * Imperial units show feet with one decimal place. Metric shows the whole metre value as
     * given. The right-extend setter below works the same way.
     */
    public void setLeftExtendDistanceViewText(int ma){
        leftExtendValueView.setText(UnitConverter.instance.isImperialUnit()? String.format("%.1f", UnitConverter.instance.mToFt(ma))+"":ma+"");
    }

    public   void setRightExtendDistanceViewText(int mb){
        rightExtendValueView.setText(UnitConverter.instance.isImperialUnit()? String.format("%.1f", UnitConverter.instance.mToFt(mb))+"":mb+"");
    }

    /**
     * Only replaces the stored point. The coordinate fields are not refreshed until
     * updateCoordinateFields or setSelectAreaVertexName runs.
     */
    public void setSelectAreaVertexLatLng(GeoPoint latLng) {
        selectWayPointAreaLatLng = latLng;

    }

    /**
     * Stores the name and then looks the vertex up in the config's map. This replaces any point
     * set by setSelectAreaVertexLatLng and refreshes the coordinate fields.
     */
    public void setSelectAreaVertexName(String wpName) {
        selectWayPointName = wpName;
        selectVertexByName(wpName);
    }

    /**
     * Range 2 to 500 on API 26+. Below that the seek bar has no minimum, and setFlightAltitude
     * clamps to 1 instead.
     */
    public void setupAltitudeSeekBar() {
        altitudeSeekBar.setMax(500);
        if (Build.VERSION.SDK_INT >= 26) {
            altitudeSeekBar.setMin(2);
        }
    }
}
