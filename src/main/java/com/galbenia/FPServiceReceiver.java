package com.galbenia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

public class FPServiceReceiver extends BroadcastReceiver {

	final TeldeFenActivity activity;
	
	public FPServiceReceiver(TeldeFenActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		TeldeFen application = (TeldeFen)activity.getApplication();
		if(intent.getAction().equals("com.galbenia.service.action.startsong")) {
			// A missing ActiveItem gives -1, meaning no active entry. A missing ActiveItemInFolder
			// gives 0.
			int active = intent.getIntExtra("ActiveItem", -1);
			int activeFromFolder = intent.getIntExtra("ActiveItemInFolder", 0);

			View currentFocus = null;
			currentFocus = application.getListActivity().getCurrentFocus();

			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
					.getMetrics(metrics);

			// The focused view's width is used when one exists, and otherwise the screen width.
			// onResume reuses this value.
			application.listWidth = currentFocus != null ? currentFocus.getWidth()
					: metrics.widthPixels;

			FolderListAdapter t = (FolderListAdapter) application.getListActivity()
					.getListAdapter();
			// what is the text width after the 65 dp margins on both sides. For example, 720 - 2 *
			// round(65 * 1.5 + 0.5) = 720 - 196 = 524.
			FolderListAdapter.handler.sendMessage(Message.obtain(
					FolderListAdapter.handler, application.listWidth
							- Math.round(65 * FolderListAdapter.density + 0.5f) * 2,
					active, activeFromFolder, null));
			t.notifyDataSetChanged();
			
		} else if (intent.getAction().equals("com.galbenia.service.action.completedallsongs")) {
			TeldeFen.clearPlayingState();
			application.reloadList();
			TeldeFen.refreshControls();
		} else if(intent.getAction().equals("com.galbenia.service.action.completedsong")) {
			((FolderListAdapter) application.getListActivity()
					.getListAdapter()).notifyDataSetChanged();
		}

	}

}
