/*
 * Holds one company row: a Long id plus the name, contact person and phone number as strings, all
 * nullable, with plain getters and setters.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table TRANSPORT_ASSIGNMENT_COMPANY.
 */
public class TransportAssignmentCompany extends BaseEntity {

    private Long id;
    private String name;
    private String contactPerson;
    /**
     * phonenumber is a String, so leading zeros and a plus sign are kept.
     */
    private String phonenumber;

    public TransportAssignmentCompany() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public String getPhonenumber() {
        return phonenumber;
    }

    public void setPhonenumber(String phonenumber) {
        this.phonenumber = phonenumber;
    }
}
