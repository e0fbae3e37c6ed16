/*
 * Stores an int code, a MsgBean, an int timestamp and a single DataBean. That DataBean carries
 * four strings, jieshu, choiceclass_name, success and sum, plus a list of ListBean rows, each with
 * studentId, user_name, is_success and signing_id. Every member is a plain getter or setter, and
 * all numeric-looking values are kept as text, so any count or comparison needs a parse by the
 * caller.
 */
package dratevia.activity.bean;

import java.util.List;

public class SignDetilBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * A single object, not a list; null until setData is called, so getData().getList() throws on
     * an instance that was never filled.
     */
    private DataBean data;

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

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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

        private String jieshu;
        private String choiceclass_name;
        /**
         * success and sum are strings; to compare them as counts parse both first, since as text
         * "10" sorts before "9".
         */
        private String success;
        private String sum;
        private List<ListBean> list;

        public String getJieshu() {
            return jieshu;
        }

        public void setJieshu(String jieshu) {
            this.jieshu = jieshu;
        }

        public String getChoiceclass_name() {
            return choiceclass_name;
        }

        public void setChoiceclass_name(String choiceclass_name) {
            this.choiceclass_name = choiceclass_name;
        }

        public String getSuccess() {
            return success;
        }

        public void setSuccess(String success) {
            this.success = success;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String studentId;
            private String user_name;
            /**
             * is_success is text, so testing it means equals against some string; this class
             * defines no valid values for it.
             */
            private String is_success;
            /**
             * signing_id also appears in SignStateBean's DataBean, where it is likewise a String.
             */
            private String signing_id;

            public String getStudentId() {
                return studentId;
            }

            public void setStudentId(String studentId) {
                this.studentId = studentId;
            }

            public String getUser_name() {
                return user_name;
            }

            public void setUser_name(String user_name) {
                this.user_name = user_name;
            }

            public String getIs_success() {
                return is_success;
            }

            public void setIs_success(String is_success) {
                this.is_success = is_success;
            }

            public String getSigning_id() {
                return signing_id;
            }

            public void setSigning_id(String signing_id) {
                this.signing_id = signing_id;
            }
        }
    }
}
