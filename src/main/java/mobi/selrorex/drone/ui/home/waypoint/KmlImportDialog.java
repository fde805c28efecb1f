/*
 * Lists imported KML files and lets the user open a file to see its missions, pick a mission,
 * search, and delete a file after confirming. Listing and deleting go through LocalShpManager on
 * the io scheduler. Their results come back on the main thread, where they update the adapter,
 * show toasts and fire callbacks. onAction handles adapter events keyed by the intent's action
 * string, and onClick handles the panel's own buttons. A successful delete from the long-click
 * path refreshes the adapter.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.data.shpFile.LocalShpManager;

import unnamed.KmlImportFile;
import unnamed.KmlImportMission;

public class KmlImportDialog extends KmlImportPanel {

    public KmlImportDialog(Context context) {
        super(context);
    }

    @Override
    public void deleteKmlFile(KmlImportFile kmlFile, ImportResultCallback callback) {
        LocalShpManager.INSTANCE.deleteShpFile(kmlFile)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean success) {
                        String resultString = success ? context.getString(R.string.successful) : context.getString(R.string.fail);
                        Toast.makeText(context, context.getResources().getString(R.string.delete_file_result, resultString), Toast.LENGTH_LONG).show();
                        if (callback != null) {
                            callback.onResult(success);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Toast.makeText(context, context.getResources().getString(R.string.delete_file_error, throwable.getMessage()), Toast.LENGTH_LONG).show();
                        if (callback != null) {
                            callback.onResult(false);
                        }
                    }
                });
    }

    @Override
    public void loadKmlList() {
        // An error is shown, and the adapter keeps its previous list.
        LocalShpManager.INSTANCE.getShpFileList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<KmlImportFile>>() {
                            @Override
                            public void accept(List<KmlImportFile> result) {
                                adapter.setFiles(result);
                                adapter.notifyDataSetChanged();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                Toast.makeText(context, context.getString(R.string.kml_load_failed, throwable.getMessage()), Toast.LENGTH_SHORT).show();
                            }
                        }
                );
    }

    @Override
    public KmlImportFileAdapter createAdapter() {
        // Starts the load before building an empty adapter. The list arrives later on the main
        // thread and is written into adapter rather than into this returned object, so it only
        // shows once the returned adapter is the one held in adapter.
        loadKmlList();
        return new KmlFileAdapter(context, new LinkedList<KmlImportFile>());
    }

    @Override
    public boolean onAction(Intent intent, View view, Object object) {
        // The action must not be null, because a switch on a null String throws
        // NullPointerException. Unknown actions reach default and do nothing.
        switch (intent.getAction()) {
            case "click_kml_file":
                // object must be the KmlImportFile for the clicked row, or the cast throws
                // ClassCastException. Its name is passed to showKmlData with the mission view
                // type.
                KmlImportFile kmlImportFile = (KmlImportFile) object;
                showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION, kmlImportFile.getName());
                break;
            case "click_kml_mission":
                KmlImportMission kmlImportMission = (KmlImportMission) object;
                // Hands the chosen mission and the current amapSwitch state to the panel callback.
                callback.onMissionLoaded(kmlImportMission, amapSwitch.isChecked());
                break;
            case "long_click_kml_file":
                KmlImportFile file = (KmlImportFile) object;
                new MaterialDialog.Builder(context).content(R.string.delete_mission_dialog_content, file.getName())
                        .positiveText(context.getResources().getString(R.string.delete))
                        .negativeText(context.getResources().getString(dji.ux.R.string.cancel))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The user can't cancel this progress dialog. It is dismissed only
                                // from the delete callback, which deleteKmlFile calls on success,
                                // on failure and on error.
                                final MaterialDialog progressDialog = new MaterialDialog.Builder(context)
                                        .content(R.string.deleting)
                                        .progress(true, 0)
                                        .cancelable(false)
                                        .show();
                                deleteKmlFile(file, new ImportResultCallback() {
                                    @Override
                                    public void onResult(boolean success) {
                                        progressDialog.dismiss();
                                        if (success) {
                                            // Only a successful delete refreshes the list. On
                                            // failure the rows stay as they were, and the toast
                                            // from deleteKmlFile is the only feedback.
                                            refreshAdapter();
                                        }
                                    }
                                });
                            }
                        })
                        .build()
                        .show();
                break;
            default:
                break;
        }
        // Returns false for every action, including the ones it handled.
        return false;
    }

    @Override
    public void refreshAdapter() {
        super.refreshAdapter();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_kml_import_dialog:
                // While searching, close only leaves search mode and keeps the panel open; a
                // second close then hides it.
                if (searching) {
                    exitSearchMode();
                    return;
                } else {
                    hidePanel();
                    return;
                }
            case R.id.kml_import_button:
                callback.openFile();
                break;
            case R.id.search_kml_button:
                enterSearchMode();
                break;
            case R.id.back_kml_file_button:
                // Back does nothing until an adapter exists. Otherwise the list is refreshed and
                // the file view is shown under the file-list title.
                if (adapter == null) {
                    return;
                }
                refreshAdapter();
                showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE, context.getResources().getString(R.string.file_list));
                break;
            default:
                break;
        }
    }
}
