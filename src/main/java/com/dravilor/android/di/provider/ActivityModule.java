/*
 * Dagger module that hands out the Activity passed to its constructor, bound once per component
 * carrying ActivityScope.
 */
package com.dravilor.android.di.provider;

import android.app.Activity;

import com.dravilor.android.di.scope.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
  private Activity activity;

  public ActivityModule(Activity activity) {
    this.activity = activity;
  }

  @ActivityScope
  @Provides
  public Activity provideActivity() {
    return this.activity;
  }
}
