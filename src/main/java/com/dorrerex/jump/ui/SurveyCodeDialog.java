/*
 * Shows a non-cancelable Android dialog built from the survey-code layout, with accept and decline
 * buttons; declining closes it and reports false to the listener passed in.
 */
package com.dorrerex.jump.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorrerex.jump.R;
import com.dorrerex.jump.action.ActionResolver;

public class SurveyCodeDialog extends Dialog
{
	private static final String TITLE = "Redeem Survey Code";
	private static final String CODE_ERROR_TEXT = "The code you entered was not correct";
	
	private ActionResolver.DialogListener listener;
	private Context context;
	
	public SurveyCodeDialog(Context context, ActionResolver.DialogListener listener)
	{
		super(context);
		
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.surveycodedialog);
		setTitle(TITLE);
		// With cancel disabled, the back key and outside touches cannot close the dialog, so only
		// the buttons end it.
		setCancelable(false);

		Button acceptButton = (Button) findViewById(R.id.survey_code_accept_button);
		acceptButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				EditText text = (EditText)findViewById(R.id.survey_code_value);
			}

		});
		
		Button declineButton = (Button) findViewById(R.id.survey_code_decline_button);
		declineButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismisses first, then notifies the listener.
				dismiss();
				listener.onDismiss(false);
			}

		});	
	}
}
