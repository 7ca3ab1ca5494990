/*
 * Dagger module that supplies the host Activity of the Fragment given to its constructor, under
 * FragmentScope.
 */
package com.dravilor.android.di.provider;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.dravilor.android.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

@Module
public class FragmentModule {
  private Fragment fragment;

  public FragmentModule(Fragment fragment) {
    this.fragment = fragment;
  }

  @FragmentScope
  @Provides
  public Activity provideActivity() {
    // Null while the fragment is not attached to an activity.
    return fragment.getActivity();
  }

}
