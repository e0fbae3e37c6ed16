/*
 * Pairs a user_id with a grades string; both are set once by the constructor and have no setters.
 */
package dratevia.activity.bean;

public class PingUpBean {

    private String user_id;
    private String grades;

    public PingUpBean(String user_id, String grades) {
        this.user_id = user_id;
        this.grades = grades;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getGrades() {
        return grades;
    }
}
