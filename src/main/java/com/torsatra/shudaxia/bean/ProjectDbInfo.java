/*
 * Holds a project's id, name, loop settings and list of PointBeanInfo points as public fields with
 * preset defaults.
 */
package com.torsatra.shudaxia.bean;

import java.util.ArrayList;
import java.util.List;

public class ProjectDbInfo {
    public Long id;
    public String Name = "default";
    public int JumpLoopInterval = 1;
    public int LoopTimes = 0;
    public int LoopInterval = 10;
    public List<PointBeanInfo> Points=new ArrayList<PointBeanInfo>();
}
