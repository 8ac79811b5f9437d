/*
 * Holds two composable icon lambdas, built once with the object, that draw the extended-off and
 * extended-on drawables tinted with the theme's secondary color, each labelled by its own string
 * resource.
 */
package app.compare.schedules

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import pro.lanrorio.shiftschedule.R

object ScheduleIconSingletons {
	/**
	 * Because this is a val on an object, every caller receives the same lambda instance rather
	 * than a new one.
	 */
	val firstIcon: @Composable () -> Unit = {
		Icon(
			painter = painterResource(id = R.drawable.ic_extended_off),
			contentDescription = stringResource(id = R.string.first),
			tint = MaterialTheme.colorScheme.secondary,
		)
	}
	val secondIcon: @Composable () -> Unit = {
		Icon(
			painter = painterResource(id = R.drawable.ic_extended_on),
			contentDescription = stringResource(id = R.string.second),
			tint = MaterialTheme.colorScheme.secondary,
		)
	}
}
