/*
 * Gives the wizard steps in order: list, date range, schedule, then import state. Each call makes
 * new instances.
 */
package app.importold

fun defaultPages(): List<WizardPage> {
    return listOf(
        ListPage(),
        DateRangePage(),
        SchedulePage(),
        ImportState()
    )
}
