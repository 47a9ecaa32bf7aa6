/*
 * Two public fields and nothing else, so the whole article travels inside one serializable intent
 * extra.
 */
package com.ixsavo.control.iten.entity;

import java.io.Serializable;

/**
 * An article handed to ArticleDetailActivity as the "model" extra: a title and its HTML content.
 */
public class DataModel implements Serializable {
    public String title;
    public String content;
}
