/*
 * Factory that fetches the KaiApplication from an ApplicationModule on each get and rejects a null
 * result with a NullPointerException. create wraps a module in a new factory, while
 * proxyProvideApplication calls the module directly.
 */
package com.dravilor.android.di.provider;

import com.dravilor.android.base.KaiApplication;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationProvidesFactory implements Factory<KaiApplication> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final ApplicationModule module;

  public ApplicationProvidesFactory(ApplicationModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public KaiApplication get() {
    return provideApplication();
  }

  public KaiApplication provideApplication() {
    return Preconditions.checkNotNull(module.provideApplication(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<KaiApplication> create(ApplicationModule module) {
    return new ApplicationProvidesFactory(module);
  }

  /**
   * Skips the null check that provideApplication applies and returns whatever the module gives,
   * null included.
   */
  public static KaiApplication proxyProvideApplication(ApplicationModule instance) {
    return instance.provideApplication();
  }
}
