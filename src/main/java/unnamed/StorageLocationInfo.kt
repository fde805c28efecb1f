package unnamed

import com.example.base.dataModel.RainbowStorageLocation

/**
 * Storage location encapsulation
 */
class StorageLocationInfo(
    var storageLocation: RainbowStorageLocation,
    var isAvailable: Boolean,
    var slotIndex: Int
)
