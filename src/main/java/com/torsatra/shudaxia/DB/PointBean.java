/*
 * Describes one recorded point as both a database row and a JSON object: numeric fields hold two
 * coordinate pairs in two systems plus timing, repeat and type settings, while three View fields
 * hold views that never get a column. PointBeanDao fills the full constructor from a cursor in
 * column order and reads values back through the getters when binding, so the constructor's
 * parameter order and the getters are what persistence depends on.
 */
package com.torsatra.shudaxia.DB;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.annotation.JSONField;

/*
* 每个点位的信息
*/
public class PointBean {
    /**
     * Null until inserted; PointBeanDao sets it from the new row id after insert.
     */
    public Long id;
    /**
     * Stored as PROJECT_ID and used by PointBeanDao to look up all points of one project; a null
     * value is stored as a NULL column.
     */
    public Long ProjectId;
    /**
     * These defaults apply only to objects made with the no-argument constructor; rows loaded from
     * the database take every value from the full constructor.
     */
    public int Index = -1;
    public int ViewX=0;
    @JSONField (name = "ViewY")
    public int ViewY=0;
    @JSONField (name = "ViewX1")
    public int ViewX1=0;
    @JSONField (name = "ViewY1")
    public int ViewY1=0;
    @JSONField (name = "X")
    public int X=0;
    @JSONField (name = "Y")
    public int Y=0;
    @JSONField (name = "X1")
    public int X1=0;
    @JSONField (name = "Y1")
    public int Y1=0;
    @JSONField (name = "ClickTimes")
    public int ClickTimes=1;
    @JSONField (name = "ClickInterval")
    public int ClickInterval=10;
    @JSONField (name = "GestureTime")
    public int GestureTime=1;
    @JSONField (name = "TriggerInterval")
    public int TriggerInterval=200;
    @JSONField (name = "LongPressTime")
    public int LongPressTime=1000;
    @JSONField (name = "SlideTime")
    public int SlideTime = 300;
    @JSONField (name = "GestureType")
    public int GestureType=1;
    @JSONField (name = "MultipointGestureType")
    public int MultipointGestureType=1;
    /**
     * Memory-only references with no column in PointBeanDao; ReleaseView sets all three to null.
     */
    public View FloatView = null;
    public View FloatView1 = null;
    public View CustomBgView = null;

    @JSONField (name = "pointXYList")
    public String pointXYList = "";

    /**
     * Only FloatView is checked, so a point counts as bound even when FloatView1 and CustomBgView
     * are null.
     */
    public boolean IsBindView(){
        return FloatView!=null;
    }

    public void ReleaseView(){
        FloatView = null;
        FloatView1= null;
        CustomBgView = null;
    }

    /**
     * Parameter order follows the table's column order rather than the field order above (X and Y
     * come before ViewX1), because PointBeanDao.readEntity passes cursor columns 0 to 19
     * positionally.
     */
    public PointBean(Long id, Long ProjectId, int Index, int ViewX, int ViewY,
            int X, int Y, int ClickTimes, int ClickInterval, int GestureTime,
            int TriggerInterval, int LongPressTime, int GestureType, int ViewX1,
            int ViewY1, int X1, int Y1, int SlideTime, int MultipointGestureType,
            String pointXYList) {
        this.id = id;
        this.ProjectId = ProjectId;
        this.Index = Index;
        this.ViewX = ViewX;
        this.ViewY = ViewY;
        this.X = X;
        this.Y = Y;
        this.ClickTimes = ClickTimes;
        this.ClickInterval = ClickInterval;
        this.GestureTime = GestureTime;
        this.TriggerInterval = TriggerInterval;
        this.LongPressTime = LongPressTime;
        this.GestureType = GestureType;
        this.ViewX1 = ViewX1;
        this.ViewY1 = ViewY1;
        this.X1 = X1;
        this.Y1 = Y1;
        this.SlideTime = SlideTime;
        this.MultipointGestureType = MultipointGestureType;
        this.pointXYList = pointXYList;
    }

    public PointBean() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getProjectId() {
        return this.ProjectId;
    }

    public void setProjectId(Long ProjectId) {
        this.ProjectId = ProjectId;
    }

    public int getIndex() {
        return this.Index;
    }

    public void setIndex(int Index) {
        this.Index = Index;
    }

    public int getViewX() {
        return this.ViewX;
    }

    public void setViewX(int ViewX) {
        this.ViewX = ViewX;
    }

    public int getViewY() {
        return this.ViewY;
    }

    public void setViewY(int ViewY) {
        this.ViewY = ViewY;
    }

    public int getX() {
        return this.X;
    }

    public void setX(int X) {
        this.X = X;
    }

    public int getY() {
        return this.Y;
    }

    public void setY(int Y) {
        this.Y = Y;
    }

    public int getClickTimes() {
        return this.ClickTimes;
    }

    public void setClickTimes(int ClickTimes) {
        this.ClickTimes = ClickTimes;
    }

    /**
     * Returns the int widened to float, so a stored 10 comes back as 10.0f; PointBeanDao binds it
     * as a double.
     */
    public float getClickInterval() {
        return this.ClickInterval;
    }

    public void setClickInterval(int ClickInterval) {
        this.ClickInterval = ClickInterval;
    }

    public int getGestureTime() {
        return this.GestureTime;
    }

    public void setGestureTime(int GestureTime) {
        this.GestureTime = GestureTime;
    }

    public int getTriggerInterval() {
        return this.TriggerInterval;
    }

    public void setTriggerInterval(int TriggerInterval) {
        this.TriggerInterval = TriggerInterval;
    }

    public int getLongPressTime() {
        return this.LongPressTime;
    }

    public void setLongPressTime(int LongPressTime) {
        this.LongPressTime = LongPressTime;
    }

    public int getGestureType() {
        return this.GestureType;
    }

    public void setGestureType(int GestureType) {
        this.GestureType = GestureType;
    }

    public int getViewX1() {
        return this.ViewX1;
    }

    public void setViewX1(int ViewX1) {
        this.ViewX1 = ViewX1;
    }

    public int getViewY1() {
        return this.ViewY1;
    }

    public void setViewY1(int ViewY1) {
        this.ViewY1 = ViewY1;
    }

    public int getX1() {
        return this.X1;
    }

    public void setX1(int X1) {
        this.X1 = X1;
    }

    public int getY1() {
        return this.Y1;
    }

    public void setY1(int Y1) {
        this.Y1 = Y1;
    }

    public int getSlideTime() {
        return this.SlideTime;
    }

    public void setSlideTime(int SlideTime) {
        this.SlideTime = SlideTime;
    }

    public int getMultipointGestureType() {
        return this.MultipointGestureType;
    }

    public void setMultipointGestureType(int MultipointGestureType) {
        this.MultipointGestureType = MultipointGestureType;
    }

    public String getPointXYList() {
        // Both null and an empty string come back as "", so callers and bindString in PointBeanDao
        // never see null, even after a NULL column was read.
        if (TextUtils.isEmpty(this.pointXYList)){
            return "";
        }
        return this.pointXYList;
    }

    public void setPointXYList(String pointXYList) {
        this.pointXYList = pointXYList;
    }

}
