package com.zalbetia.listeners;

/**
 * Told by DialogHelper's call dialog which button was pressed.
 */
public interface OnCallDialogListener {

	void onAcceptCallClick();

	void onRejectCallClick();
}
