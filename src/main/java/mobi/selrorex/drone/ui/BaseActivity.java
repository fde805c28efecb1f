/*
 * Base activity that applies LanguageUtil's language setting to itself after super.onCreate and
 * again on every resume.
 */
package mobi.selrorex.drone.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import mobi.selrorex.drone.util.LanguageUtil;

public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageUtil.INSTANCE.setLanguage(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeated on each resume, so an activity coming back to the foreground runs it again, not
        // only at creation.
        LanguageUtil.INSTANCE.setLanguage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
