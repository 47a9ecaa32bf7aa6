/*
 * A LitePal row with public fields. Each field maps to a column, and saving, finding and deleting
 * go through the methods inherited from LitePalSupport.
 */
package com.ixsavo.control.iten.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One note (plan) of the notes tab, stored through LitePal. LitePalSupport is Serializable, so a
 * note can travel in an intent; id is the row id LitePal fills in.
 */
public class JiHuaModel extends LitePalSupport {
    public long id;
    public String title;
    public String text;
    public String img;
    public String date;
}
