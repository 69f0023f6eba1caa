package com.xiao.library.utli;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Makes a mutable ArrayList from the given elements.
 */
public class Lists {

    @SafeVarargs
    public static <E> ArrayList<E> newArrayList(E... elements) {
        // Sized to fit; a null array argument throws NullPointerException.
        ArrayList<E> list = new ArrayList<>(elements.length);
        Collections.addAll(list, elements);
        return list;
    }
}
