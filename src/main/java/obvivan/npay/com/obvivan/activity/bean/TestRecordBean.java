/*
 * Holds a fetched list of answered questions inside the same status code, message pair and
 * timestamp wrapper as TestDetilBean. Each entry adds test_id, is_right and answer to the question
 * fields, and each option carries user_answer beside is_answer in place of a selection counter.
 * is_right and answer are strings, while the option flags are ints. Every getter returns the
 * stored value or reference unchanged, and no setter checks its input.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Not Serializable itself; only DataBean and its options are, so only single entries can go into a
 * Bundle or Intent as Serializable extras.
 */
public class TestRecordBean {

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

    /**
     * A separate class from TestDetilBean.MsgBean with the same two strings, so a value of one
     * type cannot be assigned to the other.
     */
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
     * Serializable, so an entry can be passed whole between components; for that to work, its
     * option list must hold Serializable elements, which AnswerText1Bean is.
     */
    public static class DataBean implements Serializable {

        private String test_id;
        private String exam_id;
        /**
         * Kept as a string, unlike the int flags on options, so any test against it has to be a
         * string comparison.
         */
        private String is_right;
        private String answer;
        private String exam_text;
        private String video_type;
        private String exam_video;
        private String exam_type;
        private String answer_text;
        private String answer_right;
        /**
         * Options with the same text, xuan and is_answer fields as the detail bean's options; a
         * list that is never set stays null.
         */
        private List<AnswerText1Bean> answer_text1;

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
        }

        public String getTest_id() {
            return test_id;
        }

        public void setTest_id(String test_id) {
            this.test_id = test_id;
        }

        public String getExam_text() {
            return exam_text;
        }

        public void setExam_text(String exam_text) {
            this.exam_text = exam_text;
        }

        public String getVideo_type() {
            return video_type;
        }

        public void setVideo_type(String video_type) {
            this.video_type = video_type;
        }

        public String getExam_video() {
            return exam_video;
        }

        public void setExam_video(String exam_video) {
            this.exam_video = exam_video;
        }

        public String getExam_type() {
            return exam_type;
        }

        public void setExam_type(String exam_type) {
            this.exam_type = exam_type;
        }

        public String getAnswer_text() {
            return answer_text;
        }

        public void setAnswer_text(String answer_text) {
            this.answer_text = answer_text;
        }

        public String getAnswer_right() {
            return answer_right;
        }

        public void setAnswer_right(String answer_right) {
            this.answer_right = answer_right;
        }

        public String getIs_right() {
            return is_right;
        }

        public void setIs_right(String is_right) {
            this.is_right = is_right;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public List<AnswerText1Bean> getAnswer_text1() {
            return answer_text1;
        }

        public void setAnswer_text1(List<AnswerText1Bean> answer_text1) {
            this.answer_text1 = answer_text1;
        }

        /**
         * Has no is_selected field and no initializers, so both int flags read 0 until set.
         */
        public static class AnswerText1Bean implements Serializable {

            private String text;

            private int is_answer;
            /**
             * An int flag stored per option; nothing in this class ties it to is_answer.
             */
            private int user_answer;
            private String xuan;

            public String getXuan() {
                return xuan;
            }

            public void setXuan(String xuan) {
                this.xuan = xuan;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public int getIs_answer() {
                return is_answer;
            }

            public void setIs_answer(int is_answer) {
                this.is_answer = is_answer;
            }

            public int getUser_answer() {
                return user_answer;
            }

            public void setUser_answer(int user_answer) {
                this.user_answer = user_answer;
            }
        }
    }
}
