/*
 * Shows search results as a list. A search intent, at creation or through onNewIntent, stores the
 * query and starts a SearchTask bound to this activity. The rebuild menu item resets the index and
 * reruns the same query with the progress views visible. A configuration change re-inflates the
 * layout and searches again. Tapping a result sets the service's current folder and opens
 * TeldeFenActivity on it.
 */
package com.galbenia;

import android.app.ListActivity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

public class SearchResultsActivity extends ListActivity {
	List songResults;
	/**
	 * Elements must be SearchResultItem; onListItemClick looks them up by list position.
	 */
	List resultItems;
	/**
	 * Kept so a configuration change or an index rebuild can rerun the last search.
	 */
	String query;
	/**
	 * String resource id used to restore the title after the layout is re-inflated.
	 */
	int titleResource;
	IndexManager indexManager;
	boolean indexRebuilding = false;
	public ArrayAdapter resultsAdapter;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.search_menu, menu);
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Re-inflating drops the old views' contents, which is why the search is started again
		// below with the saved query.
		setContentView(R.layout.search_results);
		((TextView) findViewById(R.id.SearchTitle)).setText(titleResource);
		if (indexManager == null)
			indexManager = new IndexManager(this);
		// The index is opened before the task starts and closed once execute() returns.
		indexManager.open();
		new SearchTask(this, query, SearchResultsActivity.this)
				.execute();

		if (indexManager != null)
			indexManager.close();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		 case android.R.id.home:
          // Up navigation starts TeldeFenActivity for a result with request code 0.
          startActivityForResult(new Intent(this, TeldeFenActivity.class), 0);
          break;

		case R.id.search_index_rebuild:

			// A new IndexManager replaces any earlier one, and reset() runs on it before the
			// progress views are shown and the query is rerun.
			indexManager = new IndexManager(this);
			indexManager.open();
			indexManager.reset();
			((ProgressBar) findViewById(R.id.searchProgressBar))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.SearchSubTitle))
					.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.SearchTitle))
					.setVisibility(View.VISIBLE);
			new SearchTask(this, query,
					SearchResultsActivity.this).execute();

			if (indexManager != null)
				indexManager.close();
			break;

		}

		return true;
	}

	/**
	 * Opens the result's folder in TeldeFenActivity and sets the service's current folder to
	 * match. It then finishes so Back does not return here. playbackService must be non-null.
	 */
	@Override
	protected void onListItemClick(final ListView l, final View v,
			final int position, final long id) {
		Intent newIntent = new Intent(SearchResultsActivity.this,
				TeldeFenActivity.class);
		newIntent.putExtra("updatePath",
				((SearchResultItem) resultItems.get(position)).getPath());
		newIntent.putExtra("updateFullPath",
				((SearchResultItem) resultItems.get(position)).getFullPath());

		((TeldeFen) SearchResultsActivity.this.getApplication()).playbackService.currentFolder = ((SearchResultItem) resultItems
				.get(position)).getPath();
		startActivity(newIntent);

		finish();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.search_results);
		// Routes the app icon to android.R.id.home in onOptionsItemSelected.
		this.getActionBar().setDisplayHomeAsUpEnabled(true);
		Intent intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			runSearch(intent);
		}
		TeldeFen teldeFen = ((TeldeFen) getApplication());
		// Clears the pending search fields on the application object after any search has been
		// started.
		teldeFen.searchFolder = null;
		teldeFen.searchQuery = null;
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent makes getIntent return the new search rather than the one
		// that launched the activity.
		setIntent(intent);

		intent = getIntent();
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			runSearch(intent);
		}
	}

	@Override
	public boolean onSearchRequested() {
		// Returning true without opening the search UI means a search request on this screen does
		// nothing visible.
		return true;
	}

	private void runSearch(Intent intent) {
		query = intent.getStringExtra(SearchManager.QUERY);
		new SearchTask(this, query, SearchResultsActivity.this)
				.execute();

		// indexManager is null unless an earlier rotation or rebuild created one; if so, that
		// manager is closed here.
		if (indexManager != null)
			indexManager.close();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

}
