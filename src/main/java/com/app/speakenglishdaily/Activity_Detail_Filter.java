/*
 * Shows a list of phrases or words picked by the "Type" extra, lets the user narrow it with a
 * search box, and plays the audio of each row. ContentAdapter builds the rows and tags each listen
 * button with its AudioURL; cmdListenOnClick copies that into file_url and calls loadAudio. In
 * file mode the clip plays from external storage, or DownloadFileFromURL fetches it first and
 * plays it in onPostExecute; in streaming mode PreparingAudio prepares the URL off the UI thread.
 * Every path ends in play(), which starts the one shared player and moves the seek bar through
 * UpdateAudioTime every 100 ms. A new data source is set only on a fresh or reset player, because
 * MediaPlayer accepts setDataSource only in its idle state.
 */
package com.app.speakenglishdaily;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.Data.conversation;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class Activity_Detail_Filter extends Activity {

	/**
	 * Shows the download percentage and a "received / total" byte text while DownloadFileFromURL
	 * runs.
	 */
	private TextProgressBar progressBar;
	/**
	 * Full result of the database query; filterData reads it and never changes it.
	 */
	private ArrayList<conversation> data;
	/**
	 * Local file name of the clip last chosen or downloaded; DownloadFileFromURL.onPostExecute
	 * reads it to find the file to play.
	 */
	private String audioFileName;

	/** Button Click Event Handler */
	private OnClickListener cmdListenOnClick = new OnClickListener() {
		public void onClick(View v) {
			// getView set this tag to the row's AudioURL. Setting oneTimeOnly to 0 makes the next
			// play() set the seek bar maximum from the new clip's duration.
			file_url = v.getTag().toString();
			oneTimeOnly = 0;
			loadAudio();
		}
	};

	private MediaPlayer player;
	/**
	 * Both hold milliseconds from MediaPlayer: the current position and the clip length.
	 */
	private double startTime = 0;
	private double finalTime = 0;
	private SeekBar seekBar;
	/**
	 * 0 means play() must still set the seek bar maximum and listener for the current clip; play()
	 * sets it to 1 once done.
	 */
	private int oneTimeOnly = 0;
	private ImageButton imgPlay;
	private Handler myHandler = new Handler();
	/**
	 * Kept so that cancelling the loading dialog can stop the preparation.
	 */
	private AsyncTask<String, String, String> streamingTask;
	private ProgressDialog mediaPlayerLoadingBar;
	private ListView lstList;
	/**
	 * URL of the clip that the next load, download or stream uses.
	 */
	private String file_url = "";
	private EditText txtSearch;
	private AdView adView;

	/* Progress Dialog Type */
	public static final int progress_bar_type = 0;

	/** On Create Event Handler */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_detail_filter);
		// Runs before any appInfo.db call below.
		appInfo.connectData(this);
		isFirstTime = true;
		lstList = (ListView) findViewById(R.id.lstList);
		progressBar = (TextProgressBar) findViewById(R.id.progressBar1);
		seekBar = (SeekBar) findViewById(R.id.seekBar1);
		imgPlay = (ImageButton) findViewById(R.id.imgPlay);
		txtSearch = (EditText) findViewById(R.id.txtSearch);

		/** Init Streaming Audio Engine */
		progressBar.setVisibility(View.GONE);
		prepared = false;
		progressBar.setMax(100);
		progressBar.setIndeterminate(false);

		// Creates the first player, so pause() and play() always have one to act on.
		resetPlayer();

		// The "Type" extra picks one of four queries; the CatID extra is read only for the two
		// category types.
		if (this.getIntent().getExtras().getString("Type")
				.equals("PhrasesByCategory"))
			data = appInfo.db.getAllPhrasesByID(this.getIntent().getExtras()
					.getInt("CatID"));
		else if (this.getIntent().getExtras().getString("Type")
				.equals("PhrasesByLetter"))
			data = appInfo.db.getAllPhrasesByLetter();
		else if (this.getIntent().getExtras().getString("Type")
				.equals("WordsByCategory"))
			data = appInfo.db.getAllWordsByCategory(this.getIntent()
					.getExtras().getInt("CatID"));
		else if (this.getIntent().getExtras().getString("Type")
				.equals("WordsByLetter"))
			data = appInfo.db.getAllWordsByLetter();

		txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Any edit rebuilds the list from the current search text.
				loadData(true);
			}
		});

		loadData(false);

		if (data.size() > 0) {
			// Preselects the first row's audio so the first play press has a clip to load.
			file_url = data.get(0).AudioURL;
		}

		loadAd();

		// Init Progress Dialog
		mediaPlayerLoadingBar = new ProgressDialog(this);
		// Cancelable, so backing out of the dialog fires the cancel listener below.
		mediaPlayerLoadingBar.setCancelable(true);
		mediaPlayerLoadingBar.setMessage("Loading Audio. Please wait...");
		mediaPlayerLoadingBar.setOnCancelListener(new OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				// cancel(true) may interrupt doInBackground; PreparingAudio.onCancelled then
				// replaces the player and clears prepared.
				if (streamingTask != null)
					streamingTask.cancel(true);
			}
		});

	}

	private void loadData() {
		data = appInfo.db.getConversation(this.getIntent().getExtras()
				.getInt("Category2ID"));
		ContentAdapter adapter = new ContentAdapter(this,
				R.layout.activity_detail_row, data);
		lstList.setAdapter(adapter);
	}

	public void clear_click(View v) {
		// Setting empty text also fires afterTextChanged; with a blank condition filterData
		// returns the full list, and the call below sets it again.
		txtSearch.setText("");
		loadData(false);
	}

	/**
	 * True shows rows matching the search box and false shows every row; each call puts a new
	 * adapter on the list.
	 */
	private void loadData(boolean pFilterRequire) {
		try {

			if (pFilterRequire) {
				ArrayList<conversation> tmp = filterData(txtSearch.getText()
						.toString());

				ContentAdapter adapter = new ContentAdapter(this,
						R.layout.activity_detail_row, tmp);
				lstList.setAdapter(adapter);
			} else {
				ContentAdapter adapter = new ContentAdapter(this,
						R.layout.activity_detail_row, data);
				lstList.setAdapter(adapter);
			}
		} catch (Exception ex) {

		}

	}

	/**
	 * Case-insensitive substring match on Content. Example: search "HELLO" keeps a row whose
	 * Content is "Say hello", since both sides are lowercased. A blank or whitespace-only search
	 * returns the data list itself, not a copy.
	 */
	private ArrayList<conversation> filterData(String pCondition) {
		ArrayList<conversation> tmp;
		if (pCondition.trim().equals(""))
			tmp = this.data;
		else {
			tmp = new ArrayList<conversation>();
			for (conversation i : this.data) {
				if (i.Content.toLowerCase()
						.contains(pCondition.toLowerCase())) {
					tmp.add(i);
				}
			}
		}
		return tmp;
	}

	private void loadAudio() {
		// Gives a fresh player, since the old one may already hold a data source.
		stopPlaying();
		seekBar.setEnabled(false);

		// The local copy sits under EXTERNAL_PATH on external storage, named by
		// appInfo.getFileName from the URL; downloads are written to the same path.
		audioFileName = appInfo.getFileName(file_url);
		File audio = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);

		if (!appInfo.USING_STREAMING_AUDIO) {
			// isFile() implies exists(), so this is true whenever anything is at the path.
			if (audio.exists() || audio.isFile()) {
				progressBar.setVisibility(View.GONE);
				try {
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ appInfo.EXTERNAL_PATH + "/" + audioFileName);

					player.prepare();
					play();
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(),
							"Audio Download Error! Please try again.",
							Toast.LENGTH_LONG).show();
				}

			} else {
				progressBar.setVisibility(View.VISIBLE);
				imgPlay.setEnabled(false);
				// The download's onPostExecute prepares and plays the file, and re-enables the
				// button.
				new DownloadFileFromURL().execute(file_url);
			}
		}

		else {
			progressBar.setVisibility(View.GONE);

			try {
				// Forces PreparingAudio for the new URL even if an earlier clip was prepared.
				prepared = false;
				playStreaming();

			} catch (Exception ex) {
			}
		}
	}

	/**
	 * Starts true so the first press flips it to false and means "play".
	 */
	private boolean paused = true;
	private boolean prepared = false;
	private boolean isFirstTime = true;

	public void playClick(View v) {
		// Flipped first, so below it holds the state this press asks for.
		paused = !paused;

		if (!appInfo.USING_STREAMING_AUDIO) {
			if (!paused) {
				imgPlay.setImageResource(R.drawable.pause);
				// Until a clip has played, a play press in file mode loads file_url, which onCreate
				// set to the first row's audio; later presses only resume the current player.
				if (isFirstTime) {
					isFirstTime = !isFirstTime;
					loadFirstAudio();
				} else {
					play();
				}
			} else {
				imgPlay.setImageResource(R.drawable.play);

				pause();
			}
		} else {
			if (!paused) {
				// Prepares the URL first if needed, otherwise resumes the prepared clip.
				playStreaming();

			} else {
				imgPlay.setImageResource(R.drawable.play);

				pause();
			}
		}
	}

	/**
	 * Keeps the position; play() resumes from there.
	 */
	private void pause() {
		player.pause();
	}

	/**
	 * Same file-mode path as loadAudio, but leaves the seek bar and prepared flag alone and does
	 * nothing in streaming mode.
	 */
	private void loadFirstAudio() {

		audioFileName = appInfo.getFileName(file_url);
		File audio = new File(Environment.getExternalStorageDirectory()
				.toString() + "/" + appInfo.EXTERNAL_PATH + "/" + audioFileName);

		if (!appInfo.USING_STREAMING_AUDIO) {
			if (audio.exists() || audio.isFile()) {
				progressBar.setVisibility(View.GONE);
				try {
					stopPlaying();
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ appInfo.EXTERNAL_PATH + "/" + audioFileName);
					player.prepare();// Prepared
					play();
				} catch (IOException e) {
					Toast.makeText(getApplicationContext(),
							"Audio Download Error! Please try again.",
							Toast.LENGTH_LONG).show();
				}

			} else {
				progressBar.setVisibility(View.VISIBLE);
				imgPlay.setEnabled(false);
				new DownloadFileFromURL().execute(file_url);
			}
		}
	}

	/**
	 * prepared decides between preparing the URL in the background and resuming at once.
	 */
	private void playStreaming() {
		if (!prepared) {
			streamingTask = new PreparingAudio();
			streamingTask.execute(file_url);
		} else {
			play();
		}
	}

	/**
	 * A null player means nothing to stop or replace.
	 */
	private void stopPlaying() {
		if (player != null) {
			if (player.isPlaying())
				player.stop();

			// Replaces the player with a new MediaPlayer instead of calling reset on the old one;
			// resetPlayer releases the old instance.
			resetPlayer();
		}
	}

	@SuppressWarnings("deprecation")
	private void play() {
		// Every clip starts here, so paused reads false while audio plays, and later play presses
		// resume this clip instead of loading the first one again.
		paused = false;
		isFirstTime = false;
		imgPlay.setImageResource(R.drawable.pause);
		player.start();

		// The seek bar max is in milliseconds too, so a progress value passes straight to seekTo.
		finalTime = player.getDuration();
		startTime = player.getCurrentPosition();

		if (oneTimeOnly == 0) {
			seekBar.setMax((int) finalTime);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onStopTrackingTouch(SeekBar seekBar) {

				}

				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// fromUser skips the changes made by UpdateAudioTime, so only drags by the
					// user seek.
					if (player != null && fromUser) {
						player.seekTo(progress);
					}
				}
			});
			oneTimeOnly = 1;
		}

		seekBar.setEnabled(true);
		seekBar.setProgress((int) startTime);
		// Starts the 100 ms polling loop that moves the seek bar.
		myHandler.postDelayed(UpdateAudioTime, 100);
	}

	/**
	 * Reposts itself every 100 ms while a player exists; onStop removes it and onResume posts it
	 * again.
	 */
	private Runnable UpdateAudioTime = new Runnable() {
		public void run() {
			if (player != null) {
				startTime = player.getCurrentPosition();
				seekBar.setProgress((int) startTime);
				myHandler.postDelayed(this, 100);
			}
		}
	};

	/**
	 * reset mediaPlayer when finish playing and prepare to initial other
	 * streaming audio
	 */
	private void resetPlayer() {
		// The player being replaced is released first, so choosing clip after clip leaves no
		// native player behind.
		if (player != null)
			player.release();
		player = new MediaPlayer();
		player.setLooping(false);
		// The stream type is set only in streaming mode, before any data source is given.
		if (appInfo.USING_STREAMING_AUDIO)
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// Each new player gets a completion listener, so the play button returns to its idle
		// state when a clip ends.
		player.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				paused = true;
				imgPlay.setImageResource(R.drawable.play);
				// Re-enables the button, which a download disables.
				imgPlay.setEnabled(true);
			}
		});
	}

	/** MediaPlayer Control */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}

		// Restarts the polling that onStop removed, only while audio plays.
		if (player != null && player.isPlaying()) {
			seekBar.setProgress((int) startTime);
			myHandler.postDelayed(UpdateAudioTime, 100);
		}
	}

	@Override
	protected void onDestroy() {

		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();

		// Destroy objects
		seekBar = null;

		// Frees the native player when the activity ends; stop is called only if it is playing.
		if (player != null) {
			if (player.isPlaying())
				player.stop();
			player.release();
			player = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops seek bar updates while the activity is not visible.
		myHandler.removeCallbacks(UpdateAudioTime);
	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/**
	 * Background Async Task to download file
	 * */
	class DownloadFileFromURL extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			seekBar.setEnabled(false);
			// Returns the player to idle so onPostExecute can give it the downloaded file.
			player.reset();

			imgPlay.setEnabled(false);
			Toast.makeText(getApplicationContext(),
					"Please wait for downloading audio file...",
					Toast.LENGTH_LONG).show();
		}

		/**
		 * Downloading file in background thread
		 * */
		@Override
		protected String doInBackground(String... f_url) {
			int count;
			InputStream input = null;
			OutputStream output = null;
			try {
				URL url = new URL(f_url[0]);
				URLConnection conection = url.openConnection();
				// Connects to read the content length; url.openStream below opens its own stream
				// for the body.
				conection.connect();
				// getting file length
				int lenghtOfFile = conection.getContentLength();

				// input stream to read file - with 8k buffer
				input = new BufferedInputStream(url.openStream(),
						8192);

				// Output stream to write file
				audioFileName = appInfo.getFileName(f_url[0]);
				// Writes to the same path that loadAudio and getView check, so the clip plays from
				// storage next time.
				output = new FileOutputStream(Environment
						.getExternalStorageDirectory().toString()
						+ "/"
						+ appInfo.EXTERNAL_PATH + "/" + audioFileName);

				// Reads and writes in 1 KB chunks.
				byte data[] = new byte[1024];

				long total = 0;

				// Example: a 20480-byte file after 5120 bytes gives 5120 * 100 / 20480 = 25,
				// published as "25", "5120", "20480". total is a long, so total * 100 does not
				// overflow.
				while ((count = input.read(data)) != -1) {
					total += count;
					// publishing the progress; the length is unknown when not positive
					publishProgress("" + (lenghtOfFile > 0 ? (int) ((total * 100) / lenghtOfFile) : 0),
							"" + total, "" + lenghtOfFile);

					// writing data to file
					output.write(data, 0, count);
				}

				// flushing output
				output.flush();

				// closing streams
				output.close();
				input.close();

			} catch (Exception e) {
				// A failed download closes its streams and deletes the part it wrote, so the file
				// is not taken for a downloaded one later.
				if (output != null) {
					try {
						output.close();
					} catch (IOException ignored) {
					}
					new File(Environment.getExternalStorageDirectory().toString()
							+ "/" + appInfo.EXTERNAL_PATH + "/"
							+ appInfo.getFileName(f_url[0])).delete();
				}
				try {
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}
				// Makes AsyncTask call onCancelled, which shows the error, instead of
				// onPostExecute.
				cancel(false);
			}

			return null;
		}

		/**
		 * Updating progress bar
		 * */
		protected void onProgressUpdate(String... progress) {
			// setting progress percentage
			progressBar.setProgress(Integer.parseInt(progress[0]));
			// Shows received and total bytes, for example "5120 / 20480".
			progressBar.setText(progress[1] + " / " + progress[2]);
		}

		@Override
		protected void onCancelled() {
			Toast.makeText(getApplicationContext(),
					"Audio Download Error! Please try again.", Toast.LENGTH_LONG)
					.show();
		}

		/**
		 * After completing background task hide the progress bar and start
		 * playback
		 * **/
		@Override
		protected void onPostExecute(String file_url) {

			progressBar.setVisibility(View.GONE);
			imgPlay.setEnabled(true);

			Toast.makeText(getApplicationContext(),
					"Audio Downloaded. Now let's get started.",
					Toast.LENGTH_LONG).show();

			try {

				if (player != null) {

					// audioFileName was set in doInBackground from the downloaded URL.
					player.setDataSource(Environment
							.getExternalStorageDirectory().toString()
							+ "/"
							+ appInfo.EXTERNAL_PATH + "/" + audioFileName);
					player.prepare();// prepared

				}

				// start playback
				play();

			} catch (IllegalArgumentException e) {
			} catch (SecurityException e) {
			} catch (IllegalStateException e) {
			} catch (IOException e) {
				Toast.makeText(getApplicationContext(),
						"Audio Download Error! Please try again.",
						Toast.LENGTH_LONG).show();
			}

		}

	}

	/**
	 * Prepares a streaming URL on a background thread, since prepare on a network source blocks
	 * until enough data arrives.
	 */
	class PreparingAudio extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mediaPlayerLoadingBar.show();
		}

		@Override
		protected String doInBackground(String... f_url) {

			try {
				// Skips the work if the task was cancelled before it ran.
				if (!isCancelled()) {
					player.setDataSource(f_url[0]);
					player.prepare();// prepared
				}
			} catch (Exception e) {
				mediaPlayerLoadingBar.dismiss();
				// Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so the
				// player is replaced on the UI thread, nothing unprepared is started and the next
				// press prepares again.
				cancel(false);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {

		}

		@Override
		protected void onCancelled() {
			mediaPlayerLoadingBar.dismiss();
			prepared = false;
			// Nothing will play now, so the next playClick starts the task again.
			paused = true;
			resetPlayer();
		}

		@Override
		protected void onPostExecute(String file_url) {
			mediaPlayerLoadingBar.dismiss();
			// Later play presses resume through play() instead of preparing again.
			prepared = true;

			play();
		}
	}

	/**
	 * Downloads the current file_url whether or not a local copy exists; onPreExecute resets the
	 * player first.
	 */
	public void downloadClick(View v) {
		progressBar.setVisibility(View.VISIBLE);

		new DownloadFileFromURL().execute(file_url);
	}

	public void favorite_click(View v) {
		// A tag of "1" means bookmarked; each press flips the image, the tag and the database
		// bookmark for the Category2ID extra.
		if (v.getTag().toString().equalsIgnoreCase("1")) {
			((ImageButton) v).setImageResource(R.drawable.infavorite);
			v.setTag("0");

			appInfo.db.bookmark(this.getIntent().getExtras()
					.getInt("Category2ID"), false);
		} else {
			((ImageButton) v).setImageResource(R.drawable.favorite);
			v.setTag("1");
			appInfo.db.bookmark(this.getIntent().getExtras()
					.getInt("Category2ID"), true);
		}
	}

	public void goMainClick(View v) {
		Intent intent = new Intent(this, Activity_Main.class);
		startActivity(intent);
		// Finishes this activity so the back stack does not return to it.
		this.finish();
	}

	/**
	 * Binds rows through ContentViewHolder so a recycled row view keeps its listen button lookup.
	 */
	private class ContentAdapter extends ArrayAdapter<conversation> {

		private ArrayList<conversation> items;

		public ContentAdapter(Context context, int textViewResourceId,
				ArrayList<conversation> items) {
			super(context, textViewResourceId, items);
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			View v = convertView;
			conversation o = items.get(position);

			ContentViewHolder holder;

			if (v == null) {
				LayoutInflater vi = (LayoutInflater) Activity_Detail_Filter.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_detail_row, null);

				holder = new ContentViewHolder();
				holder.cmdListen = (ImageButton) v.findViewById(R.id.cmdListen);
				// The shared listener is attached once per inflated view; only the tag changes on
				// each bind.
				holder.cmdListen.setOnClickListener(cmdListenOnClick);

				v.setTag(holder);
			} else {
				holder = (ContentViewHolder) v.getTag();
			}

			if (o != null) {
				TextView bt = (TextView) v.findViewById(R.id.bottomtext);
				bt.setText(Html.fromHtml(o.Content));
				holder.cmdListen.setTag(o.AudioURL);

				ImageView imgDownloaded = (ImageView) v
						.findViewById(R.id.imgDownloaded);

				// A row with no audio URL hides both the listen button and the downloaded icon.
				if (o.AudioURL.trim().equals("")) {
					v.findViewById(R.id.cmdListen).setVisibility(View.GONE);
					imgDownloaded.setVisibility(View.GONE);
				} else {
					v.findViewById(R.id.cmdListen).setVisibility(View.VISIBLE);
					imgDownloaded.setVisibility(View.VISIBLE);
				}

				String audioFileName = appInfo.getFileName(o.AudioURL);
				File f = new File(Environment.getExternalStorageDirectory()
						.toString() + "/" + appInfo.EXTERNAL_PATH + "/"
						+ audioFileName);

				// Overrides the visibility set above: the downloaded icon shows only when the
				// local file exists.
				if (f.exists() && !o.AudioURL.trim().equals("")) {
					imgDownloaded.setVisibility(View.VISIBLE);
				} else {
					imgDownloaded.setVisibility(View.GONE);
				}

			}

			return v;
		}
	}

	private class ContentViewHolder {
		public ImageButton cmdListen;
	}

	/**
	 * The banner is visible from the start and hidden only if loading fails.
	 */
	private void loadAd() {
		LinearLayout adViewContainer = (LinearLayout) findViewById(R.id.adViewContainer);

		adView = new AdView(this);
		adView.setAdSize(AdSize.BANNER);
		adView.setAdUnitId("YOUR_AD_UNIT_ID");

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				adView.setVisibility(View.GONE);
			}
		});

		adView.setVisibility(View.VISIBLE);
		adViewContainer.addView(adView);

		AdRequest adRequest = new AdRequest.Builder().build();

		adView.loadAd(adRequest);
	}

	public void returnMain_Click(View v) {
		Intent intent = new Intent(this, Activity_Category12.class);
		// Category2 is passed under three keys: KeyBack, Category2 and Title. Unlike goMainClick,
		// this activity is not finished.
		intent.putExtra("KeyBack", getIntent().getExtras().getString(
				"Category2"));
		intent.putExtra("Category2", getIntent().getExtras().getString(
				"Category2"));
		intent.putExtra("Title", getIntent().getExtras().getString("Category2"));

		this.startActivity(intent);
	}
}
