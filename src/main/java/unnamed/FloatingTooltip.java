/*
 * Carries the settings of one tooltip, gathered through Builder. Builder's constructor takes the
 * context, anchor, root view, message and position, all required. Color, mode and text appearance
 * stay 0 unless their setters are called. The constructor copies each builder field once, so
 * builder changes made afterwards don't reach a built tooltip.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** A tip shown beside an anchor view (the waypoint mode's button tips); MapDrawer shows it. */
public class FloatingTooltip {
    /**
     * The position given to Builder is meant to be one of these; the value is not checked here.
     */
    public static final int POSITION_ABOVE = 0;
    public static final int POSITION_BELOW = 1;
    public static final int POSITION_LEFT_TO = 3;
    public static final int POSITION_RIGHT_TO = 4;

    public final Context context;
    public final View anchorView;
    public final ViewGroup rootView;
    public final String message;
    public final int position;
    public int color;
    public int mode;
    public int textAppearance;

    /**
     * Package-private: code outside this package gets an instance only through Builder.build().
     */
    FloatingTooltip(Builder builder) {
        context = builder.context;
        anchorView = builder.anchorView;
        rootView = builder.rootView;
        message = builder.message;
        position = builder.position;
        color = builder.color;
        mode = builder.mode;
        textAppearance = builder.textAppearance;
    }

    public static class Builder {
        final Context context;
        final View anchorView;
        final ViewGroup rootView;
        final String message;
        final int position;
        int color;
        int mode;
        int textAppearance;

        public Builder(Context context, View anchorView, ViewGroup rootView, String message, int position) {
            this.context = context;
            this.anchorView = anchorView;
            this.rootView = rootView;
            this.message = message;
            this.position = position;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /** Where the arrow points along the tip's side. */
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        /** The text style of the tip. */
        public Builder setDuration(int textAppearance) {
            this.textAppearance = textAppearance;
            return this;
        }

        /**
         * Each call makes a new tooltip from the builder's current values, so one builder can
         * produce several.
         */
        public FloatingTooltip build() {
            return new FloatingTooltip(this);
        }
    }
}
