/*
 * Stores tap tasks, graph tasks and games through DatabaseManager on a Robolectric context and
 * reads them back. Each event's JSON text is compared, so every field and child row is checked at
 * once. The second test deletes some read-back entries and counts table rows, showing that a
 * delete removes only the deleted parent's children.
 */
package com.dorrerex.jump;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;

import com.dorrerex.jump.database.DatabaseManager;
import com.dorrerex.jump.model.AUserEvent;
import com.dorrerex.jump.model.Constants;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.model.gameplay.PowerUp;
import com.dorrerex.jump.model.graph.GraphTask;
import com.dorrerex.jump.model.tap.TapEvent;
import com.dorrerex.jump.model.tap.TapTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SQLite store under MainActivity.storeData: each kind of event with its child rows. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final DatabaseManager db = new DatabaseManager(context);

	@After
	public void close() {
		// Closes the manager's database after each test.
		db.close();
	}

	private TapTask tapTask(TapEvent... events) {
		// Id -1 marks an event that is not yet stored. The fractional bar sizes check that float
		// values survive the round trip.
		return new TapTask(context, Constants.TAP_TASK, -1, 100, 200, 112.5f, 981.8182f, 337.5f,
				new ArrayList<>(Arrays.asList(events)));
	}

	private GraphTask graphTask() {
		return new GraphTask(context, Constants.GRAPH_TASK, -1, 300, 400, 3, 'B', 42.5f, 'L');
	}

	private GameplayEvent game() {
		// 12345678901 lies beyond the int range, so any narrowing to int on the way in or out
		// would change the compared JSON.
		return new GameplayEvent(context, Constants.GAME_TASK, -1, 500, 600, 2, 12345678901L, 7,
				new ArrayList<>(Arrays.asList(new PowerUp(1), new PowerUp(4))));
	}

	private long rows(String table) {
		return DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
	}

	@Test
	public void eachKindOfEventComesBackWithItsChildRows() {
		List<AUserEvent> stored = Arrays.asList(
				tapTask(new TapEvent(-1, 540, 1345, true, 103, 'P'), new TapEvent(-1, 20, 30, false, 71, 'L')),
				graphTask(), game());
		for (AUserEvent event : stored) db.insertEntry(event);

		List<AUserEvent> read = db.getEntries();
		assertEquals(3, read.size());
		for (int i = 0; i < 3; i++) {
			// Comparing by position relies on getEntries returning the events in the order they
			// were inserted.
			assertEquals(stored.get(i).toJSON().toString(), read.get(i).toJSON().toString());
		}
	}

	@Test
	public void deletingATaskOrAGameDeletesItsChildRowsOnly() {
		db.insertEntry(tapTask(new TapEvent(-1, 1, 2, true, 3, 'P'), new TapEvent(-1, 4, 5, true, 6, 'P')));
		TapTask kept = tapTask(new TapEvent(-1, 7, 8, false, 9, 'P'));
		db.insertEntry(kept);
		db.insertEntry(graphTask());
		db.insertEntry(game());

		List<AUserEvent> read = db.getEntries();
		// Indexes 0, 2 and 3 are the two-tap task, the graph task and the game, which leaves only
		// the one-tap task.
		db.deleteEntry(read.get(0));
		db.deleteEntry(read.get(2));
		db.deleteEntry(read.get(3));

		read = db.getEntries();
		assertEquals(1, read.size());
		assertEquals(kept.toJSON().toString(), read.get(0).toJSON().toString());
		// Only the kept task's single tap row remains, and both of the game's powerup rows are
		// gone.
		assertEquals(1, rows("TAP_EVENT_TBL"));
		assertEquals(0, rows("POWER_UP_TBL"));
	}
}
