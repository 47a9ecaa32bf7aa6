/*
 * Immutable event giving a transmission type and an optional list position. The int-only
 * constructor sets the type to SENDING. The type-only constructor leaves position at -1, which
 * here means no position was given.
 */
package com.ixsavo.control.iten.entity.event;

/**
 * @fileName:SendFileEvent
 * @description:发送文件
 */
public class SendFileEvent {
    private final TransmissionType type;
    private int position = -1;

    public SendFileEvent(int position) {
        this.type = TransmissionType.SENDING;
        this.position = position;
    }

    public SendFileEvent(int position, TransmissionType type) {
        this.type = type;
        this.position = position;
    }

    public SendFileEvent(TransmissionType type) {
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public TransmissionType getType() {
        return type;
    }
}
