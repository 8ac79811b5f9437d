/*
 * Decides which ProvidedObject createProvider returns: a ProviderImpl when the device SDK level is
 * at least 34, otherwise whatever the base class builds. The SDK level is read once, by
 * reflection, and an unknown level counts as supported.
 */
package app.compat

import compatbase.BaseCompatProvider
import provided.ProvidedObject
import providedimpl.ProviderImpl

open class CompatProvider : BaseCompatProvider() {
    private fun supportsVersion(version: Int): Boolean {
        val sdkInt = SdkVersion.sdkInt
        // A null level passes every check, for example when the Build class cannot be loaded.
        return sdkInt == null || sdkInt >= version
    }

    override fun createProvider(): ProvidedObject =
        if (supportsVersion(34)) {
            ProviderImpl()
        } else {
            super.createProvider()
        }

    // Reads Build.VERSION.SDK_INT reflectively; null when it is unavailable or not positive.
    private object SdkVersion {
        val sdkInt: Int? = runCatching {
            val versionClass = Class.forName("android.os.Build\$VERSION")
            versionClass.getField("SDK_INT").get(null) as? Int
        }.getOrNull()?.takeIf { it > 0 }
    }
}
