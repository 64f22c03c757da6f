package com.torsatra.shudaxia.DB;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/*
* 一个脚本的工程：循环设置和它的点位
*/
public class Project {
    public Long id;
    public String Name;
    public int LoopTimes;
    public int LoopInterval;
    public int JumpLoopInterval;
    /**
     * Stays null until getPoints() loads it from the database, or until a caller assigns a list.
     */
    public List<PointBean> Points;

    public transient DaoSession daoSession;

    public Project(Long id, String Name, int LoopTimes, int LoopInterval, int JumpLoopInterval) {
        this.id = id;
        this.Name = Name;
        this.LoopTimes = LoopTimes;
        this.LoopInterval = LoopInterval;
        this.JumpLoopInterval = JumpLoopInterval;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public int getLoopTimes() {
        return LoopTimes;
    }

    public void setLoopTimes(int LoopTimes) {
        this.LoopTimes = LoopTimes;
    }

    public int getLoopInterval() {
        return LoopInterval;
    }

    public void setLoopInterval(int LoopInterval) {
        this.LoopInterval = LoopInterval;
    }

    public int getJumpLoopInterval() {
        return JumpLoopInterval;
    }

    public void setJumpLoopInterval(int JumpLoopInterval) {
        this.JumpLoopInterval = JumpLoopInterval;
    }

    public void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** To-many relationship, resolved on first access from POINT_BEAN rows with this PROJECT_ID. */
    public List<PointBean> getPoints() {
        if (Points == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            List<PointBean> PointsNew = daoSession.getPointBeanDao()._queryProject_Points(id);
            synchronized (this) {
                if (Points == null) {
                    Points = PointsNew;
                }
            }
        }
        return Points;
    }
}
