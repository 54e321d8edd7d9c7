/*
 * Builds the theme picker: a radio list of registered themes, a live preview of the checked one
 * and, in settings, a way to edit a custom palette. onCreateView resolves the starting selection
 * from saved instance state, the saved theme or the registry default. It then fills in the base
 * theme and custom draft, builds the buttons, checks the current one and draws the preview. The
 * editor is started with draft and seed JSON, and its result turns the draft into the checked
 * custom theme. selectedThemeId, baseThemeId, customThemeDraft and themeButtonIds are shared by
 * all of these, and onSaveInstanceState writes the first and third back for recreation.
 */
package com.teldefen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.HashMap;
import java.util.List;

import unnamed.ActivityHelper;
import unnamed.CustomThemePalette;
import unnamed.ErrorReporter;
import unnamed.LayoutIds;
import unnamed.StringResourceIds;
import unnamed.ThemeCheckListener;
import unnamed.ThemeClickListener;
import unnamed.ThemeInfo;
import unnamed.ThemeRegistry;
import unnamed.ViewIds;

/** Theme picker used by the first-run flow and Settings. */
public class UISelectorFragment extends Fragment {
	public static final int DEFAULT_INDEX = 0;
	/**
	 * onActivityResult ignores any result that does not carry this request code.
	 */
	private static final int REQUEST_CUSTOM_THEME = 71;

	/**
	 * Maps a theme id to the generated view id of its radio button, as an Integer, filled in
	 * onCreateView. When the custom theme was not offered (first run), there is no "custom" entry
	 * and onActivityResult skips the check.
	 */
	public final HashMap themeButtonIds = new HashMap();

