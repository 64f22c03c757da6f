package com.torsatra.shudaxia.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping between Project and the PROJECT table. Entities get the session attached
 * when they are loaded.
 */
public class ProjectDao extends AbstractDao<Project,Long> {

    public static final String TABLENAME="PROJECT";
    public DaoSession daoSession;

    public static class Properties{

        public final static Property Id=new Property(0,Long.class,"id",true,"_id");

        public final static Property Name=new Property(1,String.class,"Name",false,"NAME");
        /**
         * These columns are INTEGER; they are bound as doubles, which SQLite stores as integers, and
         * read with getInt.
         */
        public final static Property LoopTimes=new Property(2,int.class,"LoopTimes",false,"LOOPTIMES");
        public final static Property LoopInterval=new Property(3,int.class,"LoopInterval",false,"LOOPINTERVAL");
        public final static Property JumpLoopInterval=new Property(4,int.class,"JumpLoopInterval",false,"JUMPLOOPINTERVAL");

    }
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession=daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: Name
                "\"LOOPTIMES\" INTEGER NOT NULL ," + // 2: LoopTimes
                "\"LOOPINTERVAL\" INTEGER NOT NULL ," + // 3: LoopInterval
                "\"JUMPLOOPINTERVAL\" INTEGER NOT NULL );"); // 4: JumpLoopInterval
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT\"");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Project entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Name=entity.getName();
        if(Name!=null){
            stmt.bindString(2,Name);
        }
        // LoopTimes and LoopInterval are bound unconditionally, unlike Name, which is skipped when
        // null.
        stmt.bindDouble(3,entity.getLoopTimes());
        stmt.bindDouble(4,entity.getLoopInterval());
        stmt.bindLong(5,entity.getJumpLoopInterval());

    }


    @Override
    public void bindValues(DatabaseStatement stmt, Project entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String Name=entity.getName();
        if(Name!=null){
            stmt.bindString(2,Name);
        }
        stmt.bindDouble(3,entity.getLoopTimes());
        stmt.bindDouble(4,entity.getLoopInterval());
        stmt.bindLong(5,entity.getJumpLoopInterval());

    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long updateKeyAfterInsert(Project entity, long rowId) {
        // Value is Long
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Project readEntity(Cursor cursor, int offset) {
        Project projectBean=
                new Project(
                cursor.isNull(offset+0)?null:cursor.getLong(offset+0),
                cursor.isNull(offset+1)?null:cursor.getString(offset+1),
                cursor.isNull(offset+2)?null:cursor.getInt(offset+2),
                cursor.isNull(offset+3)?null:cursor.getInt(offset+3),
                cursor.getInt(offset+4)
        );
        return projectBean;
    }

    @Override
    public void readEntity(Cursor cursor, Project entity, int offset) {
        entity.setId(cursor.isNull(offset+0)?null:cursor.getLong(offset+0));
        entity.setName(cursor.isNull(offset+1)?null:cursor.getString(offset+1));
        entity.setLoopTimes(cursor.isNull(offset+2)?null:cursor.getInt(offset+2));
        entity.setLoopInterval(cursor.isNull(offset+3)?null:cursor.getInt(offset+3));
        entity.setJumpLoopInterval(cursor.getInt(offset+4));
    }

    @Override
    public Long getKey(Project entity) {
        return entity!=null?entity.getId():null;
    }

    @Override
    public boolean hasKey(Project entity) {
        return entity.getId()!=null;
    }

    /**
     * Gives the entity a reference to the session so that it can use it later.
     */
    @Override
    public void attachEntity(Project entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
