/*
 * Builds the accept/reject call dialog from one static AlertDialog.Builder that is kept between
 * calls. The first showCallDialog call fixes the context and listener. Later calls reuse that
 * builder until a button click clears it after a delay, or until dismissDialog clears it at once.
 */
package com.zalbetia.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;

import com.zalbetia.activities.R;
import com.zalbetia.listeners.OnCallDialogListener;

public class DialogHelper {

	private static AlertDialog.Builder	builder;

	public static AlertDialog showCallDialog(Context context,
			final OnCallDialogListener callDialogListener) {
		// While builder is set, the context and callDialogListener passed to this call are
		// ignored, and the earlier ones stay in use.
		if (builder == null) {
			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						callDialogListener.onAcceptCallClick();
						deleteCallDialog();
						break;

					case DialogInterface.BUTTON_NEGATIVE:
						callDialogListener.onRejectCallClick();
						deleteCallDialog();
						break;
					}
				}
			};
			builder = new AlertDialog.Builder(context)
					.setTitle(R.string.calling_dialog_title)
					.setMessage(R.string.calling_dialog_txt)
					.setPositiveButton("Accept", dialogClickListener)
					.setNegativeButton("Reject", dialogClickListener);
		}
		return builder.create();
	}

	private static void deleteCallDialog() {

		// The Handler posts to the looper of the thread that delivers the click and clears builder
		// 2000 ms later.
		Handler h = new Handler();
		h.postDelayed(new Runnable() {
			@Override
			public void run() {
				builder = null;
			}
		}, 2000);
	}

	public static void dismissDialog() {
		builder = null;
	}
}
