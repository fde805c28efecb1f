package unnamed

/** Timeline step: stop recording video. */
class StopRecordMissionAction : MissionAction()
