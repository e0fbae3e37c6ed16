/*
 * exam_id is fixed by the constructor and has no setter, while the answer list starts null until
 * setAnswer stores one, keeping it by reference.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.ArrayList;

public class AnswerBean {

    private int exam_id;
    private ArrayList<String> answer;

    public AnswerBean(int exam_id) {
        this.exam_id = exam_id;
    }

    public int getExam_id() {
        return exam_id;
    }

    public ArrayList<String> getAnswer() {
        return answer;
    }

    public void setAnswer(ArrayList<String> answer) {
        this.answer = answer;
    }
}
