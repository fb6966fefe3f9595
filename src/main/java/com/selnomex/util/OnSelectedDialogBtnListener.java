/*
 * Receives which of showDialog's three buttons was pressed, one method per button.
 */
package com.selnomex.util;

public interface OnSelectedDialogBtnListener {
	public void onSelectedDialogBtnNo1();
	
	public void onSelectedDialogBtnNo2();

	public void onSelectedDialogBtnNo3();
}
