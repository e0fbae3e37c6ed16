/*
 * Holds one reply whose data is a single DataBean, which in turn carries a name, a sum and a list
 * of ListBean rows. A reader goes from getData to getList and then loops over each ListBean.
 * Either step can return null when that part was never set, so both need a check before the loop.
 * The class only stores and returns values.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.util.List;

public class SigHisBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * This is one object, not a list, so the rows sit one level deeper, under data.getList().
     */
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

        private String choiceclass_name;
        /**
         * sum is a String and nothing here ties it to the size of list. Any arithmetic or
         * comparison on it needs a parse first.
         */
        private String sum;
        private List<ListBean> list;

        public String getChoiceclass_name() {
            return choiceclass_name;
        }

        public void setChoiceclass_name(String choiceclass_name) {
            this.choiceclass_name = choiceclass_name;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {

            /**
             * createtime and endtime are kept as raw strings with no format enforced. Sorting them
             * compares text, not time, unless the caller parses them first.
             */
            private String createtime;
            private String endtime;
            private String grades;

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public String getEndtime() {
                return endtime;
            }

            public void setEndtime(String endtime) {
                this.endtime = endtime;
            }

            public String getGrades() {
                return grades;
            }

            public void setGrades(String grades) {
                this.grades = grades;
            }
        }
    }
}
