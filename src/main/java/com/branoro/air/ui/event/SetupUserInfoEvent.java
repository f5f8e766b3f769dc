package com.branoro.air.ui.event;

/**
 * Posted when a saved user was restored.
 */
public class SetupUserInfoEvent {
}
