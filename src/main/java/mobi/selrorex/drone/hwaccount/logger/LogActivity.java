/*
 * Builds a log screen. On start it makes a LogcatWriter, chains it to the LogView of the framelog
 * fragment and registers it with LogDispatcher, so each dispatched message goes to logcat and then
 * to the view. On stop it unlinks the view from the writer.
 */
package mobi.selrorex.drone.hwaccount.logger;

import android.app.Activity;

import cn.rainbow.drone.R;

import unnamed.LogFragment;

public class LogActivity extends Activity {
    private LogcatWriter writer;

    public final void attachLogger(){
        // The framelog fragment must exist by onStart, because its view is used at once.
        LogFragment fragment =(LogFragment) this.getFragmentManager().findFragmentById(R.id.framelog);
        writer = new LogcatWriter();
        writer.setNext(fragment.getLogView());
        LogDispatcher.setListener(writer);
    }

    @Override
    public void onStart() {
        super.onStart();
        attachLogger();
    }

    @Override
    public void onStop() {
        if (writer != null) {
            writer.setNext(null);
            writer = null;
        }
        super.onStop();
    }
}
