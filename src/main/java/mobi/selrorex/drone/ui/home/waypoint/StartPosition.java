/*
 * Four start corners. getAllPositions returns a new array of them in declaration order on every
 * call.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public enum StartPosition {
  LeftTop,
  LeftBottom,
  RightTop,
  RightBottom;

  public static StartPosition[] getAllPositions(){
    return new StartPosition[]{LeftTop, LeftBottom, RightTop, RightBottom};
  }

}
