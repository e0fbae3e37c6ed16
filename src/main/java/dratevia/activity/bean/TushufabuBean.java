/*
 * Stores an int code, a MsgBean, an int timestamp and a list of DataBean entries with book_id,
 * book_name, book_image, book_text, begintime, endtime, fabu and collect. Every DataBean field is
 * a String with a plain getter and setter and no parsing or checks, so callers get back exactly
 * the text that was set. TeachCollectBean's DataBean has these same fields plus choiceclass_id,
 * yet the two nested classes are separate types.
 */
package dratevia.activity.bean;

import java.util.List;

public class TushufabuBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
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

        private String book_id;
        private String book_name;
        /**
         * Only stored as a string; nothing here loads, checks or resolves it.
         */
        private String book_image;
        private String book_text;
        /**
         * begintime and endtime are text and never compared with each other here, so an entry may
         * hold an endtime that sorts before its begintime.
         */
        private String begintime;
        private String endtime;
        /**
         * fabu and collect are stored as given; this class gives no value of them a meaning.
         */
        private String fabu;
        private String collect;

        public String getBook_id() {
            return book_id;
        }

        public void setBook_id(String book_id) {
            this.book_id = book_id;
        }

        public String getBook_name() {
            return book_name;
        }

        public void setBook_name(String book_name) {
            this.book_name = book_name;
        }

        public String getBook_image() {
            return book_image;
        }

        public void setBook_image(String book_image) {
            this.book_image = book_image;
        }

        public String getBook_text() {
            return book_text;
        }

        public void setBook_text(String book_text) {
            this.book_text = book_text;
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

        public String getFabu() {
            return fabu;
        }

        public void setFabu(String fabu) {
            this.fabu = fabu;
        }

        public String getCollect() {
            return collect;
        }

        public void setCollect(String collect) {
            this.collect = collect;
        }
    }
}
