/*
 * An overlay panel for choosing how imported shapes are drawn: fill, stroke and completed-fill
 * colors, fill transparency, stroke width, coordinate conversion and whether to fill. initContent
 * builds the views, attaches the panel hidden and centered in parentView, fills the spinners and
 * then restores their selections; show() restores them again each time. Selections come from
 * KLMConfig when one is set and otherwise from the KmlImportPrefs shared preferences. Confirming
 * saves positions to those preferences and hands all positions, not resolved colors or widths, to
 * the callback; closing only hides the panel.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;

import unnamed.KmlImportOptions;
import unnamed.KmlImportSettingsBinding;

/**
 * Settings panel for the display of imported KML/SHP data.
 */
public class WaypointSettingsDialog extends OverlayDialogView {

    public KmlImportSettingsBinding binding;
    public SwitchCompat coordinateConversionSwitch;
    public Spinner fillColorSpinner, strokeColorSpinner, completeFillColorSpinner, transparencySpinner, strokeWidthSpinner;
    public SwitchCompat fillSwitch;
    /**
     * Set only to 0.1, 0.4 or 0.8 from transparency spinner positions 0 to 2, and read by
     * getColorForPosition each time a fill color is drawn.
     */
    public float transparency = 0.4F; // alpha factor for fill colors, medium by default
    public SettingsCallback callback;
    /**
     * When non-null, restoreSettings takes every selection from it instead of the shared
     * preferences.
     */
    public KmlImportOptions KLMConfig;

    public WaypointSettingsDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void initContent() {
        binding = KmlImportSettingsBinding.inflate(LayoutInflater.from(mContext), this, true);
        // bindViews must run before setupAdapters and restoreSettings, which use the spinner and
        // switch fields it fills; adapters are set before selections so the restored positions
        // refer to filled lists.
        bindViews();
        bindListeners();

        // add this panel centered to the parent layout
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(this, params);
        this.setVisibility(GONE); // hidden until shown
        setupAdapters();
        restoreSettings();
    }

    private void bindViews() {
        if (binding != null) {
            coordinateConversionSwitch = binding.coordinateConversionSwitch;
            fillColorSpinner = binding.fillColorSpinner;
            strokeColorSpinner = binding.strokeColorSpinner;
            completeFillColorSpinner = binding.completeFillColorSpinner;
            transparencySpinner = binding.transparencySpinner;
            strokeWidthSpinner = binding.strokeWidthSpinner;
            fillSwitch = binding.fillSwitch;
        }
    }

    /**
     * Maps a spinner position to the color it stands for.
     *
     * @param position      position in the color spinner
     * @param isFillColor   whether the list starts with the transparent entry and uses the transparency as alpha
     * @return              the color, or 0 for the transparent entry
     */
    private int getColorForPosition(int position, boolean isFillColor) {
        // In the fill lists position 0 is the transparent entry and returns Color.TRANSPARENT (0),
        // which ColorAdapter treats as having no color.
        if (isFillColor && position == 0) {
            return Color.TRANSPARENT;
        }

        int alpha = 255;
        // only fill colors use the selected transparency
        if (isFillColor ) {
            // The cast truncates: 0.1 gives 25, 0.4 gives 102, 0.8 gives 204.
            alpha = (int)(transparency * 255);
        }

        // the stroke list has no transparent entry, so shift it by one
        if (!isFillColor) position += 1;

        switch (position) {
            case 1: // Red
                return Color.argb(alpha, 255, 0, 0);
            case 2: // Green
                return Color.argb(alpha, 0, 255, 0);
            case 3: // Blue
                return Color.argb(alpha, 0, 0, 255);
            case 4: // Yellow
                return Color.argb(alpha, 255, 255, 0);
            case 5: { // Purple
                int purpleAlpha = isFillColor ? alpha : 255;
                return Color.argb(purpleAlpha, 128, 0, 128);
            }
            case 6: // Cyan
                return Color.argb(alpha, 0, 255, 255);
            case 7: { // Black
                int blackAlpha = isFillColor ? alpha : 255;
                return Color.argb(blackAlpha, 0, 0, 0);
            }
            case 8: // White
                return Color.argb(alpha, 255, 255, 255);
            case 9: { // Gray
                int grayAlpha = isFillColor ? alpha : 255;
                return Color.argb(grayAlpha, 211, 211, 211);
            }
            case 0:
            default:
                // Positions outside 1 to 9 fall back to red at the fill alpha for fills and to
                // opaque yellow for strokes.
                return isFillColor ? Color.argb(alpha, 255, 0, 0) : Color.YELLOW;
        }
    }

