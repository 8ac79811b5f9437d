/*
 * Component contract that StatisticFragmentBase uses to fill a StatisticFragment's fields.
 */
package pro.lanrorio.shiftschedule.screen.main.statistic;

public interface StatisticFragmentInjector {
  void inject(StatisticFragment statisticFragment);
}
