package com.teldefen;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o;

import java.util.ArrayList;
import java.util.Vector;

import unnamed.ActivityHelper;
import unnamed.ActivityStyler;
import unnamed.DimenIds;
import unnamed.LayoutIds;
import unnamed.PreferenceDefaults;
import unnamed.QueueAdapter;
import unnamed.QueueAdapterController;
import unnamed.ViewIds;
import unnamed.mg0;
import unnamed.ng0;
import unnamed.og0;
import unnamed.qg0;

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
		
        ActivityStyler.applyTheme(this);
        ActionBar actionBar = getActionBar();
        if (actionBar != null){
        	actionBar.setDisplayHomeAsUpEnabled(true);
        }
		
	    //check if queue is present
		if (FPService.queue == null){
			FPService.queue = new Vector<>();
		}
		
	    //fill queue
		ArrayList<FileItem> fileList = new ArrayList<FileItem>(FPService.queue);
		
		// The adapter gets a snapshot copy of the queue, so later changes to FPService.queue do
		// not reach this list by themselves.
		QueueAdapter queueAdapter = new QueueAdapter(this, fileList);

	    recyclerView = (RecyclerView) findViewById(ViewIds.rvlist);
		qg0 itemTouchHelper = new qg0(swipeCallback);
		// Attach the swipe helper to the list
		RecyclerView target = recyclerView;
		// Attaching to the list the helper already targets does nothing.
		RecyclerView previous = itemTouchHelper.r;
		if (previous != target) {
			mg0 touchListener = itemTouchHelper.z;
			// Before switching lists, the helper is unhooked from the old one. This covers its
			// decoration, touch listener, attach listener, running recover animations, velocity
			// tracker and gesture detector, so nothing stays bound to the old list.
			if (previous != null) {
				// Detach from the previously attached list
				previous.f0(itemTouchHelper);
				RecyclerView attached = itemTouchHelper.r;
				attached.u.remove(touchListener);
				if (attached.v == touchListener) {
					attached.v = null;
				}
				ArrayList attachListeners = itemTouchHelper.r.G;
				if (attachListeners != null) {
					attachListeners.remove(itemTouchHelper);
				}
				ArrayList recoverAnimations = itemTouchHelper.p;
				for (int i = recoverAnimations.size() - 1; i >= 0; i--) {
					ng0 animation = (ng0) recoverAnimations.get(0);
					animation.g.cancel();
					o viewHolder = animation.e;
					QueueAdapterController.clearView(viewHolder);
				}
				recoverAnimations.clear();
				itemTouchHelper.w = null;
				VelocityTracker velocityTracker = itemTouchHelper.t;
				if (velocityTracker != null) {
					velocityTracker.recycle();
					itemTouchHelper.t = null;
				}
				og0 gestureListener = itemTouchHelper.y;
				if (gestureListener != null) {
					gestureListener.e = false;
					itemTouchHelper.y = null;
				}
				if (itemTouchHelper.x != null) {
					itemTouchHelper.x = null;
				}
			}
			// A null target leaves the helper detached.
			itemTouchHelper.r = target;
			if (target != null) {
				Resources resources = target.getResources();
				// Both swipe escape velocities come from dimension resources in pixels, and the
				// touch slop is scaled for the screen density.
				itemTouchHelper.f = resources.getDimension(DimenIds.item_touch_helper_swipe_escape_velocity);
				itemTouchHelper.g = resources.getDimension(DimenIds.item_touch_helper_swipe_escape_max_velocity);
				itemTouchHelper.q = ViewConfiguration.get(itemTouchHelper.r.getContext()).getScaledTouchSlop();
				// The helper is registered as decoration, touch listener and child-attach
				// listener. The attach listener list is created the first time it is needed.
				itemTouchHelper.r.h(itemTouchHelper);
				itemTouchHelper.r.u.add(touchListener);
				RecyclerView attached = itemTouchHelper.r;
				ArrayList attachListeners = attached.G;
				if (attachListeners == null) {
					attachListeners = new ArrayList<>();
					attached.G = attachListeners;
				}
				attachListeners.add(itemTouchHelper);
				itemTouchHelper.y = new og0(itemTouchHelper);
				itemTouchHelper.x = new GestureDetector(itemTouchHelper.r.getContext(), itemTouchHelper.y);
			}
		}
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
        Intent queryIntent = getIntent();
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
