/*
 * Lists shapefiles and lets the user open one to see its missions, pick a mission, or delete a
 * file. It reuses the views, callbacks and adapter types of KmlImportManagerDialog, but reads and
 * deletes through LocalShpManager.INSTANCE. Listing and deletion run on Schedulers.io(), and their
 * results come back on the Android main thread, where the adapter and toasts are updated. A
 * deletion rebuilds the adapter, which starts a fresh read, so the list reflects the remaining
 * files.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.ux.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.data.shpFile.LocalShpManager;

public class ShpImportManagerDialog extends KmlImportManagerDialog {
    /**
     * Null until initAdapter first runs. While it is null, the back button does nothing.
     */
    private ShpImportFileAdapter mKmlImportFileAdapter;

    public ShpImportManagerDialog(Context context) {
        super(context);
    }

    public ShpImportManagerDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShpImportManagerDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void deleteFile(KmlFileItem fileItem) {
        // The toast shows the Boolean result. On either result, the adapter is rebuilt and the
        // list re-read. On an error, only a toast is shown and the list stays as it was.
        LocalShpManager.INSTANCE.deleteShpFile(fileItem)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                               @Override
                               public void accept(Boolean b) throws Exception {
                                   Toast.makeText(mContext, "delete file: " + b, Toast.LENGTH_LONG).show();
                                   initAdapter();
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toast.makeText(mContext, "delete file err: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
    }

    @Override
    protected void initAdapter() {
        // The read starts before the new adapter is assigned. This works because results are
        // posted to the main thread, so the subscriber reads mKmlImportFileAdapter only after this
        // method has installed the new adapter.
        readKmlFileFromFlolder();
        // The adapter starts empty and is filled when the asynchronous read delivers its list.
        mKmlImportFileAdapter = new ShpImportFileAdapter(mContext, new LinkedList<KmlFileItem>());
        mKmlImportFileAdapter.setOnActionListener(this);
        mKmlShowRecyclerView.setAdapter(mKmlImportFileAdapter);
        mKmlShowRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    public boolean onAction(Intent intent, View parent, final Object o) {
        // The intent must carry an action, because switching on a null String throws
        // NullPointerException.
        switch (intent.getAction()) {
            case "click_kml_file":
                KmlFileItem fileItem = (KmlFileItem) o;
                // Clicking a file switches the view to its missions, titled with the file name.
                switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION, fileItem.getName());
                break;
            case "click_kml_mission":
                KmlMissionItem item = (KmlMissionItem) o;
                // Passes the selected mission together with the current checked state of the
                // switch.
                mCallback.onKmlMissionSelected(item,mSwitch.isChecked());
                break;
            case "long_click_kml_file":
                final KmlFileItem fileItem_ = (KmlFileItem) o;
                // The file is deleted only after the user confirms with the positive button.
                // Cancelling does nothing.
                new MaterialDialog.Builder(mContext)
                        .content(cn.rainbow.drone.R.string.delete_mission_dialog_content, fileItem_.getName())
                        .positiveText(mContext.getResources().getString(cn.rainbow.drone.R.string.delete))
                        .negativeText(mContext.getResources().getString(R.string.cancel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Starts the delete; the adapter is rebuilt and the file list
                                // re-read once the delete completes.
                                deleteFile(fileItem_);
                            }
                        }).build()
                        .show();
                break;
            default:
                break;
        }
        // Returns false for every action.
        return false;
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case cn.rainbow.drone.R.id.back_kml_file_button:
                if (mKmlImportFileAdapter == null)
                    return;
                // Rebuilding the adapter also re-reads the file list before the view returns to
                // file mode.
                initAdapter();
                switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE, mContext.getResources().getString(cn.rainbow.drone.R.string.file_list));
                break;
            case cn.rainbow.drone.R.id.close_kml_import_dialog:
                hide();
                break;
            case cn.rainbow.drone.R.id.kml_import_button:
                mCallback.onImportButtonClick();
                break;
            default:
                break;
        }
    }

    @Override
    protected void readKmlFileFromFlolder() {
        LocalShpManager.INSTANCE.getShpFileList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<KmlFileItem>>() {
                               @Override
                               public void accept(List<KmlFileItem> fileItemList) throws Exception {
                                   // Replaces the adapter's items with the new list, and
                                   // notifyDataSetChanged redraws all rows.
                                   mKmlImportFileAdapter.setFileItems(fileItemList);
                                   mKmlImportFileAdapter.notifyDataSetChanged();

                               }
                           },
                        new Consumer<Throwable>() {
                            // A listing error is shown, and the adapter keeps its current items.
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Toast.makeText(mContext, "read file err: " + throwable.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
    }

    @Override
    public void switchShowDataType(KmlImportFileAdapter.KmlImportFileShowDataType showDataType, String title) {
        // File view shows the import button and hides the back button and the switch, and mission
        // view does the opposite. The adapter must already exist, because it is updated without a
        // null check.
        mKmlImportDialogTitleTextView.setText(title);
        boolean isFileList = showDataType == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE;
        mBackKmlFileButton.setVisibility(isFileList ? View.GONE : View.VISIBLE);
        mKmlImportButton.setVisibility(isFileList ? View.VISIBLE : View.GONE);
        mLinearLayoutSwitch.setVisibility(!isFileList ? View.VISIBLE : View.GONE);
        mKmlImportFileAdapter.setShowDataType(showDataType);
    }
}
