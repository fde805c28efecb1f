/*
 * Runs a right-edge overlay panel that browses locally stored KML files, their missions and
 * blended mission parts, and turns a chosen file or mission into a drawing request for the
 * callback. Item clicks from KmlImportFileAdapter arrive in onAction. From there the panel drills
 * down through the KML_FILE, KML_MISSION and KML_MISSION_BLEND views via showKmlData, deletes an
 * item after confirmation, or starts an import. An import goes importKmlFile, prepareKmlImport,
 * showImportDialog, onImportConfirmed and then applyImportSettings, which saves the chosen spinner
 * positions in the KmlImportPrefs preferences and calls the callback. Storage work through
 * LocalKmlManager runs on the io scheduler, with results observed on the main thread. initContent
 * must run first, since it binds the views and builds the first adapter.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.kml.LocalKmlManager;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.VipGate;
import mobi.selrorex.drone.util.MissionCloudClient;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.DialogKmlImportManagerBinding;
import unnamed.KmlImportCallback;
import unnamed.KmlImportFile;
import unnamed.KmlImportMission;
import unnamed.SettingsStore;

/**
 * Side panel that lists imported KML files and their missions. It handles search, deletion and the
 * import settings dialog. It is never dismissible; show() and hidePanel toggle its visibility.
 */
public class KmlImportPanel extends OverlayDialogView implements IActionHandler {
    /**
     * Receives the outcome of a delete; the delete helpers call it once, with false when the
     * operation throws.
     */
    public interface ImportResultCallback {
        void onResult(boolean success);
    }
    /**
     * The view fields below are assigned from the inflated binding in bindViews and stay null
     * until initContent runs.
     */
    public RecyclerView kmlList;
    public TextView titleText;
    public androidx.appcompat.widget.SwitchCompat amapSwitch;
    public androidx.appcompat.widget.SwitchCompat blendSwitch;
    public android.widget.ImageButton backButton;
    public android.widget.ImageButton closeButton;
    public android.widget.ImageButton searchButton;
    public android.widget.LinearLayout toolbarLayout;
    public android.widget.TextView importButton;
    public android.widget.EditText searchInput;
    public android.widget.TextView hintText;
    public android.widget.LinearLayout landPatchLayout;
    /**
     * True while the search field replaces the title; it gates updateSearchVisibility and makes
     * the close button leave search instead of hiding the panel.
     */
    public boolean searching = false;
    public boolean blendChecked = true;
    /**
     * Alpha fraction from 0 to 1 applied to the alpha-capable color entries; applyImportSettings
     * sets it to 0.1, 0.4 or 0.8 from the transparency position, and 0.4 matches
     * transparencyDefault of 1.
     */
    public float blendAlpha = 0.4f;
    /**
     * Spinner positions used when KmlImportPrefs holds no saved value: fill 1 is red in the
     * ten-entry list, stroke 1 is green in the nine-entry list without transparent, complete fill
     * 9 is gray, and stroke width 4 selects the label "5".
     */
    public int fillColorDefault = 1;
    public int strokeColorDefault = 1;
    public int transparencyDefault = 1;
    public int strokeWidthDefault = 4;
    public int completeFillDefault = 9;

    /**
     * Null until setCurrentRouteMode is called; every mode check treats null as neither waypoint
     * nor land patch.
     */
    public WaypointMode.RouteMode routeMode;
    /**
     * Replaced wholesale by refreshAdapter; onClick reads it with a null guard, but showKmlData
     * and onAction read it without one.
     */
    public KmlImportFileAdapter adapter;
    /**
     * Must be set through setCallback before an import is confirmed, a mission is clicked or the
     * import button is pressed.
     */
    public KmlImportCallback callback;

    public KmlImportPanel(Context context) {
        super(context);
    }

    /**
     * Copies the binding's views into the public fields; this must happen before
     * bindClickListeners, which dereferences them.
     */
    public final void bindViews(unnamed.DialogKmlImportManagerBinding binding) {
        backButton = binding.backKmlFileButton;
        closeButton = binding.closeKmlImportDialog;
        searchButton = binding.searchKmlButton;
        kmlList = binding.kmlShowList;
        titleText = binding.kmlImportDialogTitle;
        toolbarLayout = binding.kmlLinearlayoutSwitch;
        amapSwitch = binding.kmlSwitchCoordinate;
        importButton = binding.kmlImportButton;
        searchInput = binding.searchEditText;
        hintText = binding.emptyResultText;
        landPatchLayout = binding.kmlLinearlayoutPolygon;
        blendSwitch = binding.showPolygonSwitch;
    }

