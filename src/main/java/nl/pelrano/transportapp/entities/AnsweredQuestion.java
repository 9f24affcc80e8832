package nl.pelrano.transportapp.entities;

/**
 * One answer given on the question path when finishing an assignment. It travels with the
 * assignment (Gson) and is posted as answers[i][answer] and answers[i][question_id].
 */
public class AnsweredQuestion {

    private String answer;
    private int questionId;

    public AnsweredQuestion(String answer, int questionId) {
        this.answer = answer;
        this.questionId = questionId;
    }

    public String getAnswer() {
        return this.answer;
    }

    public int getQuestionId() {
        return this.questionId;
    }
}
