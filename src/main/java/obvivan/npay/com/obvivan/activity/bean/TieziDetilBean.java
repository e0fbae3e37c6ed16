/*
 * Holds one reply whose data is a list of DataBean rows. Each row has four string values: avatar,
 * user_name, createtime and forum_content. The class only stores values and returns them, and it
 * does no formatting or checks.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class TieziDetilBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * A null list means none was set. Otherwise the caller gets the stored list itself, so edits
     * made through getData change this object.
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
         * All four values are stored unchanged, and each one is null when it was not set.
         */
        private String avatar;
        private String user_name;
        /**
         * createtime is a plain string with no parsing here. Ordering rows by it compares text,
         * not points in time.
         */
        private String createtime;
        private String forum_content;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getForum_content() {
            return forum_content;
        }

        public void setForum_content(String forum_content) {
            this.forum_content = forum_content;
        }
    }
}
