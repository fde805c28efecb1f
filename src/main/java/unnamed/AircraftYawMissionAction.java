/*
 * Holds a yaw mission action's angle and absolute flag, set in the constructor; both fields are
 * also public and mutable.
 */
package unnamed;

public final class AircraftYawMissionAction extends MissionAction {
   public float angle;
   public boolean absolute;

   public final float getAngle() {
      return this.angle;
   }

   public final boolean isAbsolute() {
      return this.absolute;
   }

   public AircraftYawMissionAction(float angle, boolean absolute) {
      this.angle = angle;
      this.absolute = absolute;
   }
}
