package com.callavex.piano.bi.events;

import com.callavex.bi.BIEvent;
import java.util.HashMap;
import java.util.List;

public class BI {

    /**
     * These wrappers exist only so that event constructors can tell string and boolean arguments
     * apart by type. Each just holds the value passed to EventValue.
     */
    public static class TextField extends EventValue<String> {
        public TextField(String val) {
            super(val);
        }
    }

    public static class SupportItemTitleField extends EventValue<String>{
        public SupportItemTitleField(String val) {
            super(val);
        }
    }

    public static class ShareTypeField extends EventValue<String>{
        public ShareTypeField(String val) {
            super(val);
        }
    }

    /**
     * The value is a boxed Boolean, so it may be null. The event stores whatever value is wrapped.
     */
    public static class RestoreResultsField extends EventValue<Boolean>{
        public RestoreResultsField(Boolean val) {
            super(val);
        }
    }

    /**
     * Pairs the two lists by position, so the first key maps to the first value and so on. For
     * example, ["a","b"] with [1,2] gives {a=1, b=2}. The loop runs over the length of strings: if
     * vals is shorter it throws IndexOutOfBoundsException, and extra values are ignored. A
     * repeated key keeps the value from its last position, and a null list throws
     * NullPointerException.
     */
    public static <T> HashMap<String, T> KV2Map(List<String> strings, List<T> vals){

            HashMap<String,T> namedMap = new HashMap<>();

            // Only strings.size() bounds the loop, so callers must pass lists at least that long
            // in vals.
            for (int i=0;i< strings.size();i++){
                // HashMap.put replaces an earlier entry with the same key, so duplicates collapse
                // to the later value.
                namedMap.put(strings.get(i), vals.get(i));

            }

            return namedMap;
        }



    // terms of service
    public static class TermsServiceGooglePlayClickedEvent extends Event {
        /**
         * Events with only a context carry no payload fields beyond what Event sets from its
         * constructor arguments.
         */
        public TermsServiceGooglePlayClickedEvent(ContextField context) {
            super(context, "termsServiceGooglePlayClicked", "terms of service", 0);
        }

    }

    public static class TermsServiceDisplayedEvent extends Event {
        public TermsServiceDisplayedEvent(ContextField context) {
            super(context,"termsServiceDisplayed", "terms of service", 0);
        }

    }

    public static class TermsServiceBackClickedEvent extends Event {
        public TermsServiceBackClickedEvent(ContextField context) {
            super(context,"termsServiceBackClicked", "terms of service", 0);
        }

    }

    public static class TermsServiceAppStoreClickedEvent extends Event {
        public TermsServiceAppStoreClickedEvent(ContextField context) {
            super(context,"termsServiceAppStoreClicked", "terms of service", 0);
        }

    }

    // support
    public static class SupportItemClickedEvent extends Event {
        /**
         * The wrapper type keeps a support title from being passed where another string field is
         * expected. Passing a null wrapper throws NullPointerException when val() is called.
         */
        public SupportItemClickedEvent(ContextField context, SupportItemTitleField supportItemClicked) {
            super(context, "supportItemClicked", "help", 0);
            // Stores the unwrapped string under "supportItemTitle", the same key the getter reads
            // back.
            setSupportItemTitle(supportItemClicked.val());
        }

        /**
         * Reads the same "supportItemTitle" key the setter writes. The getter and setter must keep
         * matching key strings.
         */
        public String getSupportItemTitle () {
            return payload.getString("supportItemTitle");
        }

        public BIEvent setSupportItemTitle (String val ) {
            payload.putString ( "supportItemTitle", val);
            return this;
        }
    }

    public static class SupportEmailUsClickedEvent extends Event {
        public SupportEmailUsClickedEvent(ContextField context) {
            super(context,"supportEmailUsClicked", "help", 0);
        }

    }

    public static class SupportDisplayedEvent extends Event {
        public SupportDisplayedEvent(ContextField context) {
            super(context,"supportDisplayed", "help", 0);
        }
    }

    // stripe
    public static class StripeNotificationEvent extends Event {
        /**
         * Both nested payloads are stored before the constructor returns, so a new event always
         * carries the "iap" and "iapNotification" keys.
         */
        public StripeNotificationEvent(ContextField context, Iap iap, IapNotification iapNotification) {
            // This event passes an empty string where the other events pass a screen name such as
            // "settings".
            super(context,"stripeNotification", "", 0);
            setIap(iap);
            setIapNotification(iapNotification);
        }

        /**
         * Each call builds a fresh Iap view over the shared payload under "iap". Reading it twice
         * gives two objects over the same stored data, so this is not a cached instance.
         */
        public Iap getIap () {
            return new Iap(payload, "iap");
        }

