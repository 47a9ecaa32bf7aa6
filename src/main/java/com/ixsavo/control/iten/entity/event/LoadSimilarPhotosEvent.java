package com.ixsavo.control.iten.entity.event;

/**
 * @fileName:LoadSimilarPhotosEvent
 * @description:扫描相似图
 */
public class LoadSimilarPhotosEvent {
}