    /**
     * All four buttons route through onClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        backButton.setOnClickListener(this::onClick);
        closeButton.setOnClickListener(this::onClick);
        searchButton.setOnClickListener(this::onClick);
        importButton.setOnClickListener(this::onClick);
    }

    /**
     * Every edit of the search field refilters the adapter, and the filter listener reports
     * whether anything matched so updateSearchVisibility can swap the list and the empty hint.
     */
    public final void bindSearchListeners() {
        searchInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(android.text.Editable s) {
                filterAdapter(s.toString());
            }
        });

        // Skipped when no adapter exists yet; refreshAdapter sets the same listener on every
        // adapter it builds.
        if (adapter != null) {
            adapter.setFilterListener(this::updateSearchVisibility);
        }
    }

    public final void filterAdapter(String text) {
        if (adapter != null) {
            adapter.filter(text);
        }
    }

    /**
     * Does nothing outside search mode, so the empty-query refilter during exitSearchMode cannot
     * hide the list.
     */
    public final void updateSearchVisibility(boolean hasResults) {
        if (searching) {
            hintText.setVisibility(hasResults ? View.GONE : View.VISIBLE);
            kmlList.setVisibility(hasResults ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Runs from the import dialog's positive button. It reads the selected spinner positions,
     * saves the show-start switch under "show_start" and passes the rest to applyImportSettings.
     */
    public final void onImportConfirmed(CheckBox coordinateCheckBox,
                                   Spinner fillColorSpinner,
                                   Spinner strokeColorSpinner,
                                   Spinner completeFillColorSpinner,
                                   Spinner transparencySpinner,
                                   Spinner strokeWidthSpinner,
                                   SwitchCompat showStartSwitch,
                                   unnamed.KmlImportOptions options,
                                   KmlImportFile file,
                                   com.afollestad.materialdialogs.MaterialDialog dialog,
                                   com.afollestad.materialdialogs.DialogAction which) {
        boolean convertCoordinate = coordinateCheckBox.isChecked();
        int fillColorPosition = fillColorSpinner.getSelectedItemPosition();
        int strokeColorPosition = strokeColorSpinner.getSelectedItemPosition();
        int completeFillColorPosition = completeFillColorSpinner.getSelectedItemPosition();
        int transparencyPosition = transparencySpinner.getSelectedItemPosition();
        int strokeWidthPosition = strokeWidthSpinner.getSelectedItemPosition();

        SharedPreferences prefs = context.getSharedPreferences("KmlImportPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_start", showStartSwitch.isChecked());
        editor.apply();

        applyImportSettings(
                options,
                file,
                convertCoordinate,
                strokeWidthPosition,
                fillColorPosition,
                strokeColorPosition,
                completeFillColorPosition,
                transparencyPosition);
    }

    public final boolean isWayPointMode() {
        return routeMode != null && routeMode == WaypointMode.RouteMode.WayPoint;
    }

    public final boolean isLandPatchMode() {
        return routeMode != null && routeMode == WaypointMode.RouteMode.LandPatch;
    }

    /**
     * Land patch mode forces whole-file import; in other modes the blend switch decides whether a
     * file click imports the file or opens its mission list.
     */
    public final boolean isBlendEnabled() {
        return isLandPatchMode() || blendSwitch.isChecked();
    }

    public final void onBlendCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        blendChecked = isChecked;
    }

    /**
     * Adapts the cloud query callback's argument order to showImportDialog; allowImport false
     * makes that method show only the import limit notice.
     */
    public final void reopenImportDialog(KmlImportFile kmlImportFile, unnamed.KmlImportOptions options, boolean allowImport) {
        showImportDialog(kmlImportFile, allowImport, options);
    }

    /**
     * Stores the loaded missions on the file, so a later click on the same file skips the storage
     * query, then opens the import dialog with no saved options.
     */
    public final void onKmlLoaded(KmlImportFile kmlImportFile, List<KmlImportMission> missions) {
        kmlImportFile.setMissions(missions);
        prepareKmlImport(kmlImportFile, null);
    }

    /**
     * Error handler for the mission load in importKmlFile; the failure only reaches the stack
     * trace and no dialog opens.
     */
    public static void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * Inner class, so each row's color comes from the panel's getColorForPosition and therefore
     * from the panel's current blendAlpha. useAlpha must match the list it is given: true for the
     * ten-entry list starting with transparent, false for the nine-entry list without it.
     */
    public class ColorSpinnerAdapter extends ArrayAdapter<String> {
        public final String[] colorNames;
        public final boolean useAlpha;

        public ColorSpinnerAdapter(Context context, String[] colorNames, boolean useAlpha) {
            super(context, android.R.layout.simple_spinner_item, colorNames);
            setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.colorNames = colorNames;
            this.useAlpha = useAlpha;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            final View view = super.getDropDownView(position, convertView, parent);
            TextView text = (TextView) view;
            text.setText(colorNames[position]);

            int color = getColorForPosition(position, useAlpha);

            // Transparent entries keep the default text color; every other entry draws its name in
            // its own color.
            if (color != Color.TRANSPARENT)
                text.setTextColor(color);

            view.setBackgroundColor(Color.LTGRAY);

            ColorDrawable colorDrawable = new ColorDrawable(color);
            text.setCompoundDrawablesWithIntrinsicBounds(colorDrawable, null, null, null);
            text.setCompoundDrawablePadding(10);

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final View view = super.getView(position, convertView, parent);
            TextView text = (TextView) view;
            text.setText(colorNames[position]);

            int color = getColorForPosition(position, useAlpha);
            if (color != Color.TRANSPARENT)
                text.setTextColor(color);

            return view;
        }
    }

    /**
     * Maps a spinner position to an ARGB color. With useAlpha, position 0 is transparent and
     * positions 1 to 9 use alpha (int)(blendAlpha*255), so blendAlpha 0.4 gives 102 and position 3
     * gives argb(102, 0, 0, 255). Without alpha, the position is shifted up by one and alpha is
     * 255, so stroke position 0 yields opaque red and position 8 yields opaque gray.
     */
    public int getColorForPosition(int position, boolean useAlpha) {
        if (useAlpha && position == 0)
            return Color.TRANSPARENT;

        // Lists without alpha have no "transparent" entry, so their positions start at red.
        if (!useAlpha)
            position += 1;

        int alpha = 255;
        if (useAlpha) {
            alpha = (int)(blendAlpha * 255);
        }

        // Cases 1 to 9 follow the colorOptions order built in setupColorSpinners: red, green,
        // blue, yellow, purple, cyan, black, white, gray.
        switch (position) {
            case 1: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 255, 0, 0);
            }
            case 2: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 0, 255, 0);
            }
            case 3: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 0, 0, 255);
            }
            case 4: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 255, 255, 0);
            }
            case 5: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 128, 0, 128);
            }
            case 6: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 0, 255, 255);
            }
            case 7: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 0, 0, 0);
            }
            case 8: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 255, 255, 255);
            }
            case 9: {
                alpha = useAlpha ? alpha : 255;
                return Color.argb(alpha, 211, 211, 211);
            }
            // Out-of-range positions fall back to translucent red with alpha, or to opaque yellow
            // without it; for example, a non-alpha position 10 becomes 11 and lands here.
            default: {
                return useAlpha ? Color.argb(alpha, 255, 0, 0) : 0xFFFFFF00;
            }
        }
    }

    /**
     * Deletes the file on the io scheduler and reports on the main thread with a toast. close may
     * be null; otherwise it gets the result, or false on error, so a caller can dismiss its
     * progress dialog on either outcome.
     */
    public void deleteKmlFile(KmlImportFile kmlImportFile, ImportResultCallback close) {
        LocalKmlManager.INSTANCE.observeDeleteImported(kmlImportFile)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                success -> {
                    String result = success ? context.getString(R.string.successful) : context.getString(R.string.fail);
                    String msg = context.getString(R.string.delete_file_result, result);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    if (close != null) close.onResult(success);
                },
                throwable -> {
                    Toast.makeText(context, context.getString(R.string.delete_file_error, throwable.getMessage()), Toast.LENGTH_LONG).show();
                    if (close != null) close.onResult(false);
                }
            );
    }

    public void importKmlFile(KmlImportFile kmlImportFile) {
        // A file with no cached missions is loaded from storage first, and onKmlLoaded then stores
        // them and continues; both branches end in prepareKmlImport with null options.
        if (kmlImportFile.getMissions().size() == 0) {
            LocalKmlManager.INSTANCE.observeImportedFile(kmlImportFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            missions -> onKmlLoaded(kmlImportFile, missions),
                            KmlImportPanel::printError);
        } else {
            prepareKmlImport(kmlImportFile, null);
        }
    }

    public void deleteMission(KmlImportMission mission) {
        deleteMission(mission, null);
    }

    /**
     * Same flow as deleteKmlFile for a single mission; done may be null, which is what the public
     * overload passes.
     */
    private void deleteMission(KmlImportMission mission, ImportResultCallback done) {
        LocalKmlManager.INSTANCE.observeDeleteMission(mission)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                success -> {
                    String result = success ? context.getString(R.string.successful) : context.getString(R.string.fail);
                    String msg = context.getString(R.string.delete_mission_result, result);
                    Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    if (done != null) done.onResult(success);
                },
                throwable -> {
                    Toast.makeText(context, context.getString(R.string.delete_mission_error, throwable.getMessage()), Toast.LENGTH_LONG).show();
                    if (done != null) done.onResult(false);
                }
            );
    }

    /**
     * When VipGate.isPremium() is false, the confirm dialog opens directly with import allowed.
     * Otherwise checkImportQuery decides first, and a refusal shows only the limit notice.
     */
    public void prepareKmlImport(KmlImportFile kmlImportFile, unnamed.KmlImportOptions options) {
        MissionCloudClient client = new MissionCloudClient();
        if (!VipGate.isPremium()) {
                showImportDialog(kmlImportFile, true, options);
        } else {
        client.checkImportQuery(allow -> reopenImportDialog(kmlImportFile, options, allow));
    }
}

