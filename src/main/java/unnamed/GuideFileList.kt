/*
 * Holds the fixed list of guide video file names in a Kotlin object, so Java code can reach the
 * list statically through getFileNames.
 */
package unnamed

/**
 * The step videos of the connect guide, fetched into the video guide folder at start and played
 * from there by DroneConnectGuideActivity.
 */
object GuideFileList {
    /**
     * JvmStatic lets Java call GuideFileList.getFileNames() without going through INSTANCE. Each
     * call builds a new read-only list of the 23 names, in the order written, so two calls don't
     * return the same list object.
     */
    @JvmStatic
    fun getFileNames(): List<String> = listOf(
        "connect_step_connect_rc_mavicair.mp4",
        "connect_step_connect_rc_spark.mp4",
        "connect_step_connect_rc_wm240.mp4",
        "connect_step_install_battery_mavicair.mp4",
        "connect_step_install_battery_spark.mp4",
        "connect_step_install_battery_wm240.mp4",
        "connect_step_turnon_all_mavicair.mp4",
        "connect_step_turnon_all_spark.mp4",
        "connect_step_turnon_all_wm240.mp4",
        "video_tutorial_step1_wm160.mp4",
        "video_tutorial_step1_wm161.mp4",
        "video_tutorial_step1_wm231.mp4",
        "video_tutorial_step1_wm232.mp4",
        "video_tutorial_step2_wm160.mp4",
        "video_tutorial_step2_wm1605.mp4",
        "video_tutorial_step2_wm161.mp4",
        "video_tutorial_step2_wm231.mp4",
        "video_tutorial_step2_wm232.mp4",
        "video_tutorial_step3_wm160.mp4",
        "video_tutorial_step3_wm1605.mp4",
        "video_tutorial_step3_wm161.mp4",
        "video_tutorial_step3_wm231.mp4",
        "video_tutorial_step3_wm232.mp4"
    )
}
