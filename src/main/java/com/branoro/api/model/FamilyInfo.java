package com.branoro.api.model;

/**
 * A home group (kept in Content; nothing reads it).
 */
public class FamilyInfo {
}
