package cn.fh.shudaxia.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import shared.app.core.db.DaoSession;
import shared.app.core.db.ProjectBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO mapping between ProjectBean and the PROJECT table. Entities get the session attached
 * when they are loaded.
 */
public class ProjectDao extends AbstractDao<ProjectBean,Long> {

    public static final String TABLENAME="PROJECT";
    public DaoSession daoSession;

    public static class Properties{

        public final static Property Id=new Property(0,Long.class,"id",true,"_id");

        public final static Property Name=new Property(1,String.class,"Name",false,"NAME");
        /**
         * These columns are declared with String as their type, but they are bound as doubles and
         * read with getInt.
         */
        public final static Property LoopTimes=new Property(2,String.class,"LoopTimes",false,"LOOPTIMES");
        public final static Property LoopInterval=new Property(3,String.class,"LoopInterval",false,"LOOPINTERVAL");

    }
    public ProjectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession=daoSession;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ProjectBean entity) {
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

    }


    @Override
    public void bindValues(DatabaseStatement stmt, ProjectBean entity) {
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

    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long updateKeyAfterInsert(ProjectBean entity, long rowId) {
        // Value is Long
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public ProjectBean readEntity(Cursor cursor, int offset) {
        ProjectBean projectBean=
                new ProjectBean(
                cursor.isNull(offset+0)?null:cursor.getLong(offset+0),
                cursor.isNull(offset+1)?null:cursor.getString(offset+1),
                cursor.isNull(offset+2)?null:cursor.getInt(offset+2),
                cursor.isNull(offset+3)?null:cursor.getInt(offset+3)
        );
        return projectBean;
    }

    @Override
    public void readEntity(Cursor cursor, ProjectBean entity, int offset) {
        entity.setId(cursor.isNull(offset+0)?null:cursor.getLong(offset+0));
        entity.setName(cursor.isNull(offset+1)?null:cursor.getString(offset+1));
        entity.setLoopTimes(cursor.isNull(offset+2)?null:cursor.getInt(offset+2));
        entity.setLoopInterval(cursor.isNull(offset+3)?null:cursor.getInt(offset+3));
    }

    @Override
    public Long getKey(ProjectBean entity) {
        return entity!=null?entity.getId():null;
    }

    @Override
    public boolean hasKey(ProjectBean entity) {
        return entity.getId()!=null;
    }

    /**
     * Gives the entity a reference to the session so that it can use it later.
     */
    @Override
    public void attachEntity(ProjectBean entity) {
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
}
