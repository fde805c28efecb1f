package mobi.selrorex.drone.hwaccount;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import cn.rainbow.drone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HwAccountActivityTest {
    @Test
    public void signInAnswersNotSignedIn() {
        HwAccountActivity activity = Robolectric.buildActivity(HwAccountActivity.class).setup().get();
        activity.findViewById(R.id.hwid_signin).performClick();
        ShadowLooper.idleMainLooper();
        LogFragment log = (LogFragment) activity.getFragmentManager().findFragmentById(R.id.framelog);
        assertTrue(log.getLogView().getText().toString().contains("not signed in"));
    }
}
