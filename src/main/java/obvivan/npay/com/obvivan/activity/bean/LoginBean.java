/*
 * Holds an int code, a MsgBean, an int timestamp and a DataBean of account texts such as user id,
 * name, avatar, role, token and telephone. Every class is a plain holder with a getter and setter
 * per field, so references start null and ints at 0 until set.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.io.Serializable;

public class LoginBean {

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

    /**
     * Only this nested class implements Serializable, so it alone can go through Java
     * serialization. It declares no serialVersionUID, so the JVM derives one from the class shape,
     * and adding, removing or retyping a field makes bytes written earlier unreadable. When such
     * bytes are read back through SPUtils.getSerializable, the failure comes back as null.
     */
    public static class DataBean implements Serializable {

        private String user_id;
        private String user_name;
        private String avatar;
        private String studentId;
        private String role;
        /**
         * Kept as plain text in the bean and carried along whenever the object is serialized.
         */
        private String token;
        private String telephone;

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getRole() {
            return role;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }
}
