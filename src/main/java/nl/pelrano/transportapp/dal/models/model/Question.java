/*
 * Holds one question row: a Long id, a type string and the question text, with getters and setters
 * only.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table QUESTION.
 */
public class Question extends BaseEntity {

    private Long id;
    /**
     * type is free text, and nothing here limits its values.
     */
    private String type;
    private String question;

    public Question() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
