/*
 * Shows a modal list dialog from a fragment. When an item is tapped, it runs the callback at the
 * same position and then notifies the promotion helper.
 */
package app.common.ext

import androidx.fragment.app.Fragment
import app.promotion.PromoEventHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.ModalDialog
import com.afollestad.materialdialogs.list.listItems

fun Fragment.showItemsDialog(
        title: String,
        items: List<String>,
        callbacks: List<() -> Unit>): MaterialDialog =
        MaterialDialog(context!!, ModalDialog)
                .title(text = title)
                .listItems(
                        items = items,
                        selection = { dialog, pos, _ -> onItemSelected(callbacks, dialog, pos) }
                )
                .also { it.show() }

/**
 * Items and callbacks are matched by index, so a tap on an item past the end of callbacks throws.
 */
private fun onItemSelected(callbacks: List<() -> Unit>,
                           dialog: MaterialDialog,
                           index: Int) = callbacks[index]
        .invoke()
        .also {
            PromoEventHelper.getInstance()?.happyMoment()
        }
