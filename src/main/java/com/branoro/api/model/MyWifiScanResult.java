package com.branoro.api.model;

/**
 * A scanned appliance hotspot (kept in Content; nothing reads it).
 */
public class MyWifiScanResult {
}
