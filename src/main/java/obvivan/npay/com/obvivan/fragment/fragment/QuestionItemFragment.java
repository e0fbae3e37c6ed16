/*
 * Shows one exam question as a pager page: a type label, the indented question text, a checkable
 * option list fed by OptionsListAdapter, and an image, video or audio clip chosen by video_type.
 * The question and its index come through the constructor and are also stored in the arguments;
 * onCreateView inflates the page, registers a local receiver for "com.mp3.stop" and restores both
 * values when the fields are empty. onResume wires the list and the media. Each option tap
 * rewrites the answer at index in QuestionActivity's shared result list, using letters from
 * QuestionItemFragment2.numToBiger.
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
import obvivan.npay.com.obvivan.activity.activity.QuestionActivity;
import obvivan.npay.com.obvivan.activity.bean.AnswerBean;
import obvivan.npay.com.obvivan.activity.bean.TestDetilBean;
import obvivan.npay.com.obvivan.fragment.fragment.adapter.OptionsListAdapter;
import obvivan.npay.com.obvivan.view.NoScrollListview;

public class QuestionItemFragment extends Fragment {
	private NoScrollListview lv;
	private TextView tv_description;
	private TextView  tv_tixing;
	private CheckBox mp3_player;
	private SimpleDraweeView timu_img;
	private JCVideoPlayerStandard v_player;

	private OptionsListAdapter adapter;
	/**
	 * Position of this question's answer in the host activity's result list.
	 */
	int index;
	TestDetilBean.DataBean questionBean;

	/**
	 * Used by the system when it re-creates the page; the fields stay empty until onCreateView
	 * reads the arguments.
	 */
	public QuestionItemFragment() {

	}

	/**
	 * Lint warns about fragment constructors that take arguments. index and questionBean are kept
	 * in fields and in the argument bundle.
	 */
	@SuppressLint("ValidFragment")
	public QuestionItemFragment(int index,TestDetilBean.DataBean questionBean) {
		this.index = index;
		this.questionBean = questionBean;
		// Kept in the arguments too, so a page the system re-creates gets them back.
		Bundle args = new Bundle();
		args.putInt("index", index);
		args.putSerializable("questionBean", questionBean);
		setArguments(args);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.pager_item, container, false);
		LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.mp3.stop");
		// Registered on every view creation and removed in onDestroyView, so the receiver acts
		// only while the page has a view.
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
		// The adapter gets the option list itself, so any changes it makes to options land on the
		// question bean's own entries.
		adapter = new OptionsListAdapter(getActivity(), questionBean.getAnswer_text1(),lv,index);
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

		// Read here rather than in onCreateView, so the label, choice mode and listener are set
		// again on every resume.
		String exam_type = questionBean.getExam_type();
		if (exam_type.equals("1")) {
			tv_tixing.setText("\u5355\u9009\u9898");
			tv_description.setText("             "+ questionBean.getExam_text());
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// When onItemClick runs, the ListView has already toggled this row's check
					// state, so the ids read below include this tap; getCheckedItemIds reports ids
					// only when the adapter has stable ids.
					adapter.notifyDataSetChanged();
					long[] ids = lv.getCheckedItemIds();
					ArrayList<String> arr=new ArrayList<>();
					// Each checked id becomes a letter: for example, ids 0 and 2 give [A, C], and
					// an id above 7 gives an empty string.
					for (int i = 0; i < ids.length; i++) {
						arr.add(QuestionItemFragment2.numToBiger((int)ids[i]));
					}

					// The whole selection replaces the stored answer, so unchecking an option
					// removes it; the result list must already hold an entry at index.
					AnswerBean answerBean = QuestionActivity.Companion.getResultlist().get(index);
					answerBean.setAnswer(arr);
				}
			});

		} else if (exam_type.equals("2")) {
			tv_tixing.setText("\u591a\u9009\u9898");
			tv_description.setText("             "+questionBean.getExam_text());
			lv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.notifyDataSetChanged();
					long[] ids = lv.getCheckedItemIds();
					ArrayList<String> arr=new ArrayList<>();

					for (int i = 0; i < ids.length; i++) {
						arr.add(QuestionItemFragment2.numToBiger((int)ids[i]));
					}

					AnswerBean answerBean = QuestionActivity.Companion.getResultlist().get(index);
					answerBean.setAnswer(arr);
				}
			});
		} else if (exam_type.equals("3")) {
			tv_tixing.setText("\u5224\u65ad\u9898");
			tv_description.setText("             "+questionBean.getExam_text());
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					adapter.notifyDataSetChanged();
					long[] ids = lv.getCheckedItemIds();
					ArrayList<String> arr=new ArrayList<>();

					for (int i = 0; i < ids.length; i++) {
						arr.add(QuestionItemFragment2.numToBiger((int)ids[i]));
					}
					AnswerBean answerBean = QuestionActivity.Companion.getResultlist().get(index);
					answerBean.setAnswer(arr);
				}
			});
		}

		// The media kind is compared as a string; only the matching view is made visible, and the
		// others keep their layout visibility.
		if (questionBean.getVideo_type().equals("1")) {//图片
			timu_img.setVisibility(View.VISIBLE);
			timu_img.setImageURI("http://media.example:8080/app" + questionBean.getExam_video());
		} else if (questionBean.getVideo_type().equals("2")) {//视频
			v_player.setVisibility(View.VISIBLE);
			v_player.setUp("http://media.example:8080/app" + questionBean.getExam_video(), 0, "");
			//设置封面图片
			v_player.thumbImageView.setImageResource(R.drawable.shipin);
		} else if (questionBean.getVideo_type().equals("3")) {//音频
			timu_img.setVisibility(View.VISIBLE);
			timu_img.setImageResource(R.drawable.yinping);
			mp3_player.setVisibility(View.VISIBLE);

			// Every resume makes a new player, so the one of the last resume is released first.
			if (mPlayer != null) {
				mPlayer.release();
				mp3_player.setChecked(false);
				mp3_player.setClickable(true);
			}
			// Cleared before the new player exists, so a tap that lands before preparation only
			// checks and disables the button.
			prepared = false;
			mPlayer = new MediaPlayer();
			try {
				mPlayer.setDataSource("http://media.example:8080/app" + questionBean.getExam_video());
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayer.prepareAsync();
			// A tap that came while preparing plays once the clip is ready.
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					prepared = true;
					// The CheckBox toggles itself before its click listener runs, so a tap made
					// during preparation leaves it checked and playback starts here.
					if (mp3_player.isChecked()) {
						mediaPlayer.start();
					}
				}
			});
			//播放按钮点击事件
			mp3_player.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mPlayer != null) {
						if (prepared) {
							mPlayer.start();
						}
						// Disabled until playback completes or the stop broadcast pauses it, so
						// repeated taps cannot restart the clip midway.
						mp3_player.setClickable(false);

						//播放音频完成监听
						mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mediaPlayer) {
								mp3_player.setClickable(true);
								mp3_player.setChecked(false);
							}
						});
					}

				}
			});
		}

	}

	public MediaPlayer mPlayer;
	private boolean prepared;

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mPlayer != null) {
			mPlayer.release();
			// Set to null so the receiver and the click handler skip a released player.
			mPlayer=null;
		}

	}

	private BroadcastReceiver mMessageReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.mp3.stop")) {
				if (mPlayer != null) {
					// Pauses only a clip that is playing; a later tap resumes from the paused
					// position because prepared stays true.
					if (mPlayer.isPlaying()) {
						mPlayer.pause();
						mp3_player.setChecked(false);
						mp3_player.setClickable(true);
					}
				}

			}
		}
	};
}
