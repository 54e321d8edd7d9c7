/*
 * Declares a widget provider that inherits all behavior unchanged from FPWidgetProvider41reg.
 */
package com.teldefen;

public class FPWidgetProvider51bck extends FPWidgetProvider41reg {
}
