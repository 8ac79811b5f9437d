/*
 * Selects which effect withBackgroundEffect draws; its default is SNOWFLAKES.
 */
package effects

enum class EffectType {
    FLYING_CIRCLES,
    SNOWFLAKES
}
