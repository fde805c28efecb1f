/*
 * Lets the user mark a rectangle by touch over other content, draws its outline and reports the
 * selection to a callback. Touch input writes startPoint and endPoint, drawRectFromPoints rebuilds
 * path from them, and when the finger lifts getSelectionRect turns the two corners into a Rect in
 * view pixels. drawRectangle takes a rectangle given as fractions of the view size instead, and
 * markInvalid recolours the current outline red. setSingle chooses between one-finger drag and
 * two-finger span; setIsCanChoose(false) stops selection while still consuming touches.
 */
package mobi.selrorex.drone.ui.home.track

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class ChooseTrackView @JvmOverloads constructor(
    context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {

    /**
     * One paint is shared by every outline; each redraw method resets it to blue, and markInvalid
     * switches it to red.
     */
    val paint = Paint()

    private var singleMode = false

    /**
     * The only shape drawn; its emptiness also serves as the test for whether there is a selection
     * to report.
     */
    val path = Path()
    val startPoint = Point()
    val endPoint = Point()

    private var canChoose = true

    private var actionCallback: ((Rect) -> Unit)? = null

    /**
     * Orders each axis so that left <= right and top <= bottom, whatever the drag direction: start
     * (300,50) and end (100,200) give Rect(100,50,300,200).
     */
    fun getSelectionRect(): Rect {
        val selectionRect = Rect()
        if (startPoint.x < endPoint.x) {
            selectionRect.left = startPoint.x
            selectionRect.right = endPoint.x
        } else {
            selectionRect.left = endPoint.x
            selectionRect.right = startPoint.x
        }
        if (startPoint.y < endPoint.y) {
            selectionRect.top = startPoint.y
            selectionRect.bottom = endPoint.y
        } else {
            selectionRect.top = endPoint.y
            selectionRect.bottom = startPoint.y
        }
        return selectionRect
    }

    init {
        paint.style = Paint.Style.STROKE
        paint.color = Color.BLUE
        paint.strokeWidth = 8f
        paint.isAntiAlias = true
    }

    /**
     * Emptying the path means a tap with no move leaves nothing, so ACTION_UP reports no
     * selection.
     */
    fun clearSelection() {
        paint.color = Color.BLUE
        path.reset()
        invalidate()
    }

    /**
     * Values are fractions scaled by the current size: (0.25,0.1,0.75,0.5) on an 800x600 view
     * gives corners (200,60) and (600,300). A null argument changes nothing.
     */
    fun drawRectangle(rect: RectF?) {
        if (rect == null) return
        paint.color = Color.BLUE
        path.reset()
        path.moveTo(rect.left * width, rect.top * height)
        path.lineTo(rect.right * width, rect.top * height)
        path.lineTo(rect.right * width, rect.bottom * height)
        path.lineTo(rect.left * width, rect.bottom * height)
        path.close()
        invalidate()
    }

    /**
     * Traces start, (start.x,end.y), end, (end.x,start.y), so the outline is correct whichever
     * corner is on which side.
     */
    fun drawRectFromPoints() {
        paint.color = Color.BLUE
        path.reset()
        path.moveTo(startPoint.x.toFloat(), startPoint.y.toFloat())
        path.lineTo(startPoint.x.toFloat(), endPoint.y.toFloat())
        path.lineTo(endPoint.x.toFloat(), endPoint.y.toFloat())
        path.lineTo(endPoint.x.toFloat(), startPoint.y.toFloat())
        path.close()
        invalidate()
    }

    /**
     * The base view is drawn first so that the outline sits on top.
     */
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        canvas.drawPath(path, paint)
    }

    /**
     * Changes only the colour; the shape stays until the next redraw turns it blue again.
     */
    public fun markInvalid() {
        paint.color = Color.RED
        this.invalidate()
    }

    // In single mode one finger drags out the rectangle; otherwise the first two pointers span it.
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning true while disabled still consumes the touch, so views underneath do not
        // receive it.
        if (!canChoose) return true
        val pointerCount = event?.pointerCount
        if (event != null && pointerCount != null) {

            if (singleMode) {
                if (pointerCount == 1) {
                    // Down anchors the start corner and clears the old outline; endPoint keeps its
                    // previous value until the first move.
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        startPoint.set(event.getX(0).toInt(), event.getY(0).toInt())
                        clearSelection()
                    }
                    if (event.action == MotionEvent.ACTION_MOVE) {
                        endPoint.set(event.getX(0).toInt(), event.getY(0).toInt())
                        drawRectFromPoints()
                    }
                    // A selection is reported only on release and only if a move drew something.
                    if (event.action == MotionEvent.ACTION_UP
                        && actionCallback != null
                        && !path.isEmpty
                    ) actionCallback!!.invoke(getSelectionRect())

                }
            } else {
                // Both corners are overwritten from the first two pointers on every event, but the
                // outline is redrawn only on a move.
                if (pointerCount >= 2) {
                    try {
                        val primaryPointerId = event.getPointerId(0)
                        val startPoint1X = event.getX(primaryPointerId)
                        val startPoint1Y = event.getY(primaryPointerId)
                        val secondaryPointerId = event.getPointerId(1)
                        val startPoint2X = event.getX(secondaryPointerId)
                        val startPoint2Y = event.getY(secondaryPointerId)

                        startPoint.set(startPoint1X.toInt(), startPoint1Y.toInt())
                        endPoint.set(startPoint2X.toInt(), startPoint2Y.toInt())
                        if (event.action == MotionEvent.ACTION_MOVE) {
                            drawRectFromPoints()
                        }
                    } catch (e: IllegalArgumentException) {
                        e.printStackTrace()
                        path.reset()
                        invalidate()
                    }
                }

                // Fires when the last remaining finger lifts, using the corners from the final
                // two-pointer event.
                if (pointerCount == 1
                    && event.action == MotionEvent.ACTION_UP
                    && actionCallback != null
                    && !path.isEmpty
                ) actionCallback!!.invoke(getSelectionRect())
            }

        }
        return true
    }

    /**
     * Replaces any earlier callback; it receives the rectangle in view pixels.
     */
    fun setActionCallback(callback: (Rect) -> Unit) {
        actionCallback = callback
    }

    fun setIsCanChoose(isCanChoose: Boolean) {
        canChoose = isCanChoose
    }

    /**
     * Takes effect from the next touch event, since onTouchEvent reads the flag each time.
     */
    fun setSingle(single: Boolean) {
        singleMode = single
    }
}
