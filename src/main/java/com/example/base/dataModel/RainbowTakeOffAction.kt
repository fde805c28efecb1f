/*
 * Mission action type with no members, used for take-off.
 */
package com.example.base.dataModel

class RainbowTakeOffAction : RainbowMissionAction() {
}
