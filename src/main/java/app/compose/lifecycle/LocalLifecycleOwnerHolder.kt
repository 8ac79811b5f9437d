@file:JvmName("LocalLifecycleOwnerHolder")

package app.compose.lifecycle

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.lifecycle.LifecycleOwner

// Reuses the UI module's local when available, else a local without a default value.
val LocalLifecycleOwner: ProvidableCompositionLocal<LifecycleOwner> =
    runCatching {
        // If the class or method is missing, or anything throws, runCatching yields null and the
        // fallback local below is used.
        val compositionLocalKt =
            LifecycleOwner::class.java.classLoader?.loadClass("androidx.compose.ui.platform.AndroidCompositionLocals_androidKt")
        val method = compositionLocalKt?.getMethod("getLocalLifecycleOwner")
        // A getter carrying the Deprecated annotation is not used.
        val hasExperimentalApi = method?.annotations?.any { it is Deprecated }
        // hasExperimentalApi is null when the method is absent, so only a confirmed false uses the
        // UI module's local.
        if (hasExperimentalApi != false) null else method?.invoke(null) as ProvidableCompositionLocal<LifecycleOwner>
    }.getOrNull()
        ?: staticCompositionLocalOf(
            LocalLifecycleOwnerDefault
)

/**
 * Reading the local when no value has been provided throws this error.
 */
private object LocalLifecycleOwnerDefault : () -> Nothing {
    override fun invoke(): Nothing =
        error("CompositionLocal LocalLifecycleOwner not present")
}
