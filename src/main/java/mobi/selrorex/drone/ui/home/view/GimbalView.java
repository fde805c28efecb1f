/*
 * Draws a vertical pitch gauge: thirteen evenly spaced ticks down the view's height, 10 degrees
 * apart, with a filled circle marking the current angle and showing its number. onMeasure stores
 * width and height, and onDraw draws the scale and then the indicator. setGimbal stores a new
 * whole-degree value and redraws only when it changes. drawScale must run first because it
 * computes tickSpacing, which drawIndicator reads.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.rainbow.drone.R;

public class GimbalView extends View{
    public Paint paint;
    public int width;
    public int height;
    /**
     * Pixel distance between tick centres, recomputed on every draw as height / 13.
     */
    public float tickSpacing;
    public float currentGimbal;
    public float indicatorY;

    public GimbalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public GimbalView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setColor(getContext().getResources().getColor(R.color.white));
        paint.setAntiAlias(true);
    }

    //画刻度
    public final void drawScale(Canvas canvas) {
        float mDotRadius;
        //共13个刻度，每格10度，两端画圆点，中间画短线
        tickSpacing = height / 13f;
        mDotRadius = tickSpacing / 4f;
        paint.setStrokeWidth(2);
        // Each tick sits in the middle of its slot, at (i + 0.5) * tickSpacing; drawing i = 0 last
        // leaves the paint white for the indicator circle.
        for (int i = 12; i >= 0; i--) {
            float posY = i * tickSpacing + tickSpacing / 2f;
            if (i == 0 || i == 12) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(getContext().getResources().getColor(R.color.white));
                canvas.drawCircle(width / 2f, posY, mDotRadius, paint);// drawCircle(x, y, r, paint)
            }else{
                paint.setStyle(Paint.Style.STROKE);
                //0度俯仰角对应的刻度，给它设置一个红色来突显
                if(i == 3) paint.setColor(Color.RED);
                else paint.setColor(getContext().getResources().getColor(R.color.white));

                // The line runs from width/2 - tickSpacing/4 to width/2 + tickSpacing/4, a short
                // mark centred on the view.
                canvas.drawLine((width - tickSpacing / 2f) / 2f, posY, (
                        width - tickSpacing / 2f)/ 2f + tickSpacing / 2f, posY, paint);

            }
        }
    }

    //画当前角度指示圆
    public final void drawIndicator(Canvas canvas) {
        //画实心圆
        float degreesPerTick = 10f;//每格10度
        // Maps the angle to tick index 12 - (angle + 90) / 10: 0 degrees lands on tick 3 (the red
        // one), +30 on tick 0 at the top and -90 on tick 12 at the bottom.
        indicatorY = tickSpacing / 2f + (degreesPerTick + 2f -  (currentGimbal + 90f) / degreesPerTick) * tickSpacing;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(width / 2f, indicatorY, width / 5f, paint);
        //画圆上的角度数字
        //云台俯仰角度范围是-90～+30度
        paint.setColor(Color.GRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        // The cast truncates toward zero, so -0.7 shows as 0; the branches pick text size and
        // offset by digit count: 0..9, then -9..-1 or 10 and up, then -10 and below.
        int intG = (int) currentGimbal;
        if(intG >= 0 && intG < 10){
            paint.setTextSize(getContext().getResources().getDimension(R.dimen.gimbal_view_text1));

            canvas.drawText(intG + "",
                    width / 2f - width / 5f / 2f + 2f,
                    indicatorY + width / 5f / 2f,
                    paint);
        }else if ((intG > -10 && intG < 0) || intG >=10){
            paint.setTextSize(getContext().getResources().getDimension(R.dimen.gimbal_view_text2));
            canvas.drawText(intG + "",
                    width / 2f - width / 5f / 2f,
                    indicatorY + width / 5f / 2f,
                    paint);
        }else{
            paint.setTextSize(getContext().getResources().getDimension(R.dimen.gimbal_view_text3));
            canvas.drawText(intG + "",
                    width / 2f - width / 5f / 2f - 2,
                    indicatorY + width / 5f / 2f -3,
                    paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScale(canvas);
        drawIndicator(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the sizes from the measure specs rather than from the final measured size.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }

    public float getCurrentGimbal() {
        return currentGimbal;
    }

    /**
     * Stores the raw float without redrawing.
     */
    public void setmCurrentGimbal(float currentGimbal) {
        this.currentGimbal = currentGimbal;
    }

    public void setGimbal(float gimbal) {
        int value = (int) gimbal;
        // The int is widened to float for this comparison, so after setmCurrentGimbal(5.5f), a
        // call with 5.9f still stores 5 and redraws.
        if (value == currentGimbal) {
            return;
        }
        currentGimbal = value;
        invalidate();
    }
}
