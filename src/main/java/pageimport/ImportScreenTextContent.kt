/*
 * Renders the import screen's text from a string resource, as a single Material 3 text element.
 */
package pageimport

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.importold.PageStrings

internal object ImportScreenTextContent {
	@Composable
	fun Content(){
		Text(
			text = stringResource(PageStrings.importScreenText)
		)
	}
}
