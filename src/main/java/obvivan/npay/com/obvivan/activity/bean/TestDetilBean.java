/*
 * Holds one fetched set of exam questions: a status code, a message pair, a timestamp and a list
 * of questions, each with its options. The question pages read a question's type, text, media
 * kind, media path and option list from DataBean, and hand the option list to their adapter. Every
 * getter returns the stored reference, so a list given to a setter is the same list the pages
 * later read.
 */
package obvivan.npay.com.obvivan.activity.bean;

import java.io.Serializable;
import java.util.List;

public class TestDetilBean {

    private int code;
    private MsgBean msg;
    private int timestamp;
    /**
     * May be null if never set; nothing here replaces a missing list with an empty one.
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
     * Serializable because a question page puts a whole entry into its argument Bundle with
     * putSerializable; the option entries it holds are Serializable too, since Java serialization
     * writes them along with the question.
     */
    public static class DataBean implements Serializable {

        private String exam_id;
        private String exam_text;
        /**
         * Compared as a string by the pages: "1" shows an image, "2" a video, and "3" an audio
         * clip with a play button; for any other value none of those branches runs.
         */
        private String video_type;
        /**
         * Appended to a fixed server prefix to form the media address for each of the three media
         * kinds.
         */
        private String exam_video;
        /**
         * Compared as a string: "1" and "3" give single-choice lists and "2" a multiple-choice
         * list; any other value leaves the list without a click listener.
         */
        private String exam_type;
        private String answer_text;
        private String answer_right;
        /**
         * Plain flag with no logic of its own; false until set.
         */
        private boolean result_select;
        private List<AnswerText1Bean> answer_text1;

        public boolean isResult_select() {
            return result_select;
        }

        public void setResult_select(boolean result_select) {
            this.result_select = result_select;
        }

        public String getExam_id() {
            return exam_id;
        }

        public void setExam_id(String exam_id) {
            this.exam_id = exam_id;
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


        public List<AnswerText1Bean> getAnswer_text1() {
            return answer_text1;
        }

        public void setAnswer_text1(List<AnswerText1Bean> answer_text1) {
            this.answer_text1 = answer_text1;
        }

        /**
         * One answer option, Serializable so it can travel inside its question's Bundle entry.
         */
        public static class AnswerText1Bean implements Serializable {

            private String text;
            private int is_answer;
            private String xuan;
            /**
             * Starts at 0 unless something sets it.
             */
            private int is_selected=0;

            public int getIs_selected() {
                return is_selected;
            }

            public void setIs_selected(int is_selected) {
                this.is_selected = is_selected;
            }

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


        }
    }
}
