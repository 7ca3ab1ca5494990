/*
 * Runtime qualifier whose string value tells apart bindings of the same type; the value defaults
 * to Application.
 */
package com.dravilor.android.di.scope;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

/**
 * 用来标识scop的不同
 */
@Documented
@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface ContextLife {

  String value() default "Application";

}
