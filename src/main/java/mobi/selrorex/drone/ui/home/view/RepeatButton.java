/*
 * Turns a press-and-hold into repeated listener calls. Touch-down calls onRepeatStop and schedules
 * a task on a single-thread executor that, after startTime ms and then every repeatTime ms, posts
 * onRepeatStart to the main thread. Touch-up or cancel shuts the executor down and calls
 * onRepeatTick. The default timings give the first repeat after 1000 ms and then one every 100 ms.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import unnamed.RepeatButtonListener;

/**
 * Button that repeatedly notifies its listener while held down
 */
public class RepeatButton extends AppCompatButton {
    /**
     * repeat Task Engine
     */
    public ScheduledExecutorService executor;

    /**
     * repeat Time interval
     */
    public int repeatTime = 100;
    /**
     * Delay in milliseconds before the first repeat; like repeatTime it is read when a press
     * starts, so changes apply from the next press.
     */
    public int startTime = 1000;

    /**
     * Trigger Listening.
     */
    public RepeatButtonListener listener;

    public RepeatButton(Context context, AttributeSet set) {
        super(context, set);
    }

    public void setOnRepeatListener(RepeatButtonListener listener) {
        this.listener = listener;
    }

    public int getRepeatTime() {
        return repeatTime;
    }

    public void setRepeatTime(int repeatTime) {
        this.repeatTime = repeatTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    private int getStartTime() {
        return startTime;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRepeat();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopRepeat();
                break;
            default:
                break;
        }
        // Passing the event on keeps the normal button pressed state and click handling.
        return super.onTouchEvent(e);
    }

    /**
     * Start-Up Repetition Activity
     */
    public final void startRepeat() {
        if (listener != null) {
            listener.onRepeatStop(this);
        }

        if (executor == null) {
            // The executor is created per press because stopRepeat shuts it down and clears the
            // field, and a shut-down executor rejects new tasks.
            executor = Executors.newSingleThreadScheduledExecutor();
        }

        executor.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                // post runs the callback on the view's main thread instead of the executor thread.
                post(new Runnable() {

                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onRepeatStart(RepeatButton.this);
                        }
                    }
                });
            }
        }, getStartTime(), repeatTime, TimeUnit.MILLISECONDS);
    }

    /**
     * Stop Repetition Activity
     */
    public final void stopRepeat() {
        ExecutorService executor = this.executor;
        if (executor != null) {
            executor.shutdownNow();
            this.executor = null;
            // This callback fires only when an executor existed, so a release with no matching
            // press reports nothing.
            if (listener != null) {
                listener.onRepeatTick(RepeatButton.this);
            }
        }
    }
}
