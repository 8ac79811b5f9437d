/*
 * Wraps the suspending Topics API in a ListenableFuture for callers that do not use coroutines.
 * from returns null when TopicsManager.obtain gives no manager. Otherwise it returns an
 * implementation that runs getTopics on the Default dispatcher and turns the resulting Deferred
 * into a future.
 */
package app.topics

import kotlinx.coroutines.Dispatchers
import android.content.Context
import androidx.concurrent.futures.asListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

abstract class TopicsManagerFutures {

    abstract fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    private class TopicsManagerImpl(
        private val mTopicsManager: TopicsManager
    ) : TopicsManagerFutures() {

        override fun getTopicsAsync(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> {
            // A failure thrown by getTopics completes the returned future exceptionally.
            return CoroutineScope(Dispatchers.Default).async { mTopicsManager.getTopics(request) }.asListenableFuture()
        }
    }

    companion object Factory {

        @JvmStatic
        fun from(context: Context): TopicsManagerFutures? {
            return TopicsManager.obtain(context)?.let { TopicsManagerImpl(it) }
        }
    }
}
