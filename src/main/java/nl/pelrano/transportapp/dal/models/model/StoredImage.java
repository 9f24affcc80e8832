/*
 * Holds one stored image row: a Long key, a filename and an owner described by two fields,
 * owner_id and owner_type. The two owner fields are read together, since the id alone does not say
 * which kind of owner it points to.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table STORED_IMAGE.
 */
public class StoredImage extends BaseEntity {

    private Long id;
    private Long owner_id;
    private String owner_type;
    private String filename;

    public StoredImage() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getOwner_id() {
        return owner_id;
    }

    public void setOwner_id(Long owner_id) {
        this.owner_id = owner_id;
    }

    public String getOwner_type() {
        return owner_type;
    }

    public void setOwner_type(String owner_type) {
        this.owner_type = owner_type;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
