package com.dalsalix.messenger.ui.stu;

import org.json.JSONObject;

/**
 * A student bound to the account, as the students list returns it (keys as the student update
 * calls send them: student_id, alias, role; plus school_name, class_name, regcode).
 */
public class StuInfo {
    public String stuId;
    public String stuName;
    public String stuRole;
    public String schoolName;
    public String className;
    /**
     * The binding code the unbind call sends as "regcode".
     */
    public String regCode;

    public StuInfo(JSONObject json) {
        stuId = json.optString("student_id");
        stuName = json.optString("alias");
        stuRole = json.optString("role");
        schoolName = json.optString("school_name");
        className = json.optString("class_name");
        regCode = json.optString("regcode");
    }
}
