/*
 * Menu category entry that holds only the title text it shows.
 */
package com.dordafen.btdsp.model.menu;

/**
 * 目录
 *
 */
public class Category {
    public String mTitle;

    public Category(String title) {
        mTitle = title;
    }
}
