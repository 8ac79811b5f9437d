/*
 * Keeps a fixed list of four notification channel id strings, created once on first request.
 */
package notifications

private val channelIdsLazy = lazy {
    listOf<String>(
        "alarm_notification",
        "play_alarm_channel_id",
        "info_channel",
        "wait_alarm_channel_id"
    )
}

fun getChannelIds(): List<String> = getCachedChannelIds()

private fun getCachedChannelIds() = channelIdsLazy.value
