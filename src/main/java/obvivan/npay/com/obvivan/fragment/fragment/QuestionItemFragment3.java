/*
 * Shows one exam question as a page and records the user's choice. The question bean and its
 * position arrive through the constructor or, after re-creation, from the arguments. onCreateView
 * binds the views and the option adapter, and onResume sets the type label, choice mode, click
 * handling and media for the bean. Each option click rebuilds the answer from the list's checked
 * item ids and stores it in QuestionActivity3's shared result list at index. Audio questions own a
 * MediaPlayer that is prepared asynchronously, started from a check box, paused by a local
 * "com.mp3.stop" broadcast and released in onDestroy.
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
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;

import obvivan.npay.com.obvivan.R;
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity3;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;
import obvivan.npay.com.obvivan.fragment.fragment.adapter.OptionsListAdapter;
import obvivan.npay.com.obvivan.view.NoScrollListview;

public class QuestionItemFragment3 extends Fragment {
    /**
     * Set only while an audio question (video_type "3") is showing, and null again after
     * onDestroy, which is why every use checks it first.
     */
    public MediaPlayer mPlayer;
    /**
     * False from the moment a new player is created until its OnPreparedListener fires, and start
     * is called directly from the click listener only while this is true.
     */
    private boolean prepared;

    private NoScrollListview lv;
    private TextView tv_description;
    private TextView tv_tixing;
    private CheckBox mp3_player;
    private SimpleDraweeView timu_img;
    private JCVideoPlayerStandard v_player;
    private OptionsListAdapter adapter;

    /**
     * Position of this question in the exam, used as the slot in QuestionActivity3's result list
     * and handed to the adapter.
     */
    int index;

    public QuestionItemFragment3() {}

    /**
     * Lint is silenced for this constructor. When the system recreates a fragment it uses the
     * empty constructor, which leaves index at 0 and questionBean null until onCreateView reads
     * them from the arguments.
     */
    @SuppressLint("ValidFragment")
    public QuestionItemFragment3(int index, TestDetilBean.DataBean bean) {
        this.index = index;
        this.questionBean = bean;
        // Kept in the arguments too, so a page the system re-creates gets them back.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putSerializable("questionBean", questionBean);
        setArguments(args);
    }
    /**
     * Null right after system re-creation until onCreateView restores it. onResume reads it
     * without a check, so it must be set by then.
     */
    TestDetilBean.DataBean questionBean;


    /**
     * Registered through LocalBroadcastManager, so it only hears intents sent inside this app. It
     * pauses rather than releases the player, so the same prepared player can be started again
     * from the check box. Unchecking and re-enabling the box undoes the lock set by the click
     * listener.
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
        // Registered each time a view is created, and onDestroyView removes it, so a page whose
        // view is rebuilt does not end up registered twice.
        lbm.registerReceiver(mMessageReceiver, filter);

        lv = rootView.findViewById(R.id.lv_options);
        tv_description = rootView.findViewById(R.id.tv_description);
        tv_tixing = rootView.findViewById(R.id.tv_tixing);
        mp3_player = rootView.findViewById(R.id.mp3_player);
        timu_img = rootView.findViewById(R.id.timu_img);
        v_player = rootView.findViewById(R.id.videoplayer);
        // Re-created by the system through the empty constructor: index and bean come from the
        // arguments.
        if (questionBean == null) {
            index = getArguments().getInt("index");
            questionBean = (TestDetilBean.DataBean) getArguments().getSerializable("questionBean");
        }
        // index ties this page to one slot of QuestionActivity3's result list, which must hold an
        // AnswerBean at that position.
        adapter = new OptionsListAdapter(getActivity(), questionBean.getAnswer_text1(), lv, index);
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
        // Runs on every resume, so a page coming back re-applies its label, listener and media. An
        // exam_type other than "1", "2" or "3" gets no label, no click listener and the list's
        // default choice mode.
        String exam_type = questionBean.getExam_type();
        if (exam_type.equals("1")) {
            tv_tixing.setText("单选题");
            // The leading spaces indent the first line of the question text.
            tv_description.setText("             " + questionBean.getExam_text());
            // In single mode a click unchecks any earlier option, so the answer built below holds
            // at most one entry.
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Refreshes the rows after ListView has already applied the click to its
                    // checked state.
                    adapter.notifyDataSetChanged();
                    // Ids, not positions, are read, so the stored answer depends on the item ids
                    // OptionsListAdapter reports.
                    long[] checkedItemIds = lv.getCheckedItemIds();
                    ArrayList<String> answer = new ArrayList<>();
                    for (int i = 0; i < checkedItemIds.length; i++) {
                        answer.add(QuestionItemFragment2.numToBiger((int)checkedItemIds[i]));
                    }
                    // Each click replaces the whole answer for this slot rather than adding to it.
                    // get(index) needs the result list to already hold at least index + 1 entries.
                    QuestionActivity3.Companion.getResultlist().get(index).setAnswer(answer);
                }
            });
        } else if (exam_type.equals("2")) {
            tv_tixing.setText("多选题");
            tv_description.setText("             " + questionBean.getExam_text());
            // In multiple mode a click toggles one option. For example, with ids 0 and 2 checked
            // the stored answer is numToBiger(0) then numToBiger(2), and unchecking both stores an
            // empty list.
            lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.notifyDataSetChanged();
                    long[] checkedItemIds = lv.getCheckedItemIds();
                    ArrayList<String> answer = new ArrayList<>();
                    for (int i = 0; i < checkedItemIds.length; i++) {
                        answer.add(QuestionItemFragment2.numToBiger((int)checkedItemIds[i]));
                    }
                    QuestionActivity3.Companion.getResultlist().get(index).setAnswer(answer);
                }
            });
        } else if (exam_type.equals("3")) {
            tv_tixing.setText("判断题");
            tv_description.setText("             " + questionBean.getExam_text());
            // True/false questions use single choice like type "1" and store their answer the same
            // way.
            lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.notifyDataSetChanged();
                    long[] checkedItemIds = lv.getCheckedItemIds();
                    ArrayList<String> answer = new ArrayList<>();
                    for (int i = 0; i < checkedItemIds.length; i++) {
                        answer.add(QuestionItemFragment2.numToBiger((int)checkedItemIds[i]));
                    }
                    QuestionActivity3.Companion.getResultlist().get(index).setAnswer(answer);
                }
            });
        }
        // video_type picks the media shown: "1" is an image loaded from the exam_video path, "2"
        // is the video player, and "3" is an audio clip behind a fixed picture and the play check
        // box. Any other value leaves all three as the layout has them.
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
            // A fresh player is needed because the earlier one was released just above and cannot
            // be reused.
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource(
                        "http://media-server.example:8080/files" + questionBean.getExam_video());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // prepareAsync returns at once, so a tap can come before the clip is ready; prepared
            // and the listener below cover that case.
            mPlayer.prepareAsync();
            // A tap that came while preparing plays once the clip is ready.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    prepared = true;
                    // The box is already checked if the user tapped it before preparation ended,
                    // so playback starts here instead of in onClick.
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
                        // The check box toggles itself before onClick runs, so a tap leaves it
                        // checked. Disabling clicks keeps it checked during playback until
                        // completion or the stop broadcast re-enables it.
                        mp3_player.setClickable(false);
                        // The completion listener is set again on every tap. It resets the box so
                        // the finished clip can be started again.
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
        // Releasing here and nulling the field lets the null check in the click listener skip a
        // released player.
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

}
