package com.callavex.piano.utils;

import android.app.Activity;

/**
 * interface to show loading icon and login successful
 * the login call backs uses this interface depending on
 * where you want to perform the callback
 */
public interface LoginScreen {
  /**
   * Implemented by screens that show progress and react to a finished login.
   */
  void showLoadingProgress();

  void hideLoadingProgress();

  void onLoginSuccessful();

  Activity getActivity();
}
