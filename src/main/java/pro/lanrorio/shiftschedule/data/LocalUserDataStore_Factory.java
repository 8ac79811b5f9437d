/*
 * Dagger factory for LocalUserDataStore: get pulls a Context from the provider and passes it to
 * newInstance, which calls the constructor.
 */
package pro.lanrorio.shiftschedule.data;

import dagger.internal.Factory;

import android.content.Context;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class LocalUserDataStore_Factory implements Factory<LocalUserDataStore> {
  private final Provider<Context> contextProvider;

  public LocalUserDataStore_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public LocalUserDataStore get() {
    // Every call builds a new store, and none is cached here.
    return newInstance(contextProvider.get());
  }

  // Only wraps the provider; no Context is requested until get runs.
  public static LocalUserDataStore_Factory create(Provider<Context> contextProvider) {
    return new LocalUserDataStore_Factory(contextProvider);
  }

  public static LocalUserDataStore newInstance(Context appContext) {
    return new LocalUserDataStore(appContext);
  }
}
