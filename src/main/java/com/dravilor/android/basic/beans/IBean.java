package com.dravilor.android.basic.beans;

/**
 * 所有bean的接口，IBean接口可以作为各类bean对象的统一类型
 */
public interface IBean {
}