public void showImportDialog(KmlImportFile kmlImportFile, boolean remainNull, unnamed.KmlImportOptions options) {
    // remainNull false means the import is not allowed: only the limit notice is shown and no
    // settings dialog is built.
    if (!remainNull) {
        new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
            .title(R.string.import_limit_title)
            .content(R.string.import_limit_message)
            .positiveText(R.string.confirm)
            .build()
            .show();
        return;
    }

    View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_kml_import_confirm, null);
    TextView importConfirmMessageText = dialogView.findViewById(R.id.import_confirm_message_text);
    // The confirm message line is shown only when VipGate.isPremium() is true.
    importConfirmMessageText.setVisibility(VipGate.isPremium() ? View.VISIBLE : View.GONE);

    CheckBox coordinateCheckBox = dialogView.findViewById(R.id.coordinate_conversion_checkbox);
    Spinner fillColorSpinner = dialogView.findViewById(R.id.fill_color_spinner);
    Spinner strokeColorSpinner = dialogView.findViewById(R.id.stroke_color_spinner);
    Spinner completeFillColorSpinner = dialogView.findViewById(R.id.complete_fill_color_spinner);
    Spinner transparencySpinner = dialogView.findViewById(R.id.transparency_spinner);
    Spinner strokeWidthSpinner = dialogView.findViewById(R.id.stroke_width_spinner);

    setupColorSpinners(fillColorSpinner, strokeColorSpinner, completeFillColorSpinner, options);

    String[] transparencyOptions = {
            context.getString(R.string.transparency_low),
            context.getString(R.string.transparency_medium),
            context.getString(R.string.transparency_high)
    };
    ArrayAdapter<String> transparencyAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, transparencyOptions);
    transparencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    transparencySpinner.setAdapter(transparencyAdapter);

    // Labels "1" to "50" sit at positions 0 to 49; applyImportSettings adds one to the position,
    // so the drawn width equals the label.
    String[] strokeWidthOptions = new String[50];
    for (int i = 0; i < 50; i++) {
        strokeWidthOptions[i] = String.valueOf(i + 1);
    }
    ArrayAdapter<String> strokeWidthAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, strokeWidthOptions);
    strokeWidthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    strokeWidthSpinner.setAdapter(strokeWidthAdapter);

    // Positions saved by the last confirmed import preselect the spinners; non-null options from
    // an earlier import override them.
    SharedPreferences prefs = context.getSharedPreferences("KmlImportPrefs", Context.MODE_PRIVATE);
    int savedTransparencyPosition = prefs.getInt("transparency_position", transparencyDefault);
    int savedStrokeWidthPosition = prefs.getInt("stroke_width_position", strokeWidthDefault);

    if (options != null) {
        savedTransparencyPosition = options.getTransparencyPosition();
        savedStrokeWidthPosition = options.getStrokeWidthPosition();
    }

    transparencySpinner.setSelection(savedTransparencyPosition);
    strokeWidthSpinner.setSelection(savedStrokeWidthPosition);

    LinearLayout showStartLayout = dialogView.findViewById(R.id.show_start_layout);
    androidx.appcompat.widget.SwitchCompat showStartSwitch = dialogView.findViewById(R.id.show_start_switch);
    showStartSwitch.setChecked(prefs.getBoolean("show_start", false));
    // The show-start switch is shown only when existing options are being edited, but its saved
    // value is loaded either way.
    showStartLayout.setVisibility(options != null ? View.VISIBLE : View.GONE);

    // Coordinate conversion comes from the existing options, or for a fresh import from the
    // panel's map coordinate switch.
    if (options != null) {
        coordinateCheckBox.setChecked(options.isCoordinateConversion());
    } else {
        coordinateCheckBox.setChecked(amapSwitch.isChecked());
    }

    // Cancel has no handler; only the positive button reaches onImportConfirmed, with the views
    // captured above.
    new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
            .title(R.string.import_confirm_title)
            .customView(dialogView, true)
            .positiveText(R.string.confirm)
            .negativeText(dji.ux.R.string.cancel)
            .onPositive((dialog, which) -> onImportConfirmed(
                    coordinateCheckBox,
                    fillColorSpinner,
                    strokeColorSpinner,
                    completeFillColorSpinner,
                    transparencySpinner,
                    strokeWidthSpinner,
                    showStartSwitch,
                    options,
                    kmlImportFile,
                    dialog,
                    which))
            .build()
            .show();
}

