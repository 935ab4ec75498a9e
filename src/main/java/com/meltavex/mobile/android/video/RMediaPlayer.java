/*
 * Full-screen video player activity: start checks a URI and launches it, onCreate reads the URI
 * and wires up the controls, and the surface callback creates a MediaPlayer once the drawing
 * surface exists. The player prepares asynchronously. onPrepared then sizes the surface, starts a
 * timer that drives the seek bar, the time label and auto-hiding of the control bar, and begins
 * playback. The fields seeking, controlsVisible, wrapContent and lastActionTime link the touch
 * handlers, the timer and the resize logic. Destroying the surface or the activity releases the
 * player and cancels the timer, while player errors and leaving the screen finish the activity.
 */
package com.meltavex.mobile.android.video;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.meltavex.mobile.android.R;
import com.meltavex.mobile.android.base.RenrenApplication;
import com.meltavex.mobile.android.utils.Methods;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 全屏显示视频界面
 */
public class RMediaPlayer extends Activity implements MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, 
		MediaPlayer.OnErrorListener {

	private SurfaceView surfaceView;
	private TextView currentTimeView;
	private TextView durationView;
	private LinearLayout loadingLayout;
	MediaPlayer mediaPlayer;
	SurfaceHolder surfaceHolder;
	ImageButton playButton;
	ImageButton pauseButton;
	SeekBar seekBar;

	private Timer progressTimer;
	LinearLayout controlBar;
	/**
	 * Time in milliseconds of the last user action or playback start; the timer hides the controls
	 * once more than 4000 ms have passed since it.
	 */
	long lastActionTime;
	String uri;
	/**
	 * True while the user drags the seek bar during playback, so the timer stops overwriting the
	 * thumb position.
	 */
	boolean seeking = false;
	boolean controlsVisible = true;
	/**
	 * When true the surface wraps its content; when false it is stretched to the screen height at
	 * the video's aspect ratio.
	 */
	boolean wrapContent = false;

	/**
	 * load uri of mpeg-4 file to play
	 */
	private void loadUri() {
		uri = getIntent().getStringExtra("uri");
		// finish does not stop onCreate, so the views are still bound and the surface set up after
		// this; the activity closes afterwards.
		if (uri == null || uri.equals("")) {
			showErrorAndFinish(RenrenApplication.getInstance().getResources()
					.getString(R.string.video_player_invalid_address));
		}
	}

	/**
	 * 启动此类，全屏显示视屏
	 * 
	 * @param activity
	 * @param uri
	 */
	public static void start(Activity activity, String uri) {
		// A null or empty URI only shows a short toast and never launches the activity.
		if (uri == null || uri.equals("")) {
			Methods.showToast(RenrenApplication.getInstance().getResources()
					.getString(R.string.video_invalid_address), false);
			return;
		}
		Intent intent = new Intent(activity, RMediaPlayer.class);
		intent.putExtra("uri", uri);
		activity.startActivity(intent);
	}

	/**
	 * show error and finish activity
	 * 
	 * @param errorString
	 */
	private void showErrorAndFinish(String errorString) {
		Methods.showToast(errorString, true);
		this.finish();
	}

	/**
	 * 应用视频显示大小
	 * 
	 * @param youkuType
	 */
	private void applyVideoSize(boolean youkuType) {
		if (mediaPlayer == null)
			return;

		/* content */
		wrapContent = youkuType;

		/* surface */
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surfaceView
				.getLayoutParams();
		// The flag is stored first, so the fullscreen button and onPrepared can read which size is
		// current.
		if (youkuType) {
			layoutParams.width = FrameLayout.LayoutParams.WRAP_CONTENT;
			layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
		} else {
			// The width follows from screen height times width/height: a 640x360 video on a
			// 720-pixel-high screen gives 1.777 * 720 = 1280 by 720.
			float videoAspectRatio = (float) mediaPlayer.getVideoWidth()
					/ (float) mediaPlayer.getVideoHeight();
			Display displayer = getWindowManager().getDefaultDisplay();
			float screenHeight = (float) displayer.getHeight();
			float screenWidth = screenHeight * videoAspectRatio;
			layoutParams.width = (int) screenWidth;
			layoutParams.height = (int) screenHeight;
		}
		surfaceView.setLayoutParams(layoutParams);

	}

	/**
	 * 在activity onCreate时调用此方法绑定界面相关对象到变量，并初始化一些数据
	 */
	private void bindViews() {
		currentTimeView = (TextView) findViewById(R.id.video_playing_duration);
		durationView = (TextView) findViewById(R.id.video_duration);
		seekBar = (SeekBar) findViewById(R.id.video_play_seek_bar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

				// Only a playing video sets seeking, so dragging while paused leaves the flag
				// false.
				if (mediaPlayer != null) {
					if (mediaPlayer.isPlaying()) {
						seeking = true;
						lastActionTime = System.currentTimeMillis();
					}
				}
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (mediaPlayer == null)
					return;

				try {
					// Progress is in milliseconds because onPrepared sets the bar's max to the
					// duration in ms. Clearing seeking lets the timer resume its updates.
					mediaPlayer.seekTo(seekBar.getProgress());
					seeking = false;
					lastActionTime = System.currentTimeMillis();
				} catch (IllegalStateException e) {
					showErrorAndFinish(RenrenApplication.getInstance()
							.getResources()
							.getString(R.string.video_player_load_failed));
				}
			}
		});
		controlBar = (LinearLayout) findViewById(R.id.player_control_bar);
		// Registering even a null listener makes the bar clickable, so taps on it are consumed
		// instead of reaching the surface, whose click toggles the controls.
		controlBar.setOnClickListener(null);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
		// 播放按钮
		playButton = (ImageButton) findViewById(R.id.play_play);
		playButton.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				startPlayback();
			}
		});
		// 暂停按钮
		pauseButton = (ImageButton) findViewById(R.id.play_stop);
		pauseButton.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				pausePlayback();
			}
		});
		// 退出按钮
		ImageButton backButton = (ImageButton) findViewById(R.id.play_back);
		backButton.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 全屏按钮
		final ImageButton fullscreenButton = (ImageButton) findViewById(R.id.full_screen);
		fullscreenButton.setOnClickListener(new ImageButton.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches between the two sizes applyVideoSize supports and swaps the icon; does
				// nothing until a player exists.
				lastActionTime = System.currentTimeMillis();
				if (mediaPlayer != null) {
					if (wrapContent) {
						applyVideoSize(false);
						fullscreenButton
								.setBackgroundResource(R.drawable.v5_0_1_media_run_fullscreen);
					} else {
						applyVideoSize(true);
						fullscreenButton
								.setBackgroundResource(R.drawable.v5_0_1_media_exit_fullscreen);
					}
				}
			}
		});
	}

	/**
	 * 开始播放
	 */
	private void startPlayback() {
		// The first call builds the player and prepares it asynchronously, and playback actually
		// begins in onPrepared. Later calls resume a paused player.
		if (mediaPlayer == null) {
			try {
				mediaPlayer = new MediaPlayer();
				// The holder's surface must already exist, which is why surfaceCreated is the
				// normal caller.
				mediaPlayer.setDisplay(surfaceHolder);
				mediaPlayer.setDataSource(uri);
				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnErrorListener(this);
				mediaPlayer.prepareAsync();
			} catch (IOException e) {
				showErrorAndFinish(RenrenApplication.getInstance()
						.getResources()
						.getString(R.string.video_player_cannot_play));
			}
		} else {
			mediaPlayer.start();
			lastActionTime = System.currentTimeMillis();
			pauseButton.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化video surface
	 */
	private void initSurface() {
		surfaceView = (SurfaceView) findViewById(R.id.video_view);
		surfaceView.setOnClickListener(new SurfaceView.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the video toggles the control bar.
				if (controlsVisible) {
					hideControls();
				} else {
					showControls();
				}
			}
		});

		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		surfaceHolder.addCallback(new SurfaceHolder.Callback() {

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// Each new surface creates a fresh player from uri, so after the surface is
				// destroyed playback restarts from the beginning.
				startPlayback();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				// Releases the player when its display surface goes away.
				stopPlayback();
			}
		});
	}

	/**
	 * 暂停播放
	 */
	private void pausePlayback() {
		if (mediaPlayer != null) {
			// A player that is not playing is left alone, and so are the buttons.
			if (mediaPlayer.isPlaying()) {
				pauseButton.setVisibility(View.GONE);
				playButton.setVisibility(View.VISIBLE);
				mediaPlayer.pause();
			}
		}
	}

	/**
	 * stop playback and cleanup media player and timer
	 */
	final void stopPlayback() {
		// Resets the buttons, labels and seek bar to their idle state. Timer and player are
		// null-checked, so calling this again after a release only resets the views.
		pauseButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
		currentTimeView.setText("00:00:00");
		durationView.setText("00:00:00");
		if (progressTimer != null) {
			// Cancelling ends the periodic progress task that reads from the player.
			progressTimer.cancel();
			progressTimer = null;
		}
		if (seekBar != null) {
			seekBar.setProgress(0);
			seekBar.setSecondaryProgress(0);
		}
		if (mediaPlayer != null) {
			// stop then release frees the player; clearing the field makes the next startPlayback
			// build a new one.
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * hide play controls
	 */
	private void hideControls() {
		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out);
		controlBar.startAnimation(animation);
		// INVISIBLE keeps the bar's layout space, so the views around it do not move.
		controlBar.setVisibility(View.INVISIBLE);
		controlsVisible = false;
	}

	private void showControls() {
		Animation animation = AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in);
		controlBar.startAnimation(animation);
		controlBar.setVisibility(View.VISIBLE);
		// Showing the controls counts as a user action and restarts the 4-second auto-hide
		// countdown.
		lastActionTime = System.currentTimeMillis();
		controlsVisible = true;

	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		if (mp != null) {
			// The buffered percent becomes milliseconds to match the bar's scale: a 200000 ms
			// duration at 50 % gives 100000.
			seekBar.setSecondaryProgress(mp.getDuration() * percent / 100);
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Only the buttons change; the player stays allocated, so the play button calls start on
		// it again.
		pauseButton.setVisibility(View.GONE);
		playButton.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// A null field here means stopPlayback already released the player before preparation
		// finished.
		if (mediaPlayer == null) {
			showErrorAndFinish(RenrenApplication.getInstance().getResources()
					.getString(R.string.video_player_format_unsupported));
			return;
		}

		// If either dimension is 0, the activity finishes with the unsupported-format message
		// before any timer or layout work.
		int videoWidth = mediaPlayer.getVideoWidth();
		int videoHeight = mediaPlayer.getVideoHeight();
		// at least one dimension being 0 means the video is unavailable
		if (videoWidth == 0 || videoHeight == 0) {
			showErrorAndFinish(RenrenApplication.getInstance().getResources()
					.getString(R.string.video_player_format_unsupported));
            return;
        }
        // The timer fires with no delay and a 10 ms period, but each run sleeps 100 ms on the
        // timer's single thread, so updates come about every 100 ms. View changes are posted to
        // the UI thread because the task runs on the timer thread.
        progressTimer = new Timer();
        this.progressTimer.schedule(new TimerTask() {
            public void run() {
                if (!seeking && mediaPlayer != null) {
                    RMediaPlayer.this
                            .runOnUiThread(new Runnable() {
                                public void run() {
                                    if (mediaPlayer != null
                                            && mediaPlayer
                                                    .isPlaying()) {
                                        seekBar.setProgress(mediaPlayer
                                                .getCurrentPosition());
                                        currentTimeView
                                                .setText(VideoData.formatTime(mediaPlayer
                                                        .getCurrentPosition() / 1000));
                                        // Auto-hide: controls that are visible hide once more than
                                        // 4000 ms have passed since lastActionTime.
                                        if (System
                                                .currentTimeMillis()
                                                - lastActionTime > 4 * 1000
                                                && controlsVisible)
                                            hideControls();
                                    }
                                }
                            });
                    try {
                        Thread.sleep(100);
                    } catch (Exception e) {
                    }
                }
            }
        }, 0L, 10);
        durationView.setText(VideoData.formatTime(mediaPlayer.getDuration() / 1000));
        // The max equals the duration in ms, which sets the unit used by seekTo and by the
        // buffering progress.
        seekBar.setMax(mediaPlayer.getDuration());
        surfaceHolder.setFixedSize(videoWidth, videoHeight);
        // wrapContent starts false, so the first layout fills the screen height.
        applyVideoSize(wrapContent);
        if (loadingLayout.getVisibility() != View.GONE) {
            Animation loadAnimation = android.view.animation.AnimationUtils.loadAnimation(
                    this, android.R.anim.fade_out);
            loadingLayout.startAnimation(loadAnimation);
            loadingLayout.setVisibility(View.GONE);
		}
		// Starting here also resets lastActionTime, which begins the auto-hide countdown.
		mediaPlayer.start();
		lastActionTime = System.currentTimeMillis();
		pauseButton.setVisibility(View.VISIBLE);
		playButton.setVisibility(View.GONE);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Both window settings are applied before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		this.setContentView(R.layout.media_player);
		// Order matters: views must be bound before initSurface, because its surface callback
		// calls startPlayback, which uses the buttons.
		loadUri();
		bindViews();
		initSurface();
	}

	@Override
	protected void onDestroy() {
		// Releases the player and timer if surfaceDestroyed has not already done so.
		stopPlayback();
		super.onDestroy();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning true tells MediaPlayer the error was handled. Other codes return false, which
		// lets the player go on to call onCompletion.
		boolean playbackError = true;
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			showErrorAndFinish(RenrenApplication.getInstance().getResources()
					.getString(R.string.video_player_unknown_error));
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			showErrorAndFinish(RenrenApplication.getInstance().getResources()
					.getString(R.string.video_player_server_died));
			// This is the only error case that also releases the player right away.
			stopPlayback();
			break;
		case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
			showErrorAndFinish(RenrenApplication.getInstance().getResources()
					.getString(R.string.video_player_not_streamable));
			break;
		default:
			playbackError = false;
		}
		return playbackError;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		// Leaving the screen closes the player instead of keeping it in the back stack.
		finish();
		super.onStop();
	}
}
