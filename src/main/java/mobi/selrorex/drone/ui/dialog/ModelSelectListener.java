/*
 * Keeps the count spinner of the KMZ settings dialog in line with the chosen model. On each model
 * selection it shows the spinner and its label only for models that isPremiumModelCheck accepts.
 * It then preselects the model's default point count through getPointCount and mapLevelToIndexOf.
 * The selection is set even while the spinner is hidden, so for other models the confirmed count
 * is the item at index 0.
 */
package mobi.selrorex.drone.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

public class ModelSelectListener implements AdapterView.OnItemSelectedListener {
    private final KmzDialogHelper helper;
    private final Activity activity;
    private final Spinner countSpinner;
    private final TextView countSpinnerLabel;

    public ModelSelectListener(KmzDialogHelper helper, Activity activity, Spinner countSpinner, TextView countSpinnerLabel) {
        this.helper = helper;
        this.activity = activity;
        this.countSpinner = countSpinner;
        this.countSpinnerLabel = countSpinnerLabel;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
        String modelString = parent.getItemAtPosition(position).toString();
        if (helper.isPremiumModelCheck(activity, modelString)) {
            countSpinner.setVisibility(View.VISIBLE);
            countSpinnerLabel.setVisibility(View.VISIBLE);
        } else {
            countSpinner.setVisibility(View.GONE);
            countSpinnerLabel.setVisibility(View.GONE);
        }

        // For example, a model with a default of 300 selects index 1, and an unlisted model gets
        // 0, which also maps to index 0.
        int countNum = helper.getPointCount(activity, modelString);
        countSpinner.setSelection(helper.mapLevelToIndexOf(countNum));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // no-op
    }
}
