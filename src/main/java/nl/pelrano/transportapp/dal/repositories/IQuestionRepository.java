/*
 * A contract for listing every stored question and for removing them all.
 */
package nl.pelrano.transportapp.dal.repositories;

import java.util.List;

import nl.pelrano.transportapp.dal.models.model.Question;

public interface IQuestionRepository {
    List<Question> all();

    void clear();
}
