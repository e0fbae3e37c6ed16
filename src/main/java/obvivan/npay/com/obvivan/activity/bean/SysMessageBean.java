/*
 * Holds one reply whose data is a single DataBean with a message title, an update time and the
 * message content, all three kept as strings. The class has only fields with getters and setters,
 * and it does no validation or conversion.
 */
package obvivan.npay.com.obvivan.activity.bean;

public class SysMessageBean {

    private int code;
    private MsgBean msg;
    /**
     * timestamp is an int, so it can hold at most 2147483647. A larger number cannot be stored
     * here without a wider type.
     */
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
         * Each of the three fields stays null until it is set. Text is stored exactly as given,
         * with no trimming and no length limit.
         */
        private String message_title;
        private String updatetime;
        private String message_content;

        public String getMessage_title() {
            return message_title;
        }

        public void setMessage_title(String message_title) {
            this.message_title = message_title;
        }

        public String getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(String updatetime) {
            this.updatetime = updatetime;
        }

        public String getMessage_content() {
            return message_content;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }
    }
}
