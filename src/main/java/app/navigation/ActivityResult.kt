/*
 * Pairs a result code with an optional Bundle and makes the pair Parcelable.
 */
package app.navigation

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

data class ActivityResult(
    val resultCode: Int,
    val data: Bundle?
) : Parcelable {
    val dataBundle get() = data

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, int first and then the bundle, must match the read order in
     * createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resultCode)
        dest.writeBundle(data)
    }

    class ActivityResultCreator : Parcelable.Creator<ActivityResult> {
        /**
         * Reading with this class's loader lets Parcelable or Serializable values inside the
         * bundle be resolved.
         */
        override fun createFromParcel(parcel: Parcel) = ActivityResult(
            parcel.readInt(), parcel.readBundle(ActivityResult::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<ActivityResult?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityResult> = ActivityResultCreator()
    }
}
