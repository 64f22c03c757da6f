/*
 * Carries a single public long time value, which is 0 until assigned.
 */
package com.torsatra.shudaxia.bean;

public class SystemTime {
    public long time;
}
