/*
 * Stores an int code, a MsgBean, an int timestamp and a list of DataBean entries, each an exam_id
 * paired with exam_text, both strings. Accessors neither check nor copy, so getData returns the
 * very list passed to setData and changes to it are seen by every holder of it.
 */
package dratevia.activity.bean;

import java.util.List;

public class QuestionItemBean {

    private int code;
    private MsgBean msg;
    /**
     * As an int it can hold at most 2147483647.
     */
    private int timestamp;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public void setMsg(MsgBean msg) {
        this.msg = msg;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(int timestamp) {
        this.timestamp = timestamp;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class MsgBean {

        private String dialog;
        private String str;

        public String getDialog() {
            return dialog;
        }

        public void setDialog(String dialog) {
            this.dialog = dialog;
        }

        public String getStr() {
            return str;
        }

        public void setStr(String str) {
            this.str = str;
        }
    }

    public static class DataBean {

        /**
         * exam_id is a string, so ids compare as text; "10" and "010" are unequal.
         */
        private String exam_id;
        private String exam_text;

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getExam_text() {
            return exam_text;
        }

        public void setExam_text(String exam_text) {
            this.exam_text = exam_text;
        }
    }
}
