/*
 * Holds one server reply as plain data: an int code, a msg object with two strings, an int
 * timestamp and a list of DataBean rows. Nothing here parses, checks or computes anything. Each
 * getter returns whatever the last setter, or any code that fills fields directly, left behind. A
 * field that was never set keeps its Java default: 0 for the ints and null for every object field.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class RecordBean2 {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * The list reference is stored and returned as it is, so a change to the list returned by
     * getData also changes this object. A null here means no list was set, which is not the same
     * as an empty list.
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

        /**
         * Both strings are kept unchanged, and each is null when it was not set.
         */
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
         * All seven row values are Strings. Any number among them must be parsed by the caller,
         * and a missing value reads as null rather than 0.
         */
        private String choiceclass_id;
        private String choiceclass_name;
        private String task;
        private String task1;
        private String chat;
        private String sign;
        private String zong;

        public String getChoiceclass_id() {
            return choiceclass_id;
        }

        public void setChoiceclass_id(String choiceclass_id) {
            this.choiceclass_id = choiceclass_id;
        }

        public String getChoiceclass_name() {
            return choiceclass_name;
        }

        public void setChoiceclass_name(String choiceclass_name) {
            this.choiceclass_name = choiceclass_name;
        }

        public String getTask() {
            return task;
        }

        public void setTask(String task) {
            this.task = task;
        }

        public String getTask1() {
            return task1;
        }

        public void setTask1(String task1) {
            this.task1 = task1;
        }

        public String getChat() {
            return chat;
        }

        public void setChat(String chat) {
            this.chat = chat;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getZong() {
            return zong;
        }

        public void setZong(String zong) {
            this.zong = zong;
        }
    }
}
