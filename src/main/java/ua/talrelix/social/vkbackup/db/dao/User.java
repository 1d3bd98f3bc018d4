/*
 * Stores a VK user's ids, name, three photo strings, birth date and sex as public boxed fields
 * with no logic. The database upgrade tests count rows of this entity.
 */
package ua.talrelix.social.vkbackup.db.dao;

import java.io.Serializable;

/**
 * A VK user; isCurrentUser marks the signed-in one.
 */
public class User implements Serializable {
    public Long id;
    public Long userId;
    public String firstName;
    public String lastName;
    public String photo50;
    public String photo100;
    public String photo200;
    public String birthDate;
    public Integer sex;
    public Boolean isCurrentUser;

    /**
     * Leaves every field null. DatabaseTest inserts such an empty user to show that the rebuilt
     * USER table accepts rows.
     */
    public User() {
    }

    public User(Long id, Long userId, String firstName, String lastName, String photo50, String photo100, String photo200, String birthDate, Integer sex, Boolean isCurrentUser) {
        this.id = id;
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.photo50 = photo50;
        this.photo100 = photo100;
        this.photo200 = photo200;
        this.birthDate = birthDate;
        this.sex = sex;
        this.isCurrentUser = isCurrentUser;
    }
}
