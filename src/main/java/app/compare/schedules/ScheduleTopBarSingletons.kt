/*
 * Provides the top bar's pieces as composable lambdas: a fixed title, a back-arrow navigation icon
 * and an empty actions slot. It also provides a preview that renders BackdropContent from the test
 * schedule list.
 */
package app.compare.schedules

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import compare.CompareAllSchedulesViewState
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.testScheduleList

@Suppress("ObjectPropertyNaming")
object ScheduleTopBarSingletons {
	val title: @Composable () -> Unit = {
		Text(text = stringResource(id = R.string.mode_schedule))
	}
	val navigationIcon: @Composable () -> Unit = {
		Icon(
			imageVector = Icons.Filled.ArrowBack,
			contentDescription = stringResource(id = R.string.back)
		)
	}

	/**
	 * The slot is empty, so the bar shows no action buttons.
	 */
	val actions: @Composable RowScope.() -> Unit = {}
	/**
	 * Every callback ignores its arguments, so the preview only shows the layout and does not
	 * react to input.
	 */
	val preview: @Composable () -> Unit = {
		BackdropContent(
			state = CompareAllSchedulesViewState(
				schedules = testScheduleList
			),
			onTeamCheckedChanged = { _, _, _ -> },
			onNavigateUp = {},
			onModeSelected = {},
		)
	}
}
