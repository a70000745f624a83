/*
 * Maps a stored category code to an English label: setCategoryName stores the code, then
 * getCategoryName compares it with five fixed codes and returns the matching name, or an empty
 * string for any other code.
 */
package com.velvitra.gp.constant;

public class CategoryNameCovert {
    private static final String Kids = "002004001";
    private static final String Sports = "002004002";
    private static final String Action = "002004003";
    private static final String Shooting = "002004004";
    private static final String Puzzle = "002004005";

    private String categoryName;

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    /**
     * Calls equals on the stored code, so setCategoryName must come first; a null code throws
     * NullPointerException.
     */
    public String getCategoryName(){
        if (categoryName.equals(Kids))
            return "Kids";
        else if (categoryName.equals(Sports))
            return "Sports";
        else if (categoryName.equals(Action))
            return "Action";
        else if (categoryName.equals(Shooting))
            return "Shooting";
        else if (categoryName.equals(Puzzle))
            return "Puzzle";
        else
            return "";
    }
}
