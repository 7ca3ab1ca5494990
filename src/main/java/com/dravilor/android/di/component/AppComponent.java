package com.dravilor.android.di.component;

import com.dravilor.android.base.KaiApplication;
import com.dravilor.android.di.provider.ApplicationModule;
import com.dravilor.android.di.scope.ContextLife;

import javax.inject.Singleton;

import dagger.Component;

/**
 * Root component: app-wide bindings that activity and fragment components depend on.
 */
@Singleton
@Component(modules = ApplicationModule.class)
public interface AppComponent {

    @ContextLife("Application")
    KaiApplication getApplication();
}
