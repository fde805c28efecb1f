/*
 * Wraps an AlertDialog built through the nested Builder, which sets up an OK button in advance.
 * Callers set the title and message, call build, then call show.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;

/** Warns that the front overlap can't be kept at the set speed (the photo interval got too short). */
public class FrontOverlapWarningDialog {
    public final AlertDialog dialog;

    public FrontOverlapWarningDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        public final AlertDialog.Builder builder;

        public Builder(Activity activity) {
            // With a null listener, tapping OK only dismisses the dialog.
            builder = new AlertDialog.Builder(activity).setPositiveButton(android.R.string.ok, null);
        }

        public Builder setTitle(String title) {
            builder.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public FrontOverlapWarningDialog build() {
            // create builds the dialog without showing it; nothing appears until show is called.
            return new FrontOverlapWarningDialog(builder.create());
        }
    }
}
