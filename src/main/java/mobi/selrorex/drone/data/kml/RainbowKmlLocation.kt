package mobi.selrorex.drone.data.kml

import android.os.Parcel
import android.os.Parcelable

/**
 * A stored KML point's position, in degrees.
 */
open class RainbowKmlLocation(
    var latitude: Double,
    var longitude: Double
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readDouble(), parcel.readDouble())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RainbowKmlLocation> {
        override fun createFromParcel(parcel: Parcel): RainbowKmlLocation {
            return RainbowKmlLocation(parcel)
        }

        override fun newArray(size: Int): Array<RainbowKmlLocation?> {
            return arrayOfNulls(size)
        }
    }
}
