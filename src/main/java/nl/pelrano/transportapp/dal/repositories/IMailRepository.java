/*
 * A contract for reading a user's inbox, fetching one email by id, and counting a user's unread
 * and total messages.
 */
package nl.pelrano.transportapp.dal.repositories;

import java.util.List;

import nl.pelrano.transportapp.dal.models.model.Email;

public interface IMailRepository {
    List<Email> getInboxForUser(int userId);
    Email find(int id);
    long numberUnread(int userId);
    long total(int userId);
}