/**
 * Fill and complete fill use the ten-entry list, including transparent, with alpha. Stroke uses
 * the nine-entry list without transparent and opaque colors, so stroke position p names
 * colorOptions[p+1], which matches the shift in getColorForPosition.
 */
public final void setupColorSpinners(Spinner fillColorSpinner, Spinner strokeColorSpinner, Spinner completeFillColorSpinner, unnamed.KmlImportOptions options) {
    SharedPreferences prefs = context.getSharedPreferences("KmlImportPrefs", Context.MODE_PRIVATE);
    int fillColorPosition = prefs.getInt("fill_color_position", fillColorDefault);
    int strokeColorPosition = prefs.getInt("stroke_color_position", strokeColorDefault);
    int completeFillColorPosition = prefs.getInt("complete_fill_color_position", completeFillDefault);

    if (options != null) {
        fillColorPosition = options.getFillColorPosition();
        strokeColorPosition = options.getStrokeColorPosition();
        completeFillColorPosition = options.getCompleteFillColorPosition();
    }

    String[] colorOptions = new String[10];
    colorOptions[0] = context.getString(R.string.color_transparent);
    colorOptions[1] = context.getString(R.string.color_red);
    colorOptions[2] = context.getString(R.string.color_green);
    colorOptions[3] = context.getString(R.string.color_blue);
    colorOptions[4] = context.getString(R.string.color_yellow);
    colorOptions[5] = context.getString(R.string.color_purple);
    colorOptions[6] = context.getString(R.string.color_cyan);
    colorOptions[7] = context.getString(R.string.color_black);
    colorOptions[8] = context.getString(R.string.color_white);
    colorOptions[9] = context.getString(R.string.color_gray);

    String[] colorOptionsWithoutTransparent = Arrays.copyOfRange(colorOptions, 1, colorOptions.length);

    ColorSpinnerAdapter fillColorAdapter = new ColorSpinnerAdapter(context, colorOptions, true);
    ColorSpinnerAdapter strokeColorAdapter = new ColorSpinnerAdapter(context, colorOptionsWithoutTransparent, false);
    ColorSpinnerAdapter completeFillColorAdapter = new ColorSpinnerAdapter(context, colorOptions, true);

    fillColorSpinner.setAdapter(fillColorAdapter);
    strokeColorSpinner.setAdapter(strokeColorAdapter);
    completeFillColorSpinner.setAdapter(completeFillColorAdapter);

    fillColorSpinner.setSelection(fillColorPosition);
    strokeColorSpinner.setSelection(strokeColorPosition);
    completeFillColorSpinner.setSelection(completeFillColorPosition);
}

