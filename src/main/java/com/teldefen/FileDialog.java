/*
 * Runs a folder browser that lets the user pick a ".fp" file. It starts at START_PATH, else the
 * prefHomeDir preference, else "/". browseDirectory lists subfolders and then .fp files, each
 * sorted by name. It fills rowData with display rows and entryPaths with full paths in the same
 * order, so a clicked position indexes both. When the folder lies above the storage roots, those
 * roots are listed in its place and shown as "/". Scroll positions are saved per folder on the way
 * down and restored on the way up. Picking a file returns RESULT_OK with RESULT_PATH; leaving any
 * other way keeps RESULT_CANCELED.
 */
package com.teldefen;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.TreeMap;

import androidx.core.view.ViewCompat;

import unnamed.DialogClickListener;
import unnamed.ErrorReporter;
import unnamed.LayoutIds;
import unnamed.PreferenceDefaults;
import unnamed.StringResourceIds;
import unnamed.ActivityHelper;
import unnamed.ViewIds;
import unnamed.DrawableResources;

public class FileDialog extends ListActivity {

	public static final int defaultSelection = 0;

	public InputMethodManager inputManager;
	public String parentPath;
	public TextView pathView;

	/**
	 * Parallel to rowData index by index: position 0 is "../" when present, then folders, then
	 * files.
	 */
	public ArrayList entryPaths = null;

	public File selectedFile;
	/**
	 * "/" doubles as the marker for the list of storage roots, and Back at "/" leaves the
	 * activity.
	 */
	public String currentDir = "/";

	/**
	 * Mode 1 disables the new-file button; other values leave it enabled.
	 */
	public int selectionMode = 0;
	public boolean selectEnabled = false;

	public ArrayList rowData;

	public Button selectButton;

	public LinearLayout selectLayout;
	public LinearLayout createLayout;
	public EditText fileNameEdit;
	
	/**
	 * Maps a folder path to the row position that was clicked in it, so returning to that folder
	 * can scroll back there.
	 */
	public final HashMap scrollPositions = new HashMap();
	
	/** Called when the activity is first created. */
	@Override
	public final void onCreate(Bundle icicle) {
		ActivityHelper.applyTheme(this, 1);
		super.onCreate(icicle);

		Intent intent;
		intent = getIntent();
		// Cancelled by default, so leaving without a pick reports cancel; the same intent later
		// carries RESULT_PATH.
		setResult(RESULT_CANCELED, intent);

		setContentView(LayoutIds.file_dialog_main);
		pathView = (TextView) findViewById(ViewIds.path);
		fileNameEdit = (EditText) findViewById(ViewIds.fdEditTextFile);

		inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Set up the select button
		selectButton = (Button) findViewById(ViewIds.fdButtonSelect);
		selectButton.setEnabled(false);
		selectButton.setOnClickListener(new DialogClickListener(this, (byte)0));

		// Set up the new file button
		Button newButton = (Button) findViewById(ViewIds.fdButtonNew);
		newButton.setOnClickListener(new DialogClickListener(this, (byte)1));

		selectionMode = getIntent().getIntExtra("SELECTION_MODE", 0);

		getIntent().getStringArrayExtra("FORMAT_FILTER");
		// Set unconditionally, so the start path always becomes the first selection and the select
		// button starts enabled.
		selectEnabled = true;

		if(selectionMode == 1) newButton.setEnabled(false);


		// Initialize the screen for when the user wants to create a
		// folder or file
		selectLayout = (LinearLayout) findViewById(ViewIds.fdLinearLayoutSelect);
		createLayout = (LinearLayout) findViewById(ViewIds.fdLinearLayoutCreate);
		createLayout.setVisibility(View.GONE);

		Button cancelButton = (Button) findViewById(ViewIds.fdButtonCancel);
		cancelButton.setOnClickListener(new DialogClickListener(this, (byte)2));
		Button createButton = (Button) findViewById(ViewIds.fdButtonCreate);
		createButton.setOnClickListener(new DialogClickListener(this, (byte)3));



		View viewById = selectLayout.getRootView();

		// The root view is padded by the system bars, as the equalizer screen's is.
		ViewCompat.setOnApplyWindowInsetsListener(viewById, new ErrorReporter((byte) 14));


		String startPath = getIntent().getStringExtra("START_PATH");
		if(startPath == null) {startPath = PreferenceDefaults.getString("prefHomeDir");}
		if(startPath == null) startPath = "/";

		if(selectEnabled) {
			selectedFile = new File(startPath);
			selectButton.setEnabled(true);
		} 

		browseDirectory(startPath);



	}


