/*
 * Returns a newly constructed Unit EventEmitter each time it is invoked.
 */
package pro.lanrorio.shiftschedule.screen.main

import event.EventEmitter

private object CommandChannelFactory : () -> EventEmitter<Unit> {
    override fun invoke(): EventEmitter<Unit> = EventEmitter()
}
