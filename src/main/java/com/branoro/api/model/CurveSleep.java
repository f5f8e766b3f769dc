package com.branoro.api.model;

/**
 * A sleep curve (kept in Content; nothing reads it).
 */
public class CurveSleep {
}
