/*
 * Chainable setters for the statistic table model, implemented by StatisticModel; each returns the
 * builder so calls can be strung together, and spanSizes accepts any number of values.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic;

import java.util.List;

import pro.lanrorio.shiftschedule.data.TableCell;

public interface StatisticModelBuilder {
    StatisticModelBuilder hourCells(List<? extends List<TableCell>> hourCells);
    StatisticModelBuilder rateCells(List<? extends List<TableCell>> rateCells);
    StatisticModelBuilder shiftCells(List<? extends List<TableCell>> shiftCells);
    StatisticModelBuilder spanSizes(Number... spanSizes);
    StatisticModelBuilder statisticCalculator(StatisticCalculator statisticCalculator);
}
