/*
 * Shows the import wizard. It takes its pages from the view model, gives them to a Stepper, and
 * draws each page by its concrete type. The date range and schedule pages also get the nearest
 * earlier list and date range pages, so they can read the choices made in earlier steps.
 */
package app.importold

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.daterange.DatePageContent
import ui.page.PageContent
import pageimport.PageImport
import app.schedule.select.ScheduleStepper
import app.stepper.Stepper
import app.stepper.StepperPage
import app.stepper.rememberStepperState

@Composable
fun WizardScreen(modifier: Modifier = Modifier, onDone: () -> Unit) {
    val viewModel: ImportOldSchedulesViewModel = viewModel()

    // remember keeps the same list instance across recompositions, so the indexOf lookups below,
    // which compare by identity, keep finding each page.
    val pages: List<StepperPage> = remember {
        viewModel.stepperPages
    }
    PageHost(
        modifier = modifier,
        pages = pages,
        onImportClick = viewModel::importOldSchedules,
        onDone = onDone
    )
}

@Composable
private fun PageHost(
    modifier: Modifier,
    pages: List<StepperPage>,
    onImportClick: () -> Unit,
    onDone: () -> Unit
) {
    // The page lookups below search the pages held by this state, not the pages parameter.
    val stepperState = rememberStepperState(pages)

    Stepper(
        modifier = modifier,
        stepperState = stepperState,
        prevButton = StepperComposables.resourceLabel1,
        nextButton = StepperComposables.resourceLabel2,
        finalActionButton = StepperComposables.closeLabel,
        onFinalAction = onDone,
        actionButton = StepperComposables.importLabel,
        onAction = onImportClick
    ) { page, index ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    top = 16.dp,
                )
        ) {
            showStepperPage(pageIndex = index, stepperState = stepperState)

            // The pages are typed as StepperPage, so the else branch covers any page that is not
            // one of the types handled here.
            when (page) {
                is ListPage -> {
                    ScheduleStepper(page)
                }

                is DateRangePage -> {
                    // nearest list page placed before this page
                    val listPage: ListPage? =
                        stepperState.pages.let { it.take(it.indexOf(page).coerceAtLeast(0)) }
                            .filterIsInstance<ListPage>().lastOrNull()
                    // If the page is missing from the list, indexOf gives -1, which is coerced to
                    // 0. Then take returns an empty list and listPage is null.
                    DatePageContent(listPage, page)
                }

                is SchedulePage -> {
                    // With the default order this page is at index 2, so take(2) yields the list
                    // and date range pages, and each lookup finds one.
                    val listPage: ListPage? =
                        stepperState.pages.let { it.take(it.indexOf(page).coerceAtLeast(0)) }
                            .filterIsInstance<ListPage>().lastOrNull()
                    // lastOrNull picks the closest preceding date range page, or null if none
                    // comes before.
                    val dateRangePage: DateRangePage? =
                        stepperState.pages.let { it.take(it.indexOf(page).coerceAtLeast(0)) }
                            .filterIsInstance<DateRangePage>().lastOrNull()
                    PageImport(listPage, dateRangePage, page)
                }

                is ImportState -> {
                    // The import state page is drawn on its own, with no link to earlier pages.
                    PageContent(page)
                }

                else  -> {}
            }
        }
    }
}
