/*
 * Reads emails from the local database through the greenDAO EmailDao. It returns a user's inbox
 * newest first, finds one email by id, and counts a user's unread and total messages with SQL
 * counts.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

import nl.pelrano.transportapp.dal.models.dao.EmailDao;
import nl.pelrano.transportapp.dal.models.model.Email;
import nl.pelrano.transportapp.dal.repositories.IMailRepository;

public class MailRepository extends  BaseRepository implements IMailRepository {
    private final EmailDao mailDao;

    public MailRepository() {
        super();
        mailDao = dbHelper.getDataSession().getEmailDao();
    }
    @Override
    public List<Email> getInboxForUser(int userId) {
        QueryBuilder<Email> qb = mailDao.queryBuilder();
        qb.where(EmailDao.Properties.To_user_id.eq(userId));
        // Sorting descending on Created_at puts the newest message first.
        qb.orderDesc(EmailDao.Properties.Created_at);
        return qb.list();
    }

    @Override
    public Email find(int id) {
        QueryBuilder<Email> qb = mailDao.queryBuilder();
        qb.where(EmailDao.Properties.Id.eq(id));
        // unique returns null when no email has this id and throws DaoException if more than one
        // matches.
        return qb.unique();
    }

    @Override
    public long numberUnread(int userId) {
        QueryBuilder<Email> qb = mailDao.queryBuilder();
        // Both conditions must hold: the email is addressed to this user and its Read flag is
        // false.
        qb.where(
            EmailDao.Properties.To_user_id.eq(userId),
            EmailDao.Properties.Read.eq(false)
        );
        return qb.count();
    }

    @Override
    public long total(int userId) {
        QueryBuilder<Email> qb = mailDao.queryBuilder();
        qb.where( EmailDao.Properties.To_user_id.eq(userId));
        // count runs a SQL COUNT without loading any Email objects.
        return qb.count();
    }
}
