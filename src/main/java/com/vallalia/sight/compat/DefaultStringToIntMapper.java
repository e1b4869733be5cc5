/*
 * Maps every string, null included, to 0.
 */
package com.vallalia.sight.compat;

final class DefaultStringToIntMapper implements StringToIntMapper {
   
    @Override
    public int mapToInt(final String value) {
        return 0;
    }
}
