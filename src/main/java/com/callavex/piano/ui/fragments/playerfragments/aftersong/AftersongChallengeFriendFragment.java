/*
 * Shows the after-song "challenge a friend" page, where the player can share their score through
 * Facebook, WhatsApp, Twitter, SMS, email or a copied link. Song data comes from the fragment
 * arguments in onAttach. Once the activity exists and the base class has signalled loading,
 * onLoadingFinished runs a single time: it works out the rank, collects the available share
 * targets, starts a highscore update and a load task, and wires the buttons. The share text in
 * message is set later through the static setMessage accessor, and the SMS, link, email and
 * connected shares read it when clicked.
 */
package com.callavex.piano.ui.fragments.playerfragments.aftersong;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.callavex.piano.R;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.bi.reporters.AftersongChallengeFriendFragmentReporter;
import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.leaderboards.HighscoreTableWrapper;
import com.callavex.piano.wrappers.ShareAction;
import com.callavex.piano.wrappers.ShareItem;
import com.callavex.piano.wrappers.facebook.FacebookHelper;
import com.parse.ParseObject;

import java.util.List;
import java.util.concurrent.Future;

public class AftersongChallengeFriendFragment extends BaseAfterSongFragment implements View.OnClickListener {

    private List<ShareItem> shareItems;
    private ShareItem emailShareItem;
    /**
     * Zero-based rank of the player: -1 before loading and after onDestroy, and -2 when the holder
     * knows no rank.
     */
    private int userPosition = -1;

    private int totalScore;
    private String songUid;
    private String songName;
    private String songArtist;
    private String message;

    private View content;
    private RelativeLayout loaderLayout;

    private LinearLayout emailView;
    private LinearLayout messageView;
    private LinearLayout linkView;
    private LinearLayout facebookView;
    private LinearLayout whatsappView;
    private LinearLayout twitterView;
    private AftersongChallengeFriendFragmentReporter reporter = new AftersongChallengeFriendFragmentReporter();
    private Future<ParseObject> highscoreObject;

    @Override
    public int getViewId() {
        return R.layout.fragment_aftersong_challenge_friend;
    }

    @Override
    public void setupUi(View view) {
        emailView = (LinearLayout) view.findViewById(R.id.email_challenge_friend);
        messageView = (LinearLayout) view.findViewById(R.id.message_challenge_friend);
        linkView = (LinearLayout) view.findViewById(R.id.link_challenge_friend);
        facebookView = (LinearLayout) view.findViewById(R.id.facebook_challenge_friend);
        whatsappView = (LinearLayout) view.findViewById(R.id.whatsapp_challenge_friend);
        twitterView = (LinearLayout) view.findViewById(R.id.twitter_challenge_friend);
        loaderLayout = (RelativeLayout) view.findViewById(R.id.loader_layout_dark);
        content = view.findViewById(R.id.challenge_friend_content);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Bundle bundle = getArguments();
        // getArguments must be non-null here; a missing int key reads as 0 and a missing string as
        // null.
        totalScore = bundle.getInt("total_score");
        songUid = bundle.getString("key_song_uid");
        songName = bundle.getString("song_name");
        songArtist = bundle.getString("song_artist");

        reporter.shareDisplayed();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadingCalled means the loading signal arrived before the activity existed, so it is
        // replayed now; onLoadingFinished guards itself against a second run.
        if (loadingCalled) {
            onLoadingFinished();
        }
        // This does nothing until shareItems is filled, so no button reacts to taps before loading
        // has finished.
        bindAllItems();
    }

