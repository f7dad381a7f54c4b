/*
 * Stores three kinds of user records in an SQLite database that the caller supplies: tap tasks
 * with their tap events, graph tasks, and gameplay sessions with their power-ups. Call setDatabase
 * before any other method, and call createSchema once on a fresh database to build the five
 * tables. The addEvent overloads turn model objects into ContentValues rows. Child rows (tap
 * events, power-ups) take the row id of the parent row that was just inserted. Reads rebuild model
 * objects from cursors and attach children with a second query keyed on the parent id. Each parent
 * table has an uploaded flag, which getEntriesForUpload filters on and uploadEvents sets.
 */
package com.dorrerex.jump.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.dorrerex.jump.model.AUserEvent;
import com.dorrerex.jump.model.Constants;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.model.gameplay.PowerUp;
import com.dorrerex.jump.model.graph.GraphTask;
import com.dorrerex.jump.model.tap.TapEvent;
import com.dorrerex.jump.model.tap.TapTask;

import java.util.ArrayList;

public class DatabaseHelper {
	/**
	 * Passed into every TapTask, GraphTask and GameplayEvent rebuilt from the database.
	 */
	private Context context;
	/**
	 * Stays null until setDatabase is called; every method apart from the constructor and
	 * setDatabase uses it.
	 */
	private SQLiteDatabase db;

	// Table Names
	private static final String TAP_TASK_TABLE = "TAP_TASK_TBL";
	private static final String TAP_EVENT_TABLE = "TAP_EVENT_TBL";
	private static final String GRAPH_TASK_TABLE = "GRAPH_TASK_TBL";
	private static final String GAME_PLAY_TABLE = "GAME_PLAY_TBL";
	private static final String POWER_UP_TABLE = "POWER_UP_TBL";

	// Table Fields
	private static final String TTASK_ENTRY_ID = "TTASK_ENTRY_ID";
	/**
	 * Tap task columns; only the row id and the uploaded flag are left out of the insert values,
	 * so the database supplies both.
	 */
	private static final String TTASK_START_TIME_MS = "TTASK_START_TIMESTAMP_MS";
	private static final String TTASK_END_TIME_MS = "TTASK_END_TIMESTAMP_MS";
	private static final String TTASK_BAR_HEIGHT_PX = "TTASK_BAR_HEIGHT_PX";
	private static final String TTASK_BAR_WIDTH_PX = "TTASK_BAR_WIDTH_PX";
	private static final String TTASK_MOVE_DISTANCE_PX = "TTASK_MOVE_DISTANCE_PX";
	/**
	 * Read queries select rows where this flag equals "0"; uploadEvents puts true, which Android
	 * binds as 1, so a marked row drops out of later upload queries.
	 */
	private static final String TTASK_UPLOADED = "TTASK_UPLOADED";

	private static final String TEVENT_ENTRY_ID = "TEVENT_ENTRY_ID";
	private static final String TEVENT_TTASK_ID = "TEVENT_TTASK_ID";
	private static final String TEVENT_X_POS = "TEVENT_X_POS";
	private static final String TEVENT_Y_POS = "TEVENT_Y_POS";
	/**
	 * Written from getSuccessVal and read back as true for any nonzero value.
	 */
	private static final String TEVENT_TAP_SUCCESS = "TEVENT_TAP_SUCCESSFUL";
	private static final String TEVENT_DURATION_MS = "TEVENT_DURATION_MS";
	/**
	 * Orientation is a single char, written as a one-character string and read back through
	 * charAt(0).
	 */
	private static final String TEVENT_SCREEN_ORIENTATION = "TEVENT_SCREEN_ORIENTATION";

