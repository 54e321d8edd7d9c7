/*
 * Runs a search for the query carried by an ACTION_SEARCH intent and shows the results screen with
 * its own toolbar as the action bar. A SearchTask is started in onCreate, again in onNewIntent for
 * each new search intent, and again in onConfigurationChanged after the layout is inflated anew.
 * Each run reads the query field. Creating the screen also clears the artist and title held in
 * TeldeFen.
 */
package com.teldefen;

import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import unnamed.ActivityHelper;
import unnamed.AudioTag;
import unnamed.LayoutIds;
import unnamed.SearchTask;
import unnamed.ViewIds;

public class SearchResultsActivity extends AppCompatActivity {	

	public AudioTag searchListener;
	public String query;
	
	public ArrayList results;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		
		ActivityHelper.applyTheme(this, 1);
		
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.search_results);
		
        ActivityHelper.styleSystemBars(this);
        
        Toolbar toolbar = (Toolbar)findViewById(ViewIds.searchtoolbar);        
        setSupportActionBar(toolbar);
        
        // The toolbar was just installed as the support action bar, so getSupportActionBar returns
        // it here and its title is hidden.
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        
        Intent intent = getIntent();
        if(Intent.ACTION_SEARCH.equals(intent.getAction())){
            // The query is kept in a field so that later reruns reuse it. When the intent is not a
            // search, query stays null.
            query = intent.getStringExtra(SearchManager.QUERY);

        	SearchTask stask = new SearchTask(this, query, this);
        	stask.execute();
        
        }
        
        TeldeFen.currentArtist = null;
  		TeldeFen.currentTitle = null;
	}
	
	public int titleResId;
	
	@Override
	public final void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	    // Inflating the layout again replaces every view, so the title is set once more and the
	    // search is rerun to refill the results, even when query is null.
	    setContentView((LayoutIds.search_results));
	    ((TextView) findViewById(ViewIds.SearchTitle)).setText(titleResId);
	    
	    if(searchListener == null){
	    	searchListener = new AudioTag(this, (byte) 25);
	    }
	    SearchTask stask = new SearchTask(this, query, this);
    	stask.execute();
	}
	
	@Override
	public final void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
        Intent queryIntent = intent;
        // setIntent makes getIntent return this newer search intent instead of the one that first
        // created the activity.
        setIntent(queryIntent);
        if(Intent.ACTION_SEARCH.equals(queryIntent.getAction())) {
            query = queryIntent.getStringExtra(SearchManager.QUERY);
            
            SearchTask stask = new SearchTask(this, query, this);
        	stask.execute();
        }
    }
	
	@Override
	public final boolean onSearchRequested() { return true; }
	
    /**
     * Called whenever an item in your options menu is selected.
     * @param item The menu item selected.
     * @return boolean Return false to allow normal menu processing to
     *         proceed, true to consume it here.
     */
	@Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Every item is consumed. Only home acts, starting TeldeFenActivity with CLEAR_TOP so that
        // an existing instance is reused.
        switch(item.getItemId()) {
        case android.R.id.home:
            // app icon in Action Bar clicked; go home
            Intent intent = new Intent(this, TeldeFenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, 0);
    		break;

        default:
            return true;
        }

        return true;
    }

    @Override
    public final void onResume() {
    	super.onResume();
    	ActivityHelper.hasShownHint(this);
    }
	
	@Override
	public final boolean onCreateOptionsMenu(Menu menu) {
	    return true;
	}
	
	
}
