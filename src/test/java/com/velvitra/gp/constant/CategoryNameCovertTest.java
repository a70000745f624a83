/*
 * Checks CategoryNameCovert by setting a code and reading the name back: the five codes 002004001
 * to 002004005 give their names, and both the parent code 002004 and the next code 002004006 give
 * the empty string.
 */
package com.velvitra.gp.constant;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CategoryNameCovertTest {

    /**
     * A fresh instance is used for each code, so no name can carry over from an earlier assertion.
     */
    private static String name(String code) {
        CategoryNameCovert covert = new CategoryNameCovert();
        covert.setCategoryName(code);
        return covert.getCategoryName();
    }

    @Test
    public void mapsTheFiveCodesAndNothingElse() {
        assertEquals("Kids", name("002004001"));
        assertEquals("Sports", name("002004002"));
        assertEquals("Action", name("002004003"));
        assertEquals("Shooting", name("002004004"));
        assertEquals("Puzzle", name("002004005"));
        assertEquals("", name("002004"));
        assertEquals("", name("002004006"));
    }
}
