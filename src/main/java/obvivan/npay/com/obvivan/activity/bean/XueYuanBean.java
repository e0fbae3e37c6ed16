/*
 * Holds one reply whose data is a list of DataBean rows, each with two strings, grade_id and
 * grade_name. The class only stores values and returns them, and it does no conversion.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class XueYuanBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * The list reference is stored and returned as it is. A null value means no list was set.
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

        /**
         * Both values are Strings that are null when unset. Matching grade_id needs equals, not
         * ==.
         */
        private String grade_id;
        private String grade_name;

        public String getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }
    }
}
