/*
 * Gives a FrameLayout a lifecycle of its own. Once observeLifecycle registers the view on a host
 * lifecycle, the host's create, resume and pause events are copied into a LifecycleRegistry, and
 * that registry is exposed as this view's lifecycle. Observers of the view therefore follow the
 * host, except that destruction comes from the window detach.
 */
package pro.lanrorio.shiftschedule.utils.custom.views.lifecycle

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.OnLifecycleEvent

/**
 * FrameLayout that owns a lifecycle: it follows the create, resume and pause events of the
 * lifecycle it observes and is destroyed when detached from the window.
 */
open class LifecycleOwnerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr), LifecycleOwner, LifecycleObserver {
  /**
   * This state is what observers of this view see; it stays at its initial state until forwarded
   * events arrive.
   */
  private val registry = LifecycleRegistry(this)

  /**
   * Until this is called, nothing moves the registry forward except the destroy sent on detach.
   * The host's stop and destroy events are never copied.
   */
  fun observeLifecycle(lifecycle: Lifecycle) {
    lifecycle.addObserver(this)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  fun creatte() {
    registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
  }

  override val lifecycle: Lifecycle
    get() = registry

  /**
   * Detaching alone ends this view's lifecycle, whatever state the host is in.
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  fun pause() {
    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  fun resume() {
    registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
  }
}
