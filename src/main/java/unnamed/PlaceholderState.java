/*
 * MissionAction subclass with only an empty public constructor, declaring no fields or methods of
 * its own.
 */
package unnamed;

public final class PlaceholderState extends MissionAction {
   public PlaceholderState() {
   }
}
