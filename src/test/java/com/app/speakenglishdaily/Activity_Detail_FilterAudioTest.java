/*
 * Drives the audio controls of the detail list for Phrases row 0 against a loopback HTTP server,
 * whose base URL replaces the one stored in the Phrases table. Robolectric's MediaPlayer shadow
 * plays any source for DURATION ms, and a create listener collects every player so the newest one
 * can be inspected. Downloads run in the background, so tests poll with waitFor while idling the
 * main looper. idleFor advances the looper clock to move playback and the seek bar. Each test
 * starts with the server up and streaming off, and tearDown restores both.
 */
package com.app.speakenglishdaily;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

/** The audio of the detail list, with the sample rows' audio served from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class Activity_Detail_FilterAudioTest {

	/**
	 * Length in ms of every clip the shadow player plays.
	 */
	private static final int DURATION = 3000;
	/**
	 * Body the server sends; its 5000 bytes produce the 5000 / 5000 progress text.
	 */
	private static final byte[] AUDIO = new byte[5000];

	private HttpServer server;
	private String base;
	/**
	 * Paths requested; they are written on server threads and read by the test, hence a concurrent
	 * list.
	 */
	private final List<String> requests = new CopyOnWriteArrayList<String>();
	private final List<MediaPlayer> players = new ArrayList<MediaPlayer>();
	/**
	 * When set, the handler sends a body that never ends properly; it is volatile because the
	 * server thread reads it.
	 */
	private volatile boolean cut;
	private File folder;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, which base reads back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			requests.add(exchange.getRequestURI().getPath());
			// A length of 0 means a chunked body, so throwing before close leaves the body without
			// its end, and the client sees a broken transfer.
			exchange.sendResponseHeaders(200, cut ? 0 : AUDIO.length);
			exchange.getResponseBody().write(AUDIO);
			if (cut)
				throw new RuntimeException("connection lost partway");
			exchange.close();
		});
		server.start();

		appInfo.connectData(RuntimeEnvironment.getApplication());
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		SQLiteDatabase db = appInfo.db.getWritableDatabase();
		// Points every sample audio URL in Phrases at this server while keeping the file names, so
		// good_morning.mp3 is fetched from base plus good_morning.mp3.
		db.execSQL("UPDATE Phrases SET NormalAudio=replace(NormalAudio, 'http://localhost:8000/', ?)",
				new Object[] {base});
		db.close();
		folder = new File(Environment.getExternalStorageDirectory(), appInfo.EXTERNAL_PATH);

		// The host's part: Robolectric's MediaPlayer plays any source for DURATION ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(DURATION, 0));
		// Records every player the app creates, in creation order.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
	}

	@After
	public void tearDown() {
		server.stop(0);
		// The flag is static, so a streaming test would otherwise leave it set for later tests.
		appInfo.USING_STREAMING_AUDIO = false;
	}

	private MediaPlayer newest() {
		// Fails if the app has not created a player yet.
		return players.get(players.size() - 1);
	}

	private static void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Runs the main looper until the condition holds, giving background tasks time to finish. */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds, before the final assert fails.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private static View row(Activity_Detail_Filter detail, int position) {
		ListView list = (ListView) detail.findViewById(R.id.lstList);
		return list.getAdapter().getView(position, null, list);
	}

	private static void waitForDownload(Activity_Detail_Filter detail) throws InterruptedException {
		View progress = detail.findViewById(R.id.progressBar1);
		// Checks that the download actually started before waiting for the bar to hide.
		assertEquals(View.VISIBLE, progress.getVisibility());
		waitFor(() -> progress.getVisibility() == View.GONE);
	}

	/** The newest player plays, and the seek bar has its length and follows it. */
	private void assertPlaying(Activity_Detail_Filter detail) {
		assertTrue(newest().isPlaying());
		SeekBar seekBar = (SeekBar) detail.findViewById(R.id.seekBar1);
		assertTrue(seekBar.isEnabled());
		assertEquals(DURATION, seekBar.getMax());
		// Advancing the clock by one second must move the bar to at least 900, allowing it to
		// trail the player by up to 100 ms.
		idleFor(1000);
		assertTrue(seekBar.getProgress() >= 900);
	}

	private void assertOnePressPauses(ImageButton play) {
		assertTrue(newest().isPlaying());
		play.performClick();
		assertFalse(newest().isPlaying());
		// The button shows the play icon again once playback is paused.
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void listenDownloadsAMissingFileThenPlaysItAndPlaysAFileThatIsThereAtOnce() throws Exception {
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		// The third sample row shows neither a listen button nor the downloaded mark; the first
		// row has no mark before its file exists.
		assertEquals(View.GONE, row(detail, 2).findViewById(R.id.cmdListen).getVisibility());
		assertEquals(View.GONE, row(detail, 2).findViewById(R.id.imgDownloaded).getVisibility());
		assertEquals(View.GONE, row(detail, 0).findViewById(R.id.imgDownloaded).getVisibility());

		row(detail, 0).findViewById(R.id.cmdListen).performClick();
		waitForDownload(detail);
		assertTrue(new File(folder, "good_morning.mp3").isFile());
		assertPlaying(detail);
		assertEquals(View.VISIBLE, row(detail, 0).findViewById(R.id.imgDownloaded).getVisibility());

		requests.clear();
		// With the file now present, a second listen makes no request and plays from disk.
		row(detail, 0).findViewById(R.id.cmdListen).performClick();
		assertTrue(requests.isEmpty());
		assertPlaying(detail);
		// Every earlier player must have been released, leaving one live player.
		for (MediaPlayer old : players.subList(0, players.size() - 1))
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(old).getState());
	}

	@Test
	public void playStartsTheFirstRowThenPausesAndResumesAndShowsPlayAtTheEnd() throws Exception {
		String first = new File(folder, "good_morning.mp3").getPath();
		// Puts the first row's file on disk beforehand, so play needs no download.
		Files.write(new File(first).toPath(), AUDIO);
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);

		play.performClick();
		assertTrue(requests.isEmpty());
		// The player is given the local file path, not the URL.
		assertEquals(DataSource.toDataSource(first), shadowOf(newest()).getDataSource());
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
		assertPlaying(detail);

		assertOnePressPauses(play);
		play.performClick();
		assertTrue(newest().isPlaying());
		assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

		// Running to the end stops playback and restores the play icon.
		idleFor(DURATION);
		assertFalse(newest().isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void onePressPausesAClipHoweverItStarted() throws Exception {
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);

		// First start: play on a row whose file is missing, which downloads the file and then
		// plays it.
		play.performClick();
		waitForDownload(detail);
		assertOnePressPauses(play);
		play.performClick();
		idleFor(DURATION);
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// Second start: listen on row 1 while row 0 is playing again, which downloads row 1's
		// audio and switches to that row.
		play.performClick();
		row(detail, 1).findViewById(R.id.cmdListen).performClick();
		waitForDownload(detail);
		assertOnePressPauses(play);

		play.performClick();
		// Third start: the download button, which fetches the current row's audio again.
		detail.findViewById(R.id.cmdDownload).performClick();
		waitForDownload(detail);
		assertOnePressPauses(play);
	}

	@Test
	public void downloadFetchesTheCurrentAudioShowingProgressThenPlaysIt() throws Exception {
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		detail.findViewById(R.id.cmdDownload).performClick();
		waitForDownload(detail);

		TextProgressBar progress = (TextProgressBar) detail.findViewById(R.id.progressBar1);
		// TextProgressBar has no getter for its text, so the private field is read by reflection.
		Field text = TextProgressBar.class.getDeclaredField("text");
		text.setAccessible(true);
		assertEquals(100, progress.getProgress());
		// Bytes received over bytes expected; both are 5000, from AUDIO.
		assertEquals("5000 / 5000", text.get(progress));
		assertTrue(new File(folder, "good_morning.mp3").isFile());
		assertPlaying(detail);
	}

	@Test
	public void aFailedDownloadShowsTheErrorAndDoesNotPlay() throws Exception {
		// With the server down, every request fails to connect.
		server.stop(0);
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		row(detail, 0).findViewById(R.id.cmdListen).performClick();

		waitFor(() -> "Audio Download Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		// Nothing plays, and no partial file is left.
		assertFalse(newest().isPlaying());
		assertFalse(detail.findViewById(R.id.seekBar1).isEnabled());
		assertFalse(new File(folder, "good_morning.mp3").exists());
	}

	@Test
	public void aDownloadCutPartwayLeavesNoFileToBeTakenForADownloadedOne() throws Exception {
		// Makes the server break off each response after writing its body.
		cut = true;
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		row(detail, 0).findViewById(R.id.cmdListen).performClick();

		waitFor(() -> "Audio Download Error! Please try again.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(new File(folder, "good_morning.mp3").exists());
		// A cut download must not leave the downloaded mark either.
		assertEquals(View.GONE, row(detail, 0).findViewById(R.id.imgDownloaded).getVisibility());
	}

	@Test
	public void streamingPreparesTheUrlBehindTheLoadingDialogAndCancellingStopsIt() throws Exception {
		appInfo.USING_STREAMING_AUDIO = true;
		CountDownLatch prepare = new CountDownLatch(1);
		// Each prepare blocks on the latch, holding the task open until countDown.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				prepare.await();
			} catch (InterruptedException e) {
				// cancel(true) interrupts the task; it goes on to onCancelled.
			}
			return new MediaInfo(DURATION, 0);
		});
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);

		row(detail, 1).findViewById(R.id.cmdListen).performClick();
		// The loading dialog is shown while the URL is prepared.
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		loading.cancel();
		int before = players.size();
		// Runs the cancel handling before the blocked prepare is released.
		shadowOf(Looper.getMainLooper()).idle();
		prepare.countDown();
		// After the latch is released, the test waits for another player to be created, then
		// checks that the player created before it does not play.
		waitFor(() -> players.size() > before);
		assertFalse(players.get(before - 1).isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		// After a cancel one press prepares again; file_url is the row last tapped.
		play.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The source is the URL itself, since nothing is downloaded when streaming.
		assertEquals(DataSource.toDataSource(base + "how_are_you.mp3"), shadowOf(newest()).getDataSource());
		assertPlaying(detail);

		row(detail, 0).findViewById(R.id.cmdListen).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// Listening to row 0 switches the stream to row 0's URL.
		assertEquals(DataSource.toDataSource(base + "good_morning.mp3"), shadowOf(newest()).getDataSource());
		assertOnePressPauses(play);
	}

	@Test
	public void aStreamingPrepareThatFailsIsPreparedAgainOnTheNextPress() throws Exception {
		appInfo.USING_STREAMING_AUDIO = true;
		AtomicBoolean reachable = new AtomicBoolean();
		// While the URL can't be reached, the host's player fails to open it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> reachable.get() ? new MediaInfo(DURATION, 0) : null);
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		ImageButton play = (ImageButton) detail.findViewById(R.id.imgPlay);

		row(detail, 0).findViewById(R.id.cmdListen).performClick();
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		// The failed prepare leaves nothing playing and the play icon shown.
		assertFalse(newest().isPlaying());
		assertEquals(R.drawable.play, shadowOf(play.getDrawable()).getCreatedFromResId());

		reachable.set(true);
		// The same press now shows the dialog and prepares the source again.
		play.performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertPlaying(detail);
	}

	@Test
	public void draggingTheSeekBarSeeksThePlayer() throws Exception {
		Files.write(new File(folder, "good_morning.mp3").toPath(), AUDIO);
		Activity_Detail_Filter detail = Screens.detail(0, 0);
		row(detail, 0).findViewById(R.id.cmdListen).performClick();

		SeekBar seekBar = (SeekBar) detail.findViewById(R.id.seekBar1);
		// A right-arrow key moves the bar as user input, which takes the same path as a drag.
		seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(seekBar.getProgress() > 0);
		// The player must have sought to exactly the bar's position.
		assertEquals(seekBar.getProgress(), newest().getCurrentPosition());
	}
}
