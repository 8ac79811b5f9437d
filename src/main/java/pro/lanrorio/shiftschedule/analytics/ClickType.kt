/*
 * Enumerates the kinds of click that click events can report.
 */
package pro.lanrorio.shiftschedule.analytics

/**
 * Passed as the "type" param of ScreenEvent.Click and ItemEvent.Click.
 */
enum class ClickType {
    long_click, //From long click
}
