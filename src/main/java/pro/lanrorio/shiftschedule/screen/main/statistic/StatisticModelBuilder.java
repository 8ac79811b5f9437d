package pro.lanrorio.shiftschedule.screen.main.statistic;

import java.util.List;

import pro.lanrorio.shiftschedule.data.TableCell;

/**
 * Each setter returns the builder so calls can be chained.
 */
public interface StatisticModelBuilder {
    StatisticModelBuilder setHourCells(List<? extends List<TableCell>> hourCells);
    StatisticModelBuilder setRateCells(List<? extends List<TableCell>> rateCells);
    StatisticModelBuilder setShiftCells(List<? extends List<TableCell>> shiftCells);
    StatisticModelBuilder setSpanSizes(Number... spanSizes);
    StatisticModelBuilder setStatisticCalculator(StatisticCalculator statisticCalculator);
}