        /**
         * Like getIap, this builds a new view each call over the "iapNotification" key of the
         * payload.
         */
        public IapNotification getIapNotification () {
            return new IapNotification(payload, "iapNotification");
        }

        /**
         * The return type is BIEvent rather than this class, so a chained call after a setter only
         * sees BIEvent methods.
         */
        public BIEvent setIap (Iap val ) {
            payload.putPayload ( "iap", val);
            return this;
        }

        public BIEvent setIapNotification (IapNotification val ) {
            payload.putPayload ( "iapNotification", val);
            return this;
        }
    }

    // songbook

    public static class SongBookVIPSongSelectedEvent extends Event {
        /**
         * The PlayList constructors all take the playlist as a required argument and store it
         * immediately, so every song book event has a "playList" entry.
         */
        public SongBookVIPSongSelectedEvent(ContextField context, PlayList playList) {
            super(context,"songBookVIPSongSelected", "song book", 0);
            setPlayList(playList);
        }

        /**
         * Every PlayList getter in this file builds a new view over the "playList" key on each
         * call. Changes made through one returned view and read through another depend on how
         * PlayList stores into the payload.
         */
        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        /**
         * Overwrites any playList stored earlier, including the one set by the constructor.
         */
        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }
    }

    public static class SongBookVipAdClickedEvent extends Event {
        public SongBookVipAdClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookVipAdClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }
    }

    public static class SongBookUpgradeClickedEvent extends Event {
        public SongBookUpgradeClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookUpgradeClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }
    }

    public static class SongBookSongSelectedEvent extends Event {
        /**
         * The playlist is stored before the song, and each goes under its own key, so the order
         * does not affect the result.
         */
        public SongBookSongSelectedEvent(ContextField context, PlayList playList, Song song) {
            super(context,"songBookSongSelected", "song book", 0);
            setPlayList(playList);
            setSong(song);
        }

        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        /**
         * Every Song getter builds a new view over the "song" key on each call, like the PlayList
         * getters.
         */
        public Song getSong () {
            return new Song(payload, "song");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

        public BIEvent setSong (Song val ) {
            payload.putPayload ( "song", val);
            return this;
        }
    }

    public static class SongBookSearchClickedEvent extends Event {
        public SongBookSearchClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookSearchClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookRewardVideoSongSelectedEvent extends Event {
        public SongBookRewardVideoSongSelectedEvent(ContextField context, PlayList playList) {
            super(context,"songBookRewardVideoSongSelected", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongbookReplaySongClickedEvent extends Event {
        public SongbookReplaySongClickedEvent(ContextField context, PlayList playList) {
            super(context,"songbookReplaySongClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongbookQuitClickedEvent extends Event {
        public SongbookQuitClickedEvent(ContextField context, PlayList playList) {
            super(context,"songbookQuitClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookPrizeClickedEvent extends Event {
        public SongBookPrizeClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookPrizeClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookPreviewPlayClickedEvent extends Event {
        public SongBookPreviewPlayClickedEvent(ContextField context, PlayList playList, Song song) {
            super(context,"songBookPreviewPlayClicked", "song book", 0);
            setPlayList(playList);
            setSong(song);
        }

        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        public Song getSong () {
            return new Song(payload, "song");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

        public BIEvent setSong (Song val ) {
            payload.putPayload ( "song", val);
            return this;
        }
    }

    public static class SongBookPreviewPauseClickedEvent extends Event {
        public SongBookPreviewPauseClickedEvent(ContextField context, PlayList playList, Song song) {
            super(context,"songBookPreviewPauseClicked", "song book", 0);
            setPlayList(playList);
            setSong(song);
        }

        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        public Song getSong () {
            return new Song(payload, "song");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

        public BIEvent setSong (Song val ) {
            payload.putPayload ( "song", val);
            return this;
        }
    }

    public static class SongBookPreviewAutoStartEvent extends Event {
        public SongBookPreviewAutoStartEvent(ContextField context, PlayList playList, Song song) {
            super(context,"songBookPreviewAutoStart", "song book", 0);
            setPlayList(playList);
            setSong(song);
        }

        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        public Song getSong () {
            return new Song(payload, "song");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

        public BIEvent setSong (Song val ) {
            payload.putPayload ( "song", val);
            return this;
        }
    }

    public static class SongBookPlayListSelectedEvent extends Event {
        public SongBookPlayListSelectedEvent(ContextField context, PlayList playList) {
            super(context,"songBookPlayListSelected", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookPianoSelectionClickedEvent extends Event {
        public SongBookPianoSelectionClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookPianoSelectionClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookNavDrawerClickedEvent extends Event {
        public SongBookNavDrawerClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookNavDrawerClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookLevelClickedEvent extends Event {
        public SongBookLevelClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookLevelClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookLeaderBoardBadgeClickedEvent extends Event {
        public SongBookLeaderBoardBadgeClickedEvent(ContextField context, PlayList playList, Song song) {
            super(context,"songBookLeaderBoardBadgeClicked", "song book", 0);
            setPlayList(playList);
            setSong(song);
        }

        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        public Song getSong () {
            return new Song(payload, "song");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

        public BIEvent setSong (Song val ) {
            payload.putPayload ( "song", val);
            return this;
        }
    }

    public static class SongBookFreePlayClickedEvent extends Event {
        public SongBookFreePlayClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookFreePlayClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookDisplayedEvent extends Event {
        public SongBookDisplayedEvent(ContextField context, PlayList playList) {
            super(context,"songBookDisplayed", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongbookChooseShowMeEvent extends Event {
        public SongbookChooseShowMeEvent(ContextField context, PlayList playList) {
            super(context,"songbookChooseShowMe", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongbookChooseLetMeEvent extends Event {
        public SongbookChooseLetMeEvent(ContextField context, PlayList playList) {
            super(context,"songbookChooseLetMe", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookChallengesClickedEvent extends Event {
        public SongBookChallengesClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookChallengesClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookBalanceClickedEvent extends Event {
        public SongBookBalanceClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookBalanceClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    public static class SongBookAdClickedEvent extends Event {
        public SongBookAdClickedEvent(ContextField context, PlayList playList) {
            super(context,"songBookAdClicked", "song book", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }

    }

    // share
    public static class ShareWhatsappClickedEvent extends Event {
        /**
         * Every share event stores its ShareTypeField under the "shareType" key, so they can all
         * be read the same way.
         */
        public ShareWhatsappClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareWhatsappClicked", "invite friends", 0);
            setShareType(type.val());
        }

        /**
         * The key string must match the one in setShareType. Each share class repeats both, so
         * changing one means changing its pair.
         */
        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }
    }

    public static class ShareTwitterClickedEvent extends Event {
        public ShareTwitterClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareTwitterClicked", "invite friends", 0);
            setShareType(type.val());
        }

        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }
    }

    public static class ShareMessangerClickedEvent extends Event {
        public ShareMessangerClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareMessangerClicked", "invite friends", 0);
            setShareType(type.val());
        }

        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }
    }

    public static class ShareMessageClickedEvent extends Event {
        public ShareMessageClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareMessageClicked", "invite friends", 0);
            setShareType(type.val());
        }

        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }
    }

    public static class ShareLinkClickedEvent extends Event {
        public ShareLinkClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareLinkClicked", "invite friends", 0);
            setShareType(type.val());
        }

        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }

    }

    public static class ShareEmailClickedEvent extends Event {
        public ShareEmailClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareEmailClicked", "invite friends", 0);
            setShareType(type.val());
        }

        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }
    }

    public static class ShareDisplayedEvent extends Event {
        public ShareDisplayedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareDisplayed", "invite friends", 0);
            setShareType(type.val());
        }

        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }
    }

    public static class ShareBackClickedEvent extends Event {
        public ShareBackClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareBackClicked", "invite friends", 0);
            setShareType(type.val());
        }

        public String getShareType () {
            return payload.getString("shareType");
        }

        public BIEvent setShareType (String val ) {
            payload.putString ( "shareType", val);
            return this;
        }
    }

    // settings

    public static class SettingsGalmefenKaraokeURLClickedEvent extends Event {
        public SettingsGalmefenKaraokeURLClickedEvent(ContextField context) {
            super(context,"settingsGalmefenKaraokeURLClicked", "settings", 0);
        }

    }

    public static class SettingsTermsClickedEvent extends Event {
        public SettingsTermsClickedEvent(ContextField context) {
            super(context,"settingsTermsClicked", "settings", 0);
        }

    }

    public static class SettingsRestorePurchasesClickedEvent extends Event {
        public SettingsRestorePurchasesClickedEvent(ContextField context) {
            super(context,"settingsRestorePurchasesClicked", "settings", 0);
        }

    }
    public static class SettingsRestorePurchaseResultsEvent extends Event {
        /**
         * A null results wrapper throws NullPointerException when val() is called. A wrapper
         * holding null stores a null Boolean.
         */
        public SettingsRestorePurchaseResultsEvent(ContextField context, RestoreResultsField results) {
            super(context,"settingsRestorePurchaseResults", "settings", 0);
            setRestoreResults(results.val());
        }

        public Boolean getRestoreResults () {
            // Returns the boxed value read from "restoreResults". Unboxing it into a boolean
            // throws NullPointerException if null was stored.
            return payload.getBoolean("restoreResults");
        }

        public BIEvent setRestoreResults (Boolean val ) {
            payload.putBoolean ("restoreResults", val);
            return this;
        }


    }

    public static class SettingsPrivacyClickedEvent extends Event {
        public SettingsPrivacyClickedEvent(ContextField context) {
            super(context,"settingsPrivacyClicked", "settings", 0);
        }

    }
    public static class SettingsNotificationsNewSongEnabledEvent extends Event {
        public SettingsNotificationsNewSongEnabledEvent(ContextField context) {
            super(context,"settingsNotificationsNewSongEnabled", "settings", 0);
        }

    }

    public static class SettingsNotificationsNewSongDisabledEvent extends Event {
        public SettingsNotificationsNewSongDisabledEvent(ContextField context) {
            super(context,"settingsNotificationsNewSongDisabled", "settings", 0);
        }

    }

    public static class SettingsKeyboardAccuracyMediumEvent extends Event {
        public SettingsKeyboardAccuracyMediumEvent(ContextField context) {
            super(context,"settingsKeyboardAccuracyMedium", "settings", 0);
        }

    }

    public static class SettingsKeyboardAccuracyLowEvent extends Event {
        public SettingsKeyboardAccuracyLowEvent(ContextField context) {
            super(context,"settingsKeyboardAccuracyLow", "settings", 0);
        }

    }

    public static class SettingsKeyboardAccuracyHighEvent extends Event {
        public SettingsKeyboardAccuracyHighEvent(ContextField context) {
            super(context,"settingsKeyboardAccuracyHigh", "settings", 0);
        }

    }

    public static class SettingsEnableFeedbackEvent extends Event {
        public SettingsEnableFeedbackEvent(ContextField context) {
            super(context,"settingsEnableFeedback", "settings", 0);
        }

    }

    public static class SettingsDisplayedEvent extends Event {
        public SettingsDisplayedEvent(ContextField context) {
            super(context,"settingsDisplayed", "settings", 0);
        }

    }

    public static class SettingsDisableFeedbackEvent extends Event {
        public SettingsDisableFeedbackEvent(ContextField context) {
            super(context,"settingsDisableFeedback", "settings", 0);
        }

    }

    public static class SettingsDeleteAlertDisplayedEvent extends Event {
        public SettingsDeleteAlertDisplayedEvent(ContextField context) {
            super(context,"settingsDeleteAlertDisplayed", "settings", 0);
        }

    }

    public static class SettingsDeleteAlertDeleteClickedEvent extends Event {
        public SettingsDeleteAlertDeleteClickedEvent(ContextField context) {
            super(context,"settingsDeleteAlertDeleteClicked", "settings", 0);
        }

    }

    public static class SettingsDeleteAlertCancelClickedEvent extends Event {
        public SettingsDeleteAlertCancelClickedEvent(ContextField context) {
            super(context,"settingsDeleteAlertCancelClicked", "settings", 0);
        }

    }

    public static class SettingsDeleteAccountClickedEvent extends Event {
        public SettingsDeleteAccountClickedEvent(ContextField context) {
            super(context,"settingsDeleteAccountClicked", "settings", 0);
        }

    }

   public static class SettingsConfirmPurchasesEnabledEvent extends Event {
        public SettingsConfirmPurchasesEnabledEvent(ContextField context) {
            super(context,"settingsConfirmPurchasesEnabled", "settings", 0);
        }

    }

    public static class SettingsConfirmPurchasesDisabledEvent extends Event {
        public SettingsConfirmPurchasesDisabledEvent(ContextField context) {
            super(context,"settingsConfirmPurchasesDisabled", "settings", 0);
        }

    }

    //search
    public static class SearchSuggestionSelectedEvent extends Event {
        /**
         * Stores the unwrapped text under "text". A null TextField throws NullPointerException
         * when val() is called.
         */
        public SearchSuggestionSelectedEvent(ContextField context, TextField text) {
            super(context,"searchSuggestionSelected", "search", 0);
            setText(text.val());
        }

        public String getText () {
            return payload.getString("text");
        }

        public BIEvent setText (String val ) {
            payload.putString ("text", val);
            return this;
        }

    }
}
