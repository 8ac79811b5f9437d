/*
 * Wraps a failure with an AuthErrorType whose string resource supplies the user-facing text, which
 * subclasses may change by overriding resolveMessage. buildFullMessage puts that text first, then
 * the exception's own message and each non-blank cause message, one per line.
 */
package app.error

import android.content.Context

open class AppException(
  val errorCode: AuthErrorType,
  message: String? = null,
  cause: Throwable? = null
) : Throwable(message ?: errorCode.name, cause) {

  fun getLocalizedMessage(context: Context, fullMessage: Boolean = false): String {
    return if (fullMessage) buildFullMessage(context) else resolveMessage(context)
  }

  fun buildFullMessage(context: Context): String {
    // The default fullMessage of false routes to resolveMessage, so this call does not recurse.
    val builder = StringBuilder(getLocalizedMessage(context))
    builder.append("\n")
    message?.let {
      if (!it.isBlank()) {
        builder.append("$it\n")
      }
    }

    var cause: Throwable? = this.cause
    while (cause != null) {
      val s = cause.message
      if (s != null && !s.isBlank()) {
        builder.append("$s\n")
      }

      cause = cause.cause
    }

    if (builder.isEmpty()) {
      builder.append(this.toString())
    }

    return builder.toString()
  }

  protected open fun resolveMessage(context: Context): String {
    return context.getString(errorCode.messageResId)
  }
}
