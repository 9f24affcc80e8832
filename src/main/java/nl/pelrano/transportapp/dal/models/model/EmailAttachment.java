/*
 * Holds one email attachment row: a Long key, a Long email_id, the file's name, its MIME type and
 * a file path, with plain getters and setters.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table EMAIL_ATTACHMENT.
 */
public class EmailAttachment extends BaseEntity {

    private Long id;
    private Long email_id;
    private String filename;
    private String mimetype;
    /**
     * file_path is kept apart from filename, so setting one does not change the other.
     */
    private String file_path;

    public EmailAttachment() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getEmail_id() {
        return email_id;
    }

    public void setEmail_id(Long email_id) {
        this.email_id = email_id;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getMimetype() {
        return mimetype;
    }

    public void setMimetype(String mimetype) {
        this.mimetype = mimetype;
    }

    public String getFile_path() {
        return file_path;
    }

    public void setFile_path(String file_path) {
        this.file_path = file_path;
    }
}
