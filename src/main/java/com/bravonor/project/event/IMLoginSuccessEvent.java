package com.bravonor.project.event;

/**
 * Posted on EventBus once RongIM has connected.
 */
public class IMLoginSuccessEvent {
}
