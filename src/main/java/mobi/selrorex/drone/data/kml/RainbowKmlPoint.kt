/*
 * Describes a Parcelable KML point with an optional name, an optional nested location and an
 * integer height, all written and read back in that order. The location goes through
 * writeParcelable, which records its class so that readParcelable can rebuild it.
 */
package mobi.selrorex.drone.data.kml

import android.os.Parcel
import android.os.Parcelable

open class RainbowKmlPoint(
    var name:String?,
    var location:RainbowKmlLocation?,
    var height:Int
):Parcelable {



    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readParcelable(RainbowKmlLocation::class.java.classLoader),
        parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.name)
        parcel.writeParcelable(location,flags)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RainbowKmlPoint> {
        override fun createFromParcel(parcel: Parcel): RainbowKmlPoint {
            return RainbowKmlPoint(parcel)
        }

        override fun newArray(size: Int): Array<RainbowKmlPoint?> {
            return arrayOfNulls(size)
        }
    }




}
