/*
 * An empty class with no fields or methods.
 */
package com.dravilor.android.router;

public class Router {
}
