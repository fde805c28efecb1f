package mobi.selrorex.drone.ui.home.view;

/**
 * Callbacks for a path drawing gesture: one when moving starts, one at the end with all drawn
 * points.
 */
public interface IDrawPathListener {

    /**
     * 开始移动路径的时候
     */
    void onMovePaintStart();

    /**
     * 路径绘制结束，返回全部路径的集合
     *
     * @param floatPoints 用浮点表示的路径的集合
     */
    void onMovePaintEnd(DrawPathView.PathPoint[] floatPoints);
}
