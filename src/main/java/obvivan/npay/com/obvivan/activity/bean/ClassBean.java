/*
 * Holds an int code, a MsgBean, an int timestamp and a DataBean whose only content is a list of
 * ChildrenBean entries, each an id text and a name text. Every class is a plain holder with a
 * getter and setter per field, so references start null and ints at 0.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class ClassBean {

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
         * Reaching an entry goes through two nullable steps, getData() then getChildren(), and
         * both must be checked before iterating; an empty list simply yields no entries.
         */
        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public void setChildren(List<ChildrenBean> children) {
            this.children = children;
        }

        public static class ChildrenBean {

            /**
             * The id is text, so compare it with equals rather than ==.
             */
            private String class_id;
            private String class_name;

            public String getClass_id() {
                return class_id;
            }

            public void setClass_id(String class_id) {
                this.class_id = class_id;
            }

            public String getClass_name() {
                return class_name;
            }

            public void setClass_name(String class_name) {
                this.class_name = class_name;
            }
        }
    }
}
