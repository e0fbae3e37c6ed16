/*
 * Groups an int code, a MsgBean, an int timestamp and a single DataBean rather than a list. That
 * DataBean carries two strings, reading and testing, and a list of SignBean entries, each pairing
 * a time string with an int sign_sum. All members are plain getters and setters with no checks, so
 * unset objects and lists read as null and unset numbers as 0.
 */
package dratevia.activity.bean;

import java.util.List;

public class DefenBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * A single object, not a list; null until setData is called.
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

        /**
         * reading and testing are kept as text, so any arithmetic on them needs a parse such as
         * Integer.parseInt first, which throws NumberFormatException on non-numeric text.
         */
        private String reading;
        private String testing;
        private List<SignBean> sign;

        public String getReading() {
            return reading;
        }

        public void setReading(String reading) {
            this.reading = reading;
        }

        public String getTesting() {
            return testing;
        }

        public void setTesting(String testing) {
            this.testing = testing;
        }

        public List<SignBean> getSign() {
            return sign;
        }

        public void setSign(List<SignBean> sign) {
            this.sign = sign;
        }

        public static class SignBean {

            /**
             * time is a string while sign_sum is an int, so an entry whose count was never set
             * reads 0 rather than null.
             */
            private String time;
            private int sign_sum;

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public int getSign_sum() {
                return sign_sum;
            }

            public void setSign_sum(int sign_sum) {
                this.sign_sum = sign_sum;
            }
        }
    }
}
