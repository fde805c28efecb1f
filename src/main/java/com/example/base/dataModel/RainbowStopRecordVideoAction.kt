/*
 * Mission action with no members that marks the end of video recording.
 */
package com.example.base.dataModel

class RainbowStopRecordVideoAction : RainbowMissionAction() {
}
