/*
 * Opens the JUMP_SCHEMA SQLite database through SQLiteOpenHelper and hands each opened connection
 * to a DatabaseHelper. The helper does the schema creation, inserts, queries, uploads and deletes,
 * while this class only routes calls to it.
 */
package com.dorrerex.jump.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dorrerex.jump.model.AUserEvent;
import com.dorrerex.jump.model.gameplay.GameplayEvent;
import com.dorrerex.jump.model.graph.GraphTask;
import com.dorrerex.jump.model.tap.TapTask;

import java.util.ArrayList;

/**
 * Manager class for interfacing with the game database
 */
public class DatabaseManager extends SQLiteOpenHelper
{
	private static final String SCHEMA_NAME = "JUMP_SCHEMA";
	private static final int SCHEMA_VERSION = 1;
	
	private DatabaseHelper helper;
	
	public DatabaseManager(Context context)
	{
		super(context, SCHEMA_NAME, null, SCHEMA_VERSION);
		
		// The helper must exist before getReadableDatabase, because that call runs onCreate on
		// first use and onOpen on each open, and both use the helper.
		helper = new DatabaseHelper(context);
		
		getReadableDatabase();
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		helper.setDatabase(db);
		helper.createSchema();    
	}
	
	@Override
	public void onOpen(SQLiteDatabase db)
	{
		helper.setDatabase(db);
		// SQLite leaves foreign key enforcement off on each new connection, so it is switched on
		// every time a connection opens.
		db.execSQL("PRAGMA foreign_keys=ON;");
	}
	
	public void cleanup()
	{
		helper.disconnect();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
	}
	
	public void insertEntry(AUserEvent entry)
	{
		// Only TapTask, GraphTask and GameplayEvent entries are stored; any other AUserEvent
		// subtype is skipped without error.
		if(entry instanceof TapTask)
			helper.addEvent((TapTask) entry);
		else if(entry instanceof GraphTask)
			helper.addEvent((GraphTask) entry);
		else if(entry instanceof GameplayEvent)
			helper.addEvent((GameplayEvent) entry);
	}
	
	public void uploadEntries(ArrayList<AUserEvent> entries)
	{
		helper.uploadEvents(entries);
	}
	
	public void deleteEntry(AUserEvent entry)
	{
		helper.clearEvent(entry);
	}
	
	public ArrayList<AUserEvent> getEntries()
	{
		return helper.getUserEntries();
	}
	
	public ArrayList<AUserEvent> getEntriesForUpload()
	{
		return helper.getEntriesForUpload();
	}
}
