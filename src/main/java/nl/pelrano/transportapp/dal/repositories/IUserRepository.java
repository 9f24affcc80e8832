/*
 * A contract for finding users by id or by email, creating a user, and saving changes to one.
 */
package nl.pelrano.transportapp.dal.repositories;

import nl.pelrano.transportapp.dal.models.model.User;

public interface IUserRepository {
    User find(long id);
    User createUser(long id, String email);
    User save(User user);
    User byEmail(String email);
}
