/*
 * Describes a Parcelable KML polygon whose nullable point list and name are rebuilt through
 * CREATOR. A null list survives a round trip as null, and the name defaults to an empty string
 * here, unlike the line's UNKNOWN.
 */
package mobi.selrorex.drone.data.kml

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList

open class RainbowKmlPolygon(
    var points:MutableList<RainbowKmlPoint>? = LinkedList(),
    var name: String? = ""
):Parcelable {


    /**
     * Points are rebuilt with RainbowKmlPoint.CREATOR, so that class's own write and read order
     * must stay aligned.
     */
    constructor(parcel: Parcel) : this(
        parcel.createTypedArrayList(RainbowKmlPoint.CREATOR),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Written in the order the parcel constructor reads them back
        parcel.writeTypedList(points)
        parcel.writeString(this.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RainbowKmlPolygon> {
        override fun createFromParcel(parcel: Parcel): RainbowKmlPolygon {
            return RainbowKmlPolygon(parcel)
        }

        override fun newArray(size: Int): Array<RainbowKmlPolygon?> {
            return arrayOfNulls(size)
        }
    }




}
