/*
 * Lists imported shapefile entries and their missions, and handles row actions before passing them
 * on. A file click looks in the local save folder for that file name and picks out the .shp, .shx
 * and .dbf files that share its base name. It then either reports which of them are missing, or
 * parses the three into missions that replace both the shown list and the full copy kept for
 * searching. A mission click records the selected id and its index in the shown list, then redraws
 * the rows. Missing files or a parse failure end the action here; the remaining cases continue to
 * clickListener.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.rainbow.drone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.data.shpFile.LocalShpManager;
import mobi.selrorex.drone.data.shpFile.ParsingShpManager;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.ItemKmlImportBinding;
import unnamed.KmlImportFile;
import unnamed.KmlImportMission;

public class KmlFileAdapter extends KmlImportFileAdapter {

    public KmlFileAdapter(Context context, List<KmlImportFile> items) {
        super(context, items);
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public boolean onAction(Intent intent, View view, Object obj) {
        switch (intent.getAction()) {
            case "click_kml_file":
                /*
                先检查文件完整性 是否都有shp shx dbf 三个文件, 如果有任意一个文件缺失 要弹出提示
                 */
                KmlImportFile kmlFile = (KmlImportFile) obj;

                File shpFile = null;
                File shxFile = null;
                File dbfFile = null;
                ParsingShpManager parsingShpManager = new ParsingShpManager();
                String defaultStorePath = LocalShpManager.INSTANCE.getFileSavePath(kmlFile.getFileName());

                File f = new File(defaultStorePath);
                // A missing folder leaves all three files null, so after this toast the check
                // below also reports all three as missing and returns.
                if(!f.exists()) {
                    Toast.makeText(context, context.getResources().getString(R.string.file_missing), Toast.LENGTH_SHORT).show();
                }
                else {
                    File[] fileArray = f.listFiles();
                    for (int i = 0; i < fileArray.length; i++){

                        // The extension is taken from the last dot and the base name from before
                        // the first dot, so "plot.v2.shp" gives ".shp" and "plot" and matches an
                        // entry named "plot". A name with no dot yields the whole name as its
                        // "extension" and never matches. The comparison is case-sensitive, and if
                        // two files match, the later one in the listing wins.
                        String nameExtension = fileArray[i].getName().substring(Math.max(0, fileArray[i].getName().lastIndexOf( "." )) );// get name extension
                        String filePath = fileArray[i].getName().split("\\.")[0]; // name before the first .
                        if(filePath.equals(kmlFile.getFileName())){
                            if(nameExtension.equals(".shx")) {
                                shxFile = fileArray[i];
                            } else if(nameExtension.equals(".dbf")) {
                                dbfFile = fileArray[i];
                            } else if(nameExtension.equals(".shp")) {
                                shpFile = fileArray[i];
                            }
                        }
                    }
                }

                // check if all the specific files are found
                if(shpFile == null || shxFile == null || dbfFile == null) {
                    // Names are joined with commas in shp, shx, dbf order; for example, missing
                    // shp and dbf for "plot" gives "plot.shp, plot.dbf".
                    StringBuilder missingFiles = new StringBuilder();
                    if(shpFile == null) {
                        missingFiles.append(kmlFile.getFileName()).append(".shp");
                    }
                    if(shxFile == null) {
                        if(missingFiles.length() > 0) {
                            missingFiles.append(", ");
                        }
                        missingFiles.append(kmlFile.getFileName()).append(".shx");
                    }
                    if(dbfFile == null) {
                        if(missingFiles.length() > 0) {
                            missingFiles.append(", ");
                        }
                        missingFiles.append(kmlFile.getFileName()).append(".dbf");
                    }
                    Toast.makeText(context, context.getResources().getString(R.string.missing_files, missingFiles.toString()), Toast.LENGTH_SHORT).show();
                    // Returning here keeps the click from reaching clickListener.
                    return true;
                }
                else {
                    try {
                        // The parser takes the files in the order shx, dbf, shp.
                        shownMissions = parsingShpManager.parsingShpToMission(shxFile, dbfFile, shpFile);
                        // The shown list is sorted before allMissions copies it, so clearing a
                        // search brings back the sorted order.
                        sortList(shownMissions);
                        allMissions = new ArrayList<>(shownMissions);
                    }
                    catch (Exception e) {
                        // If the parser throws, neither list is replaced and the click is not
                        // passed on.
                        e.printStackTrace();
                        Toast.makeText(context, context.getResources().getString(R.string.parsing_failed), Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                break;
            case "click_kml_mission":
                KmlImportMission missionState = (KmlImportMission) obj;
                // indexOf gives -1 when the mission is not in the shown list; notifyDataSetChanged
                // redraws every row, which the suppression on onAction covers.
                selectedName = missionState.getId();
                selectedIndex = shownMissions.indexOf(missionState);
                notifyDataSetChanged();
                break;
            case "long_click_kml_file":
            case "long_click_kml_mission":
                break;
        }
        // Reached after a successful parse, a mission selection, a long click or any action not
        // listed above.
        return clickListener.onAction(intent, view, obj);
    }

    public static class KmlFileViewHolder extends ItemViewHolder {
        public KmlFileViewHolder(ItemKmlImportBinding binding, IActionHandler clickListener, Context context) {
            super(binding, clickListener, context);

        }

        @Override
        public void bindFile(KmlImportFile kmlFile) {
            // The icon is hidden before the null check, so a null file still hides it while
            // leaving the name and date texts as they were.
            iconView.setVisibility(View.GONE);
            if (kmlFile == null) {
                return;
            }
            itemType = KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE;

            fileInfo = kmlFile;
            nameView.setText(kmlFile.getFileName());
            descView.setText(kmlFile.getCreateDate());
        }
    }

    @NonNull
    @Override
    public KmlFileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the parent adds the row later; passing this adapter as the
        // handler routes the row's actions into onAction.
        ItemKmlImportBinding binding = ItemKmlImportBinding.inflate(LayoutInflater.from(context), parent, false);
        return new KmlFileViewHolder(binding, this, context);
    }


}
