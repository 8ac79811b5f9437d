/*
 * Shows a dialog message in the given TextView, taking either direct text or a resource. Line
 * spacing is applied at most once: a multiplier set by the caller before setMessage is kept,
 * otherwise setMessage applies the themed value. HTML parsing is controlled by htmlEnabled for
 * both text sources.
 */
package dialogs

import android.text.Html
import android.widget.TextView
import dialog.AppDialog
import dialog.DialogAttrs
import dialogutil.DialogResources

class DialogMessageView(private val dialog: AppDialog, private val messageTextView: TextView) {
  private var lineSpacingSet: Boolean = false
  private var htmlEnabled = false

  private fun formatText(text: CharSequence?, isHtml: Boolean): CharSequence? {
    return text?.let {
      when {
        isHtml -> {
          Html.fromHtml(text.toString())
        }

        else -> {
          text
        }
      }
    }
  }

  fun setLineSpacingMultiplier(multiplier: Float): DialogMessageView {
    lineSpacingSet = true

    messageTextView.setLineSpacing(0.0f, multiplier)

    return this
  }

  fun setMessage(res: Int?, text: CharSequence?) {
    if (!lineSpacingSet) {
      // Fall back to the themed line spacing, 1.1 if the theme defines none
      setLineSpacingMultiplier(DialogResources.resolveFloat(dialog.dialogContext(), DialogAttrs.messageLineSpacing, 1.1f))
    }
    // Direct text wins; the resource id is resolved only when text is null.
    messageTextView.text =  formatText(text, htmlEnabled) ?: DialogResources.resolveText(dialog, res, html = htmlEnabled)
  }
}
