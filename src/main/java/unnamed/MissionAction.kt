package unnamed

/** One step of a timeline mission; TimelineController turns each kind into the SDK's action. */
abstract class MissionAction
