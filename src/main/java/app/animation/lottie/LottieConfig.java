/*
 * Keeps process-wide static settings and lazily built shared objects for tracing and network
 * loading. Trace calls do nothing unless traceEnabled is set; otherwise they go to a TraceSections
 * instance kept per thread. getNetworkCache and getNetworkFetcher build their singletons on first
 * call with double-checked locking on volatile fields. The fetcher is built on top of whatever
 * getNetworkCache returns at that moment.
 */
package app.animation.lottie;

import android.content.Context;

import java.io.File;

import app.animation.lottie.network.CacheDirectoryProvider;
import app.animation.lottie.network.DefaultFetcher;
import app.animation.lottie.network.Fetcher;
import app.animation.lottie.network.NetworkCache;
import app.animation.lottie.network.NetworkFetcher;
import app.animation.lottie.util.TraceSections;

public class LottieConfig {
  public static boolean debugEnabled;
  private static boolean networkCacheEnabled = true;
  private static boolean dynamicLogEnabled = true;
  private static boolean traceEnabled;
  private static ThreadLocal<TraceSections> traceSections;
  private static UpdateMode renderMode = UpdateMode.AUTOMATIC;
  private static CacheDirectoryProvider fetcherFactory;
  private static Fetcher fetcher;
  /**
   * Both singleton fields are volatile, so the double-checked locking below hands other threads a
   * fully built instance.
   */
  private static volatile NetworkFetcher networkFetcher;
  private static volatile NetworkCache networkCache;

  /**
   * Begins a trace section when tracing is enabled.
   */
  public static void beginSection(String section) {
    if (!traceEnabled) {
      return;
    }
    getTraceSections().beginSection(section);
  }

  /**
   * Ends a section begun with {@link #beginSection(String)}; returns 0 when tracing is disabled.
   */
  public static float endSection(String section) {
    if (!traceEnabled) {
      return 0;
    }
    return getTraceSections().endSection(section);
  }

  public static UpdateMode getRenderMode() {
    return renderMode;
  }

  public static boolean isDynamicLogEnabled() {
    return dynamicLogEnabled;
  }

  /**
   * Keeps one TraceSections per thread, created on first use, so begin and end pairs from
   * different threads stay apart.
   */
  private static TraceSections getTraceSections() {
    TraceSections systraceSections = traceSections.get();
    if (systraceSections == null) {
      systraceSections = new TraceSections();
      traceSections.set(systraceSections);
    }
    return systraceSections;
  }

  public static boolean isTraceEnabled() {
    return traceEnabled;
  }

  private static File getCacheDir(Context context) {
    // Uses the subdirectory lottie_network_cache under the app cache directory.
    return new File(context.getCacheDir(), "lottie_network_cache");
  }

  public static NetworkCache getNetworkCache(Context context) {
    // Returns null whenever caching is disabled, before any instance is built.
    if (!networkCacheEnabled) {
      return null;
    }

    // The lambda captures the application context rather than the caller's, so the cached instance
    // does not keep a short-lived context such as an activity.
    final Context appContext = context.getApplicationContext();
    if (networkCache == null) {
      synchronized (NetworkCache.class) {
        if (networkCache == null) {
          // Without a configured provider the app's cache directory is used.
          networkCache = new NetworkCache(
              fetcherFactory == null
                  ? () -> getCacheDir(appContext)
                  : fetcherFactory
          );
        }
      }
    }
    return networkCache;
  }

  public static NetworkFetcher getNetworkFetcher(Context context) {
    if (networkFetcher == null) {
      synchronized (NetworkFetcher.class) {
        if (networkFetcher == null) {
          // Built once: the cache passed here is null if caching was disabled at that moment, and
          // later changes to the cache setting do not reach this fetcher because it is never
          // rebuilt. Without a configured fetcher, a DefaultFetcher is used.
          networkFetcher = new NetworkFetcher(
              getNetworkCache(context),
              fetcher == null ?  new DefaultFetcher() : fetcher
          );
        }
      }
    }
    return networkFetcher;
  }
}
