/*
 * Mission action with no members that marks the start of video recording.
 */
package com.example.base.dataModel

class RainbowStartRecordVideoAction : RainbowMissionAction() {
}
