package unnamed;

public final class FloatFlagHolder extends MissionAction {
   public float ratio;
   public boolean enabled;

   public final float getRatio() {
      return this.ratio;
   }

   public final boolean getEnabled() {
      return this.enabled;
   }

   public FloatFlagHolder(float ratio, boolean enabled) {
      this.ratio = ratio;
      this.enabled = enabled;
   }
}
