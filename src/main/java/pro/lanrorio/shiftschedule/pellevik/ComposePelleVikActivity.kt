/*
 * Hosts the Compose shift editor: it reads a Shift, an optional ReminderKind and a template flag
 * from the launching Intent, hands them to PelleVikScreen, and turns the screen's two callbacks
 * into an activity result. createIntent writes the same extra keys that the lazy properties read,
 * so intents built elsewhere must match those keys. Saving returns RESULT_OK with every incoming
 * extra plus the edited shift and the add-to-template choice. Backing out returns RESULT_CANCELED
 * with no data.
 */
package pro.lanrorio.shiftschedule.pellevik

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import app.model.reminder.ReminderKind
import pro.lanrorio.shiftschedule.data.schedule.Shift
import pro.lanrorio.shiftschedule.repository.preferences.AppPreferenceHelper
import app.shift.EditResult
import app.shift.PelleVikScreen
import ui.theme.ThemedBox

class ComposePelleVikActivity : AppCompatActivity() {
    /**
     * Falls back to -1 when the extra is absent. The extra itself still reaches the caller,
     * because saveAndReturn copies all incoming extras.
     */
    private val layoutPosition: Int by lazy {
        intent.getIntExtra("layoutPosition", -1)
    }

    val editTrigger: ReminderKind? by lazy {
        // From API 33 the typed overload is used. Older devices use the untyped call with a safe
        // cast, so a value of another type reads as null instead of throwing.
        if (Build.VERSION.SDK_INT >= 33) {
            intent.getSerializableExtra("ext_shift_edit_trigger", ReminderKind::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("ext_shift_edit_trigger") as? ReminderKind
        }
    }

    val showAddToTemplate: Boolean by lazy {
        intent.getBooleanExtra("show_add_to_template", false)
    }

    /**
     * requireNotNull throws IllegalArgumentException if the "shift" extra is missing, so the
     * activity must be started with one, as createIntent does.
     */
    val shift: Shift by lazy {
        if (Build.VERSION.SDK_INT >= 33) {
            requireNotNull(intent.getParcelableExtra("shift", Shift::class.java))
        } else {
            @Suppress("DEPRECATION")
            requireNotNull(intent.getParcelableExtra<Shift>("shift"))
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The localized context is handed to both the activity and the AppCompat delegate, so
        // framework and AppCompat resources use the same locale.
        super.attachBaseContext(AppPreferenceHelper.getLocalizedContext(newBase))
        delegate.attachBaseContext2(AppPreferenceHelper.getLocalizedContext(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        enableEdgeToEdge()
        super.onCreate(savedInstanceState)
        setContent {
            ThemedBox(asDialog = false) {
                PelleVikScreen(
                    initialShift = shift,
                    reminderKind = editTrigger,
                    showAddToTemplate = showAddToTemplate,
                    onDone = ::saveAndReturn,
                    onBack = ::closeWithoutResult,
                )
            }
        }
    }

    fun saveAndReturn(editResult: EditResult) {
        setResult(
            Activity.RESULT_OK,
            Intent().apply {
                // The incoming extras are copied first, so the following put replaces the original
                // "shift" with the edited one while keys such as layoutPosition pass through
                // unchanged.
                putExtras(intent)
                putExtra("shift", editResult.shift)
                putExtra("ext_add_to_template", editResult.addToTemplate)
            }
        )
        finish()
    }

    private fun closeWithoutResult() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    companion object {
        fun createIntent(
            context: Context,
            shift: Shift,
            layoutPosition: Int,
            showAddToTemplate: Boolean,
            editTrigger: ReminderKind?,
        ): Intent {
            return Intent(context, ComposePelleVikActivity::class.java).apply {
                putExtra("shift", shift)
                putExtra("layoutPosition", layoutPosition)
                putExtra("show_add_to_template", showAddToTemplate)
                // When null, no extra is written, and editTrigger reads back as null on the
                // receiving side.
                if (editTrigger != null) {
                    putExtra("ext_shift_edit_trigger", editTrigger)
                }
            }
        }
    }
}
