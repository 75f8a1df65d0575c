/*
 * Holds one user's profile as seven fields, set once by the constructor, with no setters. The uid
 * field has no getter; the other six each have one. The class is Serializable, so an instance can
 * travel as an Intent extra or in a Bundle.
 */
package com.lorvaria.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private int uid;
    private String username;
    private String email;
    private String facial;
    private String gender;
    private String birthday;
    private String address;

    public UserInfo(int uid, String username, String email, String facial, String gender, String birthday, String address) {
        this.uid = uid;
        this.username = username;
        this.email = email;
        this.facial = facial;
        this.gender = gender;
        this.birthday = birthday;
        this.address = address;
    }

    public String getUsername() {
        return username;
    }

    public String getEmail() {
        return email;
    }

    public String getFacial() {
        return facial;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }
}