/**
 * The positions are saved before anything else, so the next dialog preselects them.
 */
public void applyImportSettings(
        unnamed.KmlImportOptions options,
        KmlImportFile kmlImportFile,
        boolean convertCoordinate,
        int strokeWidthPosition,
        int fillColorPosition,
        int strokeColorPosition,
        int completeFillColorPosition,
        int transparencyPosition) {
    SharedPreferences prefs = context.getSharedPreferences("KmlImportPrefs", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("fill_color_position", fillColorPosition);
    editor.putInt("stroke_color_position", strokeColorPosition);
    editor.putInt("complete_fill_color_position", completeFillColorPosition);
    editor.putInt("transparency_position", transparencyPosition);
    editor.putInt("stroke_width_position", strokeWidthPosition);
    editor.apply();

    // Must run before the colors below are computed, since getColorForPosition reads blendAlpha; a
    // position outside 0 to 2 keeps the current alpha. For example, position 2 sets 0.8, so a red
    // fill becomes argb(204, 255, 0, 0).
    switch (transparencyPosition) {
        case 0:
            blendAlpha = 0.1f;
            break;
        case 1:
            blendAlpha = 0.4f;
            break;
        case 2:
            blendAlpha = 0.8f;
            break;
    }

    int fillColor = getColorForPosition(fillColorPosition, true);
    int strokeColor = getColorForPosition(strokeColorPosition, false);
    int completeFillColor = getColorForPosition(completeFillColorPosition, true);

    // Each confirmed import is reported to the cloud client before the routes are drawn.
    MissionCloudClient client = new MissionCloudClient();
    client.reportImportIncrement();

    // onDrawRoutes gets finished colors and the one-based stroke width, while onSelectionChanged
    // gets the raw spinner positions; stroke width position 4 is passed as 5 and as 4
    // respectively.
    callback.onDrawRoutes(options, kmlImportFile, convertCoordinate, isBlendEnabled(), strokeWidthPosition + 1, fillColor, strokeColor, completeFillColor);
    callback.onSelectionChanged(kmlImportFile, convertCoordinate, strokeWidthPosition, fillColorPosition, strokeColorPosition, completeFillColorPosition, transparencyPosition);
}

public void setCurrentRouteMode(WaypointMode.RouteMode routeMode) {
    this.routeMode = routeMode;
}

public void setCallback(KmlImportCallback callback) {
    this.callback = callback;
}

/**
 * Checked in waypoint or land patch mode and unchecked otherwise, including while no mode is set.
 */
public void updateBlendSwitch() {
    blendSwitch.setChecked(isWayPointMode() || isLandPatchMode());
}

/**
 * On only when RainbowApp.isChinaBuild() is true and the stored map setting is "AMap", which is
 * also the value used when nothing is stored.
 */
public void updateAmapSwitch() {
    boolean configAmap = RainbowApp.isChinaBuild() && SettingsStore.getString("a4a58d454b34ddeb", "AMap").equals("AMap");
    amapSwitch.setChecked(configAmap);
}

/**
 * Returns an empty adapter at once, and loadKmlList fills it when the file list arrives. That
 * result comes through the main-thread scheduler, so when this runs on the main thread,
 * refreshAdapter has already stored the adapter in the field by the time it lands.
 */
public KmlImportFileAdapter createAdapter() {
    loadKmlList();
    return new KmlImportFileAdapter(context, new LinkedList<>());
}

public KmlImportFileAdapter getKmlImportFileAdapter() {
    return adapter;
}

/**
 * Re-syncs both switches on each opening, so they follow the current route mode and map setting.
 */
@Override
public void show() {
    this.setVisibility(VISIBLE);
    this.isShowing = true;
    updateBlendSwitch();
    updateAmapSwitch();
}

public void hidePanel() {
    this.setVisibility(View.GONE);
    this.isShowing = false;
}

/**
 * Back steps one level: from blended parts to the mission list of adapter.selectedName with the
 * selection cleared, and from the mission list to a rebuilt file list. In the file list it does
 * nothing.
 */
public void onClick(View v) {
    switch (v.getId()) {
        case R.id.close_kml_import_dialog:
            if (searching) {
                exitSearchMode();
            } else {
                hidePanel();
            }
            break;
        case R.id.back_kml_file_button: {
            KmlImportFileAdapter adapter1 = adapter;
            if (adapter1 == null) return;
            KmlImportFileAdapter.KmlImportFileShowDataType type = adapter1.showDataType;
            if (type == KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION_BLEND) {
                adapter1.selectedIndex = -1;
                showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION, adapter1.selectedName);
            } else if (type == KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION) {
                refreshAdapter();
                showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE, context.getResources().getString(R.string.file_list));
            }
            break;
        }
        case R.id.kml_import_button:
            callback.openFile();
            break;
        case R.id.search_kml_button:
            enterSearchMode();
            break;
    }
}

