/*
 * A mutable, serializable holder for two values, compared by value in equals and hashCode.
 */
package com.vallalia.sight.utils;

import java.io.Serializable;

public class Pair<F, S> implements Serializable {

    private static final long serialVersionUID = 1L;
    public F first;
    public S second;

    public Pair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> Pair<A, B> create(A a, B b) {
        return new Pair<A, B>(a, b);
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Pair)) {
            return false;
        }

        Pair<?, ?> p;
        try {
            p = (Pair<?, ?>) o;
        } catch (ClassCastException e) {
            return false;
        }
        // Both components must be non-null: if first or second is null, equals and hashCode throw
        // NullPointerException.
        return first.equals(p.first) && second.equals(p.second);
    }

    @Override
    public int hashCode() {
        // For example, with component hashes 1 and 2: (527 + 1) * 31 + 2 = 16370. Because the
        // fields are public and mutable, changing one changes the hash.
        return (17 * 31 + first.hashCode()) * 31 + second.hashCode();
    }
}
