/*
 * Holds the settings for a popup: its context, anchor and parent views, text, numeric state and
 * mode, paddings, cancel flag, colour, alpha, gravity index, duration and typeface. The nested
 * Builder sets defaults in its constructor and build() copies them into a new PopupConfig. After
 * that the fields stay public, and state can be changed through setState. The predicate methods
 * compare mode and state against fixed numeric codes.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

public class PopupConfig {

    public Context context;

    public View anchorView;

    public ViewGroup parentView;

    public CharSequence text;

    public int state;

    public int mode;

    public int paddingStart;

    public int paddingEnd;

    public boolean cancelable;

    public int color;

    public float alpha;

    public int gravityIndex;

    public int duration;

    public Typeface typeface;

    /**
     * gravity:0 center; 1 left; 2 right
     */
    public PopupConfig(Builder builder) {
        this.context = builder.context;
        this.anchorView = builder.anchorView;
        this.parentView = builder.parentView;
        this.text = builder.text;
        this.state = builder.state;
        this.mode = builder.mode;
        this.paddingStart = builder.paddingStart;
        this.paddingStart = builder.paddingStart;
        this.paddingEnd = builder.paddingEnd;
        this.cancelable = builder.cancelable;
        this.color = builder.color;
        this.alpha = builder.alpha;
        this.gravityIndex = builder.gravityIndex;
        this.duration = builder.duration;
        this.typeface = builder.typeface;
    }


    /**
     * Mode 0 is the value the Builder sets by default.
     */
    public boolean isModeNone() {
        return this.mode == 0;
    }

    public boolean isModeOne() {
        return 1 == this.mode;
    }

    public boolean isModeTwo() {
        return 2 == this.mode;
    }

    public int getMode() {
        return mode;
    }

    public View getAnchorView() {
        return anchorView;
    }

    public int getColor2() {
        return color;
    }

    public Context getContext() {
        return context;
    }

    public float getAlpha() {
        return alpha;
    }

    public CharSequence getText() {
        return text;
    }

    public int getPaddingStart() {
        return paddingStart;
    }

    public int getPaddingEnd() {
        return paddingEnd;
    }

    public int getState() {
        return state;
    }

    public ViewGroup getParentView() {
        return parentView;
    }

    public int getDuration() {
        return duration;
    }


    /**
     * The result starts at 17, which is Gravity.CENTER. So index 0 and any index other than 1 or 2
     * both give centring.
     */
    public int getGravity() {
        int gravity = 17;
        switch (gravityIndex) {
            case 0:
                gravity = Gravity.CENTER;
                break;
            case 1:
                // Index 1 is the Builder default, so a popup aligns to START unless gravityIndex
                // is changed.
                gravity = Gravity.START;
                break;
            case 2:
                gravity = Gravity.END;
                break;
            default:
                break;
        }
        return gravity;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    /**
     * State is compared as a raw int, and the value given to the Builder or to setState decides
     * which of these checks is true.
     */
    public boolean isState3() {
        return 3 == state;
    }

    public boolean isState4() {
        return 4 == state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Only mode, colour and duration have chained setters; the other fields are public and can be
     * assigned directly before build().
     */
    public static class Builder {
        public Context context;

        public View anchorView;

        public ViewGroup parentView;

        public CharSequence text;

        public int state;

        public int mode;

        public int paddingStart;

        public int paddingEnd;

        public boolean cancelable;

        public int color;

        public float alpha;

        public int gravityIndex;

        public int duration;

        public Typeface typeface;

        /**
         * The context must not be null because the constructor reads its resources for the default
         * colour.
         */
        public Builder(Context context, View anchorView, ViewGroup parentView, CharSequence text, int state) {
            this.context = context;
            this.anchorView = anchorView;
            this.parentView = parentView;
            this.text = text;
            this.state = state;
            // Alpha and typeface are not set here, so they stay 0f and null unless they are
            // assigned.
            this.mode = 0;
            this.paddingStart = 0;
            this.paddingEnd = 0;
            this.cancelable = true;
            this.color = context.getResources().getColor(ColorIds.popupColor);
            this.gravityIndex = 1;
            // The default duration comes from PopupDefaults.duration.
            this.duration = PopupDefaults.duration;
        }


        public PopupConfig build() {
            return new PopupConfig(this);
        }


        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }


        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }


    }


}
