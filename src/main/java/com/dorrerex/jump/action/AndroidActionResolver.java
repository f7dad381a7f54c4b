/*
 * Android implementation of ActionResolver whose show methods each do their work inside a Runnable
 * posted to a Handler, so callers never build views directly. Each show method stores the dialog
 * it creates in a field, overwriting the earlier one, and closeAnyOpenDialogs later dismisses
 * whichever of those is still showing. Button handlers feed results back: survey answers update
 * AndroidSurveyManager preferences, exit choices call the game's exit or resume, and a correct
 * survey code adds credits to the game.
 */
package com.dorrerex.jump.action;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.dorrerex.jump.JumpGame;
import com.dorrerex.jump.R;
import com.dorrerex.jump.analytics.AndroidSurveyManager;
import com.dorrerex.jump.ui.TosDialog;

public class AndroidActionResolver implements ActionResolver
{
	AndroidApplication appContext;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * object, so posted Runnables run on that thread; this object must therefore be constructed on
	 * the UI thread.
	 */
	Handler uiThread = new Handler();
	TosDialog tosDialog;
	/**
	 * Each field holds the most recently created dialog of its kind and stays null until its show
	 * method's Runnable has run.
	 */
	AlertDialog surveyRequest, surveyCode, exitDialog;
	
	public AndroidActionResolver(AndroidApplication appContext)
	{
		this.appContext = appContext;
	}
	
	@Override
	public void showToast(final String message)
	{
		uiThread.post(new Runnable()
		{
			@Override
			public void run()
			{
			    Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	
	@Override
	public void showTosDialog(final DialogListener onUIClosed)
	{
		uiThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				tosDialog = new TosDialog(appContext, onUIClosed);
				tosDialog.show();
			}
			
		});
	}
	
	@Override
	public void showSurveyRequestDialog()
	{
		uiThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setTitle("Survey");
				// Not cancelable, so the user must press Yes or No, and one of the two preference
				// updates always happens.
				builder.setMessage("Would you like to take the time to fill out a brief survey that will help with our research?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// the user agreed, so stop asking
							new AndroidSurveyManager(appContext).yeahStopSpammingThem();
							
							// The survey URL opens in a viewing activity started with
							// SURVEY_REQUEST_CODE, so its result returns to the application's
							// onActivityResult under that code.
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setData(Uri.parse(AndroidSurveyManager.SURVEY_URL));
							appContext.startActivityForResult(intent, AndroidSurveyManager.SURVEY_REQUEST_CODE);
						}
					})
					.setNegativeButton("No Thanks", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							
							// just store the number of times that the user has been bothered
							new AndroidSurveyManager(appContext).weSpammedTheUser();
						}
					});
				
				surveyRequest = builder.create();
				surveyRequest.show();
			}
			
		});
	}
	
	@Override
	public void showExitConfirmationDialog(final JumpGame game)
	{
		uiThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setTitle("Sugar Rush");
				builder.setMessage("Exit the game?")
					.setCancelable(false)
					.setPositiveButton("Yes", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							game.exitGame();
						}
					})
					.setNegativeButton("No", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.cancel();
							game.resumeGame();
						}
					});
				
				exitDialog = builder.create();
				exitDialog.show();
			}
		});
	}
	
	@Override
	public void showSurveyCodeDialog(final JumpGame game)
	{
		uiThread.post(new Runnable()
		{
			@Override
			public void run()
			{
				final AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
				builder.setTitle("Redeem Survey Code");
				builder.setMessage(R.string.survey_code_text);
				
				// Set up the input
				final EditText codeInput = new EditText(appContext);

				builder.setView(codeInput);
				
				// Cancelable, so the back button closes the dialog without running either
				// listener, and surveyShownBeforeDestruction keeps its value.
				builder.setCancelable(true);
				
				// Set up the buttons
				builder.setPositiveButton(R.string.survey_code_button_accept, new DialogInterface.OnClickListener()
				{ 
				    @Override
				    public void onClick(DialogInterface dialog, int which)
				    {
				    	String text = codeInput.getEditableText().toString();
				    	
				        // Exact match against SURVEY_CODE with no trimming, so input with a
				        // leading or trailing space counts as wrong.
				        if(text.equals(AndroidSurveyManager.SURVEY_CODE))
				        {
				        	Gdx.app.log(JumpGame.LOG, "Survey code entered correctly, give free credits");
				        	game.addCredits(AndroidSurveyManager.SURVEY_CREDIT_REWARD);
				        	game.surveyShownBeforeDestruction = false;
				        }
				        else
				        {
				        	Toast.makeText(appContext, "The code you entered is incorrect", Toast.LENGTH_SHORT).show();
				        	// A wrong code shows a toast and posts a fresh copy of this dialog,
				        	// which replaces surveyCode, so the user can retry until they enter
				        	// the code, decline or cancel.
				        	showSurveyCodeDialog(game);
				        }
				    }
				});
				
				builder.setNegativeButton(R.string.survey_code_button_decline, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						game.surveyShownBeforeDestruction = false;
					}
				});

				surveyCode = builder.create();
				surveyCode.show();
			}
		});
	}
	
	public void closeAnyOpenDialogs()
	{
		// The null checks cover dialogs never shown, and isShowing skips ones already closed. This
		// runs directly rather than through the Handler, so a show request still queued will open
		// its dialog after this returns.
		if(tosDialog != null && tosDialog.isShowing())
			tosDialog.dismiss();
		
		if(surveyRequest != null && surveyRequest.isShowing())
			surveyRequest.dismiss();
		
		if(surveyCode != null && surveyCode.isShowing())
			surveyCode.dismiss();
		
		if(exitDialog != null && exitDialog.isShowing())
			exitDialog.dismiss();
	}
}
