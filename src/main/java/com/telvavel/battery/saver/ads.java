/*
 * Declares an empty class with no members.
 */
package com.telvavel.battery.saver;

public class ads {
}
