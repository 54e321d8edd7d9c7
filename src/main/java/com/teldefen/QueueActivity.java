package com.teldefen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.ActivityHelper;
import unnamed.LayoutIds;
import unnamed.PreferenceDefaults;
import unnamed.QueueAdapter;
import unnamed.QueueAdapterController;
import unnamed.SongEntry;
import unnamed.ViewIds;

/**
 * Shows the playback queue. Rows are removed by swiping, and the swipe is handled through
 * swipeCallback.
 */
public class QueueActivity extends Activity {	
	public static final int defaultRequestCode = 0;

	public RecyclerView recyclerView = null;

	public boolean pendingRefresh;
	public final QueueAdapterController swipeCallback = new QueueAdapterController(this);
	
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		// The theme is applied before super.onCreate so that every view inflated afterwards picks
		// it up.
		ActivityHelper.applyTheme(this, 1);
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.queue);
		
        ActivityHelper.styleSystemBars(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null){
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }
		
	    //check if queue is present
		if (FPService.queue == null){
			FPService.queue = new Vector<>();
		}
		
	    //fill queue
		ArrayList<SongEntry> fileList = new ArrayList<SongEntry>(FPService.queue);
		
		// The adapter gets a snapshot copy of the queue, so later changes to FPService.queue do
		// not reach this list by themselves.
		QueueAdapter queueAdapter = new QueueAdapter(this, fileList);

	    recyclerView = (RecyclerView) findViewById(ViewIds.rvlist);
		// Attach the swipe helper to the list
		new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
		// The adapter is set only after the swipe helper is attached.
		recyclerView.setAdapter(queueAdapter);
	    
        // Show over the lock screen, if enabled
        if (!PreferenceDefaults.getString("prefKeepScreenUnlocked").equals("none")) {
        	// Any preference value other than "none" shows this screen over the lock screen and
        	// dismisses the keyguard.
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
	}
	
	@Override
    public final void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        Intent queryIntent = intent;
        setIntent(queryIntent);
        Intent.ACTION_SEARCH.equals(queryIntent.getAction());
    }
    
    /**
     * Called whenever an item in your options menu is selected.
     * @param item The menu item selected.
     * @return boolean Return false to allow normal menu processing to
     *         proceed, true to consume it here.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case android.R.id.home:
            // app icon in Action Bar clicked; go home
            Intent intent = new Intent(this, TeldeFenActivity.class);
            // CLEAR_TOP reuses an existing TeldeFenActivity and finishes the activities above
            // it, including this one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, defaultRequestCode);
            break;
        default:
            break;
		}

        // Returns true for every item, including ones not handled above.
        return true;
    }

	@Override
    public final void onPause() {
        super.onPause();
    }    
    
    @Override
    public final void onResume() {
    	super.onResume();
    	// The hint toast reappears on every resume until hasShownHint reports it as shown.
    	if (!ActivityHelper.hasShownHint(this)) {
    	    Toast.makeText(this, "Slide <- to remove", Toast.LENGTH_SHORT).show();
    	}
    }
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
	    // Returns true without adding any items.
	    return true;
	}
	
}
