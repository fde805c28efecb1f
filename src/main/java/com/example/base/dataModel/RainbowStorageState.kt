/*
 * Pairs a storage location with whether its medium is inserted.
 */
package com.example.base.dataModel

class RainbowStorageState(var storageLocation: RainbowStorageLocation, var isInserted: Boolean)
