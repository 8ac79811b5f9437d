/*
 * Static setters that store Lazy analytics and logger wrappers into a ComposeActivity's fields.
 * Dagger's Lazy defers creating each value until its first get().
 */
package pro.lanrorio.shiftschedule.utils.activities.compose;

import analytics2.Analytics;
import logging.Logger;

import dagger.Lazy;

public final class ComposeActivityFieldInjector {
  public static void setLazyAnalytics(ComposeActivity instance, Lazy<Analytics> analytics) {
    instance.analytics = analytics;
  }

  public static void setLazyLogger(ComposeActivity instance, Lazy<Logger> logger) {
    instance.logger = logger;
  }
}
