/*
 * Holds one DAO per entity for a single session: each DAO gets its own clone of the master's
 * configuration with an identity scope of the chosen type, so sessions do not share cached
 * entities, and clear empties those caches.
 */
package com.torsatra.shudaxia.DB;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig pointBeanDaoConfig;
    private final DaoConfig projectDaoConfig;

    private final PointBeanDao pointBeanDao;
    private final ProjectDao projectDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope puts the scope on this session's copy and leaves the
        // master's map entry untouched for later sessions.
        pointBeanDaoConfig = daoConfigMap.get(PointBeanDao.class).clone();
        pointBeanDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(ProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        pointBeanDao = new PointBeanDao(pointBeanDaoConfig, this);
        projectDao = new ProjectDao(projectDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic entity methods can find the
        // right DAO.
        registerDao(PointBean.class, pointBeanDao);
        registerDao(Project.class, projectDao);
    }
    
    public void clear() {
        pointBeanDaoConfig.clearIdentityScope();
        projectDaoConfig.clearIdentityScope();
    }

    public PointBeanDao getPointBeanDao() {
        return pointBeanDao;
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

}
