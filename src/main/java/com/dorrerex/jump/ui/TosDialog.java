/*
 * Shows the terms of service as HTML in a WebView inside a non-cancelable dialog. Accept and
 * decline each close it and report true or false to the listener, and these two buttons are the
 * only way it ends.
 */
package com.dorrerex.jump.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.dorrerex.jump.R;
import com.dorrerex.jump.action.ActionResolver;

public class TosDialog extends Dialog
{
	private static final String TITLE = "Terms of Service";
	
	private ActionResolver.DialogListener listener;
	private Context context;
	
	public TosDialog(Context context, ActionResolver.DialogListener listener)
	{
		super(context);
		
		this.context = context;
		this.listener = listener;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tosdialog);
		setTitle(TITLE);
		// Cancel is disabled so the user must pick a button; the back key cannot skip the choice.
		setCancelable(false);
		
		WebView wv = (WebView) findViewById(R.id.tos_text);
		// Reads the HTML from a string resource and renders it as text/html in UTF-8.
		wv.loadData(context.getString(R.string.tos_content), "text/html", "UTF-8");
		
		Button acceptButton = (Button) findViewById(R.id.tos_accept_button);
		acceptButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Dismisses first, then tells the listener the terms were accepted.
				dismiss();
				listener.onDismiss(true);
			}

		});
		
		Button declineButton = (Button) findViewById(R.id.tos_decline_button);
		declineButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismiss();
				listener.onDismiss(false);
			}

		});
		
	}
}
