/*
 * Turns accelerometer events into shake and flip callbacks. register keeps the manager so that
 * unregister can detach the listener. onSensorChanged checks the overall force for a shake and the
 * z axis for a face-down turn.
 */
package norlevo

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Reads the accelerometer: a strong jolt is a shake, turning the screen from facing up to facing
 * down is a flip.
 */
class NorleVoDetector(
    private val onShake: () -> Unit,
    private val onFlip: () -> Unit
) : SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var lastShakeMs = 0L
    private var faceUp = true

    /**
     * Returns false when the device has no accelerometer; nothing is then ever sent.
     */
    fun register(sensorManager: SensorManager, samplingPeriodUs: Int): Boolean {
        val sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ?: return false
        this.sensorManager = sensorManager
        // Returns whether the manager accepted the listener.
        return sensorManager.registerListener(this, sensor, samplingPeriodUs)
    }

    fun unregister() {
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val (x, y, z) = Triple(event.values[0], event.values[1], event.values[2])
        // Force in units of gravity, about 1 at rest; x=y=0 and z=25 gives 25/9.81, about 2.55,
        // just over the 2.5 shake limit.
        val g = sqrt(x * x + y * y + z * z) / SensorManager.GRAVITY_EARTH
        // One shake per half second at most, so a single jolt is not counted several times.
        if (g > 2.5f && event.timestamp / 1000000 - lastShakeMs > 500) {
            // Event timestamps are in nanoseconds; dividing by 1000000 gives milliseconds.
            lastShakeMs = event.timestamp / 1000000
            onShake()
        }
        // A flip fires once when z goes below -7; only rising above 7 re-arms it, so wobbling near
        // zero triggers nothing.
        if (faceUp && z < -7f) {
            faceUp = false
            onFlip()
        } else if (z > 7f) {
            faceUp = true
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
