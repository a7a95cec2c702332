/*
 * Declares an empty class with no fields or methods.
 */
package com.ice.util;

public class ICEXml {
}
