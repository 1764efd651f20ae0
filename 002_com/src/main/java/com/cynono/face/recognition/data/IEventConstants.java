package com.cynono.face.recognition.data;

/**
 * 事件常量
 */
public interface IEventConstants {
}
