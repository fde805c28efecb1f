/*
 * Reduces a drawn path of DrawPathView.PathPoint values to key points, reading each point's
 * curvature as the angle in degrees at that point, where 180 is straight and smaller is a sharper
 * turn. angleCalculation computes that angle from three points. findKeyPoint with a round count
 * repeatedly drops flat points and recomputes angles against the new neighbours. findKeyPoint with
 * only an array picks indices at local angle dips, then fills long gaps with midpoints wherever
 * the path bends.
 */
package mobi.selrorex.drone.util

import android.util.Log
import mobi.selrorex.drone.ui.home.view.DrawPathView
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.pow
import kotlin.math.sqrt

object PathUtil {

    /**
     * 计算point点的绘制角度
     */
    fun angleCalculation(point: DrawPathView.PathPoint,point1: DrawPathView.PathPoint,point2:DrawPathView.PathPoint):Double{
        // Law of cosines with side bc opposite point, so the result is the angle at point between
        // the lines to point1 and point2.
        val bc = sqrt(
            (abs(point1.x - point2.x).toDouble()).pow(2.0) + (abs(point1.y - point2.y).toDouble()).pow(
                2.0
            )
        )
        val ab = sqrt((abs(point.x - point1.x).toDouble()).pow(2.0) + (abs(point.y - point1.y).toDouble()).pow(2.0))
        val ac = sqrt((abs(point.x - point2.x).toDouble()).pow(2.0) + (abs(point.y - point2.y).toDouble()).pow(2.0))
        var angle = 0.0
        // If any two points coincide a side is zero and the division cannot be done, so the angle
        // stays 0.0.
        if(bc != 0.0 && ab != 0.0 && ac != 0.0 ){
            // Example: point (0,0), point1 (1,0), point2 (-1,0) give ab = ac = 1 and bc = 2, so
            // cos = (1 + 1 - 4) / 2 = -1, which is 180 degrees.
            val cos = (ab.pow(2.0)+ac.pow(2.0)-bc.pow(2.0)) / (2 * ab * ac)
            val radian = acos(cos)//反余弦
            angle = radian * 180 / Math.PI
        }
        return angle
    }


    /**
     * 查找关键点
     * @param points 不带关键点的平均计算路径
     */
    fun findKeyPoint(points : Array<DrawPathView.PathPoint>):MutableList<Int>{
        // Holds indices into points in ascending order; the first and last entries are the path
        // ends.
        val keyIndex = mutableListOf<Int>()
        var maxIndex = 0
        points.forEachIndexed { index, floatPoint ->
            // 首尾两点始终作为关键点
            if(index == 0 || index == points.size - 1){
                keyIndex.add(index)
            }
            // Skipping the first three and last three indices keeps the lookups two places away
            // inside the array.
            if(index > 2 && index < points.size - 3){
                if(floatPoint.curvature < 175){
                    // A candidate must be more than 6 below a point two away or more than 4 below
                    // an adjacent one; for example 160 next to 168 gives -8.
                    if(floatPoint.curvature - points[index - 2].curvature < -6 ||floatPoint.curvature - points[index + 2].curvature < -6
                        ||floatPoint.curvature - points[index - 1].curvature < -4 || floatPoint.curvature - points[index + 1].curvature < -4){
                        // maxIndex is the last index added, so dip points must be at least 3
                        // apart; since it starts at 0, index 3 can qualify at once.
                        if(index - maxIndex> 2){
                            keyIndex.add(index)
                            Log.d("DrawPath","key index = $index")
                            maxIndex = index
                        }
                    }
                }
            }
        }

        // 相邻关键点间隔过大时插入中点，插入后重新检查当前位置
        var index = 0
        // keyIndex grows while this loop runs, so its size is read again on each pass.
        while(index < keyIndex.size){
            Log.d("DrawPath","for index = $index size = ${keyIndex.size}")
            if(index  in 0 .. keyIndex.size - 2){
                // Example: keys 0 and 30 give middle 15; if it is inserted the list becomes 0, 15,
                // 30 and the 0 to 15 gap is checked next, giving middle 7.
                if(keyIndex[index+1] - keyIndex[index] > 10){
                    val middle = (keyIndex[index+1] + keyIndex[index]) / 2
                    val midAngle =
                        PathUtil.angleCalculation(points[middle], points[keyIndex[index]], points[keyIndex[index + 1]])
                    Log.d("DrawPath","add index = $middle angle = $midAngle")
                    // A midpoint on a nearly straight stretch (173 degrees or more) is not
                    // inserted and that gap stays as it is.
                    if(midAngle < 173){
                        keyIndex.add(index+1 ,middle)
                        // Stepping back makes the next pass recheck the same left key against the
                        // new midpoint, so splitting repeats until the gap is 10 or less or the
                        // path is straight there.
                        index--
                    }
                }
            }
            index++
        }

        return keyIndex
    }

    /**
     * 查找关键点
     * @param points 不带关键点的平均计算路径
     * @param time 迭代次数
     */
    fun findKeyPoint(points : Array<DrawPathView.PathPoint>,time:Int):Array<DrawPathView.PathPoint>{

        var keypoint = points
        if(time > 0){
            val list = mutableListOf<DrawPathView.PathPoint>()
            points.forEach {
                // The cutoff tightens as time falls: 176 at time 3, 168 at 2 and 160 at 1, so only
                // sharper angles survive each round.
                if(it.curvature < time * 8 +152){
                    list.add(it)
                }
            }
            // The list holds the same PathPoint objects as points, so this overwrites the caller's
            // curvature values; the first and last survivors keep their old value.
            list.forEachIndexed { index, floatPoint ->
                if(index != 0 && index != list.size - 1){
                    floatPoint.curvature  =  PathUtil.angleCalculation(floatPoint, list[index - 1],list[index + 1])
                    Log.d("DrawPath","index = $index angle = ${floatPoint.curvature}")
                }
            }
            Log.d("DrawPath","keypoint = ${list.size} time = $time")
            // The recursion stops at time 0 and returns the array left after every round of
            // filtering.
            keypoint = findKeyPoint(list.toTypedArray(),time-1)
        }
        return keypoint
    }
}
