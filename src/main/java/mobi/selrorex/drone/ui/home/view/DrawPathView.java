/*
 * Records one finger stroke as a Path, draws it as a blue line, and turns it into sampled points
 * when the finger lifts. Touch-down resets the path and fires onDrawStarted, and each move extends
 * the path and redraws. Lift or cancel samples the path every 50 pixels and passes the result to
 * the listener, if one is set. The canDraw flag gates all touch handling, and initPaint creates
 * the paint, path and list from the constructor.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.rainbow.drone.R;

import java.util.LinkedList;
import java.util.List;

import unnamed.PathAnalyzer;

public class DrawPathView extends View{

    public Path path;
    public Paint paint;
    public List<PathPoint> points;
    public DrawPathListener drawPathListener;

    // 是否能够画路径
    public boolean canDraw = true;

    public DrawPathView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawPathView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }
    public void clearPath(){
        path.reset();
        invalidate();
    }


    /**
     * 按照任意间隔采点，由于要进行控制输出，所以最好采点数量和输出数量一致。
     * @param distance 相邻两个采样点的距离。
     */

    public final PathPoint[] samplePoints(float distance) {
        // forceClosed is false, so the length is measured along the open stroke with no closing
        // segment back to its start.
        PathMeasure pathMeasure = new PathMeasure(path, false);
        float length = pathMeasure.getLength();

        // 获得采样点数量
        int nums = (int)(length / distance) + 1;
        // Example: a 230-pixel stroke at distance 50 gives 4 + 1 = 5 points, at 0, 50, 100, 150
        // and 200; a stroke shorter than distance gives 1, so a tap returns null and no callback
        // fires.
        if(nums <= 1){
            return null;
        }
        PathPoint[] data = new PathPoint[nums];
        int count = 0;

        float[] pos = new float[2], tan = new float[2];
        // The count bound keeps float accumulation in d from writing past the array.
        for (float d = 0.f; (d <= length) && (count < nums); d += distance) {
            pathMeasure.getPosTan(d, pos, tan);
            // The tangent field holds the slope tan[1]/tan[0]; a vertical direction gives an
            // infinite or NaN value, since float division by zero does not throw.
            data[count++] = new PathPoint(pos[0], pos[1], tan[1]/tan[0]);
        }

        // The first and last points have no neighbour on one side, so their curvature stays 0.
        for (int i = 1; i < (nums - 1); i++){
            data[i].setCurvature(//曲率, double curvature
                    PathAnalyzer.INSTANCE.calculateAngle(data[i],data[i-1],data[i+1]));
        }

        return data;
    }

    public final void initPaint(){
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        paint.setColor(getContext().getResources().getColor(R.color.blue));
        paint.setAntiAlias(true);
        path = new Path();
        points = new LinkedList<>();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // paint is a public field, so if it is null here it is rebuilt with the same settings as
        // initPaint.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(10);
            paint.setColor(getContext().getResources().getColor(R.color.blue));
            paint.setAntiAlias(true);
        }
        canvas.drawPath(path,paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDraw){
            // Returning true while drawing is disabled still consumes the gesture, so it does not
            // reach views underneath.
            return true;
        }
        float touchedX = event.getX();
        float touchedY = event.getY();
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                if (path == null) {
                    path = new Path();
                }
                path.reset();
                path.moveTo(touchedX, touchedY);
                points.clear();
                if (drawPathListener != null) {
                    drawPathListener.onDrawStarted();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(touchedX, touchedY);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Points are sampled 50 pixels apart, and the drawn path is left on screen.
                PathPoint[] data = samplePoints(50);
                if (drawPathListener != null && data != null) {
                    drawPathListener.onDrawFinished(data);
                }
            default:
                break;
        }
        // Returning true for ACTION_DOWN is what makes the view receive the later move and up
        // events of the same gesture.
        return true;
    }

    public void setIsCanDraw(boolean canDraw){
        this.canDraw = canDraw;
    }

    public void setDrawPathListener(DrawPathListener listener){
        this.drawPathListener = listener;
    }

    public static class PathPoint{
        public double curvature;
        public float x;
        public float y;
        public float tangent;

        /**
         * Leaves tangent and curvature at 0.
         */
        public PathPoint(float x, float y) {
            this.x = x;
            this.y = y;
        }

        public PathPoint(float x, float y, float tangent) {
            this.x = x;
            this.y = y;
            this.tangent = tangent;
        }

        public double getCurvature() {
            return curvature;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public void setCurvature(double curvature) {
            this.curvature = curvature;
        }

        @Override
        public String toString() {
            return "point x = " + x + "" + y + " tan = " + tangent;
        }
    }
}