/**
 * Swaps the title and import button for the search field and opens the keyboard on it; until
 * exitSearchMode runs, filter results drive the visibility of the list and the hint.
 */
public void enterSearchMode() {
    searching = true;
    importButton.setVisibility(View.GONE);
    titleText.setVisibility(View.GONE);
    searchInput.setVisibility(View.VISIBLE);
    searchInput.requestFocus();

    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
}

/**
 * Restores the title, shows the list and hides the hint. Clearing the text also fires the watcher,
 * and clearFilter restores the full list as well; since searching is already false, neither call
 * changes visibility.
 */
public void exitSearchMode() {
    searching = false;
    importButton.setVisibility(View.VISIBLE);
    titleText.setVisibility(View.VISIBLE);
    searchInput.setVisibility(View.GONE);
    hintText.setVisibility(View.GONE);
    kmlList.setVisibility(View.VISIBLE);

    searchInput.setText("");
    clearFilter();

    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
}

public final void clearFilter() {
    if (adapter != null) {
        adapter.filter("");
    }
}

/**
 * Builds a new adapter, which starts the asynchronous file load, and registers this panel for item
 * actions and filter results. Deletions and the back button use it to reload the file list.
 */
public void refreshAdapter() {
    adapter = createAdapter();
    adapter.setClickListener(this);
    adapter.setFilterListener(this::updateSearchVisibility);
    kmlList.setAdapter(adapter);
    kmlList.setLayoutManager(new LinearLayoutManager(context));
    kmlList.setItemAnimator(null);
}

