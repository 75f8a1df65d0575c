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

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFacial() {
        return facial;
    }

    public void setFacial(String facial) {
        this.facial = facial;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
