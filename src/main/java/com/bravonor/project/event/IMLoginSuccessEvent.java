package com.bravonor.project.event;

/** 融云连接成功 */
public class IMLoginSuccessEvent {
}
