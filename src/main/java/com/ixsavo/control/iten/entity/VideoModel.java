/*
 * Serializable holder of four public strings (title, img, des, url), with no checks on them.
 */
package com.ixsavo.control.iten.entity;

import java.io.Serializable;

public class VideoModel implements Serializable {

    public String title;
    public String img;
    public String des;
    public String url;
}
