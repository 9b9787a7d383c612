/*
 * Gson-mapped response for profile data: a top-level count and IDs plus several lists, each bound
 * to a JSON key by SerializedName, with the element types declared as inner classes. A reader
 * calls the list getters after deserialization; any list whose key is absent from the JSON stays
 * null, so a caller must check before iterating. The element types share keys such as u_userID and
 * u_userName but differ in case or type for some of them: u_appNumber is an int in Profile and a
 * String in Parent. Student alone has setters, so its entries can also be changed in code.
 */
package com.dranonia.tonglite.newversion.model;

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ProfileInfo extends BaseModel {
    /**
     * Top-level int that stays 0 if the JSON omits it.
     */
    @SerializedName("newCount")
    protected int newCount;

    /**
     * One account's full record from the entity list; int fields read 0 when their key is absent,
     * and String fields read null.
     */
    public class Profile {

        @SerializedName("u_userID")
        private String u_userID;

        /**
         * Key spelled u_UserNumber with a capital U, unlike u_userNumber in Student and Customer;
         * Gson matches names exactly, so the JSON must use this spelling.
         */
        @SerializedName("u_UserNumber")
        private String u_UserNumber;

        @SerializedName("u_userName")
        private String u_userName;

        /**
         * Declared int here, while Parent and Customer keep u_appNumber as a String; Gson accepts
         * a JSON number or a numeric string for it, and any other text makes parsing fail.
         */
        @SerializedName("u_appNumber")
        private int u_appNumber;

        @SerializedName("u_imgUrl")
        private String u_imgUrl;

        @SerializedName("u_phoneNumber")
        private String u_phoneNumber;

        @SerializedName("u_email")
        private String u_email;

        @SerializedName("userType")
        private String userType;

        @SerializedName("s_schoolID")
        private int s_schoolID;

        @SerializedName("cd_userTypeID")
        private int cd_userTypeID;

        /**
         * Key uses a capital N (mus_Name), whereas Parent, Student and Customer use mus_name; to
         * Gson the two spellings are separate keys.
         */
        @SerializedName("mus_Name")
        private String mus_Name;

        @SerializedName("mus_isApply")
        private int mus_isApply;

        @SerializedName("mus_imgUrl")
        private String mus_imgUrl;

        @SerializedName("mus_phoneNumber")
        private String mus_phoneNumber;

        @SerializedName("mus_email")
        private String mus_email;

        @SerializedName("u_appVersion")
        private String u_appVersion;

        @SerializedName("u_appTypeID")
        private String u_appTypeID;

        @SerializedName("u_registrationKey")
        private String u_registrationKey;

        @SerializedName("cd_notiTypeID")
        private int cd_notiTypeID;

        @SerializedName("u_isNotiLimit")
        private int u_isNotiLimit;

        @SerializedName("u_notiLimitFrom")
        private String u_notiLimitFrom;

        @SerializedName("u_notiLimitTo")
        private String u_notiLimitTo;

        @SerializedName("u_isSMS")
        private int u_isSMS;

        @SerializedName("u_mainPageTypeID")
        private int u_mainPageTypeID;

        @SerializedName("u_isApply")
        private int u_isApply;

        @SerializedName("u_registDT")
        private String u_registDT;

        @SerializedName("u_isOpenInfo")
        private int u_isOpenInfo;

        @SerializedName("cd_familyTypeID")
        private int cd_familyTypeID;

        public String getU_UserNumber() {
            return u_UserNumber;
        }

        public int getU_appNumber() {
            return u_appNumber;
        }

        public int getCd_userTypeID() {
            return cd_userTypeID;
        }

        public String getUserType() {
            return userType;
        }

        public String getU_userID() {
            return u_userID;
        }

        public String getU_userName() {
            return u_userName;
        }

        public String getMus_Name() {
            return mus_Name;
        }

        public int getMus_isApply() {
            return mus_isApply;
        }

        public String getU_imgUrl() {
            return u_imgUrl;
        }

        public String getMus_imgUrl() {
            return mus_imgUrl;
        }

        public String getU_phoneNumber() {
            return u_phoneNumber;
        }

        public String getMus_phoneNumber() {
            return mus_phoneNumber;
        }

        public String getU_email() {
            return u_email;
        }

        public String getMus_email() {
            return mus_email;
        }

        public String getU_appVersion() {
            return u_appVersion;
        }

        public String getU_appTypeID() {
            return u_appTypeID;
        }

        public String getU_registrationKey() {
            return u_registrationKey;
        }

        public int getCd_notiTypeID() {
            return cd_notiTypeID;
        }

        public int getU_isNotiLimit() {
            return u_isNotiLimit;
        }

        public String getU_notiLimitFrom() {
            return u_notiLimitFrom;
        }

        public String getU_notiLimitTo() {
            return u_notiLimitTo;
        }

        public int getU_isSMS() {
            return u_isSMS;
        }

        public int getU_mainPageTypeID() {
            return u_mainPageTypeID;
        }

        public int getU_isApply() {
            return u_isApply;
        }

        public String getU_registDT() {
            return u_registDT;
        }

        public int getU_isOpenInfo() {
            return u_isOpenInfo;
        }

        public int getCd_familyTypeID() {
            return cd_familyTypeID;
        }

        public int getS_schoolID() {
            return s_schoolID;
        }
    }

    /**
     * List of Profile records read by getEntity; null when the JSON has no entity key.
     */
    @SerializedName("entity")
    private ArrayList<Profile> entity;

    @SerializedName("entityClassStudent")
    private ArrayList<Student> entityClassStudent;

    @SerializedName("entityClassTeacher")
    private ArrayList<Teacher> entityClassTeacher;

    /**
     * entityClassTeacherSub and entityDescription use the same Description element type but come
     * from different JSON keys, so they are filled independently.
     */
    @SerializedName("entityClassTeacherSub")
    private ArrayList<Description> entityClassTeacherSub;

    @SerializedName("entityDescription")
    private ArrayList<Description> entityDescription;

    /**
     * Top-level ints that read 0 when absent; this cd_userTypeID is separate from the one inside
     * each Profile.
     */
    @SerializedName("canEditTypeID")
    private int canEditTypeID;

    @SerializedName("cd_userTypeID")
    private int cd_userTypeID;

    @SerializedName("entityParent")
    private ArrayList<Parent> entityParent;

    @SerializedName("entityChild")
    private ArrayList<Child> entityChild;

    /**
     * Each list getter hands back the stored list itself, so changes a caller makes to it are seen
     * by every later caller of the getter.
     */
    public ArrayList<Parent> getEntityParent() {
        return entityParent;
    }

    public ArrayList<Student> getEntityClassStudent() {
        return entityClassStudent;
    }

    public ArrayList<Child> getEntityChild() {
        return entityChild;
    }

    public ArrayList<Teacher> getEntityClassTeacher() {
        return entityClassTeacher;
    }

    public ArrayList<Description> getEntityClassTeacherSub() {
        return entityClassTeacherSub;
    }

    public ArrayList<ProfileInfo.Profile> getEntity() {
        return entity;
    }

    /**
     * Entry of entityChild: a user's ID, name and image, plus that user's class-student records
     * nested under the entityChildStudent key.
     */
    public class Child {

        @SerializedName("u_userID")
        private String u_userID;

        @SerializedName("u_userName")
        private String u_userName;

        @SerializedName("u_imgUrl")
        private String u_imgUrl;

        /**
         * The Java field is named child but binds to the JSON key entityChildStudent, so renaming
         * the field keeps the mapping while changing the annotation breaks it.
         */
        @SerializedName("entityChildStudent")
        private ArrayList<ChildStudent> child;

        public String getU_userName() {
            return u_userName;
        }

        public String getU_userID() {
            return u_userID;
        }

        public String getU_imgUrl() {
            return u_imgUrl;
        }

        public ArrayList<ChildStudent> getChild() {
            return child;
        }
    }

    /**
     * One class placement nested inside a Child: class-student ID, class and school identifiers,
     * and teacherName; s_schoolID is an int, while s_schoolCode and s_schoolName are strings.
     */
    public class ChildStudent {

        @SerializedName("cs_classStudentID")
        private String cs_classStudentID;

        @SerializedName("u_userName")
        private String u_userName;

        @SerializedName("c_className")
        private String c_className;

        @SerializedName("s_schoolID")
        private int s_schoolID;

        @SerializedName("s_schoolCode")
        private String s_schoolCode;

        @SerializedName("s_schoolName")
        private String s_schoolName;

        @SerializedName("teacherName")
        private String teacherName;

        public String getC_className() {
            return c_className;
        }

        public String getU_userName() {
            return u_userName;
        }

        public int getS_schoolID() {
            return s_schoolID;
        }

        public String getCs_classStudentID() {
            return cs_classStudentID;
        }

        public String getS_schoolCode() {
            return s_schoolCode;
        }

        public String getS_schoolName() {
            return s_schoolName;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }

    /**
     * Entry of entityParent with contact fields; every field is a String, including u_appNumber,
     * which Profile holds as an int.
     */
    public class Parent {
        @SerializedName("u_userID")
        private String u_userID;

        @SerializedName("u_userName")
        private String u_userName;

        @SerializedName("mus_name")
        private String mus_name;

        @SerializedName("mus_phoneNumber")
        private String mus_phoneNumber;

        @SerializedName("u_phoneNumber")
        private String u_phoneNumber;

        @SerializedName("u_appNumber")
        private String u_appNumber;

        public String getU_userName() {
            return u_userName;
        }

        public String getU_userID() {
            return u_userID;
        }

        public String getU_appNumber() {
            return u_appNumber;
        }

        public String getMus_name() {
            return mus_name;
        }

        public String getMus_phoneNumber() {
            return mus_phoneNumber;
        }

        public String getU_phoneNumber() {
            return u_phoneNumber;
        }
    }

    /**
     * Entry of entityClassStudent; c_classID, cd_attendanceTypeID, isMyClass, u_userNumber and
     * s_schoolID are ints that read 0 when their key is missing, so a real 0 can't be told apart
     * from an absent value.
     */
    public class Student {

        @SerializedName("c_className")
        private String c_className;

        @SerializedName("u_userName")
        private String u_userName;

        @SerializedName("c_classID")
        private int c_classID;

        @SerializedName("cd_attendanceTypeID")
        private int cd_attendanceTypeID;

        @SerializedName("isMyClass")
        private int isMyClass;

        /**
         * An int here but a String in Customer, so moving a number between the two needs a
         * conversion such as the decimal text Customer's constructor builds.
         */
        @SerializedName("u_userNumber")
        private int u_userNumber;

        @SerializedName("s_schoolID")
        private int s_schoolID;

        @SerializedName("mus_name")
        private String mus_name;

        /**
         * Setters for mus_name, u_userNumber and u_userName let code edit Student entries after
         * deserialization; the other fields have no setter and keep what Gson wrote.
         */
        public void setMus_name(String mus_name) {
            this.mus_name = mus_name;
        }

        public void setU_userNumber(int u_userNumber) {
            this.u_userNumber = u_userNumber;
        }

        public void setU_userName(String u_userName) {
            this.u_userName = u_userName;
        }

        public int getS_schoolID() {
            return s_schoolID;
        }

        public String getC_className() {
            return c_className;
        }

        public String getU_userName() {
            return u_userName;
        }

        public int getC_classID() {
            return c_classID;
        }

        public int getCd_attendanceTypeID() {
            return cd_attendanceTypeID;
        }

        public int getIsMyClass() {
            return isMyClass;
        }

        public int getU_userNumber() {
            return u_userNumber;
        }
    }

    /**
     * Element of entityClassTeacherSub and entityDescription; its single field is public with no
     * getter, so callers read description directly.
     */
    public class Description {
        @SerializedName("description")
        public String description;
    }

    /**
     * Entry of entityClassTeacher that pairs a numeric class ID with a description string;
     * c_classID reads 0 when absent.
     */
    public class Teacher {
        @SerializedName("c_classID")
        private int c_classID;

        @SerializedName("description")
        private String description;

        public int getC_classID() {
            return c_classID;
        }

        public String getDescription() {
            return description;
        }
    }
}
