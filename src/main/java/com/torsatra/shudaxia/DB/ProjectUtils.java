package com.torsatra.shudaxia.DB;

import java.util.List;

/*
* 工程的数据库读写
*/
public class ProjectUtils {

    /** The newest project saved under this script name, or null when there is none. */
    public static Project getProject(DaoSession daoSession, String name) {
        // Several projects may share a name. Sorting by descending id with limit 1 picks the most
        // recently inserted one.
        List<Project> projects = daoSession.getProjectDao().queryBuilder()
                .where(ProjectDao.Properties.Name.eq(name))
                .orderDesc(ProjectDao.Properties.Id)
                .limit(1)
                .list();
        return projects.isEmpty() ? null : projects.get(0);
    }

    /** Inserts the project as a new row; its id is set on success. */
    public static boolean insertProject(DaoSession daoSession, Project project) {
        // insert returns the new row id, and -1 signals a failed insert.
        return daoSession.getProjectDao().insert(project) > 0;
    }

    /**
     * Replaces the project's stored points with its current list, in list order.
     */
    public static void updateProjectPoints(DaoSession daoSession, Project project) {
        PointBeanDao pointBeanDao = daoSession.getPointBeanDao();
        // All of the project's stored points are deleted first. Entities already loaded in the
        // session are not detached.
        pointBeanDao.queryBuilder()
                .where(PointBeanDao.Properties.ProjectId.eq(project.getId()))
                .buildDelete()
                .executeDeleteWithoutDetachingEntities();
        // Reads Points directly, not getPoints(), so the list must be set before this call.
        for (PointBean point : project.Points) {
            // Clearing the id gives each point a new row; rows are inserted in list order.
            point.setId(null);
            point.setProjectId(project.getId());
            pointBeanDao.insert(point);
        }
        // The project's own columns are written too.
        daoSession.getProjectDao().update(project);
    }
}
