/*
 * A sign-out confirmation in which ticking a checkbox reveals a random five-character code that
 * must be typed back. Every checkbox change and every edit of the input reports isConfirmed() to
 * validationListener, which is lateinit and must be assigned before the user interacts, or the
 * first callback throws UninitializedPropertyAccessException.
 */
package pro.lanrorio.shiftschedule.utils.custom.views

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.common.ext.setVisibilityOrInvisibleAs
import binding.ConfirmSignOutBinding
import java.util.UUID

class ConfirmSignOutView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, ) :
    FrameLayout(context, attrs, defStyleAttr) {
    private val expectedCode: String
    lateinit var validationListener: (isConfirmed: Boolean) -> Unit
    val binding: ConfirmSignOutBinding

    init {
        // The first five characters of a random UUID string are hex digits, and each view instance
        // gets its own code.
        expectedCode = UUID.randomUUID().toString().substring(0, 5)
        binding = ConfirmSignOutBinding.inflate(LayoutInflater.from(context), this, true)
        binding.codeView.text = expectedCode
        // This runs only after construction, by which time requiredViews, declared below init, has
        // been initialized.
        binding.confirmCheckBox.setOnCheckedChangeListener { _, isChecked ->
            for (view in requiredViews) {
                view.setVisibilityOrInvisibleAs(isChecked)
            }
            validationListener(isConfirmed())
        }
        binding.codeInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun afterTextChanged(p0: Editable?) {
                validationListener(isConfirmed())
            }
        })
    }

    private val requiredViews = listOf(binding.labelView, binding.codeView, binding.codeInput)

    /**
     * An unchecked box counts as confirmed; a checked one needs an exact, case-sensitive match of
     * the typed text.
     */
    fun isConfirmed() = !binding.confirmCheckBox.isChecked || binding.codeInput.text.toString() == expectedCode
}
