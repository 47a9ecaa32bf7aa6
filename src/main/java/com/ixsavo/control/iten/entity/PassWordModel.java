/*
 * A LitePal row with private fields, which LitePal maps directly. type can be written but has no
 * getter here, so finding the password of one album goes through a LitePal query on that column.
 */
package com.ixsavo.control.iten.entity;

import org.litepal.crud.LitePalSupport;

/**
 * Password of a private album, stored through LitePal; type tells which album it guards.
 */
public class PassWordModel extends LitePalSupport {
    private String type;
    private String passWord;

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setType(String type) {
        this.type = type;
    }
}
