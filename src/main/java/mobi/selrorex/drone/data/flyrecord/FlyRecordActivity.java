/*
 * Hosts the flight record screens. onCreate shows the record list in the content container.
 * onAction swaps in a detail fragment for the selected record and puts that change on the back
 * stack, so Back returns to the list. onDestroy asks the list fragment to clear its records.
 */
package mobi.selrorex.drone.data.flyrecord;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.ui.BaseActivity;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.FlyRecordFragment;
import unnamed.FlyRecordListFragment;

public class FlyRecordActivity extends BaseActivity implements IActionHandler {

    /**
     * Only ever holds the list fragment created in onCreate; the detail fragment opened by
     * onAction is never stored here.
     */
    public Fragment contentFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fly_record);

        // finish() does not return, so the layout is already set and the list fragment is still
        // added below even when setup is incomplete.
        if (!HelperApp.isSetupComplete()) {
            finish();
        }

        contentFragment = new FlyRecordListFragment();
        getSupportFragmentManager().beginTransaction().
                replace(dji.ux.R.id.content, contentFragment).commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The instanceof check also covers the case where onCreate never assigned the field and it
        // is still null.
        if (contentFragment instanceof FlyRecordListFragment) {
            ((FlyRecordListFragment) contentFragment).clearRecords();
        }
    }

    @Override
    public boolean onAction(Intent intent, View view, Object obj) {
        // Only the "select_fly_record" action with a FlyRecord payload opens the detail view; any
        // other action or payload is ignored.
        if (TextUtils.equals(intent.getAction(), "select_fly_record")) {
            if (obj instanceof FlyRecord) {
                FlyRecordFragment fragment = new FlyRecordFragment((FlyRecord) obj);
                // addToBackStack lets Back restore the list. commitAllowingStateLoss lets the swap
                // go through even after the activity state has been saved.
                getSupportFragmentManager().beginTransaction()
                        .replace(dji.ux.R.id.content, fragment)
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
        }
        // Returns false for every action, including the one it handled.
        return false;
    }

}
