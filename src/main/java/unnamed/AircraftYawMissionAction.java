package unnamed;

public final class AircraftYawMissionAction extends MissionAction {
   public float ratio;
   public boolean enabled;

   public final float getRatio() {
      return this.ratio;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }

   public AircraftYawMissionAction(float ratio, boolean enabled) {
      this.ratio = ratio;
      this.enabled = enabled;
   }
}
