/*
 * Holds an int code, a MsgBean, an int timestamp and a DataBean with a weekdate text and a grid of
 * ListBean entries, each a name, teacher and number text. Every class is a plain holder with a
 * getter and setter per field, so references start null and ints at 0 until set.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class KebiaoBean {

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

        private String weekdate;
        /**
         * A list of lists, where list.get(i).get(j) picks entry j of group i. With two groups of
         * three entries, list.size() is 2 and each inner size is 3; inner lists may differ in
         * length or be null.
         */
        private List<List<ListBean>> list;

        public String getWeekdate() {
            return weekdate;
        }

        public void setWeekdate(String weekdate) {
            this.weekdate = weekdate;
        }

        public List<List<ListBean>> getList() {
            return list;
        }

        public void setList(List<List<ListBean>> list) {
            this.list = list;
        }

        public static class ListBean {

            private String name;
            private String teacher;
            /**
             * Text, not an int, so leading zeros or non-digits are kept as given.
             */
            private String number;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTeacher() {
                return teacher;
            }

            public void setTeacher(String teacher) {
                this.teacher = teacher;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }
        }
    }
}
