/*
 * Stores an int code, a MsgBean, an int timestamp and a list of DataBean entries, each with
 * classname, user_name, studentId and telephone, all strings. The accessors neither validate nor
 * normalise, so whatever text is set is returned as is.
 */
package dratevia.activity.bean;

import java.util.List;

public class StudentListBean {

    /**
     * Defaults to 0, so an instance never given setCode can't be told apart from one set to 0.
     */
    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * Null until setData is called; getData().size() throws on an unset list but returns 0 on an
     * empty one.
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

        private String classname;
        private String user_name;
        private String studentId;
        /**
         * Held as a string, which keeps leading zeros a numeric type would drop, e.g. "0123" stays
         * four characters.
         */
        private String telephone;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
