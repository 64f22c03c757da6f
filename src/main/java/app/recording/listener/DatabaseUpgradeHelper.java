/*
 * Migrates the greenDAO schema by adding the PROJECT and POINT_BEAN columns that each older schema
 * version lacks. The branch for an old version runs every column addition introduced after it, so
 * older versions run a superset of the newer ones' statements. Version 1 gets fourteen, version 2
 * ten, version 3 eight, version 4 three, version 5 two and version 6 one. After a matched branch,
 * oldVersion is set equal to newVersion, which skips the inherited DevOpenHelper upgrade. Any
 * other old version that differs from newVersion, such as 0, reaches that inherited upgrade
 * unchanged.
 */
package app.recording.listener;

import android.content.Context;

import com.torsatra.shudaxia.DB.DaoMaster;
import com.torsatra.shudaxia.service.RecordingService;

import org.greenrobot.greendao.database.Database;

import common.util.StringHelper;

/**
 * Handles version-by-version database upgrades.
 * <p>
 * Each old version from 1 to 6 runs the ALTER TABLE statements added
 * after it; any other old version uses the default upgrade.
 * </p>
 */
public class DatabaseUpgradeHelper extends DaoMaster.DevOpenHelper {

    public DatabaseUpgradeHelper(RecordingService service,
                                 Context context,
                                 String name) {
        super(context, name);
    }

    /**
     * The branches never read newVersion, so an upgrade from 5 adds the same two columns whatever
     * the target version is.
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        // Version 1 needs every later column, starting with the PROJECT loop settings and the
        // per-point count and interval columns that the version 2 branch does not add.
        if (oldVersion == 1) {
            StringHelper.execStatements(db,
                    "ALTER TABLE PROJECT ADD LOOPTIMES INTEGER DEFAULT 0",
                    "ALTER TABLE PROJECT ADD LOOPINTERVAL INTEGER DEFAULT 10",
                    "ALTER TABLE POINT_BEAN ADD GESTURE_TIMES INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD TRIGGER_INTERVAL INTEGER DEFAULT 20");

            StringHelper.execStatements(db,
                    "ALTER TABLE POINT_BEAN ADD LONG_PRESS INTEGER DEFAULT 1000",
                    "ALTER TABLE POINT_BEAN ADD GESTURE_TYPE INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD VIEW_X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD VIEW_Y1 INTEGER DEFAULT 0");

            StringHelper.execStatements(db,
                    "ALTER TABLE POINT_BEAN ADD X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD Y1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD SLIDE_TIME INTEGER DEFAULT 300",
                    "ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1");

            // Single statements go straight through db.execSQL. Each ALTER TABLE adds one column,
            // and existing rows take its DEFAULT value, while POINT_X_Y_LIST has no default and
            // stays null.
            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
            // Marking the upgrade as done stops the fallback below from running after these
            // columns were added.
            oldVersion = newVersion;

        } else if (oldVersion == 2) {
            StringHelper.execStatements(db,
                    "ALTER TABLE POINT_BEAN ADD LONG_PRESS INTEGER DEFAULT 1000",
                    "ALTER TABLE POINT_BEAN ADD GESTURE_TYPE INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD VIEW_X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD VIEW_Y1 INTEGER DEFAULT 0");

            StringHelper.execStatements(db,
                    "ALTER TABLE POINT_BEAN ADD X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD Y1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD SLIDE_TIME INTEGER DEFAULT 300",
                    "ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1");

            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
            oldVersion = newVersion;

        } else if (oldVersion == 3) {
            StringHelper.execStatements(db,
                    "ALTER TABLE POINT_BEAN ADD VIEW_X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD VIEW_Y1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD X1 INTEGER DEFAULT 0",
                    "ALTER TABLE POINT_BEAN ADD Y1 INTEGER DEFAULT 0");

            StringHelper.execStatements(db,
                    "ALTER TABLE POINT_BEAN ADD SLIDE_TIME INTEGER DEFAULT 300",
                    "ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1",
                    "ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
            oldVersion = newVersion;

        } else if (oldVersion == 4) {
            // The version 4 branch skips the slide-time and coordinate columns and adds only the
            // last three.
            db.execSQL("ALTER TABLE PROJECT ADD JUMPLOOPINTERVAL INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
            oldVersion = newVersion;

        } else if (oldVersion == 5) {
            db.execSQL("ALTER TABLE POINT_BEAN ADD MULTIPOINT_GESTURE_TYPE INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT");
            oldVersion = newVersion;

        } else if (oldVersion == 6) {
            db.execSQL("ALTER TABLE POINT_BEAN ADD POINT_X_Y_LIST TEXT ");
            oldVersion = newVersion;
        }

        // Unknown old versions fall back to the default upgrade.
        if (oldVersion != newVersion) {
            // Reached only when no branch matched, with oldVersion still holding its original
            // value.
            super.onUpgrade(db, oldVersion, newVersion);
        }
    }
}
