/*
 * Epoxy model that draws one schedule's statistics as a titled block: a fixed team column beside a
 * sideways-scrolling row of shift, hour and rate tables. buildView creates the layout and gives
 * each table an id from 1 to 4. bind then finds each table by its id and fills it with the cell
 * lists set on the model. The schedule name and the team names come from statisticCalculator, so
 * it must be set before the view is built or bound.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import app.schedule.table2.createHourTable
import app.schedule.table2.createShiftTable
import app.schedule.table2.createSpannedTable
import app.schedule.table2.create
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.EpoxyModelWithView
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalScrollView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.padding
import org.jetbrains.anko.textView
import pro.lanrorio.shiftschedule.R
import pro.lanrorio.shiftschedule.data.TableCell
import pro.lanrorio.shiftschedule.data.TableHeader

open class StatisticTableModel : EpoxyModelWithView<View>() {

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var shiftCells: List<List<TableCell>>

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var hourCells: List<List<TableCell>>

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var rateCells: List<List<TableCell>>

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    lateinit var statisticCalculator: StatisticCalculator

    private fun getSchedule() = statisticCalculator.schedule

    /**
     * Built from the schedule's team names on first use, with one single-cell row per team, and
     * kept for the life of the model.
     */
    val teamCells: List<List<TableCell>>
            by lazy {
                getSchedule().teamNames().map {
                    listOf(TableCell(it))
                }
            }

    private fun getHourLabel(context: Context): String {
        return context.getString(R.string.hour_label)
    }

    private fun getShiftLabel(context: Context): String {
        return context.getString(R.string.shift_label)
    }

    private fun bindCells(view: View, cells: List<List<TableCell>>, id: Int) {
        // Finds the table by the id it was built with and, if its tag holds a function over cell
        // rows, calls it with the cells; a missing view or any other tag leaves the table as it
        // is.
        val binder = view.findViewById<ViewGroup?>(id)?.tag as? (List<List<TableCell>>) -> Unit
        binder?.invoke(cells)
    }

    // View ids are the ones given to the table factories in buildView.
    override fun bind(view: View) {
        bindCells(view, shiftCells, 2)
        bindCells(view, teamCells, 1)
        bindCells(view, hourCells, 3)
        bindCells(view, rateCells, 4)
    }

    override fun bind(view: View, previouslyBoundModel: EpoxyModel<*>) {
        // Skips the rebind when the new model equals the bound one; otherwise the default path
        // calls bind(view) and refills all four tables.
        if (previouslyBoundModel as StatisticTableModel != this) {
            super.bind(view, previouslyBoundModel)
        }
    }

    override fun buildView(parent: ViewGroup): View {
        return AnkoContext.create(parent.context).linearLayout {

            orientation = LinearLayout.VERTICAL

            textView {
                padding = parent.dip(8)
                // Set only here and not in bind, so a view keeps the title of the schedule it was
                // built for; getViewType ties views to a schedule and range.
                text = getSchedule().name
            }
            linearLayout {
                create(this, TableHeader(""), teamCells, id = 1)
                horizontalScrollView {
                    linearLayout {
                        createShiftTable(this, shiftCells, getShiftLabel(context), 2)
                        createHourTable(this, hourCells, getHourLabel(context), 3)
                        createSpannedTable(
                            this,
                            rateCells,
                            context.getString(R.string.tariff_header),
                            4
                        )
                    }
                }
            }

        }.apply {
            layoutParams = FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)
                .apply {
                    margin = parent.dip(10)
                }
        }
    }

    override fun getViewType(): Int {
        // Mixes the schedule id with the range bounds so that models for another schedule or range
        // normally get their own view type, and so a separately built view.
        val hashCode = statisticCalculator.run { schedule.id  + begin + end }.hashCode()
        return hashCode
    }
}