	/**
	 * Stays null until onCreateView runs, and updatePreview returns early while it is null.
	 */
	public FrameLayout previewFrame;
	public RadioGroup optionsGroup;
	/**
	 * Theme a custom palette is seeded from. It equals selectedThemeId for built-in themes; for
	 * "custom" it comes from the prefThemeBeforeCustomId preference, or the default theme when
	 * that is missing or itself custom.
	 */
	public String baseThemeId;
	/**
	 * The value "custom" sends updatePreview and onActivityResult down the custom-draft path
	 * instead of a registry lookup.
	 */
	public String selectedThemeId;
	/**
	 * Unsaved custom palette. When null, the preview and editor fall back to the stored custom
	 * palette, then to the base theme's palette.
	 */
	public CustomThemePalette customThemeDraft;
	/**
	 * Read from the hosting intent. True lists every theme, adds the edit button after the custom
	 * one and labels the button "apply"; false lists only offeredOnFirstRun themes and says
	 * "continue".
	 */
	public boolean settingsMode;
	/** Shows a preview of the highlighted theme or custom draft. */
	public final void updatePreview() { if(previewFrame==null){return;} View preview; if("custom".equals(selectedThemeId)){CustomThemePalette draft=customThemeDraft!=null?customThemeDraft:ActivityHelper.getCustomPalette(getAttachedActivity()); if(draft==null){draft=CustomThemePalette.fromThemeId(baseThemeId);} preview=LayoutInflater.from(getAttachedActivity()).inflate(LayoutIds.custom_theme_preview,previewFrame,false); ActivityHelper.applyTheme(preview,draft,ActivityHelper.isNightMode(getAttachedActivity()));}else{ThemeInfo theme=ThemeRegistry.findById(selectedThemeId); if(theme==null){return;} int style=ActivityHelper.isNightMode(getAttachedActivity())?theme.darkStyle:theme.lightStyle; Context themedContext=new ContextThemeWrapper(getAttachedActivity(),style); preview=LayoutInflater.from(themedContext).inflate(LayoutIds.theme_preview,previewFrame,false);} previewFrame.removeAllViews(); previewFrame.addView(preview);}
	/** Opens the editor using the current effective custom draft. */
	public final void launchCustomThemeEditor() { CustomThemePalette seed=CustomThemePalette.fromThemeId(baseThemeId); CustomThemePalette initial=customThemeDraft; if(initial==null){initial=ActivityHelper.getCustomPalette(getAttachedActivity());} if(initial==null){initial=seed;} Intent intent=new Intent(getAttachedActivity(),CustomThemeEditorActivity.class).putExtra("customThemeDraftJson",initial.toJson()).putExtra("customThemeSeedJson",seed.toJson()); startActivityForResult(intent,REQUEST_CUSTOM_THEME);}
	/** Returns the attached activity or reports an error if the fragment lost it. */
	public final Activity getAttachedActivity() { Activity activity=getActivity(); if(activity!=null){return activity;} ErrorReporter.fail("Theme picker is not attached"); return null;}
	/** Applies a saved custom draft coming back from the editor. */
	@Override public final void onActivityResult(int requestCode,int resultCode,Intent data) { super.onActivityResult(requestCode,resultCode,data); if(requestCode!=REQUEST_CUSTOM_THEME||resultCode!=Activity.RESULT_OK||data==null){return;} CustomThemePalette draft=CustomThemePalette.fromJson(data.getStringExtra("customThemeConfigJson")); if(draft==null){return;} customThemeDraft=draft; selectedThemeId="custom"; Integer checkedId=(Integer)themeButtonIds.get("custom"); if(checkedId!=null){optionsGroup.check(checkedId);} updatePreview();}
	/**
	 * The selection is resolved before the buttons are built so the matching button's id can be
	 * recorded. The change listener is attached before the initial check, so RadioGroup reports
	 * that check to it too. Each button is 52dp tall with 8dp side padding, for example 104px and
	 * 16px at density 2.0.
	 */
	@Override public final View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) { final View view=inflater.inflate(LayoutIds.fragment_uiselector,container,false); int to_be_selected=-1; Activity activity=getAttachedActivity(); settingsMode=activity.getIntent().getBooleanExtra("settingsMode",false); String effectiveThemeId=ActivityHelper.hasSavedTheme(activity)?ActivityHelper.getSavedTheme(activity).id:ThemeRegistry.defaultTheme().id; if(savedInstanceState!=null){effectiveThemeId=savedInstanceState.getString("themePickerSelection",effectiveThemeId);} selectedThemeId=effectiveThemeId; if("custom".equals(selectedThemeId)){ThemeInfo storedBase=ThemeRegistry.findById(activity.getSharedPreferences("app",Context.MODE_PRIVATE).getString("prefThemeBeforeCustomId",ThemeRegistry.defaultTheme().id)); if(storedBase==null||storedBase.isCustom){storedBase=ThemeRegistry.defaultTheme();} baseThemeId=storedBase.id;}else{baseThemeId=selectedThemeId;} customThemeDraft=CustomThemePalette.fromJson(savedInstanceState==null?null:savedInstanceState.getString("themePickerCustomDraft")); if(customThemeDraft==null&&"custom".equals(selectedThemeId)){customThemeDraft=ActivityHelper.getCustomPalette(getAttachedActivity());} previewFrame=(FrameLayout)view.findViewById(ViewIds.themePreview); optionsGroup=(RadioGroup)view.findViewById(ViewIds.themeOptions); Button selectthemebutton=(Button)view.findViewById(ViewIds.uiselectedbutton); selectthemebutton.setText(settingsMode?StringResourceIds.theme_picker_apply:StringResourceIds.theme_picker_continue); for(ThemeInfo theme:(List<ThemeInfo>)ThemeRegistry.themes){ if(!settingsMode&&!theme.offeredOnFirstRun){continue;} RadioButton radiobutton=new RadioButton(getAttachedActivity()); radiobutton.setId(View.generateViewId()); radiobutton.setTag(theme.id); radiobutton.setText(theme.nameRes); radiobutton.setTextSize(16); radiobutton.setMinHeight(Math.round(52*getResources().getDisplayMetrics().density)); radiobutton.setPadding(Math.round(8*getResources().getDisplayMetrics().density),0,Math.round(8*getResources().getDisplayMetrics().density),0); themeButtonIds.put(theme.id,Integer.valueOf(radiobutton.getId())); optionsGroup.addView(radiobutton,new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)); if(theme.id.equals(selectedThemeId)){to_be_selected=radiobutton.getId();} if(theme.isCustom&&settingsMode){Button editButton=new Button(getAttachedActivity()); editButton.setText(StringResourceIds.theme_custom_edit); editButton.setOnClickListener(new ThemeClickListener(this,(byte)0)); optionsGroup.addView(editButton,new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));}} optionsGroup.setOnCheckedChangeListener(new ThemeCheckListener(this,(byte)1)); if(to_be_selected!=-1){optionsGroup.check(to_be_selected);} updatePreview(); selectthemebutton.setOnClickListener(new ThemeClickListener(this,(byte)1)); return view;}
	/**
	 * The selection is always written, the draft only when present; onCreateView reads both keys
	 * back, and a missing draft key yields a null draft.
	 */
	@Override public final void onSaveInstanceState(Bundle outState) { outState.putString("themePickerSelection",selectedThemeId); if(customThemeDraft!=null){outState.putString("themePickerCustomDraft",customThemeDraft.toJson());} super.onSaveInstanceState(outState);}
}
