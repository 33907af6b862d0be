/*
 * Serializable holder for one bound child. The setters are filled from the children list answer,
 * and the getters return the same fields under other names, such as getChildId for sid and
 * getIdCard for idNo. The relation stays the raw int the server sends.
 */
package unnamed;

import java.io.Serializable;

/**
 * A child bound to the current user, as the children list answer gives it.
 */
public class UserProfile implements Serializable {

    /**
     * The id is fixed so that serialized copies stay readable as long as the fields remain
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The user's relation to the child; the server stores the ordinal.
     */
    public enum Relation {
        /**
         * Declaration order matters because the server stores the ordinal, so reordering or
         * inserting constants changes what stored values mean.
         */
        FATHER("爸爸"), MOTHER("妈妈"), GUARDIAN("监护人"), OTHER("其他");

        private final String label;

        Relation(String label) {
            this.label = label;
        }

        public String getLabel() {
            return label;
        }
    }

    private String idNo;
    private String sid;
    private String schoolName;
    private int relationType;
    private String studentName;
    private int gender;
    private String className;

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getName() {
        return studentName;
    }

    public String getIdCard() {
        return idNo;
    }

    public String getChildId() {
        return sid;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getClassName() {
        return className;
    }

    /**
     * This is the raw server value, which Relation.values()[n] maps back: 1 gives MOTHER, with
     * label 妈妈.
     */
    public int getRelation() {
        return relationType;
    }

    public int getGender() {
        return gender;
    }
}