    public final void setupAdapters() {
        String[] colors = {
                mContext.getString(R.string.color_transparent),
                mContext.getString(R.string.color_red),
                mContext.getString(R.string.color_green),
                mContext.getString(R.string.color_blue),
                mContext.getString(R.string.color_yellow),
                mContext.getString(R.string.color_purple),
                mContext.getString(R.string.color_cyan),
                mContext.getString(R.string.color_black),
                mContext.getString(R.string.color_white),
                mContext.getString(R.string.color_gray)
        };

        // stroke colors have no transparent entry
        String[] STROKE_COLORS = new String[colors.length - 1];
        // Copies entries 1 to 9, so the stroke list has 9 names starting at red, matching the
        // shift in getColorForPosition.
        System.arraycopy(colors, 1, STROKE_COLORS, 0, STROKE_COLORS.length);

        // The fill and completed-fill spinners share the 10-entry list with the transparent entry
        // first.
        fillColorSpinner.setAdapter(new ColorAdapter(mContext, colors,true));
        strokeColorSpinner.setAdapter(new ColorAdapter(mContext,STROKE_COLORS,false));
        completeFillColorSpinner.setAdapter(new ColorAdapter(mContext,colors,true));

        String[] transparencyOptions = {
                mContext.getString(R.string.transparency_low),
                mContext.getString(R.string.transparency_medium),
                mContext.getString(R.string.transparency_high)
        };

        ArrayAdapter<String> transparencyAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, transparencyOptions);
        transparencyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        transparencySpinner.setAdapter(transparencyAdapter);

