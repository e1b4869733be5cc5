/*
 * Declares an empty class with no fields or methods.
 */
package com.vallalia.sight.utils;

public class JsonHelper {
}
