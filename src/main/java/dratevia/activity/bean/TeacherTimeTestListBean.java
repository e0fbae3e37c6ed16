/*
 * Stores an int code, a MsgBean, an int timestamp and a list of DataBean entries, each with
 * timetest_id, timetest_name, begintime, endtime and testtime, all strings. These classes only
 * store and return values; no time is parsed, ordered or checked here, so nothing makes begintime
 * precede endtime.
 */
package dratevia.activity.bean;

import java.util.List;

public class TeacherTimeTestListBean {

    private int code;
    private MsgBean msg;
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

        private String timetest_id;
        private String timetest_name;
        /**
         * The times are strings; compareTo gives time order only when they share one zero-padded
         * format, e.g. "09:30" sorts before "10:00" but "9:30" sorts after it.
         */
        private String begintime;
        private String endtime;
        /**
         * Stored on its own and not derived from begintime or endtime here.
         */
        private String testtime;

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

        public String getTesttime() {
            return testtime;
        }

        public void setTesttime(String testtime) {
            this.testtime = testtime;
        }
    }
}
