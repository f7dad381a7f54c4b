/*
 * Runs a local UploadServer for the app and checks how stored events are uploaded. playAndPause
 * logs one tap task, one graph task and one run with a powerup, then pauses so they are stored.
 * restart recreates the activity and waits for its network task to finish. An upload sends the
 * UUID and the entries as JSON, and sent entries are marked so they are not sent again. A refused
 * or offline upload leaves the entries pending for the next start.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;

import com.dorrerex.jump.database.DatabaseManager;
import com.dorrerex.jump.logger.DataLogger;
import com.dorrerex.jump.model.AUserEvent;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.model.gameplay.PowerUp;
import com.dorrerex.jump.model.graph.GraphTask;
import com.dorrerex.jump.model.tap.TapEvent;
import com.dorrerex.jump.model.tap.TapTask;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Device;
import stubs.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
	private UploadServer server;
	private Device device;

	@Before
	public void startServer() throws Exception {
		// Built before each test, so the app finds the server at its first start.
		server = UploadServer.forApp(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		// device stays null if a test fails before start.
		if (device != null) device.stop();
		server.stop();
	}

	/** Starts the app and lets the menu show. */
	private void start() {
		device = Device.start();
		device.frames(5);
	}

	/** Logs a tap task with a tap, a graph task and a run with a powerup, and pauses: the pause stores them. */
	private void playAndPause() {
		DataLogger logger = device.game().getDataLogger();
		logger.logTapTaskStart(1000, 40, 300, 200);
		logger.logTapEvent(10, 20, true, 350, 'p');
		logger.logTapTaskEnd(2000);
		logger.logGraphTaskData(3000, 4000, 2, 'a', 0.5f, 'p');
		logger.logGameplayData(5000, 6000, 1, 120, 7);
		logger.logGameplayPowerup(1);
		device.pause();
	}

	/** Starts again and waits for the start's network task to end. */
	private void restart() {
		device.recreate();
		// Waits up to 300 frames for the AsyncTask to reach FINISHED, so the upload has completed
		// before any check.
		assertTrue(device.framesUntil(() -> device.activity().network.getStatus() == AsyncTask.Status.FINISHED, 300));
	}

	@Test
	public void storedEventsAreUploadedWithTheUuidAtTheNextStartAndMarked() throws Exception {
		start();
		device.click("Accept");
		playAndPause();
		restart();

		// One request carries all three entries.
		assertEquals(1, server.received.size());
		JSONObject upload = server.received.get(0);
		assertEquals(device.game().getData().getStoredUUID(), upload.getString("uuid"));
		JSONArray entries = upload.getJSONArray("entries");
		assertEquals(3, entries.length());
		// Entries arrive in logging order, tap task, graph task, then run; 350 is the duration
		// passed to logTapEvent.
		assertEquals(350, entries.getJSONObject(0).getJSONArray("tap_events").getJSONObject(0).getLong("tap_duration_ms"));
		assertEquals(2, entries.getJSONObject(1).getInt("graph_id"));
		assertEquals(120, entries.getJSONObject(2).getLong("score"));
		assertEquals(1, entries.getJSONObject(2).getJSONArray("power_ups").length());
		assertEquals(0, device.activity().dbManager.getEntriesForUpload().size());

		restart();
		// The second start sends nothing because the entries were marked as uploaded.
		assertEquals(1, server.received.size());
	}

	@Test
	public void aRefusedUploadStaysForTheNextStart() throws Exception {
		// The server answers 500, so the entries stay pending.
		server.status = 500;
		start();
		playAndPause();
		restart();
		assertEquals(0, server.received.size());
		assertEquals(3, device.activity().dbManager.getEntriesForUpload().size());

		server.status = 200;
		restart();
		assertEquals(3, server.received.get(0).getJSONArray("entries").length());
		assertEquals(0, device.activity().dbManager.getEntriesForUpload().size());
	}

	@Test
	public void withoutAConnectionNothingIsPosted() {
		Context app = RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network, so the app sees no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		start();
		// Confirms the activity gets the same shadowed manager, so it sees no network.
		assertSame(connectivity, device.activity().getSystemService(Context.CONNECTIVITY_SERVICE));
		playAndPause();
		restart();
		assertEquals(0, server.received.size());
		assertEquals(3, device.activity().dbManager.getEntriesForUpload().size());
	}

	@Test
	public void getEntriesForUploadLeavesOutTheUploadedOnes() {
		Context app = RuntimeEnvironment.getApplication();
		DatabaseManager db = new DatabaseManager(app);
		TapTask tap = new TapTask(app, 0, -1, 1, 2, 40, 300, 200,
				new ArrayList<>(Arrays.asList(new TapEvent(-1, 10, 20, true, 350, 'p'))));
		db.insertEntry(tap);
		db.insertEntry(new GraphTask(app, 1, -1, 3, 4, 2, 'a', 0.5f, 'p'));
		db.insertEntry(new GameplayEvent(app, 2, -1, 5, 6, 1, 120, 7, new ArrayList<>(Arrays.asList(new PowerUp(1)))));

		ArrayList<AUserEvent> pending = db.getEntriesForUpload();
		assertEquals(3, pending.size());
		assertEquals(1, ((TapTask) pending.get(0)).getTapEvents().size());
		assertEquals(1, ((GameplayEvent) pending.get(2)).getPowerups().size());

		// Marks the first two entries as uploaded.
		db.uploadEntries(new ArrayList<>(pending.subList(0, 2)));
		pending = db.getEntriesForUpload();
		assertEquals(1, pending.size());
		assertTrue(pending.get(0) instanceof GameplayEvent);
		// Uploaded rows remain in the table; they are only left out of getEntriesForUpload.
		assertEquals(3, db.getEntries().size());
		db.close();
	}
}
