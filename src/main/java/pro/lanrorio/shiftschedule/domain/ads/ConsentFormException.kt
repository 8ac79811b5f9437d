/*
 * Exception whose message comes from a consent form error.
 */
package pro.lanrorio.shiftschedule.domain.ads

import com.google.android.ump.FormError

class ConsentFormException(private val formError: FormError) : Exception() {
    override val message: String get() = formError.message
}
