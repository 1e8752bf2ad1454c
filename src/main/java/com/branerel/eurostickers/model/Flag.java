package com.branerel.eurostickers.model;

import java.io.Serializable;

/**
 * One sticker of the catalogue; Serializable so SelectFlagsActivity can hand it back in a Bundle.
 */
public class Flag implements Serializable {
    private String name;
    private String type;
    private String url;

    public Flag(String name, String type, String url) {
        this.name = name;
        this.type = type;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
