package com.branoro.api.model;

/**
 * An air conditioner's functions (kept in Content; nothing reads them).
 */
public class AirConditionerFuncs {
}
