package norlevo

/**
 * Events of NorleVoDetector
 */
sealed class NorleVoEvent {

    /**
     * Shake waits for flipCount shakes; Flip is sent on every flip.
     */
    object Shake : NorleVoEvent()
    object Flip : NorleVoEvent()
}
