// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.users.model.QBUser).
package com.quickblox.users.model;

/**
 * A QuickBlox user: id, login and password, full name and email.
 */
public class QBUser {
    private Integer id;
    private String login;
    private String password;
    private String fullName;
    private String email;

    public QBUser() {
    }

    public QBUser(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    /**
     * The SDK class also has setPassword; this stub has none, so only the two-argument constructor
     * sets the password.
     */
    public String getPassword() {
        return password;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String toString() {
        return "QBUser{id=" + id + ", login='" + login + "', fullName='" + fullName + "'}";
    }
}
