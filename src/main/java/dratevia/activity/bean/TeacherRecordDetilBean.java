/*
 * Stores an int code, a MsgBean, an int timestamp and a list of DataBean entries, each pairing a
 * user_name with an int is_status and a testing_grade string. Accessors store and return what they
 * are given without checks.
 */
package dratevia.activity.bean;

import java.util.List;

public class TeacherRecordDetilBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * Null until setData is called.
     */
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

        private String user_name;
        /**
         * The only int in DataBean; it reads 0 when never set, and this class gives no meaning to
         * that or any other value.
         */
        private int is_status;
        /**
         * testing_grade is text, unlike is_status, so grades such as "9" and "85" need parsing
         * before a numeric comparison.
         */
        private String testing_grade;

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public int getIs_status() {
            return is_status;
        }

        public void setIs_status(int is_status) {
            this.is_status = is_status;
        }

        public String getTesting_grade() {
            return testing_grade;
        }

        public void setTesting_grade(String testing_grade) {
            this.testing_grade = testing_grade;
        }
    }
}
