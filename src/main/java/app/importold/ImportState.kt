/*
 * Holds the import page's loading flag, imported flag and error text as Compose state, and exposes
 * enabledState, which follows the imported flag. It also implements Parcelable: writeToParcel
 * writes the three MutableState holders as parcel values, and CREATOR reads them back in the same
 * order to rebuild the page.
 */
package app.importold

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf

class ImportState (
    val isLoading: MutableState<Boolean>  = mutableStateOf(false),
    val isDataImported: MutableState<Boolean>  = mutableStateOf(false),
    val error: MutableState<String?>  = mutableStateOf(null)
) :
    LoadingPageState,
    Parcelable {

        /**
         * The page counts as enabled only once data is imported; the loading and error values
         * never change this.
         */
        override val enabledState: State<Boolean>
            get() = derivedStateOf { isDataImported.value }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeValue(isLoading)
            parcel.writeValue(isDataImported)
            parcel.writeValue(error)
        }

        companion object CREATOR : Parcelable.Creator<ImportState> {
            override fun createFromParcel(parcel: Parcel): ImportState {
                // Reads must match the write order in writeToParcel (loading, imported, error);
                // the casts are unchecked, so a mismatch shows up only when a value is used.
                return ImportState(
                    parcel.readValue(ImportState::class.java.classLoader) as MutableState<Boolean>,
                    parcel.readValue(ImportState::class.java.classLoader) as MutableState<Boolean>,
                    parcel.readValue(ImportState::class.java.classLoader) as MutableState<String?>
                )
            }

            override fun newArray(size: Int): Array<ImportState?> {
                return arrayOfNulls(size)
            }
        }
}
