package unnamed

/** Timeline step: shoot one photo. */
class ShootPhotoMissionAction : MissionAction()
