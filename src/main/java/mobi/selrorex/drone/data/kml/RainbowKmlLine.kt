/*
 * Describes a Parcelable KML line made of a nullable point list and a nullable name.
 * writeTypedList writes a null list as a marker that createTypedArrayList reads back as null, so a
 * null list survives a round trip, and so does a null name.
 */
package mobi.selrorex.drone.data.kml

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList

open class RainbowKmlLine(
    var points:MutableList<RainbowKmlPoint>? = LinkedList(),
    var name: String? = "UNKNOWN"
):Parcelable {



    /**
     * Points are rebuilt with RainbowKmlPoint.CREATOR, which must mirror how each point wrote
     * itself.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(RainbowKmlPoint.CREATOR),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written in the order the parcel constructor reads them back
        parcel.writeTypedList(points)
        parcel.writeString(name)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RainbowKmlLine> {
        override fun createFromParcel(parcel: Parcel): RainbowKmlLine {
            return RainbowKmlLine(parcel)
        }

        override fun newArray(size: Int): Array<RainbowKmlLine?> {
            return arrayOfNulls(size)
        }
    }




}
