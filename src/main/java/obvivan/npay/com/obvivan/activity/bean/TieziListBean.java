/*
 * Holds one reply whose data is a list of DataBean rows. Each row has nine string values,
 * including forum_id, forum_title, forum_content, point and is_point. DataBean is the only type
 * here that implements Serializable, so a single row can be passed through Java serialization on
 * its own. The class only stores values and returns them.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.io.Serializable;
import java.util.List;

public class TieziListBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * The list is stored and returned by reference. A null value means no list was set, which is
     * not the same as an empty list.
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

    /**
     * Neither the outer class nor MsgBean implements Serializable, so serializing a whole
     * TieziListBean throws a NotSerializableException. One DataBean can still be written on its
     * own, because every field it has is a String. No serialVersionUID is declared, so the JVM
     * derives one from the shape of the class. Adding or renaming a field changes that value, and
     * reading back an older serialized form then fails with an InvalidClassException.
     */
    public static class DataBean implements Serializable {

        private String forum_id;
        private String forum_title;
        private String forum_content;
        private String user_name;
        private String createtime;
        private String avatar;
        private String image;
        /**
         * point and is_point are Strings. Comparing them needs equals, not ==, and a check for
         * null, since unset values are null.
         */
        private String point;
        private String is_point;

        public String getForum_id() {
            return forum_id;
        }

        public void setForum_id(String forum_id) {
            this.forum_id = forum_id;
        }

        public String getForum_title() {
            return forum_title;
        }

        public void setForum_title(String forum_title) {
            this.forum_title = forum_title;
        }

        public String getForum_content() {
            return forum_content;
        }

        public void setForum_content(String forum_content) {
            this.forum_content = forum_content;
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

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPoint() {
            return point;
        }

        public void setPoint(String point) {
            this.point = point;
        }

        public String getIs_point() {
            return is_point;
        }

        public void setIs_point(String is_point) {
            this.is_point = is_point;
        }
    }
}
