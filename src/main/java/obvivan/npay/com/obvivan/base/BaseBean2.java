package obvivan.npay.com.obvivan.base;

/**
 * The server's reply envelope: code 2000 means success, msg.dialog is the text to show the user.
 */
public class BaseBean2 {

    private int code;
    private MsgBean msg;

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

    public static class MsgBean {

        private String dialog;

        public String getDialog() {
            return dialog;
        }

        public void setDialog(String dialog) {
            this.dialog = dialog;
        }
    }
}
