package nl.pelrano.transportapp.dal.models.model;

import android.text.Html;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

import nl.pelrano.transportapp.dal.models.dao.DaoSession;
import nl.pelrano.transportapp.dal.models.dao.EmailAttachmentDao;
import nl.pelrano.transportapp.dal.models.dao.EmailDao;
import nl.pelrano.transportapp.utils.C14Text;

/**
 * Entity mapped to table EMAIL. Its attachments are loaded lazily
 * through the attached DaoSession.
 */
public class Email extends BaseEntity {

    private Long id;
    private Long to_user_id;
    private Boolean read;
    private Date created_at;
    private String sender_name;
    private String sender_email;
    private String subject;
    private String message_html;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient EmailDao myDao;

    private List<EmailAttachment> images;

    public Email() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getEmailDao() : null;
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTo_user_id() {
        return to_user_id;
    }

    public void setTo_user_id(Long to_user_id) {
        this.to_user_id = to_user_id;
    }

    public Boolean getRead() {
        return read;
    }

    public void setRead(Boolean read) {
        this.read = read;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getSender_email() {
        return sender_email;
    }

    public void setSender_email(String sender_email) {
        this.sender_email = sender_email;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getMessage_html() {
        return message_html;
    }

    public void setMessage_html(String message_html) {
        this.message_html = message_html;
    }

    /** To-many relationship, resolved on first access. */
    public List<EmailAttachment> getImages() {
        if (images == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            EmailAttachmentDao targetDao = daoSession.getEmailAttachmentDao();
            List<EmailAttachment> imagesNew = targetDao._queryEmail_Images(id);
            synchronized (this) {
                if (images == null) {
                    images = imagesNew;
                }
            }
        }
        return images;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** The sender as the inbox list shows it: the name. */
    public String getFrom() {
        return sender_name;
    }

    /** The address a reply goes to. */
    public String getFrom_email() {
        return sender_email;
    }

    /** The sender with the address, e.g. "Planning <planning@example.nl>". */
    public String getFullFrom() {
        return sender_name + " <" + sender_email + ">";
    }

    /** The first 100 characters of the message as plain text, for the inbox list. */
    public String getMessageStart() {
        String text = Html.fromHtml(message_html).toString().replaceAll("\\s+", " ").trim();
        return C14Text.cutString(text, 100);
    }

    /** 1 when read, else 0: the visited state of the inbox row. */
    public int getReadInt() {
        return read != null && read ? 1 : 0;
    }
}
