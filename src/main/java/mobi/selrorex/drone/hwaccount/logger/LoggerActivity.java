/*
 * On each start, builds a LogCatWrapper chained to the fragment's log view and registers it with
 * LogDispatcher. On stop, it unlinks the view and drops the wrapper.
 */
package mobi.selrorex.drone.hwaccount.logger;

import android.app.Activity;

import mobi.selrorex.drone.R;
import unnamed.LogFragment;

public class LoggerActivity extends Activity {

    private LogCatWrapper mLogCatWrapper;

    @Override
    protected void onStart() {
        super.onStart();
        initializeLogging();
    }

    @Override
    protected void onStop() {
        if (mLogCatWrapper != null) {
            mLogCatWrapper.setNext(null);
            mLogCatWrapper = null;
        }
        super.onStop();
    }

    private void initializeLogging() {

        // The layout must hold the framelog fragment before onStart runs.
        LogFragment mLogFragment = (LogFragment) getFragmentManager()
                .findFragmentById(R.id.framelog);

        mLogCatWrapper = new LogCatWrapper();

        mLogCatWrapper.setNext(mLogFragment.getLogView());
        LogDispatcher.setListener(mLogCatWrapper);
    }

}