	private static final String GTASK_ENTRY_ID = "GTASK_ENTRY_ID";
	private static final String GTASK_START_TIME_MS = "GTASK_START_TIMESTAMP_MS";
	private static final String GTASK_END_TIME_MS = "GTASK_END_TIMESTAMP_MS";
	private static final String GTASK_SELECTION = "GTASK_SELECTION";
	private static final String GTASK_ESTIMATION = "GTASK_ESTIMATION";
	private static final String GTASK_SCREEN_ORIENTATION = "GTASK_SCREEN_ORIENTATION";
	private static final String GTASK_GRAPH_ID = "GTASK_GRAPH_ID";
	private static final String GTASK_UPLOADED = "GTASK_UPLOADED";

	private static final String GPLAY_ENTRY_ID = "GPLAY_ENTRY_ID";
	private static final String GPLAY_START_TIME_MS = "GPLAY_START_TIME_MS";
	private static final String GPLAY_END_TIME_MS = "GPLAY_END_TIME_MS";
	private static final String GPLAY_SCORE = "GPLAY_SCORE";
	private static final String GPLAY_DEATH_TYPE = "GPLAY_DEATH_TYPE";
	private static final String GPLAY_CREDITS = "GPLAY_CREDITS";
	private static final String GPLAY_UPLOADED = "GPLAY_UPLOADED";
	
	/**
	 * The power-up table has no id column of its own; the pair of gameplay id and power-up type
	 * identifies a row.
	 */
	private static final String PUP_GPLAY_ID = "PUP_GPLAY_ID";
	private static final String PUP_POWER_UP_TYPE = "PUP_POWER_UP_TYPE";

	// Data Type
	private static final String INTEGER = " INTEGER";
	private static final String FLOAT = " REAL";
	/**
	 * SQLite picks column affinity from the type name, so this gives INTEGER affinity (signed
	 * 64-bit), CHARACTER(1) gives TEXT affinity with no length enforced, and BOOL gives NUMERIC
	 * affinity.
	 */
	private static final String LONG = " UNSIGNED BIG INT";
	private static final String CHARACTER = " CHARACTER(1)";
	private static final String BOOL = " BOOL";

	// Constraints and Misc
	private static final String NOT_NULL = " NOT NULL";
	private static final String PRIMARY_KEY = " PRIMARY KEY";
	private static final String PRIMARY_KEY_AUTO = " PRIMARY KEY AUTOINCREMENT";
	private static final String FOREIGN_KEY = " FOREIGN KEY";
	private static final String REFERENCES = " REFERENCES";
	private static final String CASCADE_DELETE = " ON DELETE CASCADE";
	private static final String UNIQUE = "UNIQUE";

	// Create Tables Queries
	private static final String TAP_TABLE_CREATE_QUERY = "CREATE TABLE "
			+ TAP_TASK_TABLE + "(" + TTASK_ENTRY_ID + INTEGER + NOT_NULL
			+ PRIMARY_KEY_AUTO + "," + TTASK_START_TIME_MS + LONG + NOT_NULL
			+ "," + TTASK_END_TIME_MS + LONG + NOT_NULL + ","
			+ TTASK_BAR_HEIGHT_PX + FLOAT + NOT_NULL + "," + TTASK_BAR_WIDTH_PX
			+ FLOAT + NOT_NULL + "," + TTASK_MOVE_DISTANCE_PX + FLOAT
			+ NOT_NULL + "," + TTASK_UPLOADED + BOOL + NOT_NULL
			+ " DEFAULT FALSE," + UNIQUE + "(" + TTASK_ENTRY_ID + "))";

