/*
 * Implements AppComponent. Its Builder demands an ApplicationModule, and initialize wraps that
 * module's application factory in DoubleCheck. As a result, getApplication creates the
 * KaiApplication on the first call and returns that same object afterwards.
 */
package com.dravilor.android.di.component;

import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.di.provider.ApplicationModule;
import com.dravilor.android.di.provider.ApplicationProvidesFactory;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerAppComponent implements AppComponent {
  private Provider<KaiApplication> provideApplicationProvider;

  /**
   * Private: the only way to create one is Builder.build, after its check.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideApplicationProvider =
        DoubleCheck.provider(ApplicationProvidesFactory.create(builder.applicationModule));
  }

  @Override
  public KaiApplication getApplication() {
    return provideApplicationProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {}

    /**
     * Throws IllegalStateException when applicationModule was never set. A null passed to the
     * setter already fails there with NullPointerException from checkNotNull.
     */
    public AppComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
