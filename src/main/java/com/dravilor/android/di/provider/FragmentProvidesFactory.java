/*
 * Factory that asks a FragmentModule for the fragment's host Activity on every get call, so a
 * Dagger component can reach it through the Factory interface; create wraps a module.
 */
package com.dravilor.android.di.provider;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentProvidesFactory implements Factory<Activity> {
  private static final boolean assertionsOff;

  static {
    assertionsOff = true;
  }

  private final FragmentModule module;

  public FragmentProvidesFactory(FragmentModule module) {
    if (!assertionsOff && module == null) {
      throw new AssertionError();
    }
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideActivity();
  }

  public Activity provideActivity() {
    // A null host activity, as when the fragment is detached, makes this throw a
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Activity> create(FragmentModule module) {
    return new FragmentProvidesFactory(module);
  }
}
