/*
 * Share-picture task for a leaderboard rank: it always passes showRank as true to the base class.
 * It names the saved image by rank position instead of score.
 */
package com.callavex.piano.utils.share;

import com.callavex.piano.user.GalmefenUser;

public class CreateShareRankPictureTask extends CreateSharePictureTask {

    private int position;

    public CreateShareRankPictureTask(String totalScore, int position, String songTitle, String songUid) {
        super(totalScore, songTitle, songUid, true);
        this.position = position;
    }

    @Override
    public  String createFileName() {

        StringBuilder resultBuilder = new StringBuilder();
        String userIdString;
        if(!GalmefenUser.isLoggedAnonymous() && showRank) {
            userIdString = GalmefenUser.getCurrentUser().getObjectId();
        }
        else
        {
            userIdString = "nouser";
        }

        resultBuilder.append(userIdString).append("_rank_").append(position).append("_");
        resultBuilder.append(songUid);
        resultBuilder.append(".jpg");

        return resultBuilder.toString();
    }
}
