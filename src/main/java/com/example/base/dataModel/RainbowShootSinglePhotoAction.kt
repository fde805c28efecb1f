/*
 * Mission action for shooting one photo; it adds nothing to its base class.
 */
package com.example.base.dataModel

class RainbowShootSinglePhotoAction : RainbowMissionAction() {
}
