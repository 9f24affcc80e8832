/*
 * A contract for loading, finding and updating transport assignments, and for counting today's
 * assignments, both finished and unfinished, per user or overall.
 */
package nl.pelrano.transportapp.dal.repositories;

import java.util.List;

import nl.pelrano.transportapp.dal.models.model.TransportAssignment;

public interface ITransportAssignmentRepository {
    List<TransportAssignment> getAll();
    TransportAssignment find(Long id);
    TransportAssignment update( TransportAssignment transport );
    long notFinishedToday(int userId);
    long totalToday(int userId);
    int numberDoneToday();
    int numberTodoToday();
}
