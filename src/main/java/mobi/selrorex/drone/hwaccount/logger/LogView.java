/*
 * A TextView that also listens for log messages. Each message gets a formatted time prefix and is
 * appended on the UI thread of the Activity that hosts the view. The original arguments are then
 * passed on unchanged to the next listener, if one is set.
 */
package mobi.selrorex.drone.hwaccount.logger;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("AppCompatCustomView")
public class LogView extends TextView implements LogDispatcher.LogListener {
    public LogDispatcher.LogListener next;

    public LogView(Context context) {
        super(context);
    }

    @Override
    public void log(int logLevel, String tag, String text, Throwable throwable) {
        final String s = throwable != null? Log.getStackTraceString(throwable) : "";
        final SimpleDateFormat formatter=new SimpleDateFormat("");
        final Date date=new Date(System.currentTimeMillis());
        final String time=formatter.format(date);
        final StringBuilder builder = new StringBuilder().append(time).append(" ").append(text).append("\r\n");
        ((Activity)getContext()).runOnUiThread(new Thread(new Runnable() {
            @Override
            public void run() {
                appendText(builder.toString() );
            }

        }));

        // Forwarding happens at once, so the next listener may run before the queued append has
        // run.
        if(next != null){
            next.log(logLevel, tag, text, throwable);
        }
    }

    /**
     * Each entry is put after a newline, so it starts on its own line.
     */
    public  void appendText(String text) {

        append("\n" + text);

    }

    public LogDispatcher.LogListener getNext() {
        return next;
    }

    public void setNext(LogDispatcher.LogListener n) {
        next = n;
    }
}
