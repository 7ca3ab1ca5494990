/*
 * Declares an empty public class with no members, state or behavior.
 */
package com.dravilor.common.stub;

public class Placeholder {
}
