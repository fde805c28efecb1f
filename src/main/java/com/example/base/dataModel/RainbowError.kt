/*
 * Error holding its code as a string, not a number, with a description.
 */
package com.example.base.dataModel

class RainbowError(
    var errorCode: String,
    var description: String,
)
