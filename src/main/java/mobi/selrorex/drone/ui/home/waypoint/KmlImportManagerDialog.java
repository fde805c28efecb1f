/*
 * Shows a right-aligned panel that lists the KML files read by LocalKmlManager. The user can drill
 * down from files to missions to mission blends, go back up, pick a mission, or delete a file or
 * mission. The dialog owns a KmlImportFileAdapter and acts as its ActionHandler: the adapter
 * reports taps through onAction, and the dialog answers by changing the adapter's show type with
 * switchShowDataType, which also sets the title and which header controls are visible. File reads
 * and deletions run on the io scheduler and report back on the main thread, and each deletion
 * rebuilds the adapter from a fresh read. Mission picks and the import button are forwarded to the
 * WaypointDialogCallback given to setCallback.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.ui.action.ActionHandler;
import mobi.selrorex.drone.ui.dialog.BaseDialog;

public class KmlImportManagerDialog extends BaseDialog implements ActionHandler {

    @BindView(R.id.close_kml_import_dialog)
    ImageButton mCloseDialogButton;
    @BindView(R.id.back_kml_file_button)
    ImageButton mBackKmlFileButton;
    @BindView(R.id.kml_import_button)
    TextView mKmlImportButton;
    @BindView(R.id.kml_show_list)
    RecyclerView mKmlShowRecyclerView;
    @BindView(R.id.kml_import_dialog_title)
    TextView mKmlImportDialogTitleTextView;
    @BindView(R.id.kml_linearlayout_switch)
    LinearLayout mLinearLayoutSwitch;
    @BindView(R.id.kml_switch_coordinate)
    Switch mSwitch;


    /**
     * Replaced by a new instance on each initAdapter call, so a reference kept elsewhere, for
     * example from getKmlImportFileAdapter, can end up pointing at an adapter that is no longer
     * shown.
     */
    protected KmlImportFileAdapter mKmlImportFileAdapter;
    /**
     * Used without a null check on import and mission taps, so setCallback has to run before
     * either can happen.
     */
    protected WaypointDialogCallback mCallback;


    public KmlImportManagerDialog(Context context) {
        super(context);
    }

    public KmlImportManagerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KmlImportManagerDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init() {
        // Inflates the layout into this view and binds the fields before initAdapter, which needs
        // the RecyclerView. It then attaches itself to mRootView on the right edge, at full height
        // and content width, hidden until show.
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.dialog_kml_import_manager, this);
        ButterKnife.bind(this, view);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mRootView.addView(this, layoutParams);
        // The view stays attached from here on; show and hide only toggle visibility.
        setVisibility(View.GONE);
        initAdapter();
    }

    @Override
    public boolean isNeedBackPressedListener() {
        return false;
    }

    @SuppressLint("CheckResult")
    protected void initAdapter() {
        // The file read starts before the adapter exists. Its result is delivered through the
        // main-thread scheduler, and the callback reads the field when it runs, so it fills
        // whichever adapter the field holds at that time. Calling initAdapter again discards the
        // old adapter and its state and starts a new read.
        readKmlFileFromFlolder();
        mKmlImportFileAdapter = new KmlImportFileAdapter(mContext, new LinkedList<>());
        mKmlImportFileAdapter.setActionHandler(this);
        mKmlShowRecyclerView.setAdapter(mKmlImportFileAdapter);
        mKmlShowRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    protected void readKmlFileFromFlolder() {
        // Reads the KML file list off the main thread and hands it to the current adapter on the
        // main thread. A failed read reaches the empty error consumer, leaving the adapter with
        // the empty list it was built with.
        LocalKmlManager.INSTANCE.readKmlFiles().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<KmlFileItem>>() {
                    @Override
                    public void accept(List<KmlFileItem> fileItems) throws Exception {
                        mKmlImportFileAdapter.setKmlFileData(fileItems);
                        mKmlImportFileAdapter.notifyDataSetChanged();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    @OnClick({R.id.back_kml_file_button, R.id.kml_import_button, R.id.close_kml_import_dialog})
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.close_kml_import_dialog:
                hide();
                break;
            case R.id.kml_import_button:
                mCallback.onImportKmlClick();
                break;
            case R.id.back_kml_file_button:
                // Ignores clicks that arrive before init has built the adapter.
                if (mKmlImportFileAdapter == null) return;
                KmlImportFileAdapter.KmlImportFileShowDataType fileShowDataType = mKmlImportFileAdapter.mKmlImportFileShowType;
                if (fileShowDataType == KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION_BLEND){
                    mKmlImportFileAdapter.mKmlMissionBlendShowIndex = -1;
                    switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION, mKmlImportFileAdapter.mSelectKmlFileTitle);
                }
                else if (fileShowDataType == KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION) {
                    // The adapter is rebuilt before the switch, so setKmlImportFileShowType is
                    // applied to the new adapter and not the discarded one.
                    initAdapter();
                    switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE,
                            mContext.getResources().getString(R.string.file_list));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        mIsShow = true;
    }

    public void hide() {
        setVisibility(View.GONE);
        mIsShow = false;
    }

    public void setCallback(WaypointDialogCallback callback) {
        mCallback = callback;
    }

    /**
     * Sets the title and header controls for a level. At KML_FILE the import button shows and the
     * back button and switch row hide; at KML_MISSION and KML_MISSION_BLEND it is the reverse. The
     * adapter's show type is changed last, after the header.
     */
    public void switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType showType, String title) {
        mKmlImportDialogTitleTextView.setText(title);
        mBackKmlFileButton.setVisibility(showType == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE ? View.GONE : View.VISIBLE);
        mKmlImportButton.setVisibility(showType == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE ? View.VISIBLE : View.GONE);

        mLinearLayoutSwitch.setVisibility(showType == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE ? View.GONE : View.VISIBLE);

        mKmlImportFileAdapter.setKmlImportFileShowType(showType);
    }

    @Override
    public boolean onAction(Intent intent, View view, Object data) {
        switch (intent.getAction()) {
            case "click_kml_file":
                KmlFileItem kmlFileItem = (KmlFileItem) data;
                // Only the level and title change here; the tapped file's name becomes the heading
                // of the mission list.
                switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION, kmlFileItem.getFileName());
                break;
            case "click_kml_mission_blend":
                KmlMissionItem kmlMissionItem = (KmlMissionItem) data;
                // Blends are fetched synchronously on the calling thread and loaded into the
                // adapter before the level switch.
                mKmlImportFileAdapter.setKmlMissionBlendData(LocalKmlManager.INSTANCE.getMissionBlends(kmlMissionItem));
                switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION_BLEND, kmlMissionItem.getMissionName());
                break;
            case "click_kml_mission":
                // The switch row's checked state is passed along with the chosen mission.
                mCallback.onKmlMissionSelected((KmlMissionItem) data, mSwitch.isChecked());
                break;
            case "long_click_kml_mission":
                KmlMissionItem missionItem = (KmlMissionItem) data;
                // Deletion runs only from the positive button of the confirmation dialog; the
                // negative button has no handler here, so nothing is deleted.
                new MaterialDialog.Builder(mContext).content(
                        R.string.delete_mission_dialog_content, missionItem.getMissionName())
                        .positiveText(mContext.getResources().getString(R.string.delete)).negativeText(
                        mContext.getResources().getString(dji.ux.R.string.cancel)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteMission(missionItem);
                    }
                }).build().show();
                break;
            case "long_click_kml_file":
                KmlFileItem kmlFileData = (KmlFileItem) data;
                new MaterialDialog.Builder(mContext).content(
                        R.string.delete_mission_dialog_content, kmlFileData.getFileName())
                        .positiveText(mContext.getResources().getString(R.string.delete)).negativeText(
                        mContext.getResources().getString(dji.ux.R.string.cancel)).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        deleteFile(kmlFileData);
                    }
                }).build().show();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Deletes on the io scheduler and reports on the main thread. On success or failure a toast
     * shows the outcome, and initAdapter rebuilds the list from a fresh read, replacing the
     * adapter and whatever level state it held.
     */
    protected void deleteFile(KmlFileItem kmlFileItem) {
        LocalKmlManager.INSTANCE.deleteKmlFile(kmlFileItem).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Toast.makeText(mContext, "delete file: " + aBoolean, Toast.LENGTH_LONG).show();
                        initAdapter();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(mContext, "delete file err: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
                        initAdapter();
                    }
                });
    }

    /**
     * Same flow as deleteFile, but for a single mission: the outcome is shown in a toast and the
     * adapter is rebuilt from a fresh file read.
     */
    protected void deleteMission(KmlMissionItem missionItem) {
        LocalKmlManager.INSTANCE.deleteKmlMission(missionItem).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        Toast.makeText(mContext, "delete mission: " + aBoolean, Toast.LENGTH_LONG).show();
                        initAdapter();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Toast.makeText(mContext, "delete mission err: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
                        initAdapter();
                    }
                });
    }

    /**
     * Returns the adapter in use now. Back and delete actions replace it, so callers should not
     * keep it across them.
     */
    public KmlImportFileAdapter getKmlImportFileAdapter() {
        return mKmlImportFileAdapter;
    }
}