	/**
	 * Each tap event row points at its tap task through TEVENT_TTASK_ID; the cascade clause
	 * removes events with their task when SQLite foreign-key enforcement is on for the connection.
	 */
	private static final String TAP_EVENT_TABLE_CREATE_QUERY = "CREATE TABLE "
			+ TAP_EVENT_TABLE + "(" + TEVENT_ENTRY_ID + INTEGER + NOT_NULL
			+ PRIMARY_KEY_AUTO + "," + TEVENT_TTASK_ID + INTEGER + NOT_NULL
			+ "," + TEVENT_X_POS + INTEGER + NOT_NULL + ","
			+ TEVENT_Y_POS + INTEGER + NOT_NULL + "," + TEVENT_TAP_SUCCESS
			+ BOOL + NOT_NULL + "," + TEVENT_DURATION_MS + LONG + NOT_NULL
			+ "," + TEVENT_SCREEN_ORIENTATION + CHARACTER + NOT_NULL + ","
			+ UNIQUE + "(" + TEVENT_ENTRY_ID + ")," + FOREIGN_KEY + "("
			+ TEVENT_TTASK_ID + ")" + REFERENCES + " " + TAP_TASK_TABLE + "("
			+ TTASK_ENTRY_ID + ")" + CASCADE_DELETE + ")";

	/**
	 * Graph tasks have no child table, so one row holds a whole task.
	 */
	private static final String GRAPH_TABLE_CREATE_QUERY = "CREATE TABLE "
			+ GRAPH_TASK_TABLE + "(" + GTASK_ENTRY_ID + INTEGER + NOT_NULL
			+ PRIMARY_KEY_AUTO + "," + GTASK_GRAPH_ID + INTEGER + NOT_NULL
			+ "," + GTASK_SELECTION + CHARACTER + NOT_NULL + ","
			+ GTASK_ESTIMATION + FLOAT + NOT_NULL + "," + GTASK_START_TIME_MS
			+ LONG + NOT_NULL + "," + GTASK_END_TIME_MS + LONG + NOT_NULL + ","
			+ GTASK_SCREEN_ORIENTATION + CHARACTER + NOT_NULL + ","
			+ GTASK_UPLOADED + BOOL + NOT_NULL + " DEFAULT FALSE," + UNIQUE
			+ "(" + GTASK_ENTRY_ID + "))";

	/**
	 * Column order here differs from the order in the read queries; reads go by position in their
	 * own columns array, not by table order.
	 */
	private static final String GAME_TABLE_CREATE_QUERY = "CREATE TABLE "
			+ GAME_PLAY_TABLE + "(" + GPLAY_ENTRY_ID + INTEGER + NOT_NULL
			+ PRIMARY_KEY_AUTO + "," + GPLAY_START_TIME_MS + LONG + NOT_NULL
			+ "," + GPLAY_END_TIME_MS + LONG + NOT_NULL + ","
			+ GPLAY_DEATH_TYPE + INTEGER + NOT_NULL + "," + GPLAY_SCORE + LONG
			+ NOT_NULL + "," + GPLAY_CREDITS + INTEGER + NOT_NULL + ","
			+ GPLAY_UPLOADED + BOOL + NOT_NULL + " DEFAULT FALSE," + UNIQUE
			+ "(" + GPLAY_ENTRY_ID + "))";
	
	/**
	 * The composite primary key allows one row per power-up type per gameplay session, so a second
	 * PowerUp of the same type for one session makes that insert fail, and insert then returns -1.
	 */
	private static final String POWER_UP_TABLE_CREATE_QUERY = "CREATE TABLE "
			+ POWER_UP_TABLE + "(" + PUP_GPLAY_ID + INTEGER + NOT_NULL + ","
			+ PUP_POWER_UP_TYPE + INTEGER + NOT_NULL + ","+UNIQUE+"("+PUP_GPLAY_ID + "," + PUP_POWER_UP_TYPE + "),"
			+ PRIMARY_KEY+ "(" + PUP_GPLAY_ID + "," + PUP_POWER_UP_TYPE + "),"
			+ FOREIGN_KEY + "(" + PUP_GPLAY_ID + ")"+REFERENCES+" "+GAME_PLAY_TABLE
			+ "("+GPLAY_ENTRY_ID+")"+CASCADE_DELETE+")";

	/**
	 * Stores the context only; no database is opened here.
	 */
	public DatabaseHelper(Context _context) {
		context = _context;
	}

	/**
	 * disconnect closes whichever database was last set here.
	 */
	public void setDatabase(SQLiteDatabase _db) {
		db = _db;
	}