        // stroke width options 1 to 50
        String[] widthOptions = new String[50];
        for (int i = 0; i < 50; i++) {
            widthOptions[i] = String.valueOf(i + 1);
        }
        ArrayAdapter<String> widthAdapter = new ArrayAdapter<>(mContext, android.R.layout.simple_spinner_item, widthOptions);
        widthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        strokeWidthSpinner.setAdapter(widthAdapter);
    }

    /**
     * Spinner adapter that shows each entry in its own color.
     */
    public class ColorAdapter extends ArrayAdapter<String> {
        public final String[] colors;
        public final boolean isFillColor;
        private ColorStateList dropDownTextColors;

        public ColorAdapter(Context context, String[] colors, boolean isFillColor) {
            super(context, android.R.layout.simple_spinner_item, colors);
            this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            this.colors = colors;
            this.isFillColor = isFillColor;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = super.getDropDownView(position, convertView, parent);
            TextView textView = (TextView) view;
            textView.setText(colors[position]);

            // The default text colors are captured only from a freshly inflated row, before any
            // tint, so a recycled row that shows the transparent entry can return to them.
            if (convertView == null) {
                dropDownTextColors = textView.getTextColors();
            }
            int actualColor = getColorForPosition(position, isFillColor);
            // The transparent entry keeps the default text color instead of being drawn in a color
            // with zero alpha.
            if (actualColor != Color.TRANSPARENT) {
                textView.setTextColor(actualColor);
            } else if (dropDownTextColors != null) {
                textView.setTextColor(dropDownTextColors);
            }
            view.setBackgroundColor(Color.LTGRAY);
            // color swatch next to the text
            textView.setCompoundDrawablesWithIntrinsicBounds(new ColorDrawable(actualColor), null, null, null);
            textView.setCompoundDrawablePadding(10);
            return view;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = super.getView(position, convertView, parent);
            TextView textView = (TextView) view;
            textView.setText(colors[position]);

            int actualColor = getColorForPosition(position, isFillColor);
            // For the transparent entry the text color is left as the view already has it.
            if (actualColor != Color.TRANSPARENT) {
                textView.setTextColor(actualColor);
            }
            return view;
        }
    }

    public final void restoreSettings() {
        // A set KLMConfig takes precedence over the saved preferences, including for the fill
        // switch.
        if (KLMConfig != null) {
            fillColorSpinner.setSelection(KLMConfig.getFillColorPosition());
            strokeColorSpinner.setSelection(KLMConfig.getStrokeColorPosition());
            completeFillColorSpinner.setSelection(KLMConfig.getCompleteFillColorPosition());
            transparencySpinner.setSelection(KLMConfig.getTransparencyPosition());
            strokeWidthSpinner.setSelection(KLMConfig.getStrokeWidthPosition());
            coordinateConversionSwitch.setChecked(KLMConfig.isCoordinateConversion());
            fillSwitch.setChecked(KLMConfig.isFillEnabled());
        } else {
            // restore the last saved settings
            SharedPreferences prefs = mContext.getSharedPreferences("KmlImportPrefs", Context.MODE_PRIVATE);
            // Defaults when nothing is saved: fill red, stroke green (stroke position 1 after the
            // shift), completed fill gray, medium transparency, width 1, conversion off.
            fillColorSpinner.setSelection(prefs.getInt("fill_color_position", 1));
            strokeColorSpinner.setSelection(prefs.getInt("stroke_color_position", 1));
            completeFillColorSpinner.setSelection(prefs.getInt("complete_fill_color_position", 9));
            transparencySpinner.setSelection(prefs.getInt("transparency_position", 1));
            strokeWidthSpinner.setSelection(prefs.getInt("stroke_width_position", 0));
            coordinateConversionSwitch.setChecked(prefs.getBoolean("coordinate_conversion",false));
            // The fill switch is not stored in the preferences, so without KLMConfig it starts
            // off.
            fillSwitch.setChecked(false);
        }
        // keep the fill alpha in step with the restored transparency position
        switch (transparencySpinner.getSelectedItemPosition()) {
            case 0: transparency = 0.1f; break;
            case 1: transparency = 0.4f; break;
            case 2: transparency = 0.8f; break;
        }
    }

    private void bindListeners() {
        if (binding != null) {
            // All three buttons go through onClick, which tells them apart by view id.
            binding.close.setOnClickListener(this::onCloseClick);
            binding.closeButton.setOnClickListener(this::onCloseButtonClick);
            binding.confirm.setOnClickListener(this::onConfirmClick);
        }
    }

    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close || id == R.id.close_button) {
            // Closing only hides the panel; edits are not saved, and the next show() reloads the
            // selections through restoreSettings, discarding them.
            onCancel();
        } else if (id == R.id.confirm) {
            saveAndApply();
        }
    }

    private void onCloseButtonClick(View v) {
        onClick(v);
    }

    private void onCloseClick(View v) {
        onClick(v);
    }

    private void onConfirmClick(View v) {
        onClick(v);
    }

    public void onCancel() {
        hide();
    }

    public void saveAndApply() {
        // Without a callback nothing is saved and transparency is not updated; the panel just
        // hides.
        if (callback != null) {
            // save the settings
            SharedPreferences prefs = mContext.getSharedPreferences("KmlImportPrefs", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("fill_color_position", fillColorSpinner.getSelectedItemPosition());
            editor.putInt("stroke_color_position", strokeColorSpinner.getSelectedItemPosition());
            editor.putInt("complete_fill_color_position", completeFillColorSpinner.getSelectedItemPosition());
            editor.putInt("transparency_position", transparencySpinner.getSelectedItemPosition());
            editor.putInt("stroke_width_position", strokeWidthSpinner.getSelectedItemPosition());
            editor.putBoolean("coordinate_conversion", coordinateConversionSwitch.isChecked());
            // apply() writes to disk in the background, but the in-memory preferences hold the new
            // values at once for the next restoreSettings.
            editor.apply();

            // update the transparency
            int selectedPosition = transparencySpinner.getSelectedItemPosition();
            // Updated before the callback so later color lookups use the confirmed level.
            switch (selectedPosition) {
                case 0: transparency = 0.1f; break;

                case 1: transparency = 0.4f; break;
                case 2: transparency = 0.8f; break;
            }

            // The arguments are positions, not colors or widths, and their order differs from the
            // saved keys: stroke width comes before the color positions, with transparency last.
            callback.onConfirm(
                    coordinateConversionSwitch.isChecked(),
                    fillSwitch.isChecked(),
                    strokeWidthSpinner.getSelectedItemPosition(),
                    fillColorSpinner.getSelectedItemPosition(),
                    strokeColorSpinner.getSelectedItemPosition(),
                    completeFillColorSpinner.getSelectedItemPosition(),
                    transparencySpinner.getSelectedItemPosition()
            );
        }
        hide();
    }

    public void hide() {
        this.setVisibility(View.GONE);
        isShowing = false;
    }

    @Override
    public void show() {
        this.setVisibility(View.VISIBLE);
        isShowing = true;
        // Selections are reloaded on every show, so any unconfirmed change is replaced by
        // KLMConfig or the saved preferences.
        restoreSettings();
    }

    public void setCallback(SettingsCallback callback) {
        this.callback = callback;
    }

    /**
     * Takes effect at the next restoreSettings, which show() calls.
     */
    public void setMissionConfig(KmlImportOptions KLMConfig) {
        // Passing null makes the next restore read the shared preferences.
        this.KLMConfig = KLMConfig;
    }

    public interface SettingsCallback {
        void onConfirm(boolean coordinateConversion, boolean isFillEnabled,
                       int strokeWidthPosition, int fillColorPosition,
                       int strokeColorPosition, int completeFillColorPosition, int transparencyPosition);
    }
}
