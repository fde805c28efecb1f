/*
 * Run-time stand-in for the UX SDK's pre-flight status bar: the served widget takes its messages
 * from the SDK's internal status logic, which does not load on a JVM. It shows the status text
 * that onStatusChange hands it.
 */
package dji.ux.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PreFlightStatusWidget extends FrameLayout {
    public enum StatusType {
        OFFLINE, GOOD, WARNING, ERROR
    }

    private final TextView statusText;

    public PreFlightStatusWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        statusText = new TextView(context);
        addView(statusText);
    }

    public void onStatusChange(String key, StatusType statusType, boolean isStatusOK) {
        statusText.setText(key);
    }
}
