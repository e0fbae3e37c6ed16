/*
 * Shows one exam question on a pager page and stores the chosen options in TQuestionActivity3's
 * shared result list at this page's index. The constructor puts index and bean into fields and
 * arguments; onCreateView restores them when absent, binds the option list and registers a local
 * "com.mp3.stop" receiver that onDestroyView removes. onResume picks title, choice mode and click
 * handler by exam type, then adds an image, video or audio clip by media type. Audio gets a new
 * MediaPlayer on each resume, started from the check box, paused by the broadcast and released in
 * onDestroy.
 */
package dratevia.activity.teacher;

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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.IOException;
import java.util.ArrayList;

import obvivan.npay.com.obvivan.R;
import obvivan.npay.com.obvivan.activity.activity.TQuestionActivity3;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;
import obvivan.npay.com.obvivan.fragment.fragment.QuestionItemFragment2;
import obvivan.npay.com.obvivan.fragment.fragment.adapter.OptionsListAdapter;
import obvivan.npay.com.obvivan.view.NoScrollListview;

public class TQuestionItemFragment3 extends Fragment {
    /**
     * Page position, and also the slot in TQuestionActivity3's result list that option clicks
     * overwrite.
     */
    int index;
    private NoScrollListview lv;
    private TextView tv_description;
    private TextView tv_tixing;
    /**
     * Audio toggle: checked means playback was requested; a tap locks it until the clip completes
     * or a stop broadcast pauses playback.
     */
    private CheckBox mp3_player;
    private OptionsListAdapter adapter;
    private JCVideoPlayerStandard v_player;
    private SimpleDraweeView timu_img;

    /**
     * Null when the system re-created the page through the empty constructor, until onCreateView
     * reads it back; later methods all use it unchecked.
     */
    TestDetilBean.DataBean questionBean;

    public TQuestionItemFragment3() {
    }

    /**
     * index must be this question's slot in TQuestionActivity3's result list. bean must be
     * non-null; both are kept in the arguments too.
     */
    @SuppressLint("ValidFragment")
    public TQuestionItemFragment3(int pager, TestDetilBean.DataBean bean) {
        index = pager;
        questionBean = bean;
        // Kept in the arguments too, so a page the system re-creates gets them back.
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putSerializable("questionBean", questionBean);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_item, container, false);
        // Registered each time the view is created and removed in onDestroyView, so a rebuilt page
        // view holds a single registration.
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
        //注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mp3.stop");
        lbm.registerReceiver(mMessageReceiver, intentFilter);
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
        // Created after the restore above so a re-created page hands over the restored bean's
        // option text and its index.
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
        // Type "1" is single choice, "2" multiple choice, "3" true/false; other values get no
        // choice mode or click handler here, so no answer is ever stored for them.
        String questionType = questionBean.getExam_type();
        if (questionType.equals("1")) {//单选
            tv_tixing.setText("单选题");
            tv_description.setText("             " + questionBean.getExam_text());
            lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The answer is rebuilt from all checked ids on every click rather than
                    // toggled, so it follows the list's checked state; no checked rows store an
                    // empty list.
                    adapter.notifyDataSetChanged();
                    long[] checkeds = lv.getCheckedItemIds();
                    ArrayList<String> options = new ArrayList<>();
                    for (int i = 0; i < checkeds.length; i++) {
                        // Ids are cast to int and turned into option labels by
                        // QuestionItemFragment2.numToBiger, in the order the ids come back.
                        options.add(QuestionItemFragment2.numToBiger((int) checkeds[i]));
                    }
                    // Overwrites this question's entry in the activity's result list; index must
                    // be a valid position in it or get throws.
                    TQuestionActivity3.Companion.getResultlist().get(index).setAnswer(options);
                }
            });
        } else if (questionType.equals("2")) {//多选
            tv_tixing.setText("多选题");
            tv_description.setText("             " + questionBean.getExam_text());
            // Several rows may stay checked here, so checking the second and fourth rows makes the
            // handler store two labels.
            lv.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.notifyDataSetChanged();
                    long[] checkeds = lv.getCheckedItemIds();
                    ArrayList<String> options = new ArrayList<>();
                    for (int i = 0; i < checkeds.length; i++) {
                        options.add(QuestionItemFragment2.numToBiger((int) checkeds[i]));
                    }
                    TQuestionActivity3.Companion.getResultlist().get(index).setAnswer(options);
                }
            });
        } else if (questionType.equals("3")) {//判断
            tv_tixing.setText("判断题");
            tv_description.setText("             " + questionBean.getExam_text());
            lv.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    adapter.notifyDataSetChanged();
                    long[] checkeds = lv.getCheckedItemIds();
                    ArrayList<String> options = new ArrayList<>();
                    for (int i = 0; i < checkeds.length; i++) {
                        options.add(QuestionItemFragment2.numToBiger((int) checkeds[i]));
                    }
                    TQuestionActivity3.Companion.getResultlist().get(index).setAnswer(options);
                }
            });
        }
        // Media type "1" is an image, "2" a video, "3" an audio clip, all loaded from the same
        // file server path plus getExam_video; any other value shows no media.
        if (questionBean.getVideo_type().equals("1")) {//有图片
            timu_img.setVisibility(View.VISIBLE);
            timu_img.setImageURI("http://media.example:8080/files" + questionBean.getExam_video());
        } else if (questionBean.getVideo_type().equals("2")) {//有视频
            v_player.setVisibility(View.VISIBLE);
            v_player.setUp("http://media.example:8080/files" + questionBean.getExam_video(), 0, "");
            v_player.thumbImageView.setImageResource(R.drawable.shipin);
        } else if (questionBean.getVideo_type().equals("3")) {//有音频
            timu_img.setVisibility(View.VISIBLE);
            timu_img.setImageResource(R.drawable.yinping);
            mp3_player.setVisibility(View.VISIBLE);
            // Every resume makes a new player, so the one of the last resume is released first.
            if (mPlayer != null) {
                mPlayer.release();
                mp3_player.setChecked(false);
                mp3_player.setClickable(true);
            }
            // Reset before the new player is made, so a tap while preparing only checks the box
            // and onPrepared below starts playback.
            prepared = false;
            mPlayer = new MediaPlayer();
            try {
                mPlayer.setDataSource("http://media.example:8080/files" + questionBean.getExam_video());
            } catch (IOException e) {
                e.printStackTrace();
            }
            mPlayer.prepareAsync();
            // A tap that came while preparing plays once the clip is ready.
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    prepared = true;
                    if (mp3_player.isChecked()) {
                        mediaPlayer.start();
                    }
                }
            });
            // When prepared a tap plays at once, otherwise onPrepared does it later; in both cases
            // the toggle stops taking taps.
            mp3_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mPlayer != null) {
                        if (prepared) {
                            mPlayer.start();
                        }
                        mp3_player.setClickable(false);
                        // Attached on each tap; at the clip's end the toggle is unchecked and
                        // unlocked so it can be played again.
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
    /**
     * Handles "com.mp3.stop" only while the view exists; pausing instead of releasing lets the
     * next tap continue from the paused spot.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.mp3.stop")) {
                // 停止播放
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    mp3_player.setChecked(false);
                    mp3_player.setClickable(true);
                }
            }
        }
    };
    /**
     * Used only by audio questions; null before the first audio resume and after onDestroy.
     */
    public MediaPlayer mPlayer;
    private boolean prepared;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Released with the fragment rather than its view; onResume also frees the previous player
        // before making a new one, so each fragment keeps at most one.
        if (null != mPlayer) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
