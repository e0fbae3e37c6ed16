/*
 * Pairs an int code, a MsgBean and an int timestamp with a single DataBean holding an int is_sign
 * and a signing_id string. All members are plain getters and setters, so an instance whose setters
 * were never called reads 0 for the ints and null for everything else.
 */
package dratevia.activity.bean;

public class SignStateBean {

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
         * Reads 0 when never set; this class gives no meaning to 0 or to any other value.
         */
        private int is_sign;
        /**
         * Kept as text, so it can be passed on exactly as read; matching it uses equals.
         */
        private String signing_id;

        public int getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(int is_sign) {
            this.is_sign = is_sign;
        }

        public String getSigning_id() {
            return signing_id;
        }

        public void setSigning_id(String signing_id) {
            this.signing_id = signing_id;
        }
    }
}
