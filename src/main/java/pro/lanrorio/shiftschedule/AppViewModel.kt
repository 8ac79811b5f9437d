/*
 * An empty open ViewModel base that adds no state or behaviour of its own.
 */
package pro.lanrorio.shiftschedule

import androidx.lifecycle.ViewModel

open class AppViewModel : ViewModel()
