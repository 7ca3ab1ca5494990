/*
 * Runtime-retained scope annotation; a binding marked with it is created once per component
 * carrying FragmentScope.
 */
package com.dravilor.android.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {

}
