/*
 * Empty BaseFragment subclass that adds no members or behavior.
 */
package com.callavex.piano.ui.fragments.playerfragments;

import com.callavex.piano.ui.fragments.BaseFragment;

public class KeyboardFragment extends BaseFragment {
}
