/*
 * Serializable holder for one theme category: its id, name, background picture reference and a
 * total, each kept as a String that starts null and passes unchanged through its getter and
 * setter.
 */
package com.jalvaza.launcher3d.changeicon.contents;

import java.io.Serializable;

public class ThemeClassInfo implements Serializable{
	private String BackgroundPic;
	private String ClassId;
	private String ClassName;
	private String Total;
	
	
	public String getBackgroundPic() {
		return BackgroundPic;
	}
	public String getClassId() {
		return ClassId;
	}
	public String getClassName() {
		return ClassName;
	}
	public String getTotal() {
		return Total;
	}
	public void setBackgroundPic(String backgroundPic) {
		BackgroundPic = backgroundPic;
	}
	public void setClassId(String classId) {
		ClassId = classId;
	}
	public void setClassName(String className) {
		ClassName = className;
	}
	public void setTotal(String total) {
		Total = total;
	}
	
	
}
