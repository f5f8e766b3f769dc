package com.branoro.air.ui.zone.event;

/** Something was asked of the zone controller while it cleans itself. */
public class ExecuteInSelfCleanEvent {
}
