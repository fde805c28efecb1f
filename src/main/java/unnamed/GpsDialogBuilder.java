/*
 * Holds Builder, an AlertDialog.Builder whose title and message setters return the subclass type,
 * so chained calls can still reach build. The outer class has a private constructor and can't be
 * instantiated from outside.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/** A plain message dialog, as the GPS check shows it. */
public final class GpsDialogBuilder {
    private GpsDialogBuilder() {
    }

    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        /**
         * build is create under another name: it returns the dialog without showing it.
         */
        public AlertDialog build() {
            return create();
        }
    }
}
