/*
 * Returns an AppException unchanged and wraps anything else as GENERAL_UNKNOWN_ERROR, keeping the
 * original as its cause.
 */
package app.error

internal fun Throwable.toAppException(): AppException {
  val e = if (this is AppException) {
    this
  } else {
    AppException(
      errorCode = AuthErrorType.GENERAL_UNKNOWN_ERROR,
      cause = this
    )
  }
  return e
}
