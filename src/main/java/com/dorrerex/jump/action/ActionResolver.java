/*
 * Declares the platform operations the game calls to show a toast and its dialogs, with
 * DialogListener reporting whether a dialog closed successfully.
 */
package com.dorrerex.jump.action;

import com.dorrerex.jump.JumpGame;

public interface ActionResolver
{	
	public void showToast(String message);
	public void showTosDialog(DialogListener onUIClosed);
	public void showSurveyRequestDialog();
	public void showExitConfirmationDialog(JumpGame game);
	public void showSurveyCodeDialog(JumpGame game);
	
	public static interface DialogListener
	{
		public void onDismiss(boolean successful);
	}
}
