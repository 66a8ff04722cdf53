/*
 * Serializable holder pairing a UserBean with an error code string. Both start null and are set
 * independently through plain accessors, with no check tying one to the other.
 */
package com.dalrario.security.bean;

import java.io.Serializable;

public class JAASUser implements Serializable {

    private String errorCode = null;

    private UserBean userBean = null;

    public JAASUser() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public UserBean getUserBean() {
        return userBean;
    }

    public void setUserBean(UserBean userBean) {
        this.userBean = userBean;
    }
}
