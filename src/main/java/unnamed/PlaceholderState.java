package unnamed;

public final class PlaceholderState extends GimbalState2 {
   public PlaceholderState() {
   }
}