	/**
	 * CREATE TABLE has no IF NOT EXISTS, so a second run on the same database makes execSQL throw
	 * on the first table.
	 */
	public void createSchema() {
		db.execSQL(GRAPH_TABLE_CREATE_QUERY);
		db.execSQL(TAP_TABLE_CREATE_QUERY);
		db.execSQL(TAP_EVENT_TABLE_CREATE_QUERY);
		db.execSQL(GAME_TABLE_CREATE_QUERY);
		db.execSQL(POWER_UP_TABLE_CREATE_QUERY);
	}

	/**
	 * Concatenates tap tasks, then graph tasks, then gameplay events. With no ORDER BY, the order
	 * within each group is whatever the query returns. For example, 2 tap rows, 1 graph row and 3
	 * gameplay rows log "Entry Count: 6".
	 */
	public ArrayList<AUserEvent> getUserEntries() {
		ArrayList<AUserEvent> events = new ArrayList<AUserEvent>();
		events.addAll(getTapTasks());
		events.addAll(getGraphTasks());
		events.addAll(getGameplayEvents());

		Log.d("Jump", "Entry Count: " + events.size());
		return events;
	}

	/**
	 * Same grouping as getUserEntries, but only rows whose uploaded flag is still 0, each with its
	 * children attached.
	 */
	public ArrayList<AUserEvent> getEntriesForUpload() {
		ArrayList<AUserEvent> events = new ArrayList<AUserEvent>();
		events.addAll(getTapTasksForUpload());
		events.addAll(getGraphTasksForUpload());
		events.addAll(getGameplayEventsForUpload());

		Log.d("Jump", "Entry Count: " + events.size());
		return events;
	}

	/**
	 * Deletes only the parent row whose id matches. Tap event and power-up rows go only through
	 * the cascade clauses, and an AUserEvent of any other type leaves the database unchanged.
	 */
	public void clearEvent(AUserEvent userEvent) {
		if (userEvent instanceof TapTask)
			db.delete(TAP_TASK_TABLE, TTASK_ENTRY_ID + "=" + userEvent.getEventId(), null);
		else if (userEvent instanceof GraphTask)
			db.delete(GRAPH_TASK_TABLE, GTASK_ENTRY_ID + "=" + userEvent.getEventId(), null);

		else if (userEvent instanceof GameplayEvent)
			db.delete(GAME_PLAY_TABLE, GPLAY_ENTRY_ID + "=" + userEvent.getEventId(), null);
	}

	/**
	 * The parent row goes in first because its new row id becomes the foreign key of every tap
	 * event. If that insert returns -1, no event rows are written.
	 */
	public void addEvent(TapTask task) {
		long id = db.insert(TAP_TASK_TABLE, null, getContentValues(task));
		if (id < 0)
			Log.e("Jump", "Error inserting Tap Task");
		else
			for (TapEvent e : task.getTapEvents()) {
				// Each event is a separate insert with no transaction, so a failure is logged and
				// the loop goes on, leaving the task stored with fewer events.
				long success = db.insert(TAP_EVENT_TABLE, null,
						getContentValues(e, id));
				if (success < 0)
					Log.e("Jump", "Error inserting Tap Event");
			}
	}

	/**
	 * The row id returned by insert is discarded; the new row's id is assigned by AUTOINCREMENT.
	 */
	public void addEvent(GraphTask task) {
		db.insert(GRAPH_TASK_TABLE, null, getContentValues(task));
	}

	public void addEvent(GameplayEvent task) {
		// The returned row id becomes the gameplay foreign key of every power-up row inserted
		// below.
		long id = db.insert(GAME_PLAY_TABLE, null, getContentValues(task));
		for(PowerUp p: task.getPowerups()){
			db.insert(POWER_UP_TABLE, null, getContentValues(p, id));
		}
	}

