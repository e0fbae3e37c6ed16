/*
 * Shows one question from a finished exam record for review, with a mark for whether it was
 * answered right. The bean and its position come from the constructor or, after re-creation, from
 * the arguments. onCreateView binds the views and OptionsListAdapter2, and onResume fills in the
 * mark, type label, choice mode and media. No option click handler is set here, so nothing is
 * written back. Audio questions own a MediaPlayer that is prepared asynchronously, played from a
 * check box, paused by a local "com.mp3.stop" broadcast and released in onDestroy.
 */
package obvivan.npay.com.obvivan.fragment.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;

import obvivan.npay.com.obvivan.R;
import obvivan.npay.com.obvivan.activity.bean.TestRecordBean;
import obvivan.npay.com.obvivan.fragment.fragment.adapter.OptionsListAdapter2;
import obvivan.npay.com.obvivan.view.NoScrollListview;

/**
 * 试卷处理item
 */

public class QuestionRecordItemFragment extends Fragment {
    /**
     * Non-null only while an audio question (video_type "3") is showing and before onDestroy.
     */
    public MediaPlayer mPlayer;
    /**
     * Guards direct start calls and stays false until the current player's OnPreparedListener
     * fires.
     */
    private boolean prepared;

    private NoScrollListview lv;
    private TextView tv_description;
    private TextView tv_tixing;
    private CheckBox mp3_player;
    private SimpleDraweeView timu_img;
    private JCVideoPlayerStandard v_player;
    private OptionsListAdapter2 adapter;

    /**
     * Right/wrong mark, made visible on every resume.
     */
    private ImageView cuowu;

    /**
     * Position of this question in the record, passed to OptionsListAdapter2.
     */
    int index;

    public QuestionRecordItemFragment() {}

    /**
     * Lint is silenced for this constructor. A fragment recreated by the system goes through the
     * empty constructor, leaving index at 0 and questionBean null until onCreateView reads them
     * from the arguments.
     */
    @SuppressLint("ValidFragment")
    public QuestionRecordItemFragment(int index, TestRecordBean.DataBean bean) {
        this.index = index;
        this.questionBean = bean;
        // Kept in the arguments too, so a page the system re-creates gets them back.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putSerializable("questionBean", questionBean);
        setArguments(args);
    }


    /**
     * Must be non-null by onResume, which reads it without a check.
     */
    TestRecordBean.DataBean questionBean;

    /**
     * Only pauses a clip that is playing. Resetting the box undoes the click lock, so the same
     * player can be resumed by another tap.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当接受到广播时 该音频停止 并且图标变为暂停状态
            String action = intent.getAction();
            if (action.equals("com.mp3.stop")) {
                if ((mPlayer != null) && (mPlayer.isPlaying())) {
                    mPlayer.pause();
                    mp3_player.setChecked(false);
                    mp3_player.setClickable(true);
                }
            }

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_item, container, false);

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mp3.stop");
        // Registered per created view, and onDestroyView removes it again.
        lbm.registerReceiver(mMessageReceiver, filter);

        lv = rootView.findViewById(R.id.lv_options);
        tv_description = rootView.findViewById(R.id.tv_description);
        tv_tixing = rootView.findViewById(R.id.tv_tixing);
        mp3_player = rootView.findViewById(R.id.mp3_player);
        timu_img = rootView.findViewById(R.id.timu_img);
        v_player = rootView.findViewById(R.id.videoplayer);
        cuowu = rootView.findViewById(R.id.cuowu);
        // Re-created by the system through the empty constructor: index and bean come from the
        // arguments.
        if (questionBean == null) {
            index = getArguments().getInt("index");
            questionBean = (TestRecordBean.DataBean) getArguments().getSerializable("questionBean");
        }
        // Needs the bean restored first, since the option texts come from it.
        adapter = new OptionsListAdapter2(getActivity(), questionBean.getAnswer_text1(), lv, index);
        lv.setAdapter(adapter);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        String exam_type = questionBean.getExam_type();
        // Only the exact string "0" shows the wrong mark, and any other value shows the right
        // mark.
        if (questionBean.getIs_right().equals("0")) {
            cuowu.setVisibility(View.VISIBLE);
            cuowu.setImageResource(R.drawable.cuowu);
        } else {
            cuowu.setVisibility(View.VISIBLE);
            cuowu.setImageResource(R.drawable.zhengque);
        }
        // A type other than "1", "2" or "3" gets no label and keeps the list's default choice
        // mode.
        if (exam_type.equals("1")) {
            tv_tixing.setText("单选题");
            tv_description.setText("             " + questionBean.getExam_text());
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (exam_type.equals("2")) {
            tv_tixing.setText("多选题");
            tv_description.setText("             " + questionBean.getExam_text());
            // 多选题目
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        } else if (exam_type.equals("3")) {
            tv_tixing.setText("判断题");
            tv_description.setText("             " + questionBean.getExam_text());
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        }
        // Same media rules as the answering page: an image for "1", the video player for "2" and
        // audio for "3", with nothing extra shown otherwise.
        if (questionBean.getVideo_type().equals("1")) {
            timu_img.setVisibility(View.VISIBLE);
            timu_img.setImageURI(
                    "http://media-server.example:8080/files" + questionBean.getExam_video());
        } else if (questionBean.getVideo_type().equals("2")) {
            v_player.setVisibility(View.VISIBLE);
            v_player.setUp(
                    "http://media-server.example:8080/files" + questionBean.getExam_video(),
                    0, "");
            v_player.thumbImageView.setImageResource(R.drawable.shipin);

        } else if (questionBean.getVideo_type().equals("3")) {
            timu_img.setVisibility(View.VISIBLE);
            timu_img.setImageResource(R.drawable.yinping);
            mp3_player.setVisibility(View.VISIBLE);
            // Every resume makes a new player, so the one of the last resume is released first.
            if (mPlayer != null) {
                mPlayer.release();
                mp3_player.setChecked(false);
                mp3_player.setClickable(true);
            }
            prepared = false;
            // A new player is made because the previous one was released just above.
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(
                        "http://media-server.example:8080/files" + questionBean.getExam_video());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // prepareAsync returns at once. Until the listener below runs, a tap only checks and
            // locks the box.
            mPlayer.prepareAsync();
            // A tap that came while preparing plays once the clip is ready.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    prepared = true;
                    // Starts a clip the user asked for while preparation was still running.
                    if (mp3_player.isChecked()) {
                        mediaPlayer.start();
                    }
                }
            });
            // 设置播放器
            mp3_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayer != null) {
                        if (prepared) {
                            mPlayer.start();
                        } // 播放
                        // The tap has already checked the box, and disabling it keeps it checked
                        // while playing. The completion listener below or the stop broadcast
                        // re-enables it.
                        mp3_player.setClickable(false);
                        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                mp3_player.setClickable(true);
                                mp3_player.setChecked(false);
                            }

                        });
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing frees the player's native resources, and nulling the field makes the click
        // listener's null check skip it afterwards.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }    
}
