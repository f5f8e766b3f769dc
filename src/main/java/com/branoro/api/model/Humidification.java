package com.branoro.api.model;

/**
 * A humidifier status (kept in Content; nothing reads it).
 */
public class Humidification {
}
