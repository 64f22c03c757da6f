package com.torsatra.shudaxia.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProjectUtilsTest {

    private static Project projectWithPoints(String name, int... xs) {
        // 3, 20 and 0 come back as LoopTimes, LoopInterval and JumpLoopInterval in the checks
        // below.
        Project project = new Project(null, name, 3, 20, 0);
        project.Points = new ArrayList<>();
        for (int i = 0; i < xs.length; i++) {
            PointBean point = new PointBean();
            // Index follows list order and gesture type is index + 1, so the third point has type
            // 3.
            point.setIndex(i);
            point.setX(xs[i]);
            point.setGestureType(i + 1);
            project.Points.add(point);
        }
        return project;
    }

    private static DaoSession openSdxDb() {
        // Each call opens a new session on the same sdx.db, so reads through it show what was
        // written, not the first session's objects.
        return DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "sdx.db");
    }

    @Test
    public void savedProjectReadsBackWithItsPointsInOrder() {
        DaoSession session = openSdxDb();
        // x values out of order (300, 100, 200), so a read sorted by x would fail the order
        // checks.
        Project project = projectWithPoints("1700000000000", 300, 100, 200);
        assertTrue(ProjectUtils.insertProject(session, project));
        // Points are saved by a separate call after the project is inserted.
        ProjectUtils.updateProjectPoints(session, project);

        Project back = ProjectUtils.getProject(openSdxDb(), "1700000000000");
        assertEquals(3, back.LoopTimes);
        assertEquals(20, back.LoopInterval);
        assertEquals(0, back.JumpLoopInterval);
        List<PointBean> points = back.getPoints();
        assertEquals(3, points.size());
        assertEquals(300, points.get(0).getX());
        assertEquals(100, points.get(1).getX());
        assertEquals(200, points.get(2).getX());
        assertEquals(3, points.get(2).getGestureType());

        assertNull(ProjectUtils.getProject(openSdxDb(), "never saved"));
    }

    @Test
    public void updatingPointsReplacesTheStoredOnes() {
        DaoSession session = openSdxDb();
        Project project = projectWithPoints("s1", 1, 2, 3);
        ProjectUtils.insertProject(session, project);
        ProjectUtils.updateProjectPoints(session, project);
        // Removing the middle point leaves x 1 and 3; the second stored point must then have x 3,
        // so the old points are replaced, not added to.
        project.Points.remove(1);
        project.LoopTimes = 5;
        ProjectUtils.updateProjectPoints(session, project);

        Project back = ProjectUtils.getProject(openSdxDb(), "s1");
        assertEquals(5, back.LoopTimes);
        assertEquals(2, back.getPoints().size());
        assertEquals(3, back.getPoints().get(1).getX());
    }
}
