package com.ixsavo.control.iten.entity.event;

/**
 * @description:传输类型
 */
public enum TransmissionType {
    /**
     * SendFileEvent uses SENDING when it is built with only a position.
     */
    SENDING,//发送
    PROGRESS, //进度
    SUCCESS, //成功
    FAIL //失败
}
