package com.vallalia.sight.utils;

/**
 * Lookup of coded enums.
 */
public class Enums {

    private Enums() {
    }

    /**
     * An enum constant that carries a numeric code and a description.
     */
    public interface IType {
        int getCode();

        String getDesc();
    }

    /**
     * The first constant of the enum whose code is the one given, or null when none has it.
     */
    public static <T extends Enum<T> & IType> T getTypeOf(Class<T> clazz, int code) {
        for (T t : clazz.getEnumConstants()) {
            if (t.getCode() == code) {
                return t;
            }
        }
        return null;
    }
}
