/*
 * Holds one public static array of four fixed int values.
 */
package com.ixsavo.control.iten;

public final class AttrIds {
    public static final int[] attrIds = new int[]{2130903477, 2130903701, 2130904363, 2130904364};
}
