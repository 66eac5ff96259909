/*
 * Carries an authentication reply: it extends Result with two ints, idAuth and age, both 0 until
 * their setters run, and toString prints only these two, not inherited state.
 */
package com.q1.sdk.entity;

public class AuthResult extends Result {
    private int idAuth;
    private int age;

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getIdAuth() {
        return idAuth;
    }

    public void setIdAuth(int idAuth) {
        this.idAuth = idAuth;
    }

    @Override
    public String toString() {
        return "AuthResult{" +
                "idAuth=" + idAuth +
                ", age=" + age +
                '}';
    }
}
