/*
 * Factory that asks an ActivityModule for its Activity on every get call, so a Dagger component
 * can reach the activity through the Factory interface; create is the static entry that wraps a
 * module.
 */
package com.dravilor.android.di.provider;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityProvidesFactory implements Factory<Activity> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final ActivityModule module;

  public ActivityProvidesFactory(ActivityModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override public Activity get() {
    return provideActivity();
  }

  public Activity provideActivity() {
    // Throws a NullPointerException with this message if the module returns null, because the
    // provides method is not marked Nullable.
    return Preconditions.checkNotNull(module.provideActivity(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(ActivityModule module) {
    return new ActivityProvidesFactory(module);
  }
}
