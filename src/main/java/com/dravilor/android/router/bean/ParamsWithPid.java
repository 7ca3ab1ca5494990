/*
 * Carries a single pid field, a target type for typed params parsing.
 */
package com.dravilor.android.router.bean;

public class ParamsWithPid {
    public String pid;
}
