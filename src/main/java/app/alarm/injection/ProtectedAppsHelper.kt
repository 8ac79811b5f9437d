/*
 * Prompts the user with a dialog to open the first screen from ProtectedAppIntents that this
 * device can resolve. A boolean in the ProtectedApps preferences turns the prompt off. It is set
 * when the user ticks the dialog's checkbox, or when none of the listed screens resolves. One
 * editor is created per call and shared with the checkbox listener.
 */
package app.alarm.injection

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.os.Build
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import pro.lanrorio.shiftschedule.R

object ProtectedAppsHelper {

    /**
     * True when at least one activity in the default category can handle the intent.
     */
    private fun isActivityAvailable(context: Context, intent: Intent): Boolean {
        val list = context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
        return list.size > 0
    }

    /**
     * Writes the checkbox's current state, so unticking it later writes false back.
     */
    private fun saveSkipFlag(editor: SharedPreferences.Editor, button: CompoundButton, z: Boolean) {
        editor.putBoolean("skipProtectedAppCheck", z)
        editor.apply()
    }

    /**
     * Launch errors are printed and swallowed rather than thrown out of the dialog's click
     * handler.
     */
    private fun startIntentSafely(context: Context, intent: Intent, di: DialogInterface, i: Int) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showProtectedAppsPrompt(context: Context) {
        val sharedPreferences: SharedPreferences = context.getSharedPreferences("ProtectedApps", Context.MODE_PRIVATE)
        val skipProtectedAppCheck = sharedPreferences.getBoolean("skipProtectedAppCheck", false)
        if (!skipProtectedAppCheck) {
            //get the shared preferences editor
            val editor: SharedPreferences.Editor = sharedPreferences.edit()

            for (intent in ProtectedAppIntents.intents()) {

                //check if it is present
                if (isActivityAvailable(context, intent)) {
                    val view = LayoutInflater.from(context).inflate(R.layout.auto_start_dialog_layout, null)

                    val checkboxPermanetlyDisable = view.findViewById<CheckBox>(R.id.checkboxPermanetlyDisable)
                    checkboxPermanetlyDisable.text = context.getString(R.string.permanentlyDisable)
                    checkboxPermanetlyDisable.setOnCheckedChangeListener { button, z -> saveSkipFlag(editor, button, z) }

                    view.findViewById<TextView>(R.id.descriptionText).text = context.getString(R.string.descriptionText, context.getString(R.string.appname))

                    //show dialog
                    AlertDialog.Builder(context).setTitle(context.getString(R.string.title, Build.MANUFACTURER)).setView(view)
                        .setPositiveButton(R.string.go_to_settings) { di, i -> startIntentSafely(context, intent, di, i) }
                        .setNegativeButton(android.R.string.cancel, null).show()
                    // Only the first resolvable intent gets a dialog, and returning here leaves
                    // the flag unset, so the prompt can appear again on the next call.
                    return
                }
            }
            // Reached only when no listed screen exists, so later calls skip the lookup entirely.
            editor.putBoolean("skipProtectedAppCheck", true)
            editor.apply()
        }
    }

}
