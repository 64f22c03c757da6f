/*
 * Maps PointBean objects to the POINT_BEAN table for greenDAO: it creates and drops the table,
 * copies an entity's values into a prepared statement on insert or update, builds entities back
 * from cursor rows, and writes the generated row id back into the entity. Three numberings must
 * stay in step: column order in the CREATE statement, the 1-based bind positions, and the 0-based
 * cursor offsets, so column 8 CLICK_INTERVAL is bind position 9 and cursor offset+8. A lazily
 * built, per-thread query returns all points with a given project id.
 */
package com.torsatra.shudaxia.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "POINT_BEAN".
*/
public class PointBeanDao extends AbstractDao<PointBean, Long> {

    public static final String TABLENAME = "POINT_BEAN";

    /**
     * Properties of entity PointBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, matching cursor offsets in readEntity; the
         * boolean marks the primary key, which only Id sets, and the last argument must match the
         * column name in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ProjectId = new Property(1, Long.class, "ProjectId", false, "PROJECT_ID");
        public final static Property Index = new Property(2, int.class, "Index", false, "INDEX");
        public final static Property ViewX = new Property(3, int.class, "ViewX", false, "VIEW_X");
        public final static Property ViewY = new Property(4, int.class, "ViewY", false, "VIEW_Y");
        public final static Property X = new Property(5, int.class, "X", false, "X");
        public final static Property Y = new Property(6, int.class, "Y", false, "Y");
        public final static Property ClickTimes = new Property(7, int.class, "ClickTimes", false, "CLICK_TIMES");
        public final static Property ClickInterval = new Property(8, float.class, "ClickInterval", false, "CLICK_INTERVAL");
        public final static Property GestureTime = new Property(9, int.class, "GestureTime", false, "GESTURE_TIMES");
        public final static Property TriggerInterval = new Property(10, int.class, "TriggerInterval", false, "TRIGGER_INTERVAL");
        public final static Property LongPress = new Property(11, int.class, "LongPress", false, "LONG_PRESS");
        public final static Property GestureType = new Property(12, int.class, "GestureType", false, "GESTURE_TYPE");
        public final static Property ViewX1 = new Property(13, int.class, "ViewX1", false, "VIEW_X1");
        public final static Property ViewY1 = new Property(14, int.class, "ViewY1", false, "VIEW_Y1");
        public final static Property X1 = new Property(15, int.class, "X1", false, "X1");
        public final static Property Y1 = new Property(16, int.class, "Y1", false, "Y1");
        public final static Property SlideTime = new Property(17, int.class, "SlideTime", false, "SLIDE_TIME");
        public final static Property MultipointGestureType = new Property(18, int.class, "MultipointGestureType", false, "MULTIPOINT_GESTURE_TYPE");
        public final static Property pointXYList = new Property(19, String.class, "pointXYList", false, "POINT_X_Y_LIST");
    }

    /**
     * Built once on first use by _queryProject_Points and reused afterwards, guarded by the DAO's
     * monitor.
     */
    private Query<PointBean> project_PointsQuery;

