package com.branerel.eurostickers.model;

/**
 * One row of an options dialog: a drawable resource id and its label.
 */
public class Options {
    private int icon;
    private String text;

    public Options(int icon, String text) {
        this.icon = icon;
        this.text = text;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }
}
