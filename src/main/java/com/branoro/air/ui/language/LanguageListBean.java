package com.branoro.air.ui.language;

/**
 * One row of the language list: the language and country it stands for, its name, and whether it
 * is the one picked.
 */
public class LanguageListBean {

    public String language;
    public String country;
    public String name;
    public boolean is_select;

    public LanguageListBean(String language, String country, String name) {
        this.language = language;
        this.country = country;
        this.name = name;
    }
}
