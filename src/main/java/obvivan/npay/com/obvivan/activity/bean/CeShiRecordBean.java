/*
 * Holds an int code, a MsgBean, an int timestamp and one DataBean, which in turn carries a name, a
 * sum and a list of ListBean records. Each type is a plain holder with a getter and setter per
 * field and no constructor of its own, so references start null and the ints at 0 until set.
 * Nothing checks or links the values, and every getter returns exactly what the matching setter
 * last stored.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class CeShiRecordBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * A single object, unlike the list held by BookCollectBean; it is null until setData runs.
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

        private String choiceclass_name;
        /**
         * Kept as a String, where ChengJiBean.DataBean uses an int for its sum, so any arithmetic
         * needs a parse, and Integer.parseInt throws on null or non-numeric text.
         */
        private String sum;
        private List<ListBean> list;

        public String getChoiceclass_name() {
            return choiceclass_name;
        }

        public void setChoiceclass_name(String choiceclass_name) {
            this.choiceclass_name = choiceclass_name;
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

        /**
         * begintime, endtime and time are plain Strings whose format is not checked here, so
         * ordering or comparing records by them is left to the caller.
         */
        public static class ListBean {

            private String timetest_id;
            private String timetest_name;
            private String begintime;
            private String endtime;
            private String time;
            private String testing_grade;

            public String getTimetest_id() {
                return timetest_id;
            }

            public void setTimetest_id(String timetest_id) {
                this.timetest_id = timetest_id;
            }

            public String getTimetest_name() {
                return timetest_name;
            }

            public void setTimetest_name(String timetest_name) {
                this.timetest_name = timetest_name;
            }

            public String getBegintime() {
                return begintime;
            }

            public void setBegintime(String begintime) {
                this.begintime = begintime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getTesting_grade() {
                return testing_grade;
            }

            public void setTesting_grade(String testing_grade) {
                this.testing_grade = testing_grade;
            }
        }
    }
}
