package cn.fh.shudaxia.DB;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import shared.app.core.db.DaoSession;
import shared.app.core.db.PointBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;

/**
 * greenDAO mapping between PointBean and the POINT_BEAN table. The column positions in Properties
 * must match the bind indexes (position + 1) and the cursor offsets.
 */
public class PointBeanDao extends AbstractDao<PointBean, Long> {

    public static final String TABLENAME="POINT_BEAN";

    public static class Properties{
        public final static Property Id=new Property(0,Long.class,"id",true,"_id");
        public final static Property ProjectId=new Property(1,Long.class,"ProjectId",false,"PROJECT_ID");
        public final static Property Index=new Property(2,int.class,"Index",false,"INDEX");
        public final static Property ViewX=new Property(3,int.class,"ViewX",false,"VIEW_X");
        public final static Property ViewY=new Property(4,int.class,"ViewY",false,"VIEW_Y");
        public final static Property X=new Property(5,int.class,"X",false,"X");
        public final static Property Y=new Property(6,int.class,"Y",false,"Y");
        public final static Property ClickTimes=new Property(7,int.class,"ClickTimes",false,"CLICK_TIMES");
        public final static Property ClickInterval=new Property(8,float.class,"ClickInterval",false,"CLICK_INTERVAL");
        /**
         * The property name is GestureTime, but the column is named GESTURE_TIMES.
         */
        public final static Property GestureTime=new Property(9,int.class,"GestureTime",false,"GESTURE_TIMES");
        public final static Property TriggerInterval=new Property(10,int.class,"TriggerInterval",false,"TRIGGER_INTERVAL");

    }

    public Query<PointBean> pointQuery;
    public PointBeanDao(DaoConfig config, DaoSession session) {
        super(config, session);
    }

    /**
     * A null id or ProjectId is left unbound, so SQLite receives NULL for it; for the _id key,
     * that lets the row id be assigned on insert.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, PointBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ProjectId=entity.getProjectId();
        if(ProjectId!=null){
            stmt.bindLong(2,ProjectId);
        }
        stmt.bindLong(3,entity.getIndex());
        stmt.bindLong(4,entity.getViewX());
        stmt.bindLong(5,entity.getViewY());
        stmt.bindLong(6,entity.getX());
        stmt.bindLong(7,entity.getY());
        stmt.bindLong(8,entity.getClickTimes());
        // These three are bound as doubles; readEntity reads ClickInterval back with getFloat, so
        // its fractional part survives a reload.
        stmt.bindDouble(9,entity.getClickInterval());
        stmt.bindDouble(10,entity.getGestureTime());
        stmt.bindDouble(11,entity.getTriggerInterval());
    }

    /**
     * Must bind exactly the same indexes as the SQLiteStatement overload above.
     */
    @Override
    public void bindValues(DatabaseStatement stmt, PointBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long ProjectId=entity.getProjectId();
        if(ProjectId!=null){
            stmt.bindLong(2,ProjectId);
        }
        stmt.bindLong(3,entity.getIndex());
        stmt.bindLong(4,entity.getViewX());
        stmt.bindLong(5,entity.getViewY());
        stmt.bindLong(6,entity.getX());
        stmt.bindLong(7,entity.getY());
        stmt.bindLong(8,entity.getClickTimes());
        stmt.bindDouble(9,entity.getClickInterval());
        stmt.bindDouble(10,entity.getGestureTime());
        stmt.bindDouble(11,entity.getTriggerInterval());
    }

    @Override
    public PointBean readEntity(Cursor cursor, int offset) {
        int begin=offset;
        // Only the id and ProjectId can come back as null; the other columns are read as ints (the
        // float ClickInterval as a float), and a NULL in them reads as 0.
        PointBean pointBean= new PointBean(
                cursor.isNull(begin+0) ? null : cursor.getLong(begin+0),
                cursor.isNull(begin+1) ? null : cursor.getLong(begin+1),
                cursor.getInt(begin+2) ,
                cursor.getInt(begin+3),
                cursor.getInt(begin+4),
                cursor.getInt(begin+5),
                cursor.getInt(begin+6),
                cursor.getInt(begin+7),
                cursor.getFloat(begin+8),
                cursor.getInt(begin+9),
                cursor.getInt(begin+10)
        );
        return pointBean;
    }

    @Override
    public void readEntity(Cursor cursor, PointBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setProjectId(cursor.isNull(offset + 1)?null:cursor.getLong(offset+1));
        entity.setIndex(cursor.getInt(offset+2));
        entity.setViewX(cursor.getInt(offset+3));
        entity.setViewY(cursor.getInt(offset+4));

        entity.setX(cursor.getInt(offset+5));
        entity.setY(cursor.getInt(offset+6));
        entity.setClickTimes(cursor.getInt(offset+7));
        entity.setClickInterval(cursor.getFloat(offset+8));

        entity.setGestureTime(cursor.getInt(offset+9));
        entity.setTriggerInterval(cursor.getInt(offset+10));

    }
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }


    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Long updateKeyAfterInsert(PointBean entity, long rowId) {
        // Value is Long
        entity.setId(rowId);
        return rowId;
    }


    @Override
    public Long getKey(PointBean entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(PointBean entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
    }


}
