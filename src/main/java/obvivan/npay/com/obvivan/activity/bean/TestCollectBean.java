/*
 * Holds one reply whose data is a list of DataBean rows. Each row has five string values, two int
 * values (test and collect) and a choiceclass_id. Values pass through the setters and getters
 * unchanged. A field that was never set reads as null for a String and 0 for an int.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class TestCollectBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * The same list object is stored and handed back. A change made through getData is seen by
     * every other holder of this object, and null means the list was never set.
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

        private String type_id;
        /**
         * page is kept as a String, so any paging arithmetic on it needs a parse first.
         */
        private String page;
        private String test_name;
        private String test_image;
        private String testing_grade;
        /**
         * test and collect are ints, so an unset value reads as 0 and cannot be told apart from an
         * explicit 0. For example, a check such as collect == 1 counts a missing value as not
         * equal.
         */
        private int test;
        private int collect;
        /**
         * This is the one field that this row has beyond TestListBean.DataBean. Copying a row from
         * that class into this one leaves it null unless it is set separately.
         */
        private String choiceclass_id;

        public String getType_id() {
            return type_id;
        }

        public void setType_id(String type_id) {
            this.type_id = type_id;
        }

        public String getPage() {
            return page;
        }

        public void setPage(String page) {
            this.page = page;
        }

        public String getTest_name() {
            return test_name;
        }

        public void setTest_name(String test_name) {
            this.test_name = test_name;
        }

        public String getTest_image() {
            return test_image;
        }

        public void setTest_image(String test_image) {
            this.test_image = test_image;
        }

        public String getTesting_grade() {
            return testing_grade;
        }

        public void setTesting_grade(String testing_grade) {
            this.testing_grade = testing_grade;
        }

        public int getTest() {
            return test;
        }

        public void setTest(int test) {
            this.test = test;
        }

        public int getCollect() {
            return collect;
        }

        public void setCollect(int collect) {
            this.collect = collect;
        }

        public String getChoiceclass_id() {
            return choiceclass_id;
        }

        public void setChoiceclass_id(String choiceclass_id) {
            this.choiceclass_id = choiceclass_id;
        }
    }
}
