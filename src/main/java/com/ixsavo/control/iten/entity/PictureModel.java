/*
 * A LitePal row with public fields. One row ties a file path to the album named by type.
 */
package com.ixsavo.control.iten.entity;

import org.litepal.crud.LitePalSupport;

/**
 * A file kept in a private album, stored through LitePal; type is the album it belongs to.
 */
public class PictureModel extends LitePalSupport {
    public String type;
    public String path;
}
