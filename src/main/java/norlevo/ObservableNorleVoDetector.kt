package norlevo

import android.content.Context
import android.hardware.SensorManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/**
 * Builds flow around NorleVoDetector.
 *
 * @param context  - for retrieving sensor manager.
 * @param flipCount - amount of flips that is required to send [Shake] event.
 */
fun observeNorleVoEvents(context: Context, flipCount: FlipCount): Flow<NorleVoEvent> {
    return callbackFlow {
        // Never reset, so once flipCount.value is reached every later shake also sends Shake.
        var shakeCounter = 0
        val detector = NorleVoDetector(
            onShake = {
                if (++shakeCounter >= flipCount.value) {
                    // trySend does not suspend; if the event cannot be delivered it is dropped.
                    trySend(NorleVoEvent.Shake)
                }
            },
            onFlip = { trySend(NorleVoEvent.Flip) }
        )
        val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        detector.register(sensorManager, 1)

        // Keeps the sensor listener registered until the collector cancels.
        awaitClose { detector.unregister() }
    }
}
