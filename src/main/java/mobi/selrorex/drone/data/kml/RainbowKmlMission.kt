/*
 * Describes a Parcelable KML mission that groups a name, a place and a file name with its points,
 * lines and polygons. writeToParcel emits the three strings and then the three typed lists. The
 * parcel constructor reads them back in exactly that order, using each element type's CREATOR, so
 * adding a field means changing both sides together.
 */
package mobi.selrorex.drone.data.kml

import android.os.Parcel
import android.os.Parcelable
import java.util.LinkedList

open class RainbowKmlMission(
    var name: String = "mission",
    var place: String = "unknown",
    var fileName: String = "",
    var points:MutableList<RainbowKmlPoint> = LinkedList(),
    var lines:MutableList<RainbowKmlLine> = LinkedList(),
    var polygons:MutableList<RainbowKmlPolygon> = LinkedList()
):Parcelable {



    /**
     * Each !! throws NullPointerException if its read returns null, because these properties are
     * non-null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.createTypedArrayList(RainbowKmlPoint.CREATOR)!!,
        parcel.createTypedArrayList(RainbowKmlLine.CREATOR)!!,
        parcel.createTypedArrayList(RainbowKmlPolygon.CREATOR)!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(place)
        parcel.writeString(fileName)
        parcel.writeTypedList(points)
        parcel.writeTypedList(lines)
        parcel.writeTypedList(polygons)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RainbowKmlMission> {
        override fun createFromParcel(parcel: Parcel): RainbowKmlMission {
            return RainbowKmlMission(parcel)
        }

        override fun newArray(size: Int): Array<RainbowKmlMission?> {
            return arrayOfNulls(size)
        }
    }




}
