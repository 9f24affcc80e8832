/*
 * Holds one user row, the entity that UserDao reads and writes column by column. Besides its
 * getters and setters, getFullName builds a display name from the three name parts.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table USER.
 */
public class User extends BaseEntity {

    private Long id;
    private String email;
    private String nickname;
    private String firstname;
    private String middlename;
    private String lastname;
    private String transport_app_email;
    /**
     * is_charter is a boxed Boolean with three states, which UserDao stores as 1, 0 or NULL.
     */
    private Boolean is_charter;

    public User() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getMiddlename() {
        return middlename;
    }

    public void setMiddlename(String middlename) {
        this.middlename = middlename;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getTransport_app_email() {
        return transport_app_email;
    }

    public void setTransport_app_email(String transport_app_email) {
        this.transport_app_email = transport_app_email;
    }

    public Boolean getIs_charter() {
        return is_charter;
    }

    public void setIs_charter(Boolean is_charter) {
        this.is_charter = is_charter;
    }

    /** The first, middle and last name, separated by single spaces; empty parts are left out. */
    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        for (String part : new String[] { firstname, middlename, lastname }) {
            // Null and empty parts are skipped before the separator check. First "Anna", middle ""
            // and last "Berg" give "Anna Berg", and three empty parts give "".
            if (part != null && part.length() > 0) {
                // A space goes only between kept parts, never before the first one, so no leading
                // or double space appears.
                if (fullName.length() > 0) {
                    fullName.append(' ');
                }
                fullName.append(part);
            }
        }
        return fullName.toString();
    }
}
