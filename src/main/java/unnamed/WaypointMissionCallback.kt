package unnamed

/** What WaypointMissionController.uploadMission reports: upload, progress and the end of the flight. */
interface WaypointMissionCallback {
    fun onUploadResult(error: ErrorInfo?)

    fun onUploadFailed(error: ErrorInfo?)

    fun onExecutionStart()

    fun onProgress(progress: Int)

    fun onExecutionFinish(error: ErrorInfo?)
}
