/*
 * Holds one answer row: its own id, two Long reference ids and the answer text, all object types
 * so any of them can be null. getId overrides the BaseEntity method, so code that works on
 * BaseEntity can read the key.
 */
package nl.pelrano.transportapp.dal.models.model;

/**
 * Entity mapped to table ANSWER.
 */
public class Answer extends BaseEntity {

    private Long id;
    private Long question_id;
    private Long transport_assignment_id;
    private String answer;

    public Answer() {
    }

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(Long question_id) {
        this.question_id = question_id;
    }

    public Long getTransport_assignment_id() {
        return transport_assignment_id;
    }

    public void setTransport_assignment_id(Long transport_assignment_id) {
        this.transport_assignment_id = transport_assignment_id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
