/*
 * Declares the callbacks an after-song screen uses to read ranking and the share image, and to
 * drive paging, animation state and navigation.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import java.util.concurrent.Future;

public interface AfterSongListener {
    boolean canShowRank();

    int getUserPosition();

    Future getUserShareImage();

    void setAnimationPassed(boolean z);

    void setPagingEnabled(boolean z);

    void showChallengeFriendFragment();

    void showLeaderBoardFragment();
}
