/*
 * Declares three access levels; declaration order fixes ordinal values 0 to 2.
 */
package com.dravilor.mobile.refresh;

public enum AccessLevel {
    /**
     * 免费的
     */
    FREE,
    /**
     * 需要会话
     */
    REQUIRED_SESSION,
    /**
     * 需要持久化
     */
    REQUIRED_PERSIST,

}
