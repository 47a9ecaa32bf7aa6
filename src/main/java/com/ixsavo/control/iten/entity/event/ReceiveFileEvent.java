/*
 * Immutable event that carries one info string, set at construction and read back through getInfo.
 */
package com.ixsavo.control.iten.entity.event;

/**
 * @fileName:ReceiveFileEvent
 * @description:接收文件
 */
public class ReceiveFileEvent {

    private final String info;

    public ReceiveFileEvent(String info) {
        this.info = info;
    }


    public String getInfo() {
        return info;
    }

}
