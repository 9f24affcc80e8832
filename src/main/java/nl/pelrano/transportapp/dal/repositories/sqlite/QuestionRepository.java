/*
 * Reads and clears every question through the greenDAO QuestionDao, with no filtering.
 */
package nl.pelrano.transportapp.dal.repositories.sqlite;

import java.util.List;

import nl.pelrano.transportapp.dal.models.dao.QuestionDao;
import nl.pelrano.transportapp.dal.models.model.Question;
import nl.pelrano.transportapp.dal.repositories.IQuestionRepository;

public class QuestionRepository extends BaseRepository implements IQuestionRepository {
    private final QuestionDao dao;

    public QuestionRepository() {
        super();
        dao = dbHelper.getDataSession().getQuestionDao();
    }

    @Override
    public List<Question> all() {
        // loadAll returns every stored question row.
        return this.dao.loadAll();
    }

    @Override
    public void clear() {
        // deleteAll removes every question row in one call.
        this.dao.deleteAll();
    }
}
