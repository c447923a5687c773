package dalbevik.ki.awaz;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import dalbevik.ki.awaz.model.GlobleMethods;
import dalbevik.ki.awaz.model.Model_PlayList;
import dalbevik.ki.awaz.servicehandler.Metadata;
import dalbevik.ki.awaz.servicehandler.Utilities;

/**
 * Plays the Model_PlayList queue through the shared GlobleMethods.mp. Extra "newsong" "1" plays
 * the entry at Metadata.songPosition from its start; "0" shows the entry that is playing.
 */
public class Player extends Activity implements SeekBar.OnSeekBarChangeListener {

	private ImageView ivSongImage;
	private ImageButton btnPlay;
	private TextView tvSongTitle, tvSinger, tvCurrentTime, tvTotalTime;
	private SeekBar sbProgress;
	private Button btnPrevious, btnNext;
	private Utilities utils;
	private Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);

		ivSongImage = (ImageView) findViewById(R.id.ivSongImage);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		tvSongTitle = (TextView) findViewById(R.id.tvSongTitle);
		tvSinger = (TextView) findViewById(R.id.tvSinger);
		tvCurrentTime = (TextView) findViewById(R.id.tvCurrentTime);
		tvTotalTime = (TextView) findViewById(R.id.tvTotalTime);
		sbProgress = (SeekBar) findViewById(R.id.sbProgress);
		btnPrevious = (Button) findViewById(R.id.btnPrevious);
		btnNext = (Button) findViewById(R.id.btnNext);
		utils = new Utilities();

		sbProgress.setOnSeekBarChangeListener(this);

		// The next entry of the queue plays when a song ends. Radio sets the current play to 0
		// when a stream takes the shared player over, and then the queue is left alone.
		GlobleMethods.mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				if (Metadata.currentPlay == 1) {
					if (Metadata.songPosition < Model_PlayList.arrsong.size() - 1) {
						playSong(Metadata.songPosition + 1);
					} else {
						btnPlay.setImageResource(R.drawable.ic_play);
					}
				}
			}
		});

		btnPlay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GlobleMethods.mp.isPlaying()) {
					GlobleMethods.mp.pause();
					btnPlay.setImageResource(R.drawable.ic_play);
				} else {
					GlobleMethods.mp.start();
					btnPlay.setImageResource(R.drawable.ic_pause);
				}
			}
		});

		// Previous and next wrap around the ends of the queue.
		btnPrevious.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Metadata.songPosition > 0) {
					playSong(Metadata.songPosition - 1);
				} else {
					playSong(Model_PlayList.arrsong.size() - 1);
				}
			}
		});

		btnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Metadata.songPosition < Model_PlayList.arrsong.size() - 1) {
					playSong(Metadata.songPosition + 1);
				} else {
					playSong(0);
				}
			}
		});

		if ("1".equals(getIntent().getStringExtra("newsong"))) {
			playSong(Metadata.songPosition);
		} else {
			showSong(Metadata.songPosition);
		}
	}

	/**
	 * Plays the queue entry at index from its start and shows it.
	 */
	private void playSong(int index) {
		Metadata.setSongPosition(index);
		Metadata.setCurrentPlay(1);
		GlobleMethods.playSong(Model_PlayList.arrsong.get(index));
		showSong(index);
	}

	private void showSong(int index) {
		tvSongTitle.setText(Model_PlayList.arrsong_name.get(index));
		tvSinger.setText(Model_PlayList.arrsinger.get(index));
		ivSongImage.setImageBitmap(Model_PlayList.arrimage.get(index));
		if (GlobleMethods.mp.isPlaying()) {
			btnPlay.setImageResource(R.drawable.ic_pause);
		} else {
			btnPlay.setImageResource(R.drawable.ic_play);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		updateProgressBar();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	private void updateProgressBar() {
		mHandler.removeCallbacks(mUpdateTimeTask);
		mHandler.post(mUpdateTimeTask);
	}

	/**
	 * Shows the time played, the length and the progress, again every 100 ms while on screen.
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		public void run() {
			long totalDuration = GlobleMethods.mp.getDuration();
			long currentDuration = GlobleMethods.mp.getCurrentPosition();
			tvTotalTime.setText(utils.milliSecondsToTimer(totalDuration));
			tvCurrentTime.setText(utils.milliSecondsToTimer(currentDuration));
			sbProgress.setProgress(utils.getProgressPercentage(currentDuration, totalDuration));
			mHandler.postDelayed(this, 100);
		}
	};

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
		// While the user drags, the time shown is the one the bar points at.
		if (fromTouch) {
			tvCurrentTime.setText(utils.milliSecondsToTimer(utils.progressToTimer(progress,
					GlobleMethods.mp.getDuration())));
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// No updates while the user drags the bar.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		int totalDuration = GlobleMethods.mp.getDuration();
		GlobleMethods.mp.seekTo(utils.progressToTimer(seekBar.getProgress(), totalDuration));
		updateProgressBar();
	}
}
