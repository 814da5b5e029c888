package com.callavex.piano.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the app's screen fragments. It carries the name its owner gives it and the title the
 * hosting activity shows while it is on screen; subclasses override getTitle for a fixed title.
 */
public class BaseFragment extends Fragment {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The title for the action bar. By default it is the name set by the owner, which may be null.
     */
    public String getTitle() {
        // This is null until setName is called.
        return name;
    }

    /**
     * Whether an empty title is meant to be shown as is; when false, the host may keep its own
     * title instead of an empty one.
     */
    public boolean titleCanBeEmpty() {
        // Subclasses return true only when an empty title must replace the host's title.
        return false;
    }
}