    @Override
    public void onLoadingFinished() {
        super.onLoadingFinished();
        // The body needs the activity and the views, and onLoadingProcessed ensures it runs at
        // most once even if loading is signalled again.
        if (onActivityCreatedCalled && !onLoadingProcessed) {
            onLoadingProcessed = true;
            // The holder's position is one-based; -1 there means none is known.
            userPosition = afterSongListener.getUserPosition() - 1;
            getShareItems();
            // This is assigned before getSongHighScore starts the load task, so the task can
            // already reach it through getHighscoreObject.
            highscoreObject = HighscoreTableWrapper.updateHighscore(songUid);
            getSongHighScore();
            // This must come after getShareItems, because bindAllItems and
            // ckeckAvailableShareItems read shareItems.
            bindAllItems();
            // The email item is built here rather than taken from shareItems, so the email row
            // works whether or not the device list offers mail.
            emailShareItem = new ShareItem(getActivity().getResources().getDrawable(R.drawable.ic_mail),
                    getActivity().getResources().getString(R.string.share_via_mail),
                    "", 0, ShareItem.TYPE.MAIL);
        }
    }

    private void bindAllItems(){
        if (shareItems != null){
            // Facebook, WhatsApp and Twitter rows become clickable only when a matching target is
            // in shareItems; the link, SMS and email rows are enabled whenever this runs.
            ckeckAvailableShareItems(facebookView, ShareItem.TYPE.FACEBOOK);
            ckeckAvailableShareItems(whatsappView, ShareItem.TYPE.WHATSAPP);
            ckeckAvailableShareItems(twitterView, ShareItem.TYPE.TWITTER);

            linkView.setOnClickListener(this);
            messageView.setOnClickListener(this);
            emailView.setOnClickListener(this);

        }
    }

    private void bindShareItems(ShareItem.TYPE type){
        ShareItem thisItem = null;
        // Takes the first item of the requested type; if none matches, the click does nothing.
        for (ShareItem item : shareItems){
            if (item.getType() == type){
                thisItem = item;
                break;
            }
        }
        if (thisItem != null){
            if (thisItem.getType() == ShareItem.TYPE.FACEBOOK){
                // Facebook gets the raw score and a one-based rank, so userPosition 4 is sent as
                // rank 5, plus link text built from the score instead of message.
                String score = String.valueOf(totalScore);
                ShareAction.shareFB(getActivity(), afterSongListener.getUserShareImage(), score,
                        userPosition + 1, songArtist, songName, getString(R.string.challenge_friend_link, score));
            } else if(thisItem.getType() == ShareItem.TYPE.SMS){
                ShareAction.startSmsIntent(message, getActivity());
            } else {
                ShareAction.shareConnected(getActivity(), thisItem,afterSongListener.getUserShareImage(),
                        message, getString(R.string.share_connected_title));
            }
        }
    }

    private void ckeckAvailableShareItems(View button, ShareItem.TYPE type){
        if (provideVisibility(type)){
            button.setOnClickListener(this);
        } else {
            // Unavailable targets are only dimmed and get no listener, so taps on them are
            // ignored.
            button.setAlpha(0.2f);
        }
    }

    @Override
    public void onClick(View v) {
        // SMS, link and email are handled directly and fire reporter events; the three social
        // targets go through bindShareItems.
        switch (v.getId()) {
            case R.id.facebook_challenge_friend:
                bindShareItems(ShareItem.TYPE.FACEBOOK);
                break;
            case R.id.whatsapp_challenge_friend:
                bindShareItems(ShareItem.TYPE.WHATSAPP);
                break;
            case R.id.twitter_challenge_friend:
                bindShareItems(ShareItem.TYPE.TWITTER);
                break;
            case R.id.message_challenge_friend:
                reporter.shareMessageClicked();
                ShareAction.startSmsIntent(message, getActivity());
                break;
            case R.id.link_challenge_friend:
                reporter.shareLinkClicked();
                copyTextToClipBoard();
                break;
            case R.id.email_challenge_friend:
                reporter.shareEmailClicked();
                ShareAction.shareConnected(getActivity(), emailShareItem,afterSongListener.getUserShareImage(),
                        message, getString(R.string.share_connected_title));
                break;
        }
    }