	/**
	 * Keys "key" and "image" match the adapter's from-list, which binds them to the row's text and
	 * image views.
	 */
	private void addRow(int imageKey, String desc) {
		HashMap row = new HashMap();
		row.put("key", desc);
		row.put("image", imageKey);
		rowData.add(row);
	}



	/**
	 * True when path is a strict string prefix of a storage root, for example "/storage" against
	 * "/storage/emulated/0". It is also true whenever currentDir is "/", whatever path is passed.
	 */
	private boolean isStorageParent(String path) {
		boolean found = false;
		String[] storageRoots = TeldeFen.findStorageRoots(true);
		for(String s : storageRoots) {
			if(s.startsWith(path) && !path.equals(s)) found = true;
		}
		if(currentDir.equals("/")) found = true;

		return found;
	}

	private void browseDirectory(String dir) {


		// True when moving to a shorter path, that is, going up; only then is a saved scroll
		// position applied.
		boolean contract = false;
		if(dir.length() < currentDir.length()) contract = true;

		// Read before parentPath is reassigned below. Example: clicking row 5 in /sdcard/Music
		// saves {/sdcard/Music: 5} and makes parentPath /sdcard/Music. Going back then looks up 5
		// and, since the path shrank, selects row 5.
		Integer listPosition = (Integer) scrollPositions.get(parentPath);		
		Log.d("TeldeFen", "Asking for Dir: " + dir);
		currentDir = dir;


		ArrayList dirs = new ArrayList();
		entryPaths = new ArrayList();
		rowData = new ArrayList();

		boolean storageParent = isStorageParent(currentDir);
		File f;
		File[] files = null;

		String[] storageRoots = TeldeFen.findStorageRoots(true);
		// Above the storage roots, the roots themselves become the entries and the folder is shown
		// as "/".
		if(storageParent) {
			files = new File[storageRoots.length];
			for(int i = 0; i < storageRoots.length; i++) {
				files[i] = new File(storageRoots[i]);
			}
			f= null;
			currentDir = "/";

		}else {
			f = new File(currentDir);
			files = f.listFiles();

		}

		// listFiles gives null for an unreadable path or one that is not a folder. In that case
		// the first known storage root is listed instead, if there is one.
		if(files == null) {
			if(TeldeFen.storageRoots == null || TeldeFen.storageRoots.length <= 0) {
				// nothing readable to list: keep the current list as it is
				if(listPosition != null && contract) getListView().setSelection(listPosition);
				return;
			}

			currentDir = TeldeFen.storageRoots[0];
			f = new File(currentDir);
			files = f.listFiles();

		}

		// A second failure yields an empty list rather than a null array.
		if(files == null) files = new File[0];

		pathView.setText(getText(StringResourceIds.fd_path) + ": " + currentDir);

		// The "../" row comes first and points at the parent folder, which is also kept for the
		// Back key.
		if (!currentDir.equals("/")) {
			dirs.add("../");
			addRow(DrawableResources.fd_folder, "../");
			entryPaths.add(f.getParent());

			parentPath = f.getParent();
		}



		// Name-keyed TreeMaps sort entries by case-sensitive string order, and a repeated name
		// keeps only its last path. tailMap("") returns every entry, since "" sorts first.
		TreeMap dirsMap = new TreeMap();
		TreeMap dirsPathMap = new TreeMap();
		TreeMap filesMap = new TreeMap();
		TreeMap filesPathMap = new TreeMap();

		File file;
		String name;
		for (int i = 0; i < files.length; i++) {
			file = files[i];
			if (file.isDirectory()) {
				name = file.getName();
				dirsMap.put(name, name);
				dirsPathMap.put(name, file.getPath());
			} else {
				name = file.getName();
				// Only names ending in lowercase ".fp" are listed as files; folders are always
				// listed.
				if (name.endsWith(".fp") ) {
					filesMap.put(name, name);
					filesPathMap.put(name, file.getPath());
				}
			}
		}
		dirs.addAll(dirsMap.tailMap("").values());
		dirs.addAll(filesMap.tailMap("").values());

		// Folder paths then file paths, the same order in which rows are added below.
		entryPaths.addAll(dirsPathMap.tailMap("").values());
		entryPaths.addAll(filesPathMap.tailMap("").values());

		SimpleAdapter adapter = new SimpleAdapter(this,rowData,LayoutIds.file_dialog_row,
				new String[] {"key", "image"}, 
				new int[] {ViewIds.fdrowtext, ViewIds.fdrowimage});

		// Rows are added after the adapter is built; the adapter holds the rowData list itself, so
		// it shows them.
		for(String sO : (Collection<String>) dirsMap.tailMap("").values())
		{
			addRow(DrawableResources.fd_folder, sO);
		}

		for (Object sO : filesMap.tailMap("").values()) {
			addRow(DrawableResources.fd_file, sO.toString());
		}

		adapter.notifyDataSetChanged();

		this.setListAdapter(adapter);

		if(listPosition != null && contract) getListView().setSelection(listPosition);


	}


	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes the create panel, then moves up a folder, and at "/" falls through
			// to the default handling.
			if (createLayout.getVisibility() == View.VISIBLE) {
				createLayout.setVisibility(View.GONE);
				selectLayout.setVisibility(View.VISIBLE);
			} else {
				if (!currentDir.equals("/")) {
					browseDirectory(parentPath);
				}else {
					return super.onKeyDown(keyCode, event);
				}
			}
			return (true);
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id) {
		
		// The position indexes entryPaths, whose order matches the rows.
		File file = new File((String) entryPaths.get(position));
		createLayout.setVisibility(View.GONE);
		selectLayout.setVisibility(View.VISIBLE);

		/* Hide keyboard when selecting file/folder */
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

		/* Disable the select button until a valid choice is made */
		selectButton.setEnabled(false);


		if (file.isDirectory()) {
			selectButton.setEnabled(false);

			// A folder can be entered when it is readable, when it is the root, or when it sits
			// above a storage root. The last case covers unreadable parents whose listing is the
			// roots.
			if (file.canRead() || file.getAbsolutePath().equals("/") || isStorageParent(file.getPath())) {

				// Saves the clicked row under the folder being left, before browseDirectory
				// changes currentDir.
				String key = currentDir;
				scrollPositions.put(key, position);		   
				browseDirectory((String) entryPaths.get(position));

				// The folder just entered becomes the selection.
				if(selectEnabled) {
					selectedFile = file;
					v.setSelected(true);
					selectButton.setEnabled(true);
				}
			} else {
				
				String msg = "[" + file.getName() + "] "
						+ getText(StringResourceIds.fd_cant_read_folder);
				getString(StringResourceIds.fd_error);

				Log.d("TeldeFen",msg);
			}
		} else {
			selectedFile = file;
			v.setSelected(true);
			selectButton.setEnabled(true);

			
			// The path is built from currentDir and the file name, not from the clicked entry's
			// stored path.
			getIntent().putExtra("RESULT_PATH", currentDir + "/" + file.getName());
			setResult(RESULT_OK, getIntent());
			finish();

		}


	}



}