	/**
	 * Dispatches on runtime type and only sets the uploaded flag in the database; entries of any
	 * other type are skipped.
	 */
	public void uploadEvents(ArrayList<AUserEvent> entries) {
		for (AUserEvent entry : entries) {
			if (entry instanceof TapTask)
				uploadEvent((TapTask) entry);
			else if (entry instanceof GraphTask)
				uploadEvent((GraphTask) entry);
			else if (entry instanceof GameplayEvent)
				uploadEvent((GameplayEvent) entry);
		}
	}

	/**
	 * Returns the number of rows updated: 1 when the id exists, 0 if the row was already cleared.
	 * uploadEvents ignores the result.
	 */
	private int uploadEvent(TapTask task) {
		ContentValues cv = new ContentValues();
		cv.put(TTASK_UPLOADED, true);
		return db.update(TAP_TASK_TABLE, cv, TTASK_ENTRY_ID + "="
				+ task.getEventId(), null);
	}

	private int uploadEvent(GraphTask task) {
		ContentValues cv = new ContentValues();
		cv.put(GTASK_UPLOADED, true);
		return db.update(GRAPH_TASK_TABLE, cv, GTASK_ENTRY_ID + "="
				+ task.getEventId(), null);
	}

	private int uploadEvent(GameplayEvent event) {
		ContentValues cv = new ContentValues();
		cv.put(GPLAY_UPLOADED, true);
		return db.update(GAME_PLAY_TABLE, cv, GPLAY_ENTRY_ID + "="
				+ event.getEventId(), null);
	}

	private ArrayList<TapTask> getTapTasks() {
		ArrayList<TapTask> tasks = new ArrayList<TapTask>();
		// Cursor indexes below follow this array: 0 id, 1 start, 2 end, 3 height, 4 width, 5 move
		// distance.
		String[] columns = { TTASK_ENTRY_ID, TTASK_START_TIME_MS,
				TTASK_END_TIME_MS, TTASK_BAR_HEIGHT_PX, TTASK_BAR_WIDTH_PX,
				TTASK_MOVE_DISTANCE_PX };
		Cursor cursor = db.query(TAP_TASK_TABLE, columns, null, null, null,
				null, null);

		// On an empty result moveToFirst fails and isAfterLast is true, so the loop body never
		// runs and an empty list is returned.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			long start_time_ms = cursor.getLong(1);
			long end_time_ms = cursor.getLong(2);
			float bar_height_px = cursor.getFloat(3);
			float bar_width_px = cursor.getFloat(4);
			float delta_pos_px = cursor.getFloat(5);
			tasks.add(new TapTask(context, Constants.TAP_TASK, id, start_time_ms, end_time_ms,
					bar_height_px, bar_width_px, delta_pos_px,
					new ArrayList<TapEvent>()));
			// Runs one more query per task to fill its events, so N tap tasks cost N+1 queries.
			populateTapEvents(tasks.get(tasks.size() - 1));
			cursor.moveToNext();
		}

