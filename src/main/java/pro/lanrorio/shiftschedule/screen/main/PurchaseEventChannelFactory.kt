/*
 * Creates a new EventEmitter that carries PurchaseEvent values each time it is invoked.
 */
package pro.lanrorio.shiftschedule.screen.main

import event.EventEmitter
import purchase.PurchaseEvent

private object PurchaseEventChannelFactory : () -> EventEmitter<PurchaseEvent> {
    override fun invoke(): EventEmitter<PurchaseEvent> = EventEmitter()
}