    private void copyTextToClipBoard() {
        ClipboardManager clipboardManager = (ClipboardManager) (getActivity().getSystemService(Context.CLIPBOARD_SERVICE));
        // The clip label comes from a string resource, and the copied text is message, which stays
        // null until setMessage has been called.
        ClipData clipData = ClipData.newPlainText((getActivity().getString(R.string.rank_popup_challange_friend)), message);
        clipboardManager.setPrimaryClip(clipData);
        UiUtils.makeToast(activity, "Text copied to clipboard", Toast.LENGTH_SHORT);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A value of -1 fails the userPosition >= 0 test in getMessage, so a message built
        // afterwards falls back to the stored high score.
        userPosition = -1;
    }

    private void getShareItems() {
        // Starts from the targets that ShareAction returns for the device, and that list must
        // accept add. Facebook is appended only when FacebookHelper reports the native app
        // installed.
        shareItems = ShareAction.getShareItems(activity.getApplicationContext());
        if (FacebookHelper.isNativeAppInstalled()) {
            ShareItem shareItem = new ShareItem(getResources().getDrawable(R.drawable.facebook_symbol), getActivity().getString(R.string.share_with_facebook), "", 0, ShareItem.TYPE.FACEBOOK);
            shareItems.add(shareItem);
        }
    }

    private void getSongHighScore(){
        final AftersongLoadTask loadTask = new AftersongLoadTask(this, 0);
        loadTask.execute();
    }

    private boolean provideVisibility(ShareItem.TYPE type) {
        // shareItems must be non-null here, which bindAllItems checks before calling through
        // ckeckAvailableShareItems.
        for (ShareItem item : shareItems) {
            if (item.getType() == type) {
                return true;
            }
        }
        return false;
    }

    private void showContent(){
        // Posts HideLoadingRunnable to the UI thread, so this can be called from a background
        // thread.
        activity.runOnUiThread(new HideLoadingRunnable(this));
    }

    private void showLoader(){
        // Skipped while activity is null.
        if(activity != null) {
            activity.runOnUiThread(new ShowLoadingRunnable(this));
        }
    }

    private String getMessage(String songUrl) {
        // Indexes 0 to 100 (ranks 1 to 101) get the rank message; index 0, for example, reads as
        // rank 1. Any other value, including -1 or -2, falls back to the player's stored high
        // score for the song.
        if (userPosition >= 0 && userPosition <= 100) {
            return getString(R.string.share_connected_message, String.valueOf(userPosition + 1), songName)
                    + "\n" + getString(R.string.challenge_friend_link, songUrl);
        } else {
            // This branch needs getMySong to find an entry for songUid, because its high score is
            // read straight away.
            MySongEntry song = GalmefenSettings.getInstance().getMySong(songUid);
            return getString(R.string.share_image_text, String.valueOf(song.getHighscore()), songName)
                    + "\n" + getString(R.string.challenge_friend_link, songUrl);
        }
    }

    // Static accessors used by the helper tasks and runnables of this package.

    public static View getContent(AftersongChallengeFriendFragment fragment) {
        return fragment.content;
    }

    public static Future getHighscoreObject(AftersongChallengeFriendFragment fragment) {
        return fragment.highscoreObject;
    }

    public static RelativeLayout getLoaderLayout(AftersongChallengeFriendFragment fragment) {
        return fragment.loaderLayout;
    }

    public static void setMessage(AftersongChallengeFriendFragment fragment, String message) {
        // The only place where message is assigned.
        fragment.message = message;
    }

    public static String buildMessage(AftersongChallengeFriendFragment fragment, String songUrl) {
        // Returns the text without storing it; setMessage is the separate step that makes it
        // visible to the share buttons.
        return fragment.getMessage(songUrl);
    }

    public static void callShowContent(AftersongChallengeFriendFragment fragment) {
        fragment.showContent();
    }

    public static void callShowLoader(AftersongChallengeFriendFragment fragment) {
        fragment.showLoader();
    }
}
