/*
 * Holds an id and a body, both set by the constructor and exposed through getters only.
 */
package dratevia.activity.bean;

public class UpQuestionBean {

    private String id;
    private String body;

    public UpQuestionBean(String id, String body) {
        this.id = id;
        this.body = body;
    }

    public String getId() {
        return id;
    }

    public String getBody() {
        return body;
    }
}