    public PointBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PointBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The trailing space keeps the keyword apart from the table name; DaoMaster's onCreate
        // passes false, so a create there on an existing table raises an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every name is double-quoted, which lets INDEX, an SQL keyword, serve as a column name;
        // _id is an INTEGER PRIMARY KEY, so SQLite fills it with the row id when it is inserted as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"PROJECT_ID\" INTEGER," + // 1: ProjectId
                "\"INDEX\" INTEGER NOT NULL ," + // 2: Index
                "\"VIEW_X\" INTEGER NOT NULL ," + // 3: ViewX
                "\"VIEW_Y\" INTEGER NOT NULL ," + // 4: ViewY
                "\"X\" INTEGER NOT NULL ," + // 5: X
                "\"Y\" INTEGER NOT NULL ," + // 6: Y
                "\"CLICK_TIMES\" INTEGER NOT NULL ," + // 7: ClickTimes
                "\"CLICK_INTERVAL\" REAL NOT NULL ," + // 8: ClickInterval
                "\"GESTURE_TIMES\" INTEGER NOT NULL," + // 9: GestureTime
                "\"TRIGGER_INTERVAL\" INTEGER NOT NULL," + // 10: TriggerInterval
                "\"LONG_PRESS\" INTEGER NOT NULL," + // 11: LongPress
                "\"GESTURE_TYPE\" INTEGER NOT NULL," + // 12: GestureType
                "\"VIEW_X1\" INTEGER NOT NULL ," + // 13: ViewX1
                "\"VIEW_Y1\" INTEGER NOT NULL ," + // 14: ViewY1
                "\"X1\" INTEGER NOT NULL ," + // 15: X1
                "\"Y1\" INTEGER NOT NULL ," + // 16: Y1
                "\"SLIDE_TIME\" INTEGER NOT NULL ," + // 17: SlideTime
                "\"MULTIPOINT_GESTURE_TYPE\" INTEGER NOT NULL," + // 18: MultipointGestureType
                "\"POINT_X_Y_LIST\" TEXT);"); // 19: pointXYList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error instead of doing
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    public final void bindValues(DatabaseStatement stmt, PointBean entity) {
        // Clearing first matters because the statement is reused: a position skipped below, such
        // as a null id, would otherwise keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 unbound, that is NULL, so on insert SQLite assigns a new id,
        // which updateKeyAfterInsert copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long ProjectId = entity.getProjectId();
        if (ProjectId != null) {
            stmt.bindLong(2, ProjectId);
        }
        // Positions are 1-based and follow column order: position 3 is INDEX (column 2), and so on
        // up to 20 for POINT_X_Y_LIST.
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getViewX());
        stmt.bindLong(5, entity.getViewY());
        stmt.bindLong(6, entity.getX());
        stmt.bindLong(7, entity.getY());
        stmt.bindLong(8, entity.getClickTimes());
        // Positions 9 to 13 are bound as doubles from widened values, e.g. a TriggerInterval of
        // 200 is bound as 200.0, which SQLite's integer affinity stores as 200 in the INTEGER
        // columns.
        stmt.bindDouble(9, entity.getClickInterval());
        stmt.bindDouble(10, entity.getGestureTime());
        stmt.bindDouble(11, entity.getTriggerInterval());
        stmt.bindDouble(12, entity.getLongPressTime());
        stmt.bindDouble(13, entity.getGestureType());
        stmt.bindLong(14, entity.getViewX1());
        stmt.bindLong(15, entity.getViewY1());
        stmt.bindLong(16, entity.getX1());
        stmt.bindLong(17, entity.getY1());
        stmt.bindLong(18, entity.getSlideTime());
        stmt.bindLong(19, entity.getMultipointGestureType());
        // getPointXYList never returns null, so bindString always receives a string, possibly
        // empty.
        stmt.bindString(20, entity.getPointXYList());
    }

    @Override
    public final void bindValues(SQLiteStatement stmt, PointBean entity) {
        // Same bindings as the DatabaseStatement version above, for greenDAO's plain
        // SQLiteStatement path; any change to one must be made to the other.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long ProjectId = entity.getProjectId();
        if (ProjectId != null) {
            stmt.bindLong(2, ProjectId);
        }
        stmt.bindLong(3, entity.getIndex());
        stmt.bindLong(4, entity.getViewX());
        stmt.bindLong(5, entity.getViewY());
        stmt.bindLong(6, entity.getX());
        stmt.bindLong(7, entity.getY());
        stmt.bindLong(8, entity.getClickTimes());
        stmt.bindDouble(9, entity.getClickInterval());
        stmt.bindDouble(10, entity.getGestureTime());
        stmt.bindDouble(11, entity.getTriggerInterval());
        stmt.bindDouble(12, entity.getLongPressTime());
        stmt.bindDouble(13, entity.getGestureType());
        stmt.bindLong(14, entity.getViewX1());
        stmt.bindLong(15, entity.getViewY1());
        stmt.bindLong(16, entity.getX1());
        stmt.bindLong(17, entity.getY1());
        stmt.bindLong(18, entity.getSlideTime());
        stmt.bindLong(19, entity.getMultipointGestureType());
        stmt.bindString(20, entity.getPointXYList());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row; offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PointBean readEntity(Cursor cursor, int offset) {
        // Columns are read as offset+i in column order, matching the constructor's parameter
        // order; only id and ProjectId check isNull, since the other numeric columns are NOT NULL
        // in the table.
        PointBean entity = new PointBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // ProjectId
            cursor.getInt(offset + 2), // Index
            cursor.getInt(offset + 3), // ViewX
            cursor.getInt(offset + 4), // ViewY
            cursor.getInt(offset + 5), // X
            cursor.getInt(offset + 6), // Y
            cursor.getInt(offset + 7), // ClickTimes
            cursor.getInt(offset + 8), // ClickInterval
            cursor.getInt(offset + 9), // GestureTime
            cursor.getInt(offset + 10), // TriggerInterval
            cursor.getInt(offset + 11), // LongPress
            cursor.getInt(offset + 12), // GestureType
            cursor.getInt(offset + 13), // ViewX1
            cursor.getInt(offset + 14), // ViewY1
            cursor.getInt(offset + 15), // X1
            cursor.getInt(offset + 16), // Y1
            cursor.getInt(offset + 17), // SlideTime
            cursor.getInt(offset + 18), // MultipointGestureType
            cursor.getString(offset + 19) // pointXYList
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PointBean entity, int offset) {
        // Refreshes an existing object in place with the same offsets as the constructor path; the
        // three View fields are left as they are.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setIndex(cursor.getInt(offset + 2));
        entity.setViewX(cursor.getInt(offset + 3));
        entity.setViewY(cursor.getInt(offset + 4));
        entity.setX(cursor.getInt(offset + 5));
        entity.setY(cursor.getInt(offset + 6));
        entity.setClickTimes(cursor.getInt(offset + 7));
        entity.setClickInterval(cursor.getInt(offset + 8));
        entity.setGestureTime(cursor.getInt(offset + 9));
        entity.setTriggerInterval(cursor.getInt(offset + 10));
        entity.setLongPressTime(cursor.getInt(offset + 11));
        entity.setGestureType(cursor.getInt(offset + 12));
        entity.setViewX1(cursor.getInt(offset + 13));
        entity.setViewY1(cursor.getInt(offset + 14));
        entity.setX1(cursor.getInt(offset + 15));
        entity.setY1(cursor.getInt(offset + 16));
        entity.setSlideTime(cursor.getInt(offset + 17));
        entity.setMultipointGestureType(cursor.getInt(offset + 18));
        entity.setPointXYList(cursor.getString(offset + 19));
     }
    
    @Override
    public final Long updateKeyAfterInsert(PointBean entity, long rowId) {
        // The SQLite row id becomes the entity's id, so a freshly inserted object can be updated
        // or deleted by key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PointBean entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PointBean entity) {
        // Unlike getKey, this expects a non-null entity.
        return entity.getId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "Points" to-many relationship of Project. */
    public List<PointBean> _queryProject_Points(Long ProjectId) {
        // Only the build step is synchronized, so two threads arriving first at the same time
        // cannot each build a query and race on the field.
        synchronized (this) {
            if (project_PointsQuery == null) {
                QueryBuilder<PointBean> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; the real project id is set on each call
                // below.
                queryBuilder.where(Properties.ProjectId.eq(null));
                project_PointsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy of the query, so setting the parameter
        // here cannot change another thread's pending query.
        Query<PointBean> query = project_PointsQuery.forCurrentThread();
        query.setParameter(0, ProjectId);
        return query.list();
    }
}
