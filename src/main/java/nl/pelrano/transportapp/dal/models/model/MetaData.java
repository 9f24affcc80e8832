/*
 * Holds one key/value pair row tied to a Long transport_assignment_id; key and value are both
 * plain strings, so any typed value must be parsed by its reader.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table META_DATA.
 */
public class MetaData extends BaseEntity {

    private Long id;
    private Long transport_assignment_id;
    /**
     * key is a field of the row, not the row's primary key, which is id.
     */
    private String key;
    private String value;

    public MetaData() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTransport_assignment_id() {
        return transport_assignment_id;
    }

    public void setTransport_assignment_id(Long transport_assignment_id) {
        this.transport_assignment_id = transport_assignment_id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
