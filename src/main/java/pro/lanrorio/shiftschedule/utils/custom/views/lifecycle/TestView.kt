package pro.lanrorio.shiftschedule.utils.custom.views.lifecycle

import android.widget.TextView
import androidx.lifecycle.Observer
import pro.lanrorio.shiftschedule.ViewIds

// The context passed to the parent is always null, so this view cannot be constructed.
class TestView protected constructor() : LifecycleOwnerView(null!!) {
  var viewModel: CounterViewModel? = null
    set(viewModel) {
      field = viewModel
      // Bound to this view's lifecycle, so text updates arrive only while the view is resumed and
      // stop once it is detached.
      viewModel?.counter()?.observe(this, Observer<Long> { c -> findViewById<TextView>(ViewIds.text).text = c.toString() })
    }

}
