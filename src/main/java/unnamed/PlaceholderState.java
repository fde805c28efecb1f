package unnamed;

public final class PlaceholderState extends GimbalStateBase {
   public PlaceholderState() {
   }
}
