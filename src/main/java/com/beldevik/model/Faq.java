package com.beldevik.model;

/**
 * One question and answer. content is HTML.
 */
public class Faq {
    /**
     * The question; the FAQ search matches against it.
     */
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public String getContent() {
        return content;
    }
}
