/*
 * Builds the fixed print attributes used for PDF export: color, landscape ISO A4, 300 by 300 dpi.
 */
package app.export.pdf

import android.print.PrintAttributes
import android.print.PrintAttributes.Margins
import android.print.PrintAttributes.Resolution

class PrintAttributesFactory {

    /**
     * PDF format: ISO A4.
     */
    fun create(): PrintAttributes = PrintAttributes.Builder()
        .setColorMode(PrintAttributes.COLOR_MODE_COLOR)
        .setMediaSize(PrintAttributes.MediaSize.ISO_A4.asLandscape())
        .setResolution(Resolution("res1", "print", 300, 300))
        .setMinMargins(Margins(950, 250, 250, 250)).build()

}