		cursor.close();
		return tasks;
	}

	private ArrayList<TapTask> getTapTasksForUpload() {
		ArrayList<TapTask> tasks = new ArrayList<TapTask>();
		String[] columns = { TTASK_ENTRY_ID, TTASK_START_TIME_MS,
				TTASK_END_TIME_MS, TTASK_BAR_HEIGHT_PX, TTASK_BAR_WIDTH_PX,
				TTASK_MOVE_DISTANCE_PX };
		// The bound "0" is compared with a BOOL (NUMERIC affinity) column, so SQLite converts it
		// to the number 0 before comparing.
		String[] args = { "0" };

		Cursor cursor = db.query(TAP_TASK_TABLE, columns, TTASK_UPLOADED + "=?",
				args, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			long start_time_ms = cursor.getLong(1);
			long end_time_ms = cursor.getLong(2);
			float bar_height_px = cursor.getFloat(3);
			float bar_width_px = cursor.getFloat(4);
			float delta_pos_px = cursor.getFloat(5);
			tasks.add(new TapTask(context, Constants.TAP_TASK, id, start_time_ms, end_time_ms,
					bar_height_px, bar_width_px, delta_pos_px,
					new ArrayList<TapEvent>()));
			populateTapEvents(tasks.get(tasks.size() - 1));
			cursor.moveToNext();
		}

		cursor.close();
		return tasks;
	}

	private void populateTapEvents(TapTask task) {
		String[] columns = { TEVENT_ENTRY_ID, TEVENT_SCREEN_ORIENTATION,
				TEVENT_DURATION_MS, TEVENT_TAP_SUCCESS, TEVENT_X_POS,
				TEVENT_Y_POS };
		// The parent id is concatenated into the selection rather than bound as an argument.
		Cursor cursor = db.query(TAP_EVENT_TABLE, columns, TEVENT_TTASK_ID
				+ "=" + task.getEventId(), null, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			char screen_orientation = cursor.getString(1).charAt(0);
			long tap_duration_ms = cursor.getLong(2);
			// Any nonzero stored value counts as a successful tap.
			boolean tap_successful = cursor.getInt(3) == 0 ? false : true;
			int x_tap_pos = cursor.getInt(4);
			int y_tap_pos = cursor.getInt(5);
			task.getTapEvents().add(
					new TapEvent(id, x_tap_pos, y_tap_pos, tap_successful, tap_duration_ms,
							screen_orientation));
			cursor.moveToNext();
		}

		cursor.close();
	}

	private ArrayList<GraphTask> getGraphTasks() {
		ArrayList<GraphTask> tasks = new ArrayList<GraphTask>();
		String[] columns = { GTASK_ENTRY_ID, GTASK_START_TIME_MS,
				GTASK_END_TIME_MS, GTASK_SELECTION, GTASK_ESTIMATION,
				GTASK_SCREEN_ORIENTATION, GTASK_GRAPH_ID };
		Cursor cursor = db.query(GRAPH_TASK_TABLE, columns, null, null, null,
				null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			long start_time_ms = cursor.getLong(1);
			long end_time_ms = cursor.getLong(2);
			// Selection and orientation are stored as one-character strings, so charAt(0) recovers
			// the char.
			char selection = cursor.getString(3).charAt(0);
			float estimate = cursor.getFloat(4);
			char screen_orientation = cursor.getString(5).charAt(0);
			int graph_id = cursor.getInt(6);
			tasks.add(new GraphTask(context, Constants.GRAPH_TASK, id, start_time_ms, end_time_ms,
					graph_id, selection, estimate, screen_orientation));
			cursor.moveToNext();
		}

		cursor.close();
		return tasks;
	}

	private ArrayList<GraphTask> getGraphTasksForUpload() {
		ArrayList<GraphTask> tasks = new ArrayList<GraphTask>();
		String[] columns = { GTASK_ENTRY_ID, GTASK_START_TIME_MS,
				GTASK_END_TIME_MS, GTASK_SELECTION, GTASK_ESTIMATION,
				GTASK_SCREEN_ORIENTATION, GTASK_GRAPH_ID };
		// Selects only graph rows not yet marked by uploadEvents.
		String[] args = { "0" };

		Cursor cursor = db.query(GRAPH_TASK_TABLE, columns, GTASK_UPLOADED
				+ "=?", args, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			long start_time_ms = cursor.getLong(1);
			long end_time_ms = cursor.getLong(2);
			char selection = cursor.getString(3).charAt(0);
			float estimate = cursor.getFloat(4);
			char screen_orientation = cursor.getString(5).charAt(0);
			int graph_id = cursor.getInt(6);
			tasks.add(new GraphTask(context, Constants.GRAPH_TASK, id, start_time_ms, end_time_ms,
					graph_id, selection, estimate, screen_orientation));
			cursor.moveToNext();
		}

		cursor.close();
		return tasks;
	}

	private ArrayList<GameplayEvent> getGameplayEvents() {
		ArrayList<GameplayEvent> tasks = new ArrayList<GameplayEvent>();
		// Cursor index 3 is death type, 4 credits and 5 score, but the GameplayEvent constructor
		// below takes death type, score, then credits.
		String[] columns = { GPLAY_ENTRY_ID, GPLAY_START_TIME_MS,
				GPLAY_END_TIME_MS, GPLAY_DEATH_TYPE, GPLAY_CREDITS, GPLAY_SCORE };
		Cursor cursor = db.query(GAME_PLAY_TABLE, columns, null, null, null,
				null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			long start_time_ms = cursor.getLong(1);
			long end_time_ms = cursor.getLong(2);
			int death_type = cursor.getInt(3);
			int num_credits = cursor.getInt(4);
			long score = cursor.getLong(5);
			tasks.add(new GameplayEvent(context, Constants.GAME_TASK, id, start_time_ms,
					end_time_ms, death_type, score, num_credits,
					new ArrayList<PowerUp>()));
			// Fills the new event's power-up list with one more query keyed on its id.
			populatePowerUps(tasks.get(tasks.size()-1));
			cursor.moveToNext();
		}

		cursor.close();
		return tasks;
	}

	private ArrayList<GameplayEvent> getGameplayEventsForUpload() {
		ArrayList<GameplayEvent> tasks = new ArrayList<GameplayEvent>();
		String[] columns = { GPLAY_ENTRY_ID, GPLAY_START_TIME_MS,
				GPLAY_END_TIME_MS, GPLAY_DEATH_TYPE, GPLAY_CREDITS, GPLAY_SCORE };
		// Selects only gameplay rows not yet marked by uploadEvents.
		String[] args = { "0" };

		Cursor cursor = db.query(GAME_PLAY_TABLE, columns, GPLAY_UPLOADED
				+ "=?", args, null, null, null);

		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int id = cursor.getInt(0);
			long start_time_ms = cursor.getLong(1);
			long end_time_ms = cursor.getLong(2);
			int death_type = cursor.getInt(3);
			int num_credits = cursor.getInt(4);
			long score = cursor.getLong(5);
			tasks.add(new GameplayEvent(context, Constants.GAME_TASK, id, start_time_ms,
					end_time_ms, death_type, score, num_credits,
					new ArrayList<PowerUp>()));
			populatePowerUps(tasks.get(tasks.size()-1));
			cursor.moveToNext();
		}

		cursor.close();
		return tasks;
	}

	/**
	 * Reads only the type column; each matching row becomes one PowerUp appended to the event's
	 * list, and none are added when no rows match.
	 */
	private void populatePowerUps(GameplayEvent event) {
		String [] columns = {PUP_POWER_UP_TYPE};
		Cursor cursor = db.query(POWER_UP_TABLE, columns, 
				PUP_GPLAY_ID+"="+event.getEventId(), null, null, null, null);
		
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			int power_up = cursor.getInt(0);
			event.getPowerups().add(new PowerUp(power_up));
			cursor.moveToNext();
		}
		
		cursor.close();
		
	}

	/**
	 * No id or uploaded value is put, so AUTOINCREMENT assigns the id and the flag takes its
	 * DEFAULT.
	 */
	private ContentValues getContentValues(TapTask task) {
		ContentValues values = new ContentValues();
		values.put(TTASK_START_TIME_MS, task.getStartTime());
		values.put(TTASK_END_TIME_MS, task.getEndTime());
		values.put(TTASK_BAR_HEIGHT_PX, task.getBarHeight());
		values.put(TTASK_BAR_WIDTH_PX, task.getBarWidth());
		values.put(TTASK_MOVE_DISTANCE_PX, task.getBarDelta());
		return values;
	}

	private ContentValues getContentValues(TapEvent event, long f_key) {
		ContentValues values = new ContentValues();
		values.put(TEVENT_DURATION_MS, event.getTapDuration());
		// Appending "" turns the char into a one-character string for the CHARACTER(1) column.
		values.put(TEVENT_SCREEN_ORIENTATION, event.getScreenOrientation()
				+ "");
		values.put(TEVENT_TAP_SUCCESS, event.getSuccessVal());
		values.put(TEVENT_X_POS, event.getXTapPos());
		values.put(TEVENT_Y_POS, event.getYTapPos());
		// f_key is the row id returned by the tap task insert in addEvent.
		values.put(TEVENT_TTASK_ID, f_key);
		return values;
	}

	private ContentValues getContentValues(GraphTask task) {
		ContentValues values = new ContentValues();
		values.put(GTASK_START_TIME_MS, task.getStartTime());
		values.put(GTASK_END_TIME_MS, task.getEndTime());
		values.put(GTASK_GRAPH_ID, task.getGraphId());
		// Appending "" stores the selection and orientation chars as one-character strings, which
		// the read methods undo with charAt(0).
		values.put(GTASK_SELECTION, task.getSelection() + "");
		values.put(GTASK_ESTIMATION, task.getEstimate());
		values.put(GTASK_SCREEN_ORIENTATION, task.getScreenOrientation() + "");
		return values;
	}

	private ContentValues getContentValues(GameplayEvent task) {
		ContentValues values = new ContentValues();
		values.put(GPLAY_START_TIME_MS, task.getStartTime());
		values.put(GPLAY_END_TIME_MS, task.getEndTime());
		values.put(GPLAY_DEATH_TYPE, task.getDeathType());
		values.put(GPLAY_CREDITS, task.getNumCredits());
		values.put(GPLAY_SCORE, task.getScore());
		return values;
	}
	
	private ContentValues getContentValues(PowerUp power, long f_key){
		ContentValues values = new ContentValues();
		// f_key is the gameplay row id returned by the insert in addEvent(GameplayEvent).
		values.put(PUP_GPLAY_ID, f_key);
		values.put(PUP_POWER_UP_TYPE, power.getPowerUp());
		return values;
	}

	/**
	 * After this, every other method fails on the closed database until setDatabase supplies an
	 * open one.
	 */
	public void disconnect() {
		db.close();
	}

	/****************************/
	/* HOOKS FOR TEST FRAMEWORK */
	/****************************/
	public SQLiteDatabase hook_getDatabase() {
		// Exposes the same connection this helper writes through, so tests can query it directly.
		return db;
	}

	/**
	 * Each child table is dropped before the table it references. DROP TABLE has no IF EXISTS, so
	 * a missing table makes execSQL throw and the later drops do not run.
	 */
	public void hook_dropTables() {
		db.execSQL("DROP TABLE " + GRAPH_TASK_TABLE);
		db.execSQL("DROP TABLE " + POWER_UP_TABLE);
		db.execSQL("DROP TABLE " + GAME_PLAY_TABLE);
		db.execSQL("DROP TABLE " + TAP_EVENT_TABLE);
		db.execSQL("DROP TABLE " + TAP_TASK_TABLE);
	}

	/**
	 * Runs the given statement on the shared connection as is.
	 */
	public void hook_execSQL(String sql) {
		db.execSQL(sql);
	}

	public int hook_getNumPowerUps(long id) {
		// Builds a placeholder event that carries only the id, so populatePowerUps counts power-up
		// rows for that gameplay id. The (int) cast keeps only the low 32 bits of ids beyond the
		// int range.
		GameplayEvent event = new GameplayEvent(context, 0, (int)id, 0, 0, 0, 0, 0, new ArrayList<PowerUp>());
		populatePowerUps(event);
		return event.getPowerups().size();
	}

	public int hook_getNumTapEvents(long id) {
		// Same counting approach as hook_getNumPowerUps, applied through populateTapEvents to the
		// tap event rows whose task id matches.
		TapTask task = new TapTask(context, 0, (int)id, 0, 0, 0, 0, 0, new ArrayList<TapEvent>());
		populateTapEvents(task);
		return task.getTapEvents().size();
	}
}
