package norlevo

/**
 * Enum holding values of how many times item has to be flipped.
 */
enum class FlipCount(val value: Int) {
    /**
     * ONE sends Shake on the first shake, TWO on the second.
     */
    ONE(1),
    TWO(2)
}
