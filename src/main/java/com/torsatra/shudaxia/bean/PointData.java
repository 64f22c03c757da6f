package com.torsatra.shudaxia.bean;

/**
 * Points of a drawn path; PointBean.pointXYList holds them as JSON.
 */
public class PointData {

    public static class PointXY {
        public float x;
        public float y;

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }
    }
}
