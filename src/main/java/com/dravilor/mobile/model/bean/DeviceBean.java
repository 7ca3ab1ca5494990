/*
 * Empty serializable type with no fields; it carries no data.
 */
package com.dravilor.mobile.model.bean;

import java.io.Serializable;

public class DeviceBean implements Serializable {
}