/**
 * In the file view, the search button is shown, and so is the polygon row unless in land patch
 * mode, while close and the toolbar are hidden; mission views reverse this. The adapter must
 * already exist.
 */
public void showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType type, String title) {
    titleText.setText(title);
    closeButton.setVisibility(type == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE ? View.GONE : View.VISIBLE);
    searchButton.setVisibility(type == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE ? View.VISIBLE : View.GONE);
    landPatchLayout.setVisibility(type == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE && !isLandPatchMode() ? View.VISIBLE : View.GONE);
    toolbarLayout.setVisibility(type == KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE ? View.GONE : View.VISIBLE);
    adapter.setShowDataType(type);
}

/**
 * Receives item events from the adapter; object is the clicked KmlImportFile or KmlImportMission,
 * depending on the action name. Always returns false.
 */
@Override
public boolean onAction(Intent intent, View view, Object object) {
    switch (intent.getAction()) {
        // Splits a blended mission into its parts and lists them under the mission's name.
        case "click_kml_mission_blend": {
            KmlImportMission mission = (KmlImportMission) object;
            adapter.setMissions(LocalKmlManager.INSTANCE.splitMissionBlend(mission));
            showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION_BLEND, mission.getName());
            break;
        }
        case "click_kml_file": {
            KmlImportFile kmlImportFile = (KmlImportFile) object;
            // With blending enabled, a file click imports the whole file; otherwise it opens the
            // file's mission list.
            if (isBlendEnabled()) {
                importKmlFile(kmlImportFile);
            } else {
                showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType.KML_MISSION, kmlImportFile.getName());
            }
            break;
        }
        case "click_kml_mission":
            KmlImportMission mission = (KmlImportMission) object;
            // Passes the single mission straight to the callback, converting coordinates when the
            // map coordinate switch is on.
            this.callback.onMissionLoaded(mission, amapSwitch.isChecked());
            break;
        case "long_click_kml_mission":
            KmlImportMission longClickMission = (KmlImportMission) object;
            new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                    .content(R.string.delete_mission_dialog_content, longClickMission.getName())
                    .positiveText(context.getResources().getString(R.string.delete))
                    .negativeText(context.getResources().getString(dji.ux.R.string.cancel))
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            // After a successful delete, the file list is rebuilt and shown; a
                            // failure keeps the current view and only shows a toast.
                            deleteMission(longClickMission, success -> {
                                if (success) {
                                    refreshAdapter();
                                    showKmlData(KmlImportFileAdapter.KmlImportFileShowDataType.KML_FILE, context.getResources().getString(R.string.file_list));
                                }
                            });
                        }
                    })
                    .build()
                    .show();
            break;
        case "long_click_kml_file":
            KmlImportFile longKmlImportFile = (KmlImportFile) object;
            new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                    .content(R.string.delete_mission_dialog_content, longKmlImportFile.getName())
                    .positiveText(context.getResources().getString(R.string.delete))
                    .negativeText(context.getResources().getString(dji.ux.R.string.cancel))
                    .onPositive(new com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(com.afollestad.materialdialogs.MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            // A non-cancelable progress dialog stays up during the delete;
                            // deleteKmlFile calls back on both success and error, so it is always
                            // dismissed.
                            final com.afollestad.materialdialogs.MaterialDialog showProgress = new com.afollestad.materialdialogs.MaterialDialog.Builder(context)
                                    .content(R.string.deleting)
                                    .progress(true, 0)
                                    .cancelable(false)
                                    .show();

                            deleteKmlFile(longKmlImportFile, new ImportResultCallback() {
                                @Override
                                public void onResult(boolean success) {
                                    showProgress.dismiss();
                                    if (success) {
                                        refreshAdapter();
                                    }
                                }
                            });
                        }
                    })
                    .build()
                    .show();
            break;
    }
    return false;
}

