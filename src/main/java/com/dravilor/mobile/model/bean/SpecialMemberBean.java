/*
 * Serializable class with no fields or methods of its own.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class SpecialMemberBean implements Serializable {
}
