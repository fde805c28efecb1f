package mobi.selrorex.drone.hwaccount.logger;

import android.app.Activity;

import cn.rainbow.drone.R;

import unnamed.LogFragment;

public class LogActivity extends Activity {
    public final void attachLogger(){
        LogFragment fragment =(LogFragment) this.getFragmentManager().findFragmentById(R.id.framelog);
        LogcatWriter writer = new LogcatWriter();
        writer.setNext(fragment.getLogView());
        LogDispatcher.setListener(writer);
    }

    @Override
    public void onStart() {
        super.onStart();
        attachLogger();
    }
}
