/*
 * Routes a framework PreferenceActivity's content-view, menu-inflater, title, configuration and
 * lifecycle calls through an AppCompatDelegate so AppCompat behaviour is available on a plain
 * preference screen. The delegate is created lazily by getDelegate and shared by every override.
 * In onCreate the delegate is set up before super.onCreate runs.
 */
package com.teldefen;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * A preference activity that is compatible with AppCompat.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {
    public AppCompatDelegate delegate;

    /**
     * Creates the delegate on first use, with a null callback, and then returns that same instance
     * to all later callers.
     */
    public final AppCompatDelegate getDelegate() {
        if (delegate == null) delegate = AppCompatDelegate.create(this, null);
        return delegate;
    }

    @Override
    public final void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    @Override
    public final MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    @Override
    public final void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    @Override
    public final void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        getDelegate().onConfigurationChanged(config);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The view factory has to be in place before any layout is inflated, so both delegate
        // calls come ahead of super.onCreate.
        getDelegate().installViewFactory();
        getDelegate().onCreate(bundle);
        super.onCreate(bundle);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    @Override
    public final void onPostCreate(Bundle bundle) {
        super.onPostCreate(bundle);
        getDelegate().onPostCreate(bundle);
    }

    @Override
    public final void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    @Override
    public final void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    @Override
    public final void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Passes the new title on to the delegate so its action bar shows the same text as the
        // platform title.
        getDelegate().setTitle(title);
    }

    @Override
    public final void setContentView(int id) {
        getDelegate().setContentView(id);
    }

    /**
     * Unlike the other two setContentView overloads, this one is not final, so subclasses may
     * override it.
     */
    @Override
    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }
}
