/*
 * Creates a fresh Channel of Unit with the default rendezvous capacity on each call.
 */
package pro.lanrorio.shiftschedule.screen.main

import kotlinx.coroutines.channels.Channel

private object UnitChannelFactory : () -> Channel<Unit> {
    override fun invoke(): Channel<Unit> = Channel()
}
