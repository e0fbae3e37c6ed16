/*
 * Holds one reply whose data is a single DataBean with four string values: time, metre, lat and
 * lng. The setters store values unchanged and the getters return them unchanged, with no checks.
 */
package obvivan.npay.com.obvivan.activity.bean;

public class SignBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * This stays null until it is set, so getData().getLat() throws a NullPointerException when
     * data was never filled.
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

        private String time;
        private String metre;
        /**
         * lat and lng are Strings. A caller that needs numbers parses them, for example with
         * Double.parseDouble, which throws a NullPointerException on null and a
         * NumberFormatException on text that is not a number.
         */
        private String lat;
        private String lng;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMetre() {
            return metre;
        }

        public void setMetre(String metre) {
            this.metre = metre;
        }

        public String getLat() {
            return lat;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public String getLng() {
            return lng;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }
    }
}
