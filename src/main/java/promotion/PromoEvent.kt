/*
 * Defines the promo events as a closed set of Parcelable types. Callback-carrying events write
 * their onEventInteracted function into the parcel as a Serializable, and each CREATOR casts it
 * back to a function on read; IdentifiedEvent also writes its id first. The two singleton objects
 * carry no data, and their CREATOR always returns the same instance, so identity checks still hold
 * after a parcel round trip.
 */
package promotion

import android.os.Parcel
import android.os.Parcelable

sealed class PromoEvent
/**
 * The constructor is private so only the nested types can extend the class; its default empty
 * callback is what the two data objects get.
 */
private constructor(
    open val onEventInteracted: (PromoEvent) -> Unit = {}
) : Parcelable {
    // @JvmOverloads also generates a no-argument constructor for Java callers, who then get the
    // empty callback.
    class ShareAppEvent @JvmOverloads constructor(override val onEventInteracted: (PromoEvent) -> Unit = {}) :
        PromoEvent(onEventInteracted) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The callback is the only state, so it is the only value written; createFromParcel
            // must read back exactly this one value.
            dest.writeSerializable(onEventInteracted as java.io.Serializable)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ShareAppEvent> {
                override fun createFromParcel(parcel: Parcel): ShareAppEvent {
                    return ShareAppEvent(
                        parcel.readSerializable() as (PromoEvent) -> Unit
                    )
                }

                override fun newArray(size: Int): Array<ShareAppEvent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class RateUsEvent @JvmOverloads constructor(override val onEventInteracted: (PromoEvent) -> Unit = {}) :
        PromoEvent(onEventInteracted) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(onEventInteracted as java.io.Serializable)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RateUsEvent> {
                override fun createFromParcel(parcel: Parcel): RateUsEvent {
                    return RateUsEvent(
                        parcel.readSerializable() as (PromoEvent) -> Unit
                    )
                }

                override fun newArray(size: Int): Array<RateUsEvent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    class GetProEvent @JvmOverloads constructor(override val onEventInteracted: (PromoEvent) -> Unit = {}) :
        PromoEvent(onEventInteracted) {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(onEventInteracted as java.io.Serializable)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<GetProEvent> {
                override fun createFromParcel(parcel: Parcel): GetProEvent {
                    return GetProEvent(
                        parcel.readSerializable() as (PromoEvent) -> Unit
                    )
                }

                override fun newArray(size: Int): Array<GetProEvent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Unlike the three event types above, this one has no default callback, so every caller must
    // pass one.
    class MoreAppsEvent(override val onEventInteracted: (PromoEvent) -> Unit) :
        PromoEvent(onEventInteracted) {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeSerializable(onEventInteracted as java.io.Serializable)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<MoreAppsEvent> {
                override fun createFromParcel(parcel: Parcel): MoreAppsEvent {
                    return MoreAppsEvent(
                        parcel.readSerializable() as (PromoEvent) -> Unit
                    )
                }

                override fun newArray(size: Int): Array<MoreAppsEvent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Carries an integer id alongside the callback, making it the only event type with data
    // besides its function.
    class IdentifiedEvent(val id: Int, override val onEventInteracted: (PromoEvent) -> Unit) :
        PromoEvent(onEventInteracted) {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The id is written before the callback, and createFromParcel reads them in the same
            // order; changing the order on either side alone would misread the parcel.
            dest.writeInt(id)
            dest.writeSerializable(onEventInteracted as java.io.Serializable)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<IdentifiedEvent> {
                override fun createFromParcel(parcel: Parcel): IdentifiedEvent {
                    return IdentifiedEvent(
                        parcel.readInt(),
                        parcel.readSerializable() as (PromoEvent) -> Unit,
                    )
                }

                override fun newArray(size: Int): Array<IdentifiedEvent?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    // Uses the base constructor's default empty callback, so onEventInteracted does nothing for
    // this event.
    data object ShowAdEvent : PromoEvent() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes one int, which createFromParcel reads and discards, keeping reads paired with
            // writes.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<ShowAdEvent> {
            override fun createFromParcel(parcel: Parcel): ShowAdEvent {
                parcel.readInt()
                // Returns the singleton rather than a new instance, so equality checks and when
                // branches still match after unparceling.
                return ShowAdEvent
            }

            override fun newArray(size: Int): Array<ShowAdEvent?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Overrides the data object's generated toString, which would otherwise give the type name
         * ShowAdEvent.
         */
        override fun toString(): String = "ShowAd"
    }

    // Parcels the same way as ShowAdEvent, one int written and discarded on read; its empty
    // callback means interacting with it does nothing.
    data object NoEventAvailable : PromoEvent() {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<NoEventAvailable> {
            override fun createFromParcel(parcel: Parcel): NoEventAvailable {
                parcel.readInt()
                return NoEventAvailable
            }

            override fun newArray(size: Int): Array<NoEventAvailable?> {
                return arrayOfNulls(size)
            }
        }

        override fun toString(): String = "NoEventAvailable"
    }
}
