package com.seldevia.app.fss.dialog.progress;

/**
 * Interface that ProgressDialog and ProgressFrame both implement.
 */
public interface IProgressWindow {

	/**
	 * Common calls that let a caller drive either a ProgressDialog or a ProgressFrame.
	 */
	public void hideDialog();
	public void updateValue(int theNewValue);
	public boolean isInderminate();
	public void updateMessage(String theMessage);
}
