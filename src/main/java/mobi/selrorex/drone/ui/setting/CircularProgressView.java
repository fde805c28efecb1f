/*
 * Custom view that draws a ring-style progress indicator: a dark outer ring, a grey inner ring, a
 * white arc running clockwise from the top in proportion to progress, a white knob at the arc's
 * end, and optional centred text. setProgress and setText only store their values and invalidate
 * the view, and onDraw derives all geometry from the view width alone. Colors, text boldness and
 * line width are read from XML attributes once, at construction.
 */
package mobi.selrorex.drone.ui.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import dji.ux.R;

import unnamed.StyleableIds;

public class CircularProgressView extends View {
    public int progress = 0;
    /**
     * Static, so it is shared by every instance; setProgress clamps to it and divides by it.
     */
    public static int maxProgress = 100;

    public String text;

    /**
     * Arc length in degrees, recomputed only by setProgress.
     */
    public int sweepAngle;
    /**
     * One Paint is reused for every shape and the text, so each draw step resets the color, style
     * or width it needs; the bold typeface, once set, stays set.
     */
    public Paint paint;
    public int textColor;
    /**
     * Recomputed in onDraw from the inner radius and the text length, not taken from attributes.
     */
    public float textSize;
    public int accentColor;
    public int progressDarkColor;
    public int progressColor;
    /**
     * Pixel width of the ring lines, 20 when the attribute is absent; it is also used as the knob
     * radius.
     */
    public int strokeWidth;
    public boolean boldText;
    public Context context;

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Needs the context field, which the three-argument constructor sets before calling this; the
     * TypedArray is recycled after the last read.
     */
    public void initAttributes(AttributeSet attrs) {
        paint = new Paint();
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.CIRCULAR_PROGRESS_VIEW);
        progressColor = a.getColor(R.styleable.CircularProgressView_cpvProgressColor, getResources().getColor(R.color.colorPrimary));
        progressDarkColor = a.getColor(R.styleable.CircularProgressView_cpvDarkColor, getResources().getColor(R.color.colorPrimaryDark));
        accentColor = a.getColor(R.styleable.CircularProgressView_cpvAccentColor, getResources().getColor(R.color.colorAccent));
        boldText = a.getBoolean(R.styleable.CircularProgressView_cpvTextBold, false);
        textColor = a.getColor(R.styleable.CircularProgressView_cpvTextColor, Color.BLACK);
        strokeWidth = a.getDimensionPixelOffset(R.styleable.CircularProgressView_cpvLineWidth, 20);
        a.recycle();
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Must come before initAttributes, which reads attributes through this field.
        this.context = context;
        initAttributes(attrs);
    }

    public int getProgress() {
        return progress;
    }

    public String getText() {
        return text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the width is used: the centre is (cx, cx), and the outer stroke is centred on
        // radius r so it fits inside the width. Example: width 200 and strokeWidth 20 give cx 100
        // and r 90, an outer ring from 80 to 100, and the inner ring and arc at radius 70.
        int width = getWidth();
        int cx = width / 2;
        int r = cx - strokeWidth / 2;
        paint.setColor(this.getResources().getColor(cn.rainbow.drone.R.color.imu_color_black));
        paint.setStrokeWidth((float) strokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        canvas.drawCircle((float) cx, (float) cx, (float) r, paint);
        paint.setColor(Color.rgb(105, 105, 105));
        canvas.drawCircle((float) cx, (float) cx, (float) (r - strokeWidth), paint);
        paint.setColor(Color.rgb(255, 255, 255));
        // Starts at -90 degrees, which is 12 o'clock, and sweeps clockwise by sweepAngle on the
        // inner circle's bounds.
        canvas.drawArc(new RectF((float) (cx - (r - strokeWidth)), (float) (cx - (r - strokeWidth)), (float) (cx + (r - strokeWidth)), (float) (cx + (r - strokeWidth))), -90.0F, (float) this.sweepAngle, false, paint);
        // Rotating by sweepAngle - 90 and then moving out by the inner radius puts the filled knob
        // at the arc's end; restore undoes both transforms before the text step.
        canvas.save();
        paint.setStyle(Paint.Style.FILL);
        canvas.translate((float) cx, (float) cx);
        canvas.rotate((float) (this.sweepAngle - 90));
        canvas.translate((float) (r - strokeWidth), 0.0F);
        canvas.drawCircle(0.0F, 0.0F, (float) strokeWidth, paint);
        canvas.restore();
        // This translate is not undone, so the text coordinates below are relative to the centre.
        canvas.translate((float) cx, (float) cx);
        paint.setStrokeWidth(0.0F);
        paint.setColor(Color.rgb(255, 255, 255));
        if (boldText) {
            paint.setTypeface(Typeface.DEFAULT_BOLD);
        }

        if (!TextUtils.isEmpty(text)) {
            // The size shrinks with length so the text fits the inner radius: radius 70 and "50%"
            // give about 23.3 px. Offsetting x by half the measured width centres it horizontally,
            // and a baseline at half the size roughly centres it vertically.
            this.textSize = (float) (r - strokeWidth) / (float) text.length();
            paint.setTextSize(textSize);
            float texr = paint.measureText(text);
            canvas.drawText(text, -texr / 2.0F, this.textSize / 2.0F, paint);
        }

    }

    public void setProgress(int progress) {
        // Only the upper bound is clamped. Integer math truncates: progress 25 gives 90 degrees,
        // and 33 gives 33*360/100 = 118.
        if (progress > maxProgress) {
            this.progress = maxProgress;
            this.sweepAngle = 360;
        } else {
            this.progress = progress;
            this.sweepAngle = progress * 360 / maxProgress;
        }

        invalidate();
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }
}
