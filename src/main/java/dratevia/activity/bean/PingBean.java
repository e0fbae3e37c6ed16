/*
 * Carries an int code, a MsgBean, an int timestamp and a DataBean that pairs an int is_post with a
 * list of ListBean rows. Each ListBean holds user_id, user_name, studentId and two text values,
 * sum and grades. PingUpBean in the same package holds a user_id and grades pair matching two of
 * ListBean's fields, though nothing here converts one into the other.
 */
package dratevia.activity.bean;

import java.util.List;

public class PingBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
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

        /**
         * Defaults to 0 when never set; this class gives no meaning to any value.
         */
        private int is_post;
        /**
         * Null until setList is called, which differs from an empty list such as setList(new
         * ArrayList<>()) would give.
         */
        private List<ListBean> list;

        public int getIs_post() {
            return is_post;
        }

        public void setIs_post(int is_post) {
            this.is_post = is_post;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            private String user_id;
            private String user_name;
            private String studentId;
            /**
             * sum and grades are strings, so text like "85" must be parsed before any comparison
             * or addition; compared as text, "9" sorts after "85".
             */
            private String sum;
            private String grades;

            public String getUser_id() {
                return user_id;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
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

            public String getSum() {
                return sum;
            }

            public void setSum(String sum) {
                this.sum = sum;
            }

            public String getGrades() {
                return grades;
            }

            public void setGrades(String grades) {
                this.grades = grades;
            }
        }
    }
}
