/*
 * Contract for a suspending call that loads and shows an ad in an Activity.
 */
package app.promotion

import android.app.Activity

interface AdDisplayer {
    suspend fun loadAndShowAd(activity: Activity)
}
