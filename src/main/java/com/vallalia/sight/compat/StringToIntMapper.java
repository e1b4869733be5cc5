/*
 * Converts a string value into an int through a pluggable strategy.
 */
package com.vallalia.sight.compat;

interface StringToIntMapper {
  int mapToInt(String value);
}
