/*
 * Carries one feed item's fields across Parcel boundaries. writeToParcel and FeedInfoCreator must
 * handle the same fields in the same order, or every later field is misread.
 */
package cn.com.zennotor.ct.sdk.fusion.model

import android.os.Parcel
import android.os.Parcelable

data class FeedInfoShared(
        val id: String,
        val title: String,

        val source:String,
        val original: Boolean,                     //是否原创

        val type:Int,
        val publishTime: Long,
        val url:String,

        val outId:String
):Parcelable{
    override fun describeContents(): Int =0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(id)
            writeString(title)
            writeString(source)
            // The Boolean is stored as an Int, 1 or 0. The reader treats any nonzero value as
            // true.
            writeInt(if(original)1 else 0)
            writeInt(type)
            writeLong(publishTime)

            writeString(url)
            writeString(outId)
        }
    }
    class FeedInfoCreator: Parcelable.Creator<FeedInfoShared> {
        /**
         * Reads in exactly the write order. A null string in the parcel throws on the non-null
         * assertion.
         */
        override fun createFromParcel(parcel: Parcel): FeedInfoShared = FeedInfoShared(
                parcel.readString()!!,
                parcel.readString()!!,

                parcel.readString()!!,
                parcel.readInt()!=0,

                parcel.readInt(),
                parcel.readLong(),

                parcel.readString()!!,
                parcel.readString()!!
        )
        override fun newArray(size: Int): Array<FeedInfoShared?> = arrayOfNulls(size)
    }
    companion object {
        @JvmField
        val CREATOR = FeedInfoCreator()
    }
}
