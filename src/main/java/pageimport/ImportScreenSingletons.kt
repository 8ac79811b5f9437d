/*
 * Holds a shared composable lambda that renders the import screen text.
 */
package pageimport

import androidx.compose.runtime.Composable

internal object ImportScreenSingletons {

	val content: @Composable () -> Unit = {
		ImportScreenTextContent.Content()
	}
}
