package com.vallalia.sight.utils.inject;

import android.app.Activity;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fills the @From fields of an object, declared in its class or any superclass, with the views
 * of those ids.
 */
public class Injector {

    private Injector() {
    }

    /**
     * Looks the views up in what the target shows: an Activity's content, a support or framework
     * Fragment's view, or a View's own children. A view missing for a field without canBeNull
     * throws.
     */
    public static void inject(Object target) {
        View root;
        if (target instanceof Activity) {
            root = ((Activity) target).getWindow().getDecorView();
        } else if (target instanceof android.support.v4.app.Fragment) {
            root = ((android.support.v4.app.Fragment) target).getView();
        } else if (target instanceof android.app.Fragment) {
            root = ((android.app.Fragment) target).getView();
        } else if (target instanceof View) {
            root = (View) target;
        } else {
            throw new IllegalArgumentException("Cannot find views for " + target.getClass().getName());
        }
        inject(target, root, true);
    }

    /**
     * Looks the views up under root. With strict false a missing view only leaves its field null;
     * with strict true it throws unless the field's @From allows null.
     */
    public static void inject(Object target, View root, boolean strict) {
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != Object.class; clazz = clazz.getSuperclass()) {
            String name = clazz.getName();
            if (name.startsWith("android.") || name.startsWith("java.")) {
                break;
            }
            for (Field field : clazz.getDeclaredFields()) {
                From from = field.getAnnotation(From.class);
                if (from == null) {
                    continue;
                }
                View view = root == null ? null : root.findViewById(from.value());
                if (view == null && strict && !from.canBeNull()) {
                    throw new IllegalStateException("No view with id 0x" + Integer.toHexString(from.value())
                            + " for field " + clazz.getSimpleName() + "." + field.getName());
                }
                try {
                    field.setAccessible(true);
                    field.set(target, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Cannot set " + clazz.getSimpleName() + "." + field.getName(), e);
                } catch (IllegalArgumentException e) {
                    throw new IllegalStateException("View 0x" + Integer.toHexString(from.value()) + " is a "
                            + view.getClass().getSimpleName() + ", not the type of " + clazz.getSimpleName()
                            + "." + field.getName(), e);
                }
            }
        }
    }
}
