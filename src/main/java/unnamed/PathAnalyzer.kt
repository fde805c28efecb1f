/*
 * Picks key points along a drawn path from each point's curvature value, then refines them with
 * angles. calculateAngle gives the angle at one point, in degrees, via the law of cosines.
 * findKeyPoints first keeps the endpoints and sharp curvature drops, then bisects long gaps
 * wherever the path bends noticeably.
 */
package unnamed

import mobi.selrorex.drone.ui.home.view.DrawPathView
import kotlin.math.PI
import kotlin.math.absoluteValue
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

object PathAnalyzer {
    /**
     * l1 is the side opposite p1, so the result is the angle at p1. For example, p1(0,0), p2(1,0)
     * and p3(0,1) give l1=√2 and l2=l3=1, so cos=0 and the angle is 90. Any zero-length side
     * returns 0.
     */
    fun calculateAngle(
        p1: DrawPathView.PathPoint,
        p2: DrawPathView.PathPoint,
        p3: DrawPathView.PathPoint
    ): Double {
        val l1 = sqrt((p2.x - p3.x).absoluteValue.pow(2) + (p2.y - p3.y).absoluteValue.pow(2))
        val l2 = sqrt((p1.x - p2.x).absoluteValue.pow(2) + (p1.y - p2.y).absoluteValue.pow(2))
        val l3 = sqrt((p1.x - p3.x).absoluteValue.pow(2) + (p1.y - p3.y).absoluteValue.pow(2))

        return if ((l1 == 0.0f || l2 == 0.0f || l3 == 0.0f)) {
            0.0
        } else {
            val cos = (l2.pow(2) + l3.pow(2) - l1.pow(2)) / (2 * l2 * l3)
            acos(cos) * 180 / PI
        }

    }

    /**
     * Returns indices in ascending order. An empty array gives an empty list, and a single point
     * gives [0].
     */
    fun findKeyPoints(pathPoints: Array<DrawPathView.PathPoint>): List<Int> {
        val confidence = 175
        val confidence1 = 6
        val confidence2 = 4
        val segWindowSize = 2

        var keyIndex: Int
        var index = 0

        var distance = fun(i1: Int, i2: Int): Double {
            return pathPoints[i1].curvature - pathPoints[i2].curvature
        }


//        initial key points
        val keyPoints = ArrayList<Int>()

        for ((i, point) in pathPoints.withIndex()) {
            keyIndex = i
            if (i == 0 || i == pathPoints.size - 1) {
                keyPoints.add(keyIndex)
            }
            if (i > segWindowSize && i < (pathPoints.size - 1 - segWindowSize)) {
                // A point qualifies when its curvature is below 175 and more than 6 below the
                // point two away, or more than 4 below an adjacent point.
                if (point.curvature < confidence &&
                    (
                            distance(
                                i,
                                i - segWindowSize
                            ) < -confidence1
                                    || distance(
                                i,
                                i + segWindowSize
                            ) < -confidence1
                                    || distance(i, i - 1) < -confidence2
                                    || distance(i, i + 1) < -confidence2
                            )
                ) {
                    // Keeps accepted points more than two indices apart from the last one added.
                    if (keyIndex - index > segWindowSize) {
                        keyPoints.add(keyIndex)
                        index = keyIndex

                    }
                }
            }
        }
//        insert a midpoint as key point where the angle there is below 173 degrees
        var i = 0
        val a = confidence - 2
        // Keys 0 and 40 test the midpoint 20. If the angle there is below 173, it is inserted and
        // i-- rechecks 0–20 at index 10. Gaps of 10 or less, or near-straight spans close to 180
        // degrees, are left alone.
        while (i < keyPoints.size) {
            if (i < keyPoints.size - 1) {
                if (keyPoints[i + 1] - keyPoints[i] > 10) {
                    index = (keyPoints[i] + keyPoints[i + 1]) / 2
                    val angle = calculateAngle(
                        pathPoints[index],
                        pathPoints[keyPoints[i]],
                        pathPoints[keyPoints[i + 1]]
                    )
                    if (angle < a) {
                        keyPoints.add(i + 1, index)
                        i--
                    }
                }
            }
            i++
        }

        return keyPoints

    }
}
