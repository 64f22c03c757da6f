/*
 * Stores the settings of one point in a project: ids, an index, four coordinates X, Y, X1, Y1
 * beside ViewX, ViewY, ViewX1, ViewY1, a point list string, and timing and count values for
 * clicks, presses, slides and gestures. All fields are private with pass-through accessors and no
 * range checks, so any value, including a negative one, is kept as given.
 */
package com.torsatra.shudaxia.bean;

public class PointBeanInfo {

    /**
     * Capitalized field names are kept as written, and setters assign them without this because
     * the lower-case parameter names do not shadow them.
     */
    private long ProjectId;
    private long id;//ID
    private int Index;
    private int TriggerInterval;
    private int ViewX;
    private int ViewY;
    private int ViewX1;
    private int ViewY1;
    private int X;
    private int Y;
    private int X1;
    private int Y1;
    /**
     * Starts as an empty string rather than null, so getPointXYList returns "" for a new object,
     * and only setPointXYList(null) makes it null.
     */
    private String pointXYList = "";
    /**
     * This and the timing and count fields below start at 0 and are never checked or converted
     * here, so their units are whatever callers store.
     */
    private int LongPressTime;
    private int ClickInterval;
    private int ClickTimes;
    private int GestureType;
    private int MultipointGestureType;
    private int GestureTime;
    private int SlideTime;

    public int getClickInterval() {
        return ClickInterval;
    }

    public int getClickTimes() {
        return ClickTimes;
    }

    public int getGestureTime() {
        return GestureTime;
    }

    public int getGestureType() {
        return GestureType;
    }

    public long getId() {
        return id;
    }

    public int getIndex() {
        return Index;
    }

    public int getLongPressTime() {
        return LongPressTime;
    }

    public int getMultipointGestureType() {
        return MultipointGestureType;
    }

    public String getPointXYList() {
        return pointXYList;
    }

    public long getProjectId() {
        return ProjectId;
    }

    public int getSlideTime() {
        return SlideTime;
    }

    public int getTriggerInterval() {
        return TriggerInterval;
    }

    public int getViewX() {
        return ViewX;
    }

    public int getViewX1() {
        return ViewX1;
    }

    public int getViewY() {
        return ViewY;
    }

    public int getViewY1() {
        return ViewY1;
    }

    public int getX() {
        return X;
    }

    public int getX1() {
        return X1;
    }

    public int getY() {
        return Y;
    }

    public int getY1() {
        return Y1;
    }

    public void setClickInterval(int clickInterval) {
        ClickInterval = clickInterval;
    }

    public void setClickTimes(int clickTimes) {
        ClickTimes = clickTimes;
    }

    public void setGestureTime(int gestureTime) {
        GestureTime = gestureTime;
    }

    public void setGestureType(int gestureType) {
        GestureType = gestureType;
    }

    /**
     * id is a long, so passing an int here widens without loss, and ProjectId is a long as well.
     */
    public void setId(long id) {
        this.id = id;
    }

    public void setIndex(int index) {
        Index = index;
    }

    public void setLongPressTime(int longPressTime) {
        LongPressTime = longPressTime;
    }

    public void setMultipointGestureType(int multipointGestureType) {
        MultipointGestureType = multipointGestureType;
    }

    public void setPointXYList(String pointXYList) {
        this.pointXYList = pointXYList;
    }

    public void setProjectId(long projectId) {
        ProjectId = projectId;
    }

    public void setSlideTime(int slideTime) {
        SlideTime = slideTime;
    }

    public void setTriggerInterval(int triggerInterval) {
        TriggerInterval = triggerInterval;
    }

    public void setViewX(int viewX) {
        ViewX = viewX;
    }

    public void setViewX1(int viewX1) {
        ViewX1 = viewX1;
    }

    public void setViewY(int viewY) {
        ViewY = viewY;
    }

    public void setViewY1(int viewY1) {
        ViewY1 = viewY1;
    }

    public void setX(int x) {
        X = x;
    }

    public void setX1(int x1) {
        X1 = x1;
    }

    public void setY(int y) {
        Y = y;
    }

    public void setY1(int y1) {
        Y1 = y1;
    }

}