@Override
public boolean isDismissible() {
    return false;
}

/**
 * Order matters here: views are bound before listeners, and refreshAdapter runs before
 * bindSearchListeners so the filter listener finds an adapter.
 */
@Override
public void initContent() {
    DialogKmlImportManagerBinding binding = DialogKmlImportManagerBinding.inflate(LayoutInflater.from(context), this, true);
    bindViews(binding);
    bindClickListeners();
    RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    // The panel is added to parentView on the right edge, at full height and content width. It
    // stays hidden until show().
    parentView.addView(this, rightParams);

    this.setVisibility(View.GONE);
    toolbarLayout.setVisibility(View.GONE);
    refreshAdapter();
    bindSearchListeners();

    blendSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onBlendCheckedChanged(buttonView, isChecked));
    // Uses routeMode as it stands at this point; showKmlData recomputes this visibility on each
    // view change.
    landPatchLayout.setVisibility(!isLandPatchMode() ? View.VISIBLE : View.GONE);
}

/**
 * Hides the list until the file list arrives, then shows it again on success and on failure alike,
 * with failures reported in a short toast. The null guards let it run before the views or the
 * adapter exist.
 */
public void loadKmlList() {
    if (kmlList != null) kmlList.setVisibility(View.GONE);
    LocalKmlManager.INSTANCE.observeKmlFiles()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(list -> {
                if (adapter != null) {
                    adapter.setFiles(list);
                    adapter.notifyDataSetChanged();
                }
                if (kmlList != null) kmlList.setVisibility(View.VISIBLE);
            }, throwable -> {
                if (kmlList != null) kmlList.setVisibility(View.VISIBLE);
                Toast.makeText(context, context.getString(R.string.kml_load_failed, throwable.getMessage()), Toast.LENGTH_SHORT).show();
            });
}
}
