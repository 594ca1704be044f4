/*
 * Declares an empty public class with no fields or methods.
 */
package com.mibevia.utility;

public class Help {
}
