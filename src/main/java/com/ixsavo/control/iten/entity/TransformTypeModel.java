/*
 * Pairs a type string, fixed at construction, with a command string that starts null and can be
 * replaced at any time.
 */
package com.ixsavo.control.iten.entity;

public final class TransformTypeModel {
    private final String type;
    private String cmd;

    public TransformTypeModel(String type) {
        this.type = type;
    }

    public final String getCmd() {
        return cmd;
    }

    public final String getType() {
        return type;
    }

    public final void setCmd(String str) {
        cmd = str;
    }
}
