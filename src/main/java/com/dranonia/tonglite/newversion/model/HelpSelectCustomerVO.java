/*
 * Gson-mapped response model in which entity holds a list of Customer records, each field bound to
 * a JSON key by SerializedName. makeCustomInfo and the Customer setters let code build or adjust a
 * Customer by hand, and the selected flag keeps a local choice next to the server fields.
 */
package com.dranonia.tonglite.newversion.model;

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HelpSelectCustomerVO extends BaseModel {

    @SerializedName("entity")
    protected ArrayList<Customer> entity;

    public ArrayList<Customer> getEntity() {
        return entity;
    }

    /**
     * Returns a Customer whose only set field is u_userNumber, holding the decimal text of the
     * argument: 42 gives "42" and -7 gives "-7". u_userName can be filled later by setU_userName,
     * and the other strings stay null.
     */
    public static Customer makeCustomInfo(int userNumber) {
        return new Customer(userNumber);
    }

    public static class Customer {

        @SerializedName("u_userID")
        private String u_userID;

        @SerializedName("u_userName")
        private String u_userName;

        @SerializedName("userType")
        private String userType;

        @SerializedName("mus_name")
        private String mus_name;

        @SerializedName("u_userNumber")
        private String u_userNumber;

        @SerializedName("u_appNumber")
        private String u_appNumber;

        @SerializedName("u_imgUrl")
        private String u_imgUrl;

        /**
         * Carries no SerializedName; it starts false and, within this class, changes only through
         * setSelected.
         */
        private boolean selected = false;

        public void setU_userNumber(String u_userNumber) {
            this.u_userNumber = u_userNumber;
        }

        public Customer(int userNumber) {
            // String concatenation turns the int into its decimal text, so the field is non-null
            // right after this constructor.
            this.u_userNumber = "" + userNumber;
        }

        public void setU_userName(String u_userName) {
            this.u_userName = u_userName;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getMus_name() {
            return mus_name;
        }

        public String getU_appNumber() {
            return u_appNumber;
        }

        public String getU_imgUrl() {
            return u_imgUrl;
        }

        public String getU_userID() {
            return u_userID;
        }

        public String getU_userName() {
            return u_userName;
        }

        public String getU_userNumber() {
            return u_userNumber;
        }

        public String getUserType() {
            return userType;
        }
    }

}
