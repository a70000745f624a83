/*
 * Empty class in the main package that declares no fields or methods.
 */
package com.velvitra.gp.main;

public class MainViewPager {
}
