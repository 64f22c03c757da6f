/*
 * Schema migration for the greenDAO database that adds newer columns to the PROJECT and POINT_BEAN
 * tables. Each known old version (1 to 6) has its own branch. That branch runs every ALTER TABLE
 * needed to take the schema from that version to the newest one, so a branch never falls through
 * to a later one. Any other old version is handed to the inherited DevOpenHelper upgrade, which in
 * greenDAO drops and recreates all tables.
 */
package app.callback;

import android.content.Context;

import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.activity.MainActivity;

import org.greenrobot.greendao.database.Database;

import common.util.StringHelper;

/**
 * 数据库升级辅助类
 */
public class DatabaseUpgradeHelper extends DaoMaster.DevOpenHelper {

    public DatabaseUpgradeHelper(Object dbPanel, Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Stays true only when a branch below matched, which decides whether the inherited upgrade
        // runs afterwards.
        boolean versionFlag = true;
        // Version 1 needs every added column, starting with the loop settings on PROJECT and the
        // gesture count and interval on POINT_BEAN.
        if (oldVersion == 1) {
            StringHelper.execStatements(
                    db,
                    "ALTER TABLE PROJECT ADD LOOPTIMES INTEGER DEFAULT 0",
                    "ALTER TABLE PROJECT ADD LOOPINTERVAL INTEGER DEFAULT 10",
                    "ALTER TABLE POINT_BEAN ADD GESTURE_TIMES INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD TRIGGER_INTERVAL INTEGER DEFAULT 20"

            );

            StringHelper.execStatements(
                    db,
                    "ALTER TABLE POINT_BEAN ADD LONG_PRESS INTEGER DEFAULT 1000",
                    "ALTER TABLE POINT_BEAN ADD GESTURE_TYPE INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD VIEW_X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD VIEW_Y1 INTEGER DEFAULT 0"
            );

            StringHelper.execStatements(
                    db,
                    "ALTER TABLE POINT_BEAN ADD X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD Y1 INTEGER DEFAULT 0",

                    "ALTER TABLE POINT_BEAN ADD SLIDE_TIME INTEGER DEFAULT 300",
                    "ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1"
            );

            // The last two columns end every branch, so after any known version the schema reaches
            // the same final shape.
            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
        } else if (oldVersion == 2) {
            // Version 2 already has LOOPTIMES, LOOPINTERVAL, GESTURE_TIMES and TRIGGER_INTERVAL,
            // so it starts at LONG_PRESS.
            StringHelper.execStatements(
                    db,
                    "ALTER TABLE POINT_BEAN ADD LONG_PRESS INTEGER DEFAULT 1000",
                    "ALTER TABLE POINT_BEAN ADD GESTURE_TYPE INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD VIEW_X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD VIEW_Y1 INTEGER DEFAULT 0"
            );
            StringHelper.execStatements(
                    db,
                    "ALTER TABLE POINT_BEAN ADD X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD Y1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD SLIDE_TIME INTEGER DEFAULT 300",
                    "ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1"
            );

            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
        } else if (oldVersion == 3) {
            // Version 3 also has LONG_PRESS and GESTURE_TYPE and starts at the VIEW_X1/VIEW_Y1
            // coordinates.
            StringHelper.execStatements(
                    db,
                    "ALTER TABLE POINT_BEAN ADD VIEW_X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD VIEW_Y1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD Y1 INTEGER DEFAULT 0"
            );
            StringHelper.execStatements(
                    db,

                    "ALTER TABLE POINT_BEAN ADD SLIDE_TIME INTEGER DEFAULT 300",
                    "ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT"
            );
        } else if (oldVersion == 4) {
            // Version 4 lacks only JUMPLOOPINTERVAL and the two multipoint columns.
            db.execSQL("ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
        } else if (oldVersion == 5) {
            // Version 5 lacks only the multipoint gesture type and the point list.
            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
        } else if (oldVersion == 6) {
            // Version 6 lacks only the text column that holds the point list.
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT ");
        } else {
            // An old version outside 1 to 6 gets no ALTER statements. For example, oldVersion 7
            // with newVersion 8 reaches the fallback below.
            versionFlag = false;
        }
        // 未知的旧版本交给默认升级处理
        if (!versionFlag && newVersion != 0) {
            // Reached only for an unmatched old version, and only when newVersion is not zero.
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
