/*
 * Finds, creates and updates users through the greenDAO UserDao, looking them up by id or by
 * email.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import de.greenrobot.dao.query.QueryBuilder;

import nl.pelrano.transportapp.dal.models.dao.UserDao;
import nl.pelrano.transportapp.dal.models.model.User;
import nl.pelrano.transportapp.dal.repositories.IUserRepository;

public class UserRepository extends BaseRepository implements IUserRepository {
    private final UserDao userDao;

    public UserRepository() {
        super();
        userDao = dbHelper.getDataSession().getUserDao();
    }

    @Override
    public User find(long id) {
        QueryBuilder<User> qb = userDao.queryBuilder();
        qb.where(UserDao.Properties.Id.eq(id));
        // unique returns null when the id is unknown and throws DaoException if more than one row
        // matches.
        return qb.unique();
    }

    @Override
    public User createUser(long id, String email) {
        User user = new User();
        // The id is supplied by the caller rather than generated, so it must not already be taken.
        user.setId(id);
        user.setEmail(email);
        this.userDao.insert(user);
        return user;
    }

    @Override
    public User save(User user) {
        // update matches the row by the user's key, so the user needs an id that is already
        // stored.
        this.userDao.update(user);
        return user;
    }

    @Override
    public User byEmail(String email) {
        QueryBuilder<User> qb = this.userDao.queryBuilder();
        qb.where(UserDao.Properties.Email.eq(email));
        // unique returns null when the email is unknown and throws DaoException if several users
        // share it.
        return qb.unique();
    }
}
