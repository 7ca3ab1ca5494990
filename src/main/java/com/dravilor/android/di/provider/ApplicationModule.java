/*
 * Dagger module that supplies the KaiApplication passed to its constructor, bound once per
 * Singleton component and qualified by ContextLife with value Application.
 */
package com.dravilor.android.di.provider;

import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.di.scope.ContextLife;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {
  private final KaiApplication application;

  public ApplicationModule(KaiApplication application) {
    this.application = application;
  }

  @Singleton
  @ContextLife("Application")
  @Provides
  KaiApplication provideApplication() {
    return application;
  }

}
