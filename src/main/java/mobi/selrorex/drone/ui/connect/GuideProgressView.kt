/*
 * Draws a horizontal step indicator: a line split at the current step, plus numbered circles
 * coloured as done or remaining, with the current circle enlarged. onMeasure derives the circle
 * radius from the measured width and totalProgress, and onDraw places every element from that
 * radius. Both setters therefore only request a redraw.
 */
package mobi.selrorex.drone.ui.connect

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import cn.rainbow.drone.R

class GuideProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = -1
) : View(context, attrs, defStyleAttr) {
    private var circleRadius = 0
    private val circlePaint = Paint()
    private val linePaint = Paint()
    private val textPaint = Paint()
    private val donePath = Path()
    private val remainingPath = Path()
    private var _progress = 0

    var progress: Int
        get() = _progress
        set(progress) {
            _progress = progress
            invalidate()
        }
    private var viewHeight // 本控件高度
            = 0
    private var viewWidth // 本控件宽度
            = 0
    /**
     * The setter redraws, but the radius is recomputed only in onMeasure, so circle size follows a
     * new count only after the next measure pass.
     */
    var totalProgress = 4 // 需要显示的总的进度
        set(totalProgress) {
            field = totalProgress
            invalidate()
        }

    init {
        linePaint.color = context.resources.getColor(R.color.guide_progress_not_sectle_bg)
        linePaint.isAntiAlias = true
        linePaint.style = Paint.Style.STROKE
        linePaint.strokeWidth = 10f
        circlePaint.isAntiAlias = true
        circlePaint.color = Color.GRAY
        textPaint.color = Color.BLACK
        textPaint.isAntiAlias = true
        textPaint.textSize = 50f
    }

    override fun onDraw(canvas: Canvas) {
        donePath.reset()
        remainingPath.reset()
        donePath.moveTo(50f, viewHeight / 2f)
        // The done segment starts at x = 50 and extends by r * (5 * progress + 1), so it ends at
        // the centre of the current circle, 50 + 5 * progress * r + r.
        donePath.rLineTo((circleRadius * (5 * _progress + 1)).toFloat(), 0f)
        remainingPath.moveTo(
            (circleRadius * (5 * _progress + 1)).toFloat(),
            viewHeight / 2f
        )
        remainingPath.lineTo(viewWidth - 150f, viewHeight / 2f)
        linePaint.color = context.resources.getColor(R.color.guide_progress_sectle_bg)
        canvas.drawPath(donePath, linePaint)
        linePaint.color = context.resources.getColor(R.color.guide_progress_not_sectle_bg)
        canvas.drawPath(remainingPath, linePaint)
        for (i in 0..totalProgress) {
            // Centres are 5r apart (a 2r diameter plus a 3r gap), starting 50 px in. With r = 52,
            // the centres are at 102, 362, 622 and 882.
            val centreX = 50 + i * 5 * circleRadius + circleRadius
            if (i <= _progress) {
                circlePaint.color = context.resources.getColor(R.color.guide_progress_sectle_bg)
                // Every step up to the current one gets the selected colour, and only the current
                // step is drawn 1.2 times larger.
                val radius = if (i == _progress) circleRadius * 1.2f else circleRadius.toFloat()
                canvas.drawCircle(centreX.toFloat(), viewHeight / 2f, radius, circlePaint)
                textPaint.color = context.resources.getColor(R.color.guide_progress_sectle_text)
                // The -15 and +15 offsets roughly centre the number for the 50 px text size.
                canvas.drawText((i + 1).toString(), centreX - 15f, viewHeight / 2f + 15, textPaint)
            } else {
                circlePaint.color = context.resources.getColor(R.color.guide_progress_not_sectle_bg)
                canvas.drawCircle(centreX.toFloat(), viewHeight / 2f, circleRadius.toFloat(), circlePaint)
                textPaint.color = context.resources.getColor(R.color.guide_progress_not_sectle_text)
                canvas.drawText((i + 1).toString(), centreX - 15f, viewHeight / 2f + 15, textPaint)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Fits totalProgress diameters (2r each) and the 3r gaps between them into the width less
        // 100 px, using integer division. For example, a width of 1000 with 4 steps gives 900 / (8
        // + 9) = 52.
        circleRadius = (viewWidth - 100) / (totalProgress * 2 + (totalProgress - 1) * 3)
        viewHeight = MeasureSpec.getSize(heightMeasureSpec)
        // The sizes are taken from the specs regardless of their mode, and super.onMeasure then
        // records the measured dimensions.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
