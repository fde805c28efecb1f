/*
 * Run-time stand-in for the UX SDK's pre-flight check list: the served panel's items read some
 * forty aircraft, camera, battery and remote-controller keys that the aircraft stand-in does not
 * play. It is an empty list that its subclasses build on and that ignores key presses.
 */
package dji.ux.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import dji.ux.internal.RecyclerListView;

public class PreFlightCheckListPanel extends FrameLayout {
    protected RecyclerListView contentList;

    public PreFlightCheckListPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        contentList = new RecyclerListView(context);
        addView(contentList);
    }

    public boolean handleKeyboardAction(View view, int keyCode, int modifier, KeyEvent event) {
        return false;
    }
}
