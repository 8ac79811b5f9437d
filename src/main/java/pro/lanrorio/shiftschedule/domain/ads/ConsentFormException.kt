package pro.lanrorio.shiftschedule.domain.ads

import consent.ConsentFormError

/**
 * Exposes the consent form error's message as the exception message.
 */
class ConsentFormException(private val formError: ConsentFormError) : Exception() {
    override val message: String get() = formError.message
}
