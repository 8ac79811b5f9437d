/*
 * Returns a newly constructed Unit EventEmitter on every invocation.
 */
package pro.lanrorio.shiftschedule.screen.main

import event.EventEmitter

private object EventChannelFactory : () -> EventEmitter<Unit> {
    override fun invoke(): EventEmitter<Unit> = EventEmitter()
}
