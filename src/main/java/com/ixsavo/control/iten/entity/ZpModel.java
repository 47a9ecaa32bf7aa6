/*
 * LitePal-persisted record with one public path string; saving and querying come from
 * LitePalSupport.
 */
package com.ixsavo.control.iten.entity;

import org.litepal.crud.LitePalSupport;

public class ZpModel extends LitePalSupport {
    public String path;
}
