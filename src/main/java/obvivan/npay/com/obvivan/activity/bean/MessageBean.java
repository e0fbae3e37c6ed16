/*
 * Holds an int code, a MsgBean, an int timestamp and a list of DataBean entries. Each entry
 * gathers title, content, name, avatar, time and id texts with two int fields and one String flag.
 * Every class is a plain holder with a getter and setter per field, so unset texts read as null
 * and unset ints as 0.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class MessageBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * The same list object is returned by getData and stored by setData, so it is shared rather
     * than copied, and it is null until set.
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
         * An int, so a missing value reads as 0 and cannot be told from a real 0; any branching on
         * it has to treat 0 as a possible value.
         */
        private int type;
        private String createtime;
        private String message_title;
        private String message_content;
        /**
         * message is a separate field beside message_title and message_content; nothing here fills
         * one from another.
         */
        private String message;
        private String chat_name;
        private String avatar;
        private String begintime;
        private String endtime;
        /**
         * message_id, signing_id and chat_id are texts, so comparisons need equals, and a null
         * from an unset field must be checked first.
         */
        private String message_id;
        private String signing_id;
        private String chat_id;
        /**
         * is_end is an int that defaults to 0, while is_success is a String that defaults to null,
         * so the two need different checks. Compare is_end with an int, but compare is_success by
         * calling equals on a literal placed first, which also handles null.
         */
        private int is_end;
        private String is_success;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getMessage_title() {
            return message_title;
        }

        public void setMessage_title(String message_title) {
            this.message_title = message_title;
        }

        public String getMessage_content() {
            return message_content;
        }

        public void setMessage_content(String message_content) {
            this.message_content = message_content;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getChat_name() {
            return chat_name;
        }

        public void setChat_name(String chat_name) {
            this.chat_name = chat_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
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

        public String getMessage_id() {
            return message_id;
        }

        public void setMessage_id(String message_id) {
            this.message_id = message_id;
        }

        public String getSigning_id() {
            return signing_id;
        }

        public void setSigning_id(String signing_id) {
            this.signing_id = signing_id;
        }

        public String getChat_id() {
            return chat_id;
        }

        public void setChat_id(String chat_id) {
            this.chat_id = chat_id;
        }

        public int getIs_end() {
            return is_end;
        }

        public void setIs_end(int is_end) {
            this.is_end = is_end;
        }

        public String getIs_success() {
            return is_success;
        }

        public void setIs_success(String is_success) {
            this.is_success = is_success;
        }
    }
}
