/*
 * Creates a fresh MutableLiveData whose starting value is false each time it is invoked.
 */
package pro.lanrorio.shiftschedule.screen.main

import androidx.lifecycle.MutableLiveData

private object BooleanStateFlowFactory : () -> MutableLiveData<Boolean> {
    override fun invoke(): MutableLiveData<Boolean> = MutableLiveData(false)
}
