/*
 * Defines typed analytics events for a BI reporting layer, together with the nested records those
 * events carry. Every event class extends Event. Event's constructor puts eventName, featureGroup,
 * the current time and a context string into a new EventPayload. Subclass constructors then write
 * their own attributes through setters that return the event. Records such as Song, Player, Iap
 * and Notification extend EventPayload and are attached under a string key; getters rebuild them
 * from the parent payload and that key. EventValue wrappers give constructor arguments distinct
 * types, and the enums map constants to wire strings through ordinal-indexed lists and lazily
 * built lookup maps.
 */
package com.callavex.piano.bi.events;

import com.callavex.bi.BICommonEventAttributes;
import com.callavex.bi.BIEvent;
import com.callavex.bi.BIInfo;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace. It declares no fields and no instance methods; everything in it is a
 * static nested type or the static helper KV2Map. Callers therefore refer to its members as
 * BI.SongBookDisplayedEvent, BI.Song, BI.ContextField and so on, and never create a BI instance.
 */
public class BI {

    /**
     * Wraps free text typed by the user. It binds EventValue to String, so val() already yields a
     * String. SearchSuggestionSelectedEvent passes it on without a cast, while
     * SearchResultDisplayedEvent casts it to String all the same; both store it under the text
     * key.
     */
    public static class TextField extends EventValue<String> {
        public TextField(String val) {
            super(val);
        }
    }

    /**
     * Carries the title of the support entry the user picked. SupportItemClickedEvent is the only
     * reader: it unwraps the value once with val() in its constructor and stores the resulting
     * string under supportItemTitle.
     */
    public static class SupportItemTitleField extends EventValue<String>{
        public SupportItemTitleField(String val) {
            super(val);
        }
    }

    /**
     * Shared by all eight share events in this class. Each of them unwraps it with val() in its
     * constructor and stores the text under the shareType key, so the event name tells which share
     * target was used and this value adds the share type.
     */
    public static class ShareTypeField extends EventValue<String>{
        public ShareTypeField(String val) {
            super(val);
        }
    }

    /**
     * Boolean outcome of a restore-purchases attempt. Only SettingsRestorePurchaseResultsEvent
     * reads it; that event stores the value with putBoolean under restoreResults.
     */
    public static class RestoreResultsField extends EventValue<Boolean>{
        public RestoreResultsField(Boolean val) {
            super(val);
        }
    }

    /**
     * Zips two parallel lists into a new HashMap, pairing strings.get(i) with vals.get(i). The
     * enums' fromString methods use it to build their string-to-constant lookup maps. Example:
     * strings [tablet, mobile] with vals [TABLET, MOBILE] give {tablet=TABLET, mobile=MOBILE}. Two
     * empty lists give an empty map.
     */
    public static <T> HashMap<String, T> KV2Map(List<String> strings, List<T> vals){

            HashMap<String,T> namedMap = new HashMap<>();

            // The loop bound comes from strings alone. vals must therefore hold at least as many
            // items, or vals.get(i) throws IndexOutOfBoundsException partway through; any extra
            // vals beyond strings.size() are ignored.
            for (int i=0;i< strings.size();i++){
                // HashMap.put replaces the value on a repeated key. If strings held the same text
                // twice, the later index would win, and the earlier value would no longer be
                // reachable through the map.
                namedMap.put(strings.get(i), vals.get(i));

            }

            // Returns a fresh map on each call. The enums keep the result in their static
            // strToEnum field and only call this while that field is still null, so they build it
            // once.
            return namedMap;
        }



    // terms of service
    public static class TermsServiceGooglePlayClickedEvent extends Event {
        /**
         * Passes the context, the wire event name and the feature group to Event, and the 0 fills
         * the int parameter. None of the four events in the terms of service group adds anything
         * beyond Event's own eventName, featureGroup, eventTime and context.
         */
        public TermsServiceGooglePlayClickedEvent(ContextField context) {
            super(context, "termsServiceGooglePlayClicked", "terms of service", 0);
        }

    }

    public static class TermsServiceDisplayedEvent extends Event {
        /**
         * Reports the terms page being shown. The wire name string is written exactly as given
         * here, so its spelling and case decide what is reported.
         */
        public TermsServiceDisplayedEvent(ContextField context) {
            super(context,"termsServiceDisplayed", "terms of service", 0);
        }

    }

    public static class TermsServiceBackClickedEvent extends Event {
        /**
         * Back click on the terms page; like its neighbours, it records only the common
         * attributes.
         */
        public TermsServiceBackClickedEvent(ContextField context) {
            super(context,"termsServiceBackClicked", "terms of service", 0);
        }

    }

    public static class TermsServiceAppStoreClickedEvent extends Event {
        /**
         * Reports the store button on the terms page. The store is encoded in the event name
         * rather than in an attribute.
         */
        public TermsServiceAppStoreClickedEvent(ContextField context) {
            super(context,"termsServiceAppStoreClicked", "terms of service", 0);
        }

    }

    // support
    public static class SupportItemClickedEvent extends Event {
        /**
         * Event's constructor runs first and creates the payload, which the setter then writes to.
         * A null supportItemClicked argument throws NullPointerException at val(), after Event has
         * already been initialised but before the title is stored.
         */
        public SupportItemClickedEvent(ContextField context, SupportItemTitleField supportItemClicked) {
            super(context, "supportItemClicked", "help", 0);
            setSupportItemTitle(supportItemClicked.val());
        }

        /**
         * Reads the title back through the same key that setSupportItemTitle writes, so the two
         * key strings must stay identical if either is renamed.
         */
        public String getSupportItemTitle () {
            return payload.getString("supportItemTitle");
        }

        /**
         * Returns this, but typed as BIEvent, so a chained call can reach only the methods BIEvent
         * declares unless the caller casts back.
         */
        public BIEvent setSupportItemTitle (String val ) {
            payload.putString ( "supportItemTitle", val);
            return this;
        }
    }

    public static class SupportEmailUsClickedEvent extends Event {
        /**
         * The support events use the feature group help. The email-us click records only the
         * common attributes.
         */
        public SupportEmailUsClickedEvent(ContextField context) {
            super(context,"supportEmailUsClicked", "help", 0);
        }

    }

    public static class SupportDisplayedEvent extends Event {
        /**
         * Shown event for the help screen, with no attributes of its own.
         */
        public SupportDisplayedEvent(ContextField context) {
            super(context,"supportDisplayed", "help", 0);
        }
    }

    // stripe
    public static class StripeNotificationEvent extends Event {
        /**
         * Attaches two nested records: the purchase under iap and the store notification under
         * iapNotification. It does not override isCritical, so it keeps Event's false.
         */
        public StripeNotificationEvent(ContextField context, Iap iap, IapNotification iapNotification) {
            super(context,"stripeNotification", "", 0);
            setIap(iap);
            setIapNotification(iapNotification);
        }

        /**
         * Each call builds a new Iap from this event's payload and the key iap. Two calls
         * therefore return distinct objects, even when they read the same data.
         */
        public Iap getIap () {
            return new Iap(payload, "iap");
        }

        /**
         * Rebuilt from the iapNotification key on every call, in the same way getIap rebuilds from
         * iap.
         */
        public IapNotification getIapNotification () {
            return new IapNotification(payload, "iapNotification");
        }

        public BIEvent setIap (Iap val ) {
            // Hands the Iap to the payload under key iap. getIap reads that same key, so the two
            // strings must match.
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
         * Every song-book event in this class takes a PlayList, stores it under playList and uses
         * the feature group song book. The preview, song-selected and leaderboard-badge events
         * also take a Song and store it under song.
         */
        public SongBookVIPSongSelectedEvent(ContextField context, PlayList playList) {
            // The wire name keeps the uppercase VIP from the class name. Name strings are stored
            // exactly as written, so changing their case changes the reported event.
            super(context,"songBookVIPSongSelected", "song book", 0);
            setPlayList(playList);
        }

        /**
         * Rebuilds the play list from the playList key each time it is called. Nothing is cached
         * on the event object itself.
         */
        public PlayList getPlayList () {
            return new PlayList(payload, "playList");
        }

        /**
         * Stores the play list under playList; the getter reads through the same key.
         */
        public BIEvent setPlayList (PlayList val ) {
            payload.putPayload ( "playList", val);
            return this;
        }
    }

    public static class SongBookVipAdClickedEvent extends Event {
        /**
         * The wire name spells Vip in mixed case, unlike songBookVIPSongSelected above. Each name
         * string is used verbatim.
         */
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
        /**
         * Upgrade click from the song book, recorded with the current play list only.
         */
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
         * Stores both the play list and the chosen song, under playList and song, after Event has
         * set the common attributes.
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
         * Builds a Song over this event's payload at key song, the key that setSong writes.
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
        /**
         * The search click records only the play list. The search text itself is reported by the
         * search-group events, not here.
         */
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
        /**
         * Reward-video song selection, recorded with the play list only and no Song.
         */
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
        /**
         * The wire name spells songbook with a lowercase b, unlike the SongBook form used by most
         * neighbouring events. The string is stored exactly as written.
         */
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
        /**
         * Uses the lowercase songbook spelling as well, as do the replay event and the two
         * songbookChoose events.
         */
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
        /**
         * Prize click from the song book, recorded with the play list only.
         */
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
        /**
         * The three preview events share one shape: the play list plus the song being previewed.
         * Only the wire name tells play, pause and auto start apart.
         */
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
        /**
         * Pause of a song preview; it carries the same two records as the play event.
         */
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
        /**
         * Preview that started without a click; it carries the same play list and song pair as the
         * other two preview events.
         */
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
        /**
         * Play-list selection records the selected PlayList itself under playList.
         */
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
        /**
         * Piano-selection click from the song book, recorded with the play list.
         */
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
        /**
         * Navigation drawer opened from the song book. The drawer's own events use the navigation
         * drawer group instead.
         */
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
        /**
         * Level click from the song book, carrying the play list only.
         */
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
        /**
         * The leaderboard-badge event also records which song's badge was involved, under the song
         * key.
         */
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
        /**
         * Free-play click from the song book, carrying the play list only.
         */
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
        /**
         * Shown event for the song book, recorded with the play list on display.
         */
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
        /**
         * The show-me and let-me choices carry only the play list. No attribute records the choice
         * beyond the event name itself.
         */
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
        /**
         * Counterpart of songbookChooseShowMe, with the same lowercase songbook spelling.
         */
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
        /**
         * Challenges click from the song book, carrying the play list.
         */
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
        /**
         * Balance click from the song book, carrying the play list.
         */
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
        /**
         * Ad click from the song book, carrying the play list. The ad's own details are recorded
         * by the Advertising events.
         */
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
         * Every share event here uses the feature group invite friends and stores the
         * ShareTypeField text under shareType; the event name alone tells which share target was
         * used. A null type argument throws NullPointerException at val().
         */
        public ShareWhatsappClickedEvent(ContextField context, ShareTypeField type) {
            super(context,"shareWhatsappClicked", "invite friends", 0);
            setShareType(type.val());
        }

        /**
         * Reads shareType back from the payload, using the same key string the setter writes.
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
        /**
         * Same shape as the other share events. Only the wire name string differs.
         */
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
        /**
         * The wire name keeps the Messanger spelling from the class name, and it is stored as
         * written.
         */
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
        /**
         * Message share, recorded with the share type only.
         */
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
        /**
         * Link share, recorded with the share type only.
         */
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
        /**
         * Email share, recorded with the share type only.
         */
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
        /**
         * Shown event for the share screen. It also records the share type.
         */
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
        /**
         * Back click on the share screen. It also records the share type.
         */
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
        /**
         * The settings events use the feature group settings. Apart from the restore-results
         * event, they record nothing beyond Event's common attributes.
         */
        public SettingsGalmefenKaraokeURLClickedEvent(ContextField context) {
            super(context,"settingsGalmefenKaraokeURLClicked", "settings", 0);
        }

    }

    public static class SettingsTermsClickedEvent extends Event {
        /**
         * Terms click from the settings screen. The separate terms-page events use the group terms
         * of service.
         */
        public SettingsTermsClickedEvent(ContextField context) {
            super(context,"settingsTermsClicked", "settings", 0);
        }

    }

    public static class SettingsRestorePurchasesClickedEvent extends Event {
        /**
         * Restore-purchases button click. The outcome is reported separately by
         * SettingsRestorePurchaseResultsEvent.
         */
        public SettingsRestorePurchasesClickedEvent(ContextField context) {
            super(context,"settingsRestorePurchasesClicked", "settings", 0);
        }

    }
    public static class SettingsRestorePurchaseResultsEvent extends Event {
        /**
         * The only settings event with its own attribute: the restore outcome, unwrapped from
         * RestoreResultsField and stored as a Boolean under restoreResults.
         */
        public SettingsRestorePurchaseResultsEvent(ContextField context, RestoreResultsField results) {
            super(context,"settingsRestorePurchaseResults", "settings", 0);
            setRestoreResults(results.val());
        }

        /**
         * Reads the outcome back through payload.getBoolean, using the same key the setter writes.
         */
        public Boolean getRestoreResults () {
            return payload.getBoolean("restoreResults");
        }

        public BIEvent setRestoreResults (Boolean val ) {
            payload.putBoolean ("restoreResults", val);
            return this;
        }


    }

    public static class SettingsPrivacyClickedEvent extends Event {
        /**
         * Privacy click from settings, with no attributes.
         */
        public SettingsPrivacyClickedEvent(ContextField context) {
            super(context,"settingsPrivacyClicked", "settings", 0);
        }

    }
    public static class SettingsNotificationsNewSongEnabledEvent extends Event {
        /**
         * The notification on/off choice is encoded in the event name, enabled or disabled, rather
         * than as a Boolean attribute.
         */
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
        /**
         * The keyboard accuracy level is carried by the event name (Low, Medium or High), not by a
         * payload attribute, so the three classes differ only in their name strings.
         */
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
        /**
         * The feedback enable and disable events follow the same pattern: the state is in the
         * event name.
         */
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
        /**
         * The delete-account flow is split into separate events for the account button, the alert
         * appearing, and the alert's delete and cancel buttons. None of them adds attributes.
         */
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
        /**
         * Confirm-purchases on and off are two separate events, again with the state in the name.
         */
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
         * Stores the chosen suggestion's text under text. SearchResultDisplayedEvent uses the same
         * key for its text.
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

    /**
     * Uses EventValue without a type argument, so PrizeDisplayedEvent casts val() to Boolean when
     * it reads it. The Boolean constructor parameter is what makes that cast hold.
     */
    public static class VideoAdDisplayOfferedField extends EventValue {
        public VideoAdDisplayOfferedField( Boolean videoAdDisplayOffered ) {
            super( videoAdDisplayOffered );
        }
    }

    /**
     * Integer rating passed to RateUsCompleteEvent, which casts val() back to Integer and stores
     * it under rateUsScore.
     */
    public static class RateUsScoreField extends EventValue {
        public RateUsScoreField( Integer rateUsScore ) {
            super( rateUsScore );
        }
    }

    /**
     * Boolean read by PrizeDisplayedEvent and stored under prizeAvailable.
     */
    public static class PrizeAvailableField extends EventValue {
        public PrizeAvailableField( Boolean prizeAvailable ) {
            super( prizeAvailable );
        }
    }

    /**
     * Integer count used by all three rate-us events and stored under numPrompts.
     */
    public static class NumPromptsField extends EventValue {
        public NumPromptsField( Integer numPrompts ) {
            super( numPrompts );
        }
    }

    /**
     * Date wrapper read by the three rate-us events and stored with putDate under lastPrompt.
     */
    public static class LastPromptField extends EventValue {
        public LastPromptField( Date lastPrompt ) {
            super( lastPrompt );
        }
    }

    /**
     * Date supplied by the caller for the notification open events. It is stored under clientTime,
     * beside the eventTime that Event fills in itself when the event is built.
     */
    public static class ClientTimeField extends EventValue {
        public ClientTimeField( Date clientTime ) {
            super( clientTime );
        }
    }

    /**
     * Boolean read only by RemoteNotificationRecieveEvent and stored under appInBackground.
     */
    public static class AppInBackgroundField extends EventValue {
        public AppInBackgroundField( Boolean appInBackground ) {
            super( appInBackground );
        }
    }

    /**
     * Nested record for a prize, holding prizeType and prizeValue as strings. One constructor
     * builds a standalone record from its two field wrappers; the other lets getters rebuild a
     * Prize from a parent payload and a key.
     */
    public static class Prize extends EventPayload {

        /**
         * Nested inside Prize so that callers write Prize.PrizeTypeField. The name stays separate
         * from the other type-field wrappers in BI.
         */
        public static class PrizeTypeField extends EventValue {
            public PrizeTypeField( String prizeType ) {
                super( prizeType );
            }
        }

        public static class PrizeValueField extends EventValue {
            public PrizeValueField( String prizeValue ) {
                super( prizeValue );
            }
        }

        /**
         * Reads prizeType from this record, the key setPrizeType writes.
         */
        public String getPrizeType() {
            return getString( "prizeType" );
        }

        public String getPrizeValue() {
            return getString( "prizeValue" );
        }

        /**
         * Returns this as a Prize, so calls can be chained: setPrizeType(a).setPrizeValue(b).
         */
        public Prize setPrizeType( String text ) {
            putString( "prizeType", text );
            return this;
        }

        public Prize setPrizeValue( String text ) {
            putString( "prizeValue", text );
            return this;
        }

        /**
         * Relies on EventPayload's no-argument constructor, which is called implicitly. Each
         * wrapper's val() is cast to String because the wrappers are raw EventValue.
         */
        public Prize( PrizeTypeField prizeType,
                      PrizeValueField prizeValue ) {
            setPrizeType( (String) prizeType.val() );
            setPrizeValue( (String) prizeValue.val() );
        }

        /**
         * Used by PrizeWonEvent, PrizePlayClickedEvent and PrizeCollectClickedEvent to read back
         * the record they stored under prize.
         */
        public Prize( EventPayload containingPayload, String key ) {
            super( containingPayload, key );
        }

    }


    /**
     * The search events use the feature group search. This one records the selected result's song
     * under song.
     */
    public static class SearchResultSongSelectedEvent extends Event {

        public SearchResultSongSelectedEvent( ContextField context,
                Song song ) {
            super( context, "searchResultSongSelected", "search", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class SearchResultDisplayedEvent extends Event {

        /**
         * Stores the text for which results were shown under text. The cast on val() is applied
         * even though TextField is typed String.
         */
        public SearchResultDisplayedEvent( ContextField context,
                TextField text ) {
            super( context, "searchResultDisplayed", "search", 0 );
            setText( (String) text.val() );
        }

        public String getText() {
            return payload.getString( "text" );
        }

        public BIEvent setText( String text ) {
            payload.putString( "text", text );
            return this;
        }

    }


    public static class SearchPreviewPlayClickedEvent extends Event {

        /**
         * Preview play from search results, recorded with the song only and no play list, unlike
         * the song-book preview events.
         */
        public SearchPreviewPlayClickedEvent( ContextField context,
                Song song ) {
            super( context, "searchPreviewPlayClicked", "search", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class SearchPreviewPauseClickedEvent extends Event {

        /**
         * Preview pause from search results; it takes the same single Song argument as the play
         * event.
         */
        public SearchPreviewPauseClickedEvent( ContextField context,
                Song song ) {
            super( context, "searchPreviewPauseClicked", "search", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class SearchDisplayedEvent extends Event {

        public SearchDisplayedEvent( ContextField context ) {
            // Shown event for search, with no attributes.
            super( context, "searchDisplayed", "search", 0 );
        }

    }


    public static class SearchClearTextClickedEvent extends Event {

        public SearchClearTextClickedEvent( ContextField context ) {
            // Clear-text click in search; the cleared text itself is not recorded.
            super( context, "searchClearTextClicked", "search", 0 );
        }

    }


    /**
     * Uses the pre player settings group, like the displayed, back, keyboard, beginner,
     * intermediate and advanced events, and stores both the settings record and the song.
     */
    public static class RequestKeyboardVersionClickedEvent extends Event {

        public RequestKeyboardVersionClickedEvent( ContextField context,
                PrePlayerSettings prePlayerSettings, Song song ) {
            super( context, "requestKeyboardVersionClicked", "pre player settings", 0 );
            setPrePlayerSettings( prePlayerSettings );
            setSong( song );
        }

        /**
         * Rebuilds the settings record from the prePlayerSettings key on each call.
         */
        public PrePlayerSettings getPrePlayerSettings() {
            return new PrePlayerSettings( payload, "prePlayerSettings" );
        }

        public BIEvent setPrePlayerSettings(
                PrePlayerSettings prePlayerSettings ) {
            payload.putPayload( "prePlayerSettings", prePlayerSettings );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    /**
     * The notification events use the feature group notification and carry the Notification record
     * under notification.
     */
    public static class RemoteNotificationSendEvent extends Event {

        public RemoteNotificationSendEvent( ContextField context,
                Notification notification ) {
            super( context, "remoteNotificationSend", "notification", 0 );
            setNotification( notification );
        }

        public Notification getNotification() {
            return new Notification( payload, "notification" );
        }

        public BIEvent setNotification( Notification notification ) {
            payload.putPayload( "notification", notification );
            return this;
        }

    }


    public static class RemoteNotificationRecieveEvent extends Event {

        /**
         * Takes appInBackground before context, unlike most constructors here, so callers must
         * follow this argument order. The flag is cast from the raw wrapper and stored under
         * appInBackground.
         */
        public RemoteNotificationRecieveEvent( AppInBackgroundField appInBackground,
                ContextField context, Notification notification ) {
            super( context, "remoteNotificationRecieve", "notification", 0 );
            setAppInBackground( (Boolean) appInBackground.val() );
            setNotification( notification );
        }

        public Boolean getAppInBackground() {
            return payload.getBoolean( "appInBackground" );
        }

        public BIEvent setAppInBackground( Boolean appInBackground ) {
            payload.putBoolean( "appInBackground", appInBackground );
            return this;
        }

        public Notification getNotification() {
            return new Notification( payload, "notification" );
        }

        public BIEvent setNotification( Notification notification ) {
            payload.putPayload( "notification", notification );
            return this;
        }

    }


    public static class RemoteNotificationOpenEvent extends Event {

        /**
         * Also takes clientTime first. The caller's Date is stored under clientTime, separate from
         * eventTime, which is set when Event is constructed.
         */
        public RemoteNotificationOpenEvent( ClientTimeField clientTime,
                ContextField context, Notification notification ) {
            super( context, "remoteNotificationOpen", "notification", 0 );
            setClientTime( (Date) clientTime.val() );
            setNotification( notification );
        }

        public Date getClientTime() {
            return payload.getDate( "clientTime" );
        }

        public BIEvent setClientTime( Date clientTime ) {
            payload.putDate( "clientTime", clientTime );
            return this;
        }

        public Notification getNotification() {
            return new Notification( payload, "notification" );
        }

        public BIEvent setNotification( Notification notification ) {
            payload.putPayload( "notification", notification );
            return this;
        }

    }


    /**
     * The remote config start, end and load-failed events all override isCritical to return true,
     * where Event's default is false.
     */
    public static class RemoteConfigStartEvent extends Event {

        public RemoteConfigStartEvent( ContextField context ) {
            super( context, "remoteConfigStart", "Remote config", 0 );
        }

        @Override
        public boolean isCritical() {
            return true;
        }

    }


    public static class RemoteConfigLoadFailedEvent extends Event {

        /**
         * Error in this class resolves to the nested BI.Error record, which hides java.lang.Error
         * by simple name anywhere inside BI. The record is stored under error.
         */
        public RemoteConfigLoadFailedEvent( ContextField context,
                Error error ) {
            super( context, "remoteConfigLoadFailed", "Remote config", 0 );
            setError( error );
        }

        public Error getError() {
            return new Error( payload, "error" );
        }

        public BIEvent setError( Error error ) {
            payload.putPayload( "error", error );
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }

    }


    public static class RemoteConfigEndEvent extends Event {

        public RemoteConfigEndEvent( ContextField context ) {
            super( context, "remoteConfigEnd", "Remote config", 0 );
        }

        @Override
        public boolean isCritical() {
            return true;
        }

    }


    public static class RateUsStartEvent extends Event {

        /**
         * Records the prompt history (lastPrompt date and numPrompts count), the popup type and
         * the song. PopupTypeField is typed Integer, so its cast changes nothing; the other two
         * come from raw wrappers and need their casts.
         */
        public RateUsStartEvent( ContextField context,
                LastPromptField lastPrompt, NumPromptsField numPrompts,
                PopupTypeField popupType, Song song ) {
            super( context, "rateUsStart", "rateUs", 0 );
            setLastPrompt( (Date) lastPrompt.val() );
            setNumPrompts( (Integer) numPrompts.val() );
            setPopupType( (Integer) popupType.val() );
            setSong( song );
        }

        /**
         * Reads through payload.getDate with the lastPrompt key that setLastPrompt writes.
         */
        public Date getLastPrompt() {
            return payload.getDate( "lastPrompt" );
        }

        public BIEvent setLastPrompt( Date lastPrompt ) {
            payload.putDate( "lastPrompt", lastPrompt );
            return this;
        }

        public Integer getNumPrompts() {
            return payload.getInteger( "numPrompts" );
        }

        public BIEvent setNumPrompts( Integer numPrompts ) {
            payload.putInteger( "numPrompts", numPrompts );
            return this;
        }

        public Integer getPopupType() {
            return payload.getInteger( "popupType" );
        }

        public BIEvent setPopupType( Integer popupType ) {
            payload.putInteger( "popupType", popupType );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class RateUsCompleteEvent extends Event {

        /**
         * Carries the same attributes as RateUsStartEvent plus the rateUsScore integer, which
         * gives five payload entries next to Event's common ones.
         */
        public RateUsCompleteEvent( ContextField context,
                LastPromptField lastPrompt, NumPromptsField numPrompts,
                PopupTypeField popupType, RateUsScoreField rateUsScore,
                Song song ) {
            super( context, "rateUsComplete", "rateUs", 0 );
            setLastPrompt( (Date) lastPrompt.val() );
            setNumPrompts( (Integer) numPrompts.val() );
            setPopupType( (Integer) popupType.val() );
            setRateUsScore( (Integer) rateUsScore.val() );
            setSong( song );
        }

        public Date getLastPrompt() {
            return payload.getDate( "lastPrompt" );
        }

        public BIEvent setLastPrompt( Date lastPrompt ) {
            payload.putDate( "lastPrompt", lastPrompt );
            return this;
        }

        public Integer getNumPrompts() {
            return payload.getInteger( "numPrompts" );
        }

        public BIEvent setNumPrompts( Integer numPrompts ) {
            payload.putInteger( "numPrompts", numPrompts );
            return this;
        }

        public Integer getPopupType() {
            return payload.getInteger( "popupType" );
        }

        public BIEvent setPopupType( Integer popupType ) {
            payload.putInteger( "popupType", popupType );
            return this;
        }

        public Integer getRateUsScore() {
            return payload.getInteger( "rateUsScore" );
        }

        public BIEvent setRateUsScore( Integer rateUsScore ) {
            payload.putInteger( "rateUsScore", rateUsScore );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    /**
     * The cancel event carries the same four attributes as the start event, without a score.
     */
    public static class RateUsCancelEvent extends Event {

        public RateUsCancelEvent( ContextField context,
                LastPromptField lastPrompt, NumPromptsField numPrompts,
                PopupTypeField popupType, Song song ) {
            super( context, "rateUsCancel", "rateUs", 0 );
            setLastPrompt( (Date) lastPrompt.val() );
            setNumPrompts( (Integer) numPrompts.val() );
            setPopupType( (Integer) popupType.val() );
            setSong( song );
        }

        public Date getLastPrompt() {
            return payload.getDate( "lastPrompt" );
        }

        public BIEvent setLastPrompt( Date lastPrompt ) {
            payload.putDate( "lastPrompt", lastPrompt );
            return this;
        }

        public Integer getNumPrompts() {
            return payload.getInteger( "numPrompts" );
        }

        public BIEvent setNumPrompts( Integer numPrompts ) {
            payload.putInteger( "numPrompts", numPrompts );
            return this;
        }

        public Integer getPopupType() {
            return payload.getInteger( "popupType" );
        }

        public BIEvent setPopupType( Integer popupType ) {
            payload.putInteger( "popupType", popupType );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    /**
     * The prize events use the feature group Prizes with a capital P. The won, play and collect
     * events store a Prize under prize; the watch-ad, lever and close events record nothing extra.
     */
    public static class PrizeWonEvent extends Event {

        public PrizeWonEvent( ContextField context, Prize prize ) {
            super( context, "prizeWon", "Prizes", 0 );
            setPrize( prize );
        }

        /**
         * Builds a new Prize over this payload at key prize, using the Prize constructor that
         * takes a containing payload.
         */
        public Prize getPrize() {
            return new Prize( payload, "prize" );
        }

        public BIEvent setPrize( Prize prize ) {
            payload.putPayload( "prize", prize );
            return this;
        }

    }


    public static class PrizeWatchAdClickedEvent extends Event {

        public PrizeWatchAdClickedEvent( ContextField context ) {
            // Watch-ad click on the prize screen, with no attributes. Any ad details are reported
            // by the Advertising events.
            super( context, "prizeWatchAdClicked", "Prizes", 0 );
        }

    }


    public static class PrizePlayClickedEvent extends Event {

        public PrizePlayClickedEvent( ContextField context, Prize prize ) {
            super( context, "prizePlayClicked", "Prizes", 0 );
            setPrize( prize );
        }

        public Prize getPrize() {
            return new Prize( payload, "prize" );
        }

        public BIEvent setPrize( Prize prize ) {
            payload.putPayload( "prize", prize );
            return this;
        }

    }


    public static class PrizeLeverPulledEvent extends Event {

        public PrizeLeverPulledEvent( ContextField context ) {
            // Lever pull on the prize screen. The prize that results, if any, is reported by
            // PrizeWonEvent.
            super( context, "prizeLeverPulled", "Prizes", 0 );
        }

    }


    public static class PrizeDisplayedEvent extends Event {

        /**
         * Records two booleans: whether a prize was available and whether a video ad was offered.
         * Each is cast from a raw wrapper.
         */
        public PrizeDisplayedEvent( ContextField context,
                PrizeAvailableField prizeAvailable,
                VideoAdDisplayOfferedField videoAdDisplayOffered ) {
            super( context, "prizeDisplayed", "Prizes", 0 );
            setPrizeAvailable( (Boolean) prizeAvailable.val() );
            setVideoAdDisplayOffered( (Boolean) videoAdDisplayOffered.val() );
        }

        public Boolean getPrizeAvailable() {
            return payload.getBoolean( "prizeAvailable" );
        }

        public BIEvent setPrizeAvailable( Boolean prizeAvailable ) {
            payload.putBoolean( "prizeAvailable", prizeAvailable );
            return this;
        }

        public Boolean getVideoAdDisplayOffered() {
            return payload.getBoolean( "videoAdDisplayOffered" );
        }

        public BIEvent setVideoAdDisplayOffered( Boolean videoAdDisplayOffered ) {
            payload.putBoolean( "videoAdDisplayOffered", videoAdDisplayOffered );
            return this;
        }

    }


    public static class PrizeCollectClickedEvent extends Event {

        public PrizeCollectClickedEvent( ContextField context, Prize prize ) {
            super( context, "prizeCollectClicked", "Prizes", 0 );
            setPrize( prize );
        }

        public Prize getPrize() {
            return new Prize( payload, "prize" );
        }

        public BIEvent setPrize( Prize prize ) {
            payload.putPayload( "prize", prize );
            return this;
        }

    }


    public static class PrizeCloseClickedEvent extends Event {

        public PrizeCloseClickedEvent( ContextField context ) {
            // Close click on the prize screen, with no attributes.
            super( context, "prizeCloseClicked", "Prizes", 0 );
        }

    }


    /**
     * The privacy-policy events mirror the terms-of-service group: four events, none with
     * attributes, under the feature group privacy policy.
     */
    public static class PrivacyPolicyGooglePlayClickedEvent extends Event {

        public PrivacyPolicyGooglePlayClickedEvent( ContextField context ) {
            super( context, "privacyPolicyGooglePlayClicked", "privacy policy", 0 );
        }

    }


    public static class PrivacyPolicyDisplayedEvent extends Event {

        public PrivacyPolicyDisplayedEvent( ContextField context ) {
            super( context, "privacyPolicyDisplayed", "privacy policy", 0 );
        }

    }


    public static class PrivacyPolicyBackClickedEvent extends Event {

        public PrivacyPolicyBackClickedEvent( ContextField context ) {
            super( context, "privacyPolicyBackClicked", "privacy policy", 0 );
        }

    }


    public static class PrivacyPolicyAppStoreClickedEvent extends Event {

        public PrivacyPolicyAppStoreClickedEvent( ContextField context ) {
            super( context, "privacyPolicyAppStoreClicked", "privacy policy", 0 );
        }

    }


    public static class PrePlayerDisplayedEvent extends Event {

        /**
         * Shown event for the pre-player screen, with the settings record and the song about to be
         * played.
         */
        public PrePlayerDisplayedEvent( ContextField context,
                PrePlayerSettings prePlayerSettings, Song song ) {
            super( context, "prePlayerDisplayed", "pre player settings", 0 );
            setPrePlayerSettings( prePlayerSettings );
            setSong( song );
        }

        public PrePlayerSettings getPrePlayerSettings() {
            return new PrePlayerSettings( payload, "prePlayerSettings" );
        }

        public BIEvent setPrePlayerSettings(
                PrePlayerSettings prePlayerSettings ) {
            payload.putPayload( "prePlayerSettings", prePlayerSettings );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PrePlayBackClickedEvent extends Event {

        /**
         * The wire name is prePlayBackClicked, without the -er used by prePlayerDisplayed; the
         * string is stored as written.
         */
        public PrePlayBackClickedEvent( ContextField context,
                PrePlayerSettings prePlayerSettings, Song song ) {
            super( context, "prePlayBackClicked", "pre player settings", 0 );
            setPrePlayerSettings( prePlayerSettings );
            setSong( song );
        }

        public PrePlayerSettings getPrePlayerSettings() {
            return new PrePlayerSettings( payload, "prePlayerSettings" );
        }

        public BIEvent setPrePlayerSettings(
                PrePlayerSettings prePlayerSettings ) {
            payload.putPayload( "prePlayerSettings", prePlayerSettings );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    /**
     * The post-play events use the feature group post play. The swipe event adds a
     * UiComponentInteraction under uiComponentInteraction, beside the song.
     */
    public static class PostPlaySwipeEvent extends Event {

        public PostPlaySwipeEvent( ContextField context, Song song,
                UiComponentInteraction uiComponentInteraction ) {
            super( context, "postPlaySwipe", "post play", 0 );
            setSong( song );
            setUiComponentInteraction( uiComponentInteraction );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

        /**
         * Rebuilds the interaction record from the uiComponentInteraction key.
         */
        public UiComponentInteraction getUiComponentInteraction() {
            return new UiComponentInteraction( payload, "uiComponentInteraction" );
        }

        public BIEvent setUiComponentInteraction(
                UiComponentInteraction uiComponentInteraction ) {
            payload.putPayload( "uiComponentInteraction", uiComponentInteraction );
            return this;
        }

    }


    public static class PostPlayRestartClickedEvent extends Event {

        /**
         * Restart and new-song clicks after play carry only the song that was just played.
         */
        public PostPlayRestartClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayRestartClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayNewSongClickedEvent extends Event {

        public PostPlayNewSongClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayNewSongClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayLeadBoardFBShareEvent extends Event {

        /**
         * The wire name keeps the LeadBoard and FB spelling of the class name.
         */
        public PostPlayLeadBoardFBShareEvent( ContextField context,
                Song song ) {
            super( context, "postPlayLeadBoardFBShare", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayLeadBoardClickedEvent extends Event {

        public PostPlayLeadBoardClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayLeadBoardClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    /**
     * The displayed and collect-coins events store a Reward under reward together with the song.
     * The other post-play events store only the song.
     */
    public static class PostPlayDisplayedEvent extends Event {

        public PostPlayDisplayedEvent( ContextField context,
                Reward reward, Song song ) {
            super( context, "postPlayDisplayed", "post play", 0 );
            setReward( reward );
            setSong( song );
        }

        /**
         * Builds a new Reward over the reward key each time it is called.
         */
        public Reward getReward() {
            return new Reward( payload, "reward" );
        }

        public BIEvent setReward( Reward reward ) {
            payload.putPayload( "reward", reward );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayCollectCoinsClickedEvent extends Event {

        public PostPlayCollectCoinsClickedEvent( ContextField context,
                Reward reward, Song song ) {
            super( context, "postPlayCollectCoinsClicked", "post play", 0 );
            setReward( reward );
            setSong( song );
        }

        public Reward getReward() {
            return new Reward( payload, "reward" );
        }

        public BIEvent setReward( Reward reward ) {
            payload.putPayload( "reward", reward );
            return this;
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    /**
     * The six post-play challenge share events differ only in their wire name. Each stores just
     * the song.
     */
    public static class PostPlayChallengeWhatsappClickedEvent extends Event {

        public PostPlayChallengeWhatsappClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayChallengeWhatsappClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayChallengeTwitterClickedEvent extends Event {

        public PostPlayChallengeTwitterClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayChallengeTwitterClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayChallengeMessangerClickedEvent extends Event {

        public PostPlayChallengeMessangerClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayChallengeMessangerClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayChallengeMessageClickedEvent extends Event {

        public PostPlayChallengeMessageClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayChallengeMessageClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayChallengeLinkClickedEvent extends Event {

        public PostPlayChallengeLinkClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayChallengeLinkClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class PostPlayChallengeEmailClickedEvent extends Event {

        public PostPlayChallengeEmailClickedEvent( ContextField context,
                Song song ) {
            super( context, "postPlayChallengeEmailClicked", "post play", 0 );
            setSong( song );
        }

        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    /**
     * The VIP upsell popup events use the feature group popup - VIP upsell. Displayed, continue
     * and close all store popupType and override isCritical to return true.
     */
    public static class PopupUpgradeVipDisplayedEvent extends Event {

        public PopupUpgradeVipDisplayedEvent( ContextField context,
                PopupTypeField popupType ) {
            super( context, "popupUpgradeVipDisplayed", "popup - VIP upsell", 0 );
            setPopupType( (Integer) popupType.val() );
        }

        public Integer getPopupType() {
            return payload.getInteger( "popupType" );
        }

        public BIEvent setPopupType( Integer popupType ) {
            payload.putInteger( "popupType", popupType );
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }

    }

	/**
	 * Float wrapper with no type argument, so PlayerPauseSetSpeedDismissEvent casts val() to Float
	 * before storing it under playSpeed.
	 */
	public static class PlaySpeedField extends EventValue {
		public PlaySpeedField(Float val) {
			super(val);
		}
	}

	/**
	 * Float playing time read by the song-end and recording-stop events and stored with putFloat
	 * under playedTime.
	 */
	public static class PlayedTimeField extends EventValue {
		public PlayedTimeField(Float val) {
			super(val);
		}
	}

	/**
	 * The piano unlock offer events use the feature group pianos and store the Piano being offered
	 * under piano.
	 */
	public static class PianoUnlockOfferUnlimitedAccessClickedEvent extends Event {

		public PianoUnlockOfferUnlimitedAccessClickedEvent(ContextField contextField, Piano piano) {
			super(contextField, "pianoUnlockOfferUnlimitedAccessClicked", "pianos", 0);
			setPiano(piano);
		}

		public Piano getPiano() {
			return new Piano(payload, "piano");
		}

		public BIEvent setPiano(Piano val) {
			payload.putPayload("piano", val);
			return this;
		}

	}

	public static class PianoUnlockOfferFreeCoinsClickedEvent extends Event {

		public PianoUnlockOfferFreeCoinsClickedEvent(ContextField contextField, Piano piano) {
			super(contextField, "pianoUnlockOfferFreeCoinsClicked", "pianos", 0);
			setPiano(piano);
		}

		public Piano getPiano() {
			return new Piano(payload, "piano");
		}

		public BIEvent setPiano(Piano val) {
			payload.putPayload("piano", val);
			return this;
		}

	}

	public static class PianoUnlockOfferExchangeClickedEvent extends Event {

		public PianoUnlockOfferExchangeClickedEvent(ContextField contextField, Piano piano) {
			super(contextField, "pianoUnlockOfferExchangeClicked", "pianos", 0);
			setPiano(piano);
		}

		public Piano getPiano() {
			return new Piano(payload, "piano");
		}

		public BIEvent setPiano(Piano val) {
			payload.putPayload("piano", val);
			return this;
		}

	}

	/**
	 * The player events use the feature group player and store a Player record under player; many
	 * of them also store the song under song.
	 */
	public static class PlayerStartEvent extends Event {

		public PlayerStartEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerStart", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerSongEndEvent extends Event {

		/**
		 * Writes playedTime, then the player, then the song. playedTime goes through putFloat
		 * after a cast from the raw PlayedTimeField.
		 */
		public PlayerSongEndEvent(ContextField contextField, PlayedTimeField playedTimeField, Player player, Song song) {
			super(contextField, "playerSongEnd", "player", 0);
			setPlayedTime((Float) playedTimeField.val());
			setPlayer(player);
			setSong(song);
		}

		/**
		 * Returns the stored playedTime as a Float through payload.getFloat.
		 */
		public Float getPlayedTime() {
			return payload.getFloat("playedTime");
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayedTime(Float val) {
			payload.putFloat("playedTime", val);
			return this;
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerShareClickedEvent extends Event {

		/**
		 * The share click from the player records only the Player, with no song.
		 */
		public PlayerShareClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerShareClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerSettingsEvent extends Event {

		/**
		 * Settings click inside the player, recorded with player and song.
		 */
		public PlayerSettingsEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerSettings", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerSetSpeedClickedEvent extends Event {

		public PlayerSetSpeedClickedEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerSetSpeedClicked", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerSetKeysSizeClickedEvent extends Event {

		/**
		 * Key-size click, recorded with the Player only. The Player record itself carries
		 * playerKeySize.
		 */
		public PlayerSetKeysSizeClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerSetKeysSizeClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerRecordingStopClickedEvent extends Event {

		/**
		 * Recording stop also stores the recorded length as playedTime, using the same key as
		 * PlayerSongEndEvent.
		 */
		public PlayerRecordingStopClickedEvent(ContextField contextField, PlayedTimeField playedTimeField, Player player) {
			super(contextField, "playerRecordingStopClicked", "player", 0);
			setPlayedTime((Float) playedTimeField.val());
			setPlayer(player);
		}

		public Float getPlayedTime() {
			return payload.getFloat("playedTime");
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayedTime(Float val) {
			payload.putFloat("playedTime", val);
			return this;
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerRecordingStartClickedEvent extends Event {

		/**
		 * The recording start, share, save and close events carry only the Player.
		 */
		public PlayerRecordingStartClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerRecordingStartClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerRecordingShareClickedEvent extends Event {

		public PlayerRecordingShareClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerRecordingShareClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerRecordingSaveClickedEvent extends Event {

		public PlayerRecordingSaveClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerRecordingSaveClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerRecordingCloseClickedEvent extends Event {

		public PlayerRecordingCloseClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerRecordingCloseClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerPianoSelectionClickedEvent extends Event {

		/**
		 * Piano-selection click from the player, recorded with the Player only.
		 */
		public PlayerPianoSelectionClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerPianoSelectionClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerPauseSetSpeedDismissEvent extends Event {

		/**
		 * The only player event that records playSpeed. Its arguments run player, speed, song,
		 * while the other player constructors take context, player and then the song.
		 */
		public PlayerPauseSetSpeedDismissEvent(ContextField contextField, Player player, PlaySpeedField playSpeedField, Song song) {
			super(contextField, "playerPauseSetSpeedDismiss", "player", 0);
			setPlayer(player);
			setPlaySpeed((Float) playSpeedField.val());
			setSong(song);
		}

		/**
		 * Reads playSpeed back as a Float through payload.getFloat.
		 */
		public Float getPlaySpeed() {
			return payload.getFloat("playSpeed");
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlaySpeed(Float val) {
			payload.putFloat("playSpeed", val);
			return this;
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerPauseSetSpeedEvent extends Event {

		/**
		 * The pause-menu events (set speed, resume, restart, quit, difficulty level) and the pause
		 * click each store the player and the song.
		 */
		public PlayerPauseSetSpeedEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerPauseSetSpeed", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerPauseResumeEvent extends Event {

		public PlayerPauseResumeEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerPauseResume", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerPauseRestartEvent extends Event {

		public PlayerPauseRestartEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerPauseRestart", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerPauseQuitEvent extends Event {

		public PlayerPauseQuitEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerPauseQuit", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerPauseDifficultyLevelClickedEvent extends Event {

		public PlayerPauseDifficultyLevelClickedEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerPauseDifficultyLevelClicked", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerPauseClickedEvent extends Event {

		public PlayerPauseClickedEvent(ContextField contextField, Player player, Song song) {
			super(contextField, "playerPauseClicked", "player", 0);
			setPlayer(player);
			setSong(song);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PlayerMyRecordingsClickedEvent extends Event {

		/**
		 * My-recordings click from the player, with the Player only.
		 */
		public PlayerMyRecordingsClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerMyRecordingsClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	/**
	 * The metronome events store a Metronome record under metronome alongside the player. The
	 * metronome carries bpm, rythem, and its active and visible flags.
	 */
	public static class PlayerMetronomeSetRythemEvent extends Event {

		public PlayerMetronomeSetRythemEvent(ContextField contextField, Metronome metronome, Player player) {
			super(contextField, "playerMetronomeSetRythem", "player", 0);
			setMetronome(metronome);
			setPlayer(player);
		}

		/**
		 * Rebuilds the Metronome from the metronome key on each call.
		 */
		public Metronome getMetronome() {
			return new Metronome(payload, "metronome");
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setMetronome(Metronome val) {
			payload.putPayload("metronome", val);
			return this;
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerMetronomeSetBPMEvent extends Event {

		public PlayerMetronomeSetBPMEvent(ContextField contextField, Metronome metronome, Player player) {
			super(contextField, "playerMetronomeSetBPM", "player", 0);
			setMetronome(metronome);
			setPlayer(player);
		}

		public Metronome getMetronome() {
			return new Metronome(payload, "metronome");
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setMetronome(Metronome val) {
			payload.putPayload("metronome", val);
			return this;
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerMetronomeDismissClickEvent extends Event {

		public PlayerMetronomeDismissClickEvent(ContextField contextField, Metronome metronome, Player player) {
			super(contextField, "playerMetronomeDismissClick", "player", 0);
			setMetronome(metronome);
			setPlayer(player);
		}

		public Metronome getMetronome() {
			return new Metronome(payload, "metronome");
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setMetronome(Metronome val) {
			payload.putPayload("metronome", val);
			return this;
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerMetronomeClickedEvent extends Event {

		public PlayerMetronomeClickedEvent(ContextField contextField, Metronome metronome, Player player) {
			super(contextField, "playerMetronomeClicked", "player", 0);
			setMetronome(metronome);
			setPlayer(player);
		}

		public Metronome getMetronome() {
			return new Metronome(payload, "metronome");
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setMetronome(Metronome val) {
			payload.putPayload("metronome", val);
			return this;
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	public static class PlayerBackClickedEvent extends Event {

		/**
		 * Back click from the player, with the Player only.
		 */
		public PlayerBackClickedEvent(ContextField contextField, Player player) {
			super(contextField, "playerBackClicked", "player", 0);
			setPlayer(player);
		}

		public Player getPlayer() {
			return new Player(payload, "player");
		}

		public BIEvent setPlayer(Player val) {
			payload.putPayload("player", val);
			return this;
		}

	}

	/**
	 * The continue and close clicks on the VIP popup store popupType and are both marked critical.
	 */
	public static class PopupUpgradeVipContinueClickedEvent extends Event {

		public PopupUpgradeVipContinueClickedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupUpgradeVipContinueClicked", "popup - VIP upsell", 0);
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

		@Override
		public boolean isCritical() {
			return true;
		}

	}

	public static class PopupUpgradeVipCloseClickedEvent extends Event {

		public PopupUpgradeVipCloseClickedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupUpgradeVipCloseClicked", "popup - VIP upsell", 0);
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

		@Override
		public boolean isCritical() {
			return true;
		}

	}

	/**
	 * The sign-in popup events use the feature group popup - singin, spelled exactly so in the
	 * reported data. Unlike the VIP popup events, they keep Event's non-critical default.
	 */
	public static class PopupSignInDisplayedEvent extends Event {

		public PopupSignInDisplayedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupSignInDisplayed", "popup - singin", 0);
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

	}

	public static class PopupSignInClickedEvent extends Event {

		public PopupSignInClickedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupSignInClicked", "popup - singin", 0);
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

	}

	/**
	 * The need-more-coins popup events store only popupType, under the feature group popup - Need
	 * more coins.
	 */
	public static class PopupNeedMoreCoinsUnlimitedAccessClickedEvent extends Event {

		public PopupNeedMoreCoinsUnlimitedAccessClickedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupNeedMoreCoinsUnlimitedAccessClicked", "popup - Need more coins", 0);
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

	}

	public static class PopupNeedMoreCoinsFreeCoinsClickedEvent extends Event {

		public PopupNeedMoreCoinsFreeCoinsClickedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupNeedMoreCoinsFreeCoinsClicked", "popup - Need more coins", 0);
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

	}

	public static class PopupNeedMoreCoinsDisplayedEvent extends Event {

		public PopupNeedMoreCoinsDisplayedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupNeedMoreCoinsDisplayed", "popup - Need more coins", 0);
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

	}

	/**
	 * The coins-purchase popup events store popupType and the song that was involved when the
	 * popup appeared.
	 */
	public static class PopupCoinsPurchaseExchangeClickedEvent extends Event {

		public PopupCoinsPurchaseExchangeClickedEvent(ContextField contextField, PopupTypeField popupTypeField, Song song) {
			super(contextField, "popupCoinsPurchaseExchangeClicked", "popup - Coins purchase", 0);
			setPopupType((Integer) popupTypeField.val());
			setSong(song);
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PopupCoinsPurchaseDisplayedEvent extends Event {

		public PopupCoinsPurchaseDisplayedEvent(ContextField contextField, PopupTypeField popupTypeField, Song song) {
			super(contextField, "popupCoinsPurchaseDisplayed", "popup - Coins purchase", 0);
			setPopupType((Integer) popupTypeField.val());
			setSong(song);
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	public static class PopupCoinsPurchaseCloseClickedEvent extends Event {

		public PopupCoinsPurchaseCloseClickedEvent(ContextField contextField, PopupTypeField popupTypeField, Song song) {
			super(contextField, "popupCoinsPurchaseCloseClicked", "popup - Coins purchase", 0);
			setPopupType((Integer) popupTypeField.val());
			setSong(song);
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public Song getSong() {
			return new Song(payload, "song");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

		public BIEvent setSong(Song val) {
			payload.putPayload("song", val);
			return this;
		}

	}

	/**
	 * Records the purchase record, the offering, the song and the user under iap, iapOffering,
	 * song and user. The event name starts with a capital N and the feature group is
	 * NotEnoughtCoinsPopUp; both are stored as written.
	 */
	public static class NotEnoughtCoinsPopUpDismissEvent extends Event {
		public NotEnoughtCoinsPopUpDismissEvent(ContextField field, Iap iap, IapOffering iapOffering, 
				Song song, User user) {
			super(field, "NotEnoughtCoinsPopUpDismiss", "NotEnoughtCoinsPopUp", 0);
			setIap(iap);
			setIapOffering(iapOffering);
			setSong(song);
			setUser(user);
		}
		
		public Iap getIap() {
			return new Iap(payload, "iap");
		}
		
		public IapOffering getIapOffering() {
			return new IapOffering(payload, "iapOffering");
		}
		
		public Song getSong() {
			return new Song(payload, "song");
		}
		
		/**
		 * Builds a new User over this payload at key user.
		 */
		public User getUser() {
			return new User(payload, "user");
		}
		
		public BIEvent setIap(Iap iap) {
			payload.putPayload("iap", iap);
			return this;
		}
		
		public BIEvent setIapOffering(IapOffering iapOffering) {
			payload.putPayload("iapOffering", iapOffering);
			return this;
		}
		
		public BIEvent setSong(Song song) {
			payload.putPayload("song", song);
			return this;
		}
		
		public BIEvent setUser(User user) {
			payload.putPayload("user", user);
			return this;
		}
		
		/**
		 * Overrides Event's default so this event reports as critical.
		 */
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class NotEnoughtCoinsPopUpDisplayedEvent extends Event {
		/**
		 * Same attributes and criticality as the dismiss event. Only the wire name differs.
		 */
		public NotEnoughtCoinsPopUpDisplayedEvent(ContextField field, Iap iap, IapOffering iapOffering, 
				Song song, User user) {
			super(field, "NotEnoughtCoinsPopUpDisplayed", "NotEnoughtCoinsPopUp", 0);
			setIap(iap);
			setIapOffering(iapOffering);
			setSong(song);
			setUser(user);
		}
		
		public Iap getIap() {
			return new Iap(payload, "iap");
		}		
		public IapOffering getIapOffering() {
			return new IapOffering(payload, "iapOffering");
		}		
		public Song getSong() {
			return new Song(payload, "song");
		}		
		public User getUser() {
			return new User(payload, "user");
		}
		
		public BIEvent setIap(Iap iap) {
			payload.putPayload("iap", iap);
			return this;
		}		
		public BIEvent setIapOffering(IapOffering iapOffering) {
			payload.putPayload("iapOffering", iapOffering);
			return this;
		}		
		public BIEvent setSong(Song song) {
			payload.putPayload("song", song);
			return this;
		}		
		public BIEvent setUser(User user) {
			payload.putPayload("user", user);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	/**
	 * All on-boarding events override isCritical to return true. The displayed event adds no
	 * attributes.
	 */
	public static class OnBoardingDisplayedEvent extends Event{
		public OnBoardingDisplayedEvent(ContextField field) {
			super(field, "onBoardingDisplayed", "on boarding", 0);
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingOfferDisplayedEvent extends Event{
		/**
		 * Stores rewardOfferList as one string cast from the raw wrapper. The offer events use the
		 * feature group on boarding offer rather than on boarding.
		 */
		public OnBoardingOfferDisplayedEvent(ContextField field, RewardOfferListField rewardOfferList) {
			super(field, "onBoardingOfferDisplayed", "on boarding offer", 0);
			setRewardOfferList((String) rewardOfferList.val());
		}
		
		public String getRewardOfferList() {
			return payload.getString("rewardOfferList");
		}
		
		public BIEvent setRewardOfferList(String rewardOfferList) {
			payload.putString("rewardOfferList", rewardOfferList);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingOfferSelectedEvent extends Event {
		/**
		 * Adds a UiComponentInteraction describing the selection, next to the offer list string.
		 */
		public OnBoardingOfferSelectedEvent(ContextField field, RewardOfferListField rewardOfferList, 					
				UiComponentInteraction uiComponentInteraction) {
			super(field, "onBoardingOfferSelected", "on boarding offer", 0);
			setRewardOfferList((String) rewardOfferList.val());
			setUiComponentInteraction(uiComponentInteraction);
		}
		
		public String getRewardOfferList() {
			return payload.getString("rewardOfferList");
		}
		
		public UiComponentInteraction getUiComponentInteraction() {
			return new UiComponentInteraction(payload, "uiComponentInteraction");
		}
		
		public BIEvent setRewardOfferList(String rewardOfferList) {
			payload.putString("rewardOfferList", rewardOfferList);
			return this;
		}
		
		public BIEvent setUiComponentInteraction(UiComponentInteraction uiComponentInteraction) {
			payload.putPayload("uiComponentInteraction", uiComponentInteraction);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	
	public static class OnBoardingProgressClickedEvent extends Event{
		/**
		 * The progress, skip and swipe events record which on-boarding screen was showing, as an
		 * Integer under screenIndex.
		 */
		public OnBoardingProgressClickedEvent(ContextField field, ScreenIndexField screenIndex) {
			super(field, "onBoardingProgressClicked", "on boarding", 0);
			setScreenIndex((Integer) screenIndex.val());
		}
		
		public Integer getScreenIndex() {
			return payload.getInteger("screenIndex");
		}
		
		public BIEvent setScreenIndex(Integer screenIndex) {
			payload.putInteger("screenIndex", screenIndex);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingSkipClickedEvent extends Event{
		public OnBoardingSkipClickedEvent(ContextField field, ScreenIndexField screenIndex) {
			super(field, "onBoardingSkipClicked", "on boarding", 0);
			setScreenIndex((Integer) screenIndex.val());
		}
		
		public Integer getScreenIndex() {
			return payload.getInteger("screenIndex");
		}
		
		public BIEvent setScreenIndex(Integer screenIndex) {
			payload.putInteger("screenIndex", screenIndex);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	public static class OnBoardingSwipeEvent extends Event{
		public OnBoardingSwipeEvent(ContextField field, ScreenIndexField screenIndex) {
			super(field, "onBoardingSwipe", "on boarding", 0);
			setScreenIndex((Integer) screenIndex.val());
		}
		
		public Integer getScreenIndex() {
			return payload.getInteger("screenIndex");
		}
		
		public BIEvent setScreenIndex(Integer screenIndex) {
			payload.putInteger("screenIndex", screenIndex);
			return this;
		}
		
		@Override
		public boolean isCritical() {
			return true;
		}
	}
	
	/**
	 * The piano picker events store the Piano under piano. This one passes the feature group
	 * pianos in lowercase, while the displayed and selected events pass Pianos; both strings are
	 * stored as given.
	 */
	public static class PianosDismissEvent extends Event {
		public PianosDismissEvent(ContextField field, Piano piano) {
			super(field, "pianosDismiss", "pianos", 0);
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianosDisplayedEvent extends Event {
		/**
		 * Shown event for the piano picker, with the Piano under piano and the feature group
		 * Pianos.
		 */
		public PianosDisplayedEvent(ContextField field, Piano piano) {
			super(field, "pianosDisplayed", "Pianos", 0);			
			setPiano(piano);			
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianosSelectedEvent extends Event {
		/**
		 * Piano chosen in the picker, with the selected Piano under piano.
		 */
		public PianosSelectedEvent(ContextField field, Piano piano) {
			super(field, "pianosSelected", "Pianos", 0);			
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianoUnlockOfferEvent extends Event {
		/**
		 * The offer-shown event and its close click share the feature group pianos with the
		 * unlock-offer button events.
		 */
		public PianoUnlockOfferEvent(ContextField field, Piano piano) {
			super(field, "pianoUnlockOffer", "pianos", 0);			
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
	public static class PianoUnlockOfferCloseClickedEvent extends Event {
		public PianoUnlockOfferCloseClickedEvent(ContextField field, Piano piano) {
			super(field, "pianoUnlockOfferCloseClicked", "pianos", 0);			
			setPiano(piano);
		}
		
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}
		
		public BIEvent setPiano(Piano piano) {
			payload.putPayload("piano", piano);
			return this;
		}
	}
	
//	 Page: Notification   
	
	public static class LocalNotificationOpenEvent extends Event {
		/**
		 * The local open event mirrors RemoteNotificationOpenEvent: clientTime first, then the
		 * context and the notification record.
		 */
		public LocalNotificationOpenEvent(ClientTimeField clientTime,
				ContextField field, Notification notification) {
			super(field, "localNotificationOpen", "notification",0);
			setClientTime((Date) clientTime.val());
			setNotification(notification);
		}		
		/**
		 * Reads clientTime back with getDate, using the key setClientTime writes.
		 */
		public Date getClientTime() {
			 return payload.getDate("clientTime");
		}		
		public Notification getNotification() {
			return new Notification(payload, "notification");
		}
		
		//setters
		public BIEvent setClientTime(Date clientTime) {
			payload.putDate("clientTime", clientTime);
			return this;			
		}		
		public BIEvent setNotification(Notification notification) {
			payload.putPayload("notification", notification);
			return this;
		}
	}
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginForgotPassword   
	
	
	public static class LoginForgotPasswordClickedEvent extends Event {
		/**
		 * The login events use the feature group login and record only the common attributes.
		 */
		public LoginForgotPasswordClickedEvent(ContextField field) {
			super(field, "loginForgotPasswordClicked", "login",0);				
		}	
	}
	
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginDone   
	
	
	public static class LoginDoneClickedEvent extends Event {
		public LoginDoneClickedEvent(ContextField field) {
			super(field, "loginDoneClicked", "login",0);				
		}	
	}
	
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginDisplayed   
	
	
	public static class LoginDisplayedEvent extends Event {
		public LoginDisplayedEvent(ContextField field) {
			super(field, "loginDisplayed", "login",0);				
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
//	 Page: LoginBackClicked   
	
	
	public static class LoginBackClickedEvent extends Event {
		public LoginBackClickedEvent(ContextField field) {
			super(field, "loginBackClicked", "login",0);				
		}	
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyProfileSaveClicked   
		
		
	public static class MyProfileSaveClickedEvent extends Event {
		/**
		 * The My Profile events start their wire names with a capital M, use the feature group My
		 * Profile, and add no attributes.
		 */
		public MyProfileSaveClickedEvent(ContextField field) {
			super(field, "MyProfileSaveClicked", "My Profile",0);	
		}	
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page:MyProfileLogoutClicked   
		
		
	public static class MyProfileLogoutClickedEvent extends Event {
		public MyProfileLogoutClickedEvent(ContextField field) {
			super(field, "MyProfileLogoutClicked", "My Profile",0);	
		}	
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyProfileDisplayed   
		
		
	public static class MyProfileDisplayedEvent extends Event {
		public MyProfileDisplayedEvent(ContextField field) {
			super(field, "MyProfileDisplayed", "My Profile",0);	
		}	
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyProfileBackClicked   
		
		
	public static class MyProfileBackClickedEvent extends Event {
		public MyProfileBackClickedEvent(ContextField field) {
			super(field, "MyProfileBackClicked", "My Profile",0);	
		}	
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsDeleteRecordingClicked   
	
	public static class MyRecordingsDeleteRecordingClickedEvent extends Event {
		/**
		 * The recording actions store the Recording under recording and the user's total number of
		 * recordings as userRecordingsCount; the count is cast from a raw wrapper.
		 */
		public MyRecordingsDeleteRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsDeleteRecordingClicked","my recordings", 0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		/**
		 * Rebuilds the Recording from the recording key through its payload-and-key constructor.
		 */
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsBackClicked
		
		
	public static class MyRecordingsBackClickedEvent extends Event {
		/**
		 * The screen-level recordings events (back, displayed, done and edit) store only
		 * userRecordingsCount.
		 */
		public MyRecordingsBackClickedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsBackClicked", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsDisplayed   
		
		
	public static class MyRecordingsDisplayedEvent extends Event {
		public MyRecordingsDisplayedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsDisplayed", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsDoneClicked   
		
		
	public static class MyRecordingsDoneClickedEvent extends Event {
		public MyRecordingsDoneClickedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsDoneClicked", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsEditClicked   
		
		
	public static class MyRecordingsEditClickedEvent extends Event {
		public MyRecordingsEditClickedEvent(ContextField field, UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsEditClicked", "my recordings",0);	
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}	
		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsPauseRecordingClicked  
	
	public static class MyRecordingsPauseRecordingClickedEvent extends Event {
		/**
		 * Pause of one recording's playback, with the same two attributes as the other recording
		 * actions.
		 */
		public MyRecordingsPauseRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsPauseRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsPlayRecordingClicked  
	
	public static class MyRecordingsPlayRecordingClickedEvent extends Event {
		public MyRecordingsPlayRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsPlayRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsRenameRecordingCanceled  
	
	public static class MyRecordingsRenameRecordingCanceledEvent extends Event {
		/**
		 * Rename cancel, click and save each record the recording being renamed. No event here
		 * records the new name as a separate attribute.
		 */
		public MyRecordingsRenameRecordingCanceledEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsRenameRecordingCanceled", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsRenameRecordingClicked  
	
	public static class MyRecordingsRenameRecordingClickedEvent extends Event {
		public MyRecordingsRenameRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsRenameRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsRenameRecordingSaved 
	
	public static class MyRecordingsRenameRecordingSavedEvent extends Event {
		public MyRecordingsRenameRecordingSavedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsRenameRecordingSaved", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsResumeRecordingClicked  
	
	public static class MyRecordingsResumeRecordingClickedEvent extends Event {
		/**
		 * Resume of a recording's playback, with the recording and count.
		 */
		public MyRecordingsResumeRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsResumeRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: MyRecordingsShareRecordingClicked  
	
	public static class MyRecordingsShareRecordingClickedEvent extends Event {
		/**
		 * Share of a single recording from the list, with the recording and count.
		 */
		public MyRecordingsShareRecordingClickedEvent(ContextField field, Recording recording,
				UserRecordingsCountField userRecordingsCount) {
			super(field, "myRecordingsShareRecordingClicked", "my recordings",0);
			setRecording(recording);
			setUserRecordingsCount((Integer) userRecordingsCount.val());
		}
		
		public Recording getRecording(){
			return new Recording(payload, "recording");
		}		
		public Integer getUserRecordingsCount(){
			return payload.getInteger("userRecordingsCount");
		}
		
		public BIEvent setRecording (Recording recording) {
			payload.putPayload("recording", recording);
			return this;
		}	
		
		public BIEvent setUserRecordingsCount(Integer userRecordingsCount) {
			payload.putInteger("userRecordingsCount", userRecordingsCount);			
			return this;
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerClosed  	
	
	public static class NavDrawerClosedEvent extends Event {
		/**
		 * The navigation drawer events use the feature group navigation drawer. Only the displayed
		 * event has an attribute.
		 */
		public NavDrawerClosedEvent(ContextField field) {
			super(field, "navDrawerClosed", "navigation drawer",0);
		}	
	}
 
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerDisplayed
	
	public static class NavDrawerDisplayedEvent extends Event {
		/**
		 * Stores the drawer item as a string under navDrawerItem, cast from the raw wrapper.
		 */
		public NavDrawerDisplayedEvent(ContextField field, NavDrawerItemField navDrawerItem) {
			super(field, "navDrawerDisplayed", "navigation drawer",0);
			setNavDrawerItem((String) navDrawerItem.val());
		}
		
		public String getNavDrawerItem(){
			return payload.getString("navDrawerItem");
		}		
		public BIEvent setNavDrawerItem(String navDrawerItem) {
			payload.putString("navDrawerItem", navDrawerItem);
			return this;
		}
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerFreePlayClicked
	
	public static class NavDrawerFreePlayClickedEvent extends Event {
		/**
		 * The item-click events in the drawer encode the chosen item in the event name and add no
		 * attributes.
		 */
		public NavDrawerFreePlayClickedEvent(ContextField field) {
			super(field, "navDrawerFreePlayClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerHelpClicked  
		
	public static class NavDrawerHelpClickedEvent extends Event {
		public NavDrawerHelpClickedEvent(ContextField field) {
			super(field, "navDrawerHelpClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerInviteFriendsClicked
	
	public static class NavDrawerInviteFriendsClickedEvent extends Event {
		public NavDrawerInviteFriendsClickedEvent(ContextField field) {
			super(field, "navDrawerInviteFriendsClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerMyProfileClicked  	
	
	public static class NavDrawerMyProfileClickedEvent extends Event {
		public NavDrawerMyProfileClickedEvent(ContextField field) {
			super(field, "navDrawerMyProfileClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerMySongsClicked   	
	
	public static class NavDrawerMySongsClickedEvent extends Event {
		public NavDrawerMySongsClickedEvent(ContextField field) {
			super(field, "navDrawerMySongsClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerSettingsClicked   	
	
	public static class NavDrawerSettingsClickedEvent extends Event {
		public NavDrawerSettingsClickedEvent(ContextField field) {
			super(field, "navDrawerSettingsClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerSignInClicked
	
	public static class NavDrawerSignInClickedEvent extends Event {
		public NavDrawerSignInClickedEvent(ContextField field) {
			super(field, "navDrawerSignInClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerSongBookClicked
	
	public static class NavDrawerSongBookClickedEvent extends Event {
		public NavDrawerSongBookClickedEvent(ContextField field) {
			super(field, "navDrawerSongBookClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: NavDrawerUpgradeVipClicked
	
	public static class NavDrawerUpgradeVipClickedEvent extends Event {
		public NavDrawerUpgradeVipClickedEvent(ContextField field) {
			super(field, "navDrawerUpgradeVipClicked", "navigation drawer",0);
		}		
	}
	
	//--------------------------------------------------------------------------------------------
	
	//	 Page: Recording
	
	public static class Recording extends EventPayload {		
		/**
		 * Builds a standalone recording record. The explicit super() calls the same no-argument
		 * EventPayload constructor that other records call implicitly. The length is stored as an
		 * Integer and the name as a string.
		 */
		public Recording(RecordingLengthField recordingLength, RecordingNameField recordingName) {
			super();
			setRecordingLength((Integer) recordingLength.val());
			setRecordingName((String) recordingName.val());			
		}
		
		/**
		 * Rebuilds a Recording from a parent payload and key, as the recordings events'
		 * getRecording methods do.
		 */
		public Recording(EventPayload payload, String field) {
				super(payload, field);
		}

		//getters
		public Integer getRecordingLength() {
			return this.getInteger("recordingLength");
		}
		public String getRecordingName() {
			return this.getString("recordingName");
		}
		
		//setters
		public Recording setRecordingLength(Integer recordingLength) {
			super.putInteger("recordingLength", recordingLength);
			return this;
		}
		
		public Recording setRecordingName(String recordingName) {
			super.putString("recordingName", recordingName);
			return this;
		}
		
		/**
		 * Nested so its name reads Recording.RecordingLengthField; it wraps an Integer.
		 */
		public static class RecordingLengthField extends EventValue{
			public RecordingLengthField(Integer recordingLength) {
				super(recordingLength);
			}
		}
		
		public static class RecordingNameField extends EventValue{
			public RecordingNameField(String recordingName) {
				super(recordingName);
			}
		}
	}
	
	/**
	 * String wrapper read only by NavDrawerDisplayedEvent.
	 */
	public static class NavDrawerItemField extends EventValue{
		public NavDrawerItemField(String navDrawerItem) {
			super(navDrawerItem);
		}
	}
	
	/**
	 * String wrapper shared by the two on-boarding offer events.
	 */
	public static class RewardOfferListField extends EventValue{
		public RewardOfferListField(String rewardOfferList) {
			super(rewardOfferList);
		}
	}
	
	/**
	 * Integer wrapper used by the three on-boarding screen events.
	 */
	public static class ScreenIndexField extends EventValue{
		public ScreenIndexField(Integer screenIndex) {
			super(screenIndex);
		}
	}
	
	/**
	 * Integer wrapper used by all twelve my-recordings events.
	 */
	public static class UserRecordingsCountField extends EventValue{
		public UserRecordingsCountField(Integer userRecordingsCount) {
			super(userRecordingsCount);
		}
	}


    /**
     * Typed to Integer, so val() returns an Integer directly. The InsuffecientLevel events call it
     * without a cast, while the other popup events cast it all the same.
     */
    public static class PopupTypeField extends EventValue<Integer> {
        public PopupTypeField(Integer popupType) {
            super(popupType);
        }
    }

    /**
     * String wrapper used by the iap start, select, complete and cancel events and stored under
     * paymentModel.
     */
    public static class PaymentModelField extends EventValue<String> {
        public PaymentModelField(String paymentModel) {
            super(paymentModel);
        }
    }

    /**
     * Integer wrapper read only by LevelUpDisplayedEvent.
     */
    public static class NewLevelField extends EventValue<Integer> {
        public NewLevelField(Integer newLevel) {
            super(newLevel);
        }
    }

    /**
     * Player record with the key size as a Float and the player type as a String. Its field
     * wrappers are typed, so the constructor passes val() straight to the setters without casts.
     */
    public static class Player extends EventPayload {
        public Player(PlayerKeySizeField keySize, PlayerTypeField type) {
            setPlayerKeySize(keySize.val());
            setPlayerType(type.val());
        }

        public Float getPlayerKeySize() {
            return getFloat("playerKeySize");
        }

        public String getPlayerType() {
            return getString("playerType");
        }

        public Player setPlayerKeySize(Float playerKeySize) {
            putFloat("playerKeySize", playerKeySize);
            return this;
        }

        public Player setPlayerType(String playerType) {
            putString("playerType", playerType);
            return this;
        }

        /**
         * Rebuild constructor used by every player event's getPlayer, and by the learn-focus
         * events.
         */
        public Player(EventPayload payload, String field) {
            super(payload, field);
        }

        public static class PlayerKeySizeField extends EventValue<Float> {
            public PlayerKeySizeField(Float playerKeySize) {
                super(playerKeySize);
            }
        }

        public static class PlayerTypeField extends EventValue<String> {
            public PlayerTypeField(String playerType) {
                super(playerType);
            }
        }
    }

    /**
     * The level-up popup events use the feature group popup - Level up. The displayed event stores
     * the newLevel integer and the Reward; the collect click stores only the Reward.
     */
    public static class LevelUpDisplayedEvent extends Event {
        public LevelUpDisplayedEvent(ContextField contextField, NewLevelField newLevel, Reward reward) {
            super(contextField, "levelUpDisplayed", "popup - Level up", 0);
            setNewLevel(newLevel.val());
            setReward(reward);
        }

        public Integer getNewLevel() {
            return payload.getInteger("newLevel");
        }

        public Reward getReward() {
            return new Reward(payload, "reward");
        }

        public BIEvent setNewLevel(Integer newLevel) {
            payload.putInteger("newLevel", newLevel);
            return this;
        }

        public BIEvent setReward(Reward reward) {
            payload.putPayload("reward", reward);
            return this;
        }
    }

    public static class LevelUpCollectRewardClickedEvent extends Event {
        public LevelUpCollectRewardClickedEvent(ContextField contextField, Reward reward) {
            super(contextField, "levelUpCollectRewardClicked", "popup - Level up", 0);
            setReward(reward);
        }

        public Reward getReward() {
            return new Reward(payload, "reward");
        }

        public BIEvent setReward(Reward reward) {
            payload.putPayload("reward", reward);
            return this;
        }
    }

    public static class LevelsDisplayedEvent extends Event {
        /**
         * The levels screen events have no attributes and use the feature group Levels.
         */
        public LevelsDisplayedEvent(ContextField contextField) {
            super(contextField, "levelsDisplayed", "Levels", 0);
        }
    }

    public static class LevelsDismissClickedEvent extends Event {
        public LevelsDismissClickedEvent(ContextField contextField) {
            super(contextField, "levelsDismissClicked", "Levels", 0);
        }
    }

    public static class LegalConsentTermsClickedEvent extends Event {
        /**
         * The legal consent events record only the common attributes, under the feature group
         * Legal consent.
         */
        public LegalConsentTermsClickedEvent(ContextField contextField) {
            super(contextField, "legalConsentTermsClicked", "Legal consent", 0);
        }
    }

    public static class LegalConsentPrivacyPolicyClickedEvent extends Event {
        public LegalConsentPrivacyPolicyClickedEvent(ContextField contextField) {
            super(contextField, "legalConsentPrivacyPolicyClicked", "Legal consent", 0);
        }
    }

    public static class LegalConsentDisplayedEvent extends Event {
        public LegalConsentDisplayedEvent(ContextField contextField) {
            super(contextField, "legalConsentDisplayed", "Legal consent", 0);
        }
    }

    public static class LegalConsentAcceptedClickedEvent extends Event {
        public LegalConsentAcceptedClickedEvent(ContextField contextField) {
            super(contextField, "legalConsentAcceptedClicked", "Legal consent", 0);
        }
    }

    public static class LearnFocusShowEvent extends Event {
        /**
         * The learn-focus events belong to the player feature group and store only the Player.
         */
        public LearnFocusShowEvent(ContextField contextField, Player player) {
            super(contextField, "learnFocusShow", "player", 0);
            setPlayer(player);
        }

        public Player getPlayer() {
            return new Player(payload, "player");
        }

        public BIEvent setPlayer(Player player) {
            payload.putPayload("player", player);
            return this;
        }
    }

    public static class LearnFocusClickedEvent extends Event {
        public LearnFocusClickedEvent(ContextField contextField, Player player) {
            super(contextField, "learnFocusClicked", "player", 0);
            setPlayer(player);
        }

        public Player getPlayer() {
            return new Player(payload, "player");
        }

        public BIEvent setPlayer(Player player) {
            payload.putPayload("player", player);
            return this;
        }
    }

    public static class KeyboardClickedEvent extends Event {
        /**
         * The keyboard, intermediate, beginner and advanced clicks all store the settings record
         * and the song under the pre player settings group.
         */
        public KeyboardClickedEvent(ContextField contextField, PrePlayerSettings prePlayerSettings, Song song) {
            super(contextField, "keyboardClicked", "pre player settings", 0);
            setPrePlayerSettings(prePlayerSettings);
            setSong(song);
        }

        public PrePlayerSettings getPrePlayerSettings() {
            return new PrePlayerSettings(payload, "prePlayerSettings");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setPrePlayerSettings(PrePlayerSettings prePlayerSettings) {
            payload.putPayload("prePlayerSettings", prePlayerSettings);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }
    }

    public static class IntermediateClickedEvent extends Event {
        public IntermediateClickedEvent(ContextField contextField, PrePlayerSettings prePlayerSettings, Song song) {
            super(contextField, "intermediateClicked", "pre player settings", 0);
            setPrePlayerSettings(prePlayerSettings);
            setSong(song);
        }

        public PrePlayerSettings getPrePlayerSettings() {
            return new PrePlayerSettings(payload, "prePlayerSettings");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setPrePlayerSettings(PrePlayerSettings prePlayerSettings) {
            payload.putPayload("prePlayerSettings", prePlayerSettings);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }
    }

    /**
     * The InsuffecientLevel events use the typed PopupTypeField, so val() needs no cast. The wire
     * names and the feature group keep the insuffecient spelling.
     */
    public static class InsuffecientLevelUnlockClickedEvent extends Event {
        public InsuffecientLevelUnlockClickedEvent(ContextField contextField, PopupTypeField popupType) {
            super(contextField, "insuffecientLevelUnlockClicked", "popup - insuffecient level", 0);
            setPopupType(popupType.val());
        }

        public Integer getPopupType() {
            return payload.getInteger("popupType");
        }

        public BIEvent setPopupType(Integer popupType) {
            payload.putInteger("popupType", popupType);
            return this;
        }
    }

    public static class InsuffecientLevelDisplayedEvent extends Event {
        public InsuffecientLevelDisplayedEvent(ContextField contextField, PopupTypeField popupType) {
            super(contextField, "insuffecientLevelDisplayed", "popup - insuffecient level", 0);
            setPopupType(popupType.val());
        }

        public Integer getPopupType() {
            return payload.getInteger("popupType");
        }

        public BIEvent setPopupType(Integer popupType) {
            payload.putInteger("popupType", popupType);
            return this;
        }
    }

    public static class InsuffecientLevelCloseClickedEvent extends Event {
        public InsuffecientLevelCloseClickedEvent(ContextField contextField, PopupTypeField popupType) {
            super(contextField, "insuffecientLevelCloseClicked", "popup - insuffecient level", 0);
            setPopupType(popupType.val());
        }

        public Integer getPopupType() {
            return payload.getInteger("popupType");
        }

        public BIEvent setPopupType(Integer popupType) {
            payload.putInteger("popupType", popupType);
            return this;
        }
    }

    /**
     * The IAP flow events use the feature group iap and all override isCritical to return true.
     * The start event records the offering, payment model and song, but no Iap record.
     */
    public static class IapStartEvent extends Event {
        public IapStartEvent(ContextField contextField, IapOffering iapOffering, PaymentModelField paymentModel, Song song) {
            super(contextField, "iapStart", "iap", 0);
            setIapOffering(iapOffering);
            setPaymentModel(paymentModel.val());
            setSong(song);
        }

        public IapOffering getIapOffering() {
            return new IapOffering(payload, "iapOffering");
        }

        public String getPaymentModel() {
            return payload.getString("paymentModel");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setIapOffering(IapOffering iapOffering) {
            payload.putPayload("iapOffering", iapOffering);
            return this;
        }

        public BIEvent setPaymentModel(String paymentModel) {
            payload.putString("paymentModel", paymentModel);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * The select event adds the chosen Iap to the start event's attributes, giving four payload
     * entries.
     */
    public static class IapSelectEvent extends Event {
        public IapSelectEvent(ContextField contextField, Iap iap, IapOffering iapOffering, PaymentModelField paymentModel, Song song) {
            super(contextField, "iapSelect", "iap", 0);
            setIap(iap);
            setIapOffering(iapOffering);
            setPaymentModel(paymentModel.val());
            setSong(song);
        }

        public Iap getIap() {
            return new Iap(payload, "iap");
        }

        public IapOffering getIapOffering() {
            return new IapOffering(payload, "iapOffering");
        }

        public String getPaymentModel() {
            return payload.getString("paymentModel");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setIap(Iap iap) {
            payload.putPayload("iap", iap);
            return this;
        }

        public BIEvent setIapOffering(IapOffering iapOffering) {
            payload.putPayload("iapOffering", iapOffering);
            return this;
        }

        public BIEvent setPaymentModel(String paymentModel) {
            payload.putString("paymentModel", paymentModel);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * The restore-complete event stores the store's IapResponse next to the offering and the song.
     * The plain restore event leaves the response out.
     */
    public static class IapRestoreCompleteEvent extends Event {
        public IapRestoreCompleteEvent(ContextField contextField, IapOffering iapOffering, IapResponse iapResponse, Song song) {
            super(contextField, "iapRestoreComplete", "iap", 0);
            setIapOffering(iapOffering);
            setIapResponse(iapResponse);
            setSong(song);
        }

        public IapOffering getIapOffering() {
            return new IapOffering(payload, "iapOffering");
        }

        public IapResponse getIapResponse() {
            return new IapResponse(payload, "iapResponse");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setIapOffering(IapOffering iapOffering) {
            payload.putPayload("iapOffering", iapOffering);
            return this;
        }

        public BIEvent setIapResponse(IapResponse iapResponse) {
            payload.putPayload("iapResponse", iapResponse);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class IapRestoreEvent extends Event {
        /**
         * Restore request, with the offering and song but no response yet.
         */
        public IapRestoreEvent(ContextField contextField, IapOffering iapOffering, Song song) {
            super(contextField, "iapRestore", "iap", 0);
            setIapOffering(iapOffering);
            setSong(song);
        }

        public IapOffering getIapOffering() {
            return new IapOffering(payload, "iapOffering");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setIapOffering(IapOffering iapOffering) {
            payload.putPayload("iapOffering", iapOffering);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class IapPackageSelectionEvent extends Event {
        /**
         * Package selection stores the Iap, the offering and the song, with no payment model.
         */
        public IapPackageSelectionEvent(ContextField contextField, Iap iap, IapOffering iapOffering, Song song) {
            super(contextField, "iapPackageSelection", "iap", 0);
            setIap(iap);
            setIapOffering(iapOffering);
            setSong(song);
        }

        public Iap getIap() {
            return new Iap(payload, "iap");
        }

        public IapOffering getIapOffering() {
            return new IapOffering(payload, "iapOffering");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setIap(Iap iap) {
            payload.putPayload("iap", iap);
            return this;
        }

        public BIEvent setIapOffering(IapOffering iapOffering) {
            payload.putPayload("iapOffering", iapOffering);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * The store notification events carry the Iap and the IapNotification. The Apple variant below
     * also stores an AppleIapNotification and takes it as its first argument, before the context.
     */
    public static class IapGoogleNotificationEvent extends Event {
        public IapGoogleNotificationEvent(ContextField contextField, Iap iap, IapNotification iapNotification) {
            super(contextField, "iapGoogleNotification", "", 0);
            setIap(iap);
            setIapNotification(iapNotification);
        }

        public Iap getIap() {
            return new Iap(payload, "iap");
        }

        public IapNotification getIapNotification() {
            return new IapNotification(payload, "iapNotification");
        }

        public BIEvent setIap(Iap iap) {
            payload.putPayload("iap", iap);
            return this;
        }

        public BIEvent setIapNotification(IapNotification iapNotification) {
            payload.putPayload("iapNotification", iapNotification);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * The fullest IAP event, storing five attributes: iap, iapOffering, iapResponse, paymentModel
     * and song.
     */
    public static class IapCompleteEvent extends Event {
        public IapCompleteEvent(ContextField contextField, Iap iap, IapOffering iapOffering, IapResponse iapResponse, PaymentModelField paymentModel, Song song) {
            super(contextField, "iapComplete", "iap", 0);
            setIap(iap);
            setIapOffering(iapOffering);
            setIapResponse(iapResponse);
            setPaymentModel(paymentModel.val());
            setSong(song);
        }

        public Iap getIap() {
            return new Iap(payload, "iap");
        }

        public IapOffering getIapOffering() {
            return new IapOffering(payload, "iapOffering");
        }

        public IapResponse getIapResponse() {
            return new IapResponse(payload, "iapResponse");
        }

        public String getPaymentModel() {
            return payload.getString("paymentModel");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setIap(Iap iap) {
            payload.putPayload("iap", iap);
            return this;
        }

        public BIEvent setIapOffering(IapOffering iapOffering) {
            payload.putPayload("iapOffering", iapOffering);
            return this;
        }

        public BIEvent setIapResponse(IapResponse iapResponse) {
            payload.putPayload("iapResponse", iapResponse);
            return this;
        }

        public BIEvent setPaymentModel(String paymentModel) {
            payload.putString("paymentModel", paymentModel);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class IapCancelEvent extends Event {
        /**
         * The cancel event stores the offering, the payment model and the song, with no Iap or
         * response.
         */
        public IapCancelEvent(ContextField contextField, IapOffering iapOffering, PaymentModelField paymentModel, Song song) {
            super(contextField, "iapCancel", "iap", 0);
            setIapOffering(iapOffering);
            setPaymentModel(paymentModel.val());
            setSong(song);
        }

        public IapOffering getIapOffering() {
            return new IapOffering(payload, "iapOffering");
        }

        public String getPaymentModel() {
            return payload.getString("paymentModel");
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setIapOffering(IapOffering iapOffering) {
            payload.putPayload("iapOffering", iapOffering);
            return this;
        }

        public BIEvent setPaymentModel(String paymentModel) {
            payload.putString("paymentModel", paymentModel);
            return this;
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class IapAppleNotificationEvent extends Event {
        /**
         * Argument order puts appleIapNotification before context. The three records are stored
         * under appleIapNotification, iap and iapNotification.
         */
        public IapAppleNotificationEvent(AppleIapNotification appleIapNotification, ContextField contextField, Iap iap, IapNotification iapNotification) {
            super(contextField, "iapAppleNotification", "", 0);
            setAppleIapNotification(appleIapNotification);
            setIap(iap);
            setIapNotification(iapNotification);
        }

        public AppleIapNotification getAppleIapNotification() {
            return new AppleIapNotification(payload, "appleIapNotification");
        }

        public Iap getIap() {
            return new Iap(payload, "iap");
        }

        public IapNotification getIapNotification() {
            return new IapNotification(payload, "iapNotification");
        }

        public BIEvent setAppleIapNotification(AppleIapNotification appleIapNotification) {
            payload.putPayload("appleIapNotification", appleIapNotification);
            return this;
        }

        public BIEvent setIap(Iap iap) {
            payload.putPayload("iap", iap);
            return this;
        }

        public BIEvent setIapNotification(IapNotification iapNotification) {
            payload.putPayload("iapNotification", iapNotification);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class ForgotPasswordRestoreClickedEvent extends Event {
        /**
         * The forgot password events record only the common attributes.
         */
        public ForgotPasswordRestoreClickedEvent(ContextField contextField) {
            super(contextField, "forgotPasswordRestoreClicked", "forgot password", 0);
        }
    }

    public static class ForgotPasswordDisplayedEvent extends Event {
        public ForgotPasswordDisplayedEvent(ContextField contextField) {
            super(contextField, "forgotPasswordDisplayed", "forgot password", 0);
        }
    }

    public static class ForgotPasswordBackClickedEvent extends Event {
        public ForgotPasswordBackClickedEvent(ContextField contextField) {
            super(contextField, "forgotPasswordBackClicked", "forgot password", 0);
        }
    }

    /**
     * The FTU song reward events are critical. The selection event stores the song; the displayed
     * event stores the play list that was offered.
     */
    public static class FirstTimeUserRewardSongSelectedEvent extends Event {
        public FirstTimeUserRewardSongSelectedEvent(ContextField contextField, Song song) {
            super(contextField, "firstTimeUserRewardSongSelected", "FTU song reward", 0);
            setSong(song);
        }

        public Song getSong() {
            return new Song(payload, "song");
        }

        public BIEvent setSong(Song song) {
            payload.putPayload("song", song);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class FirstTimeUserRewardSongDisplayedEvent extends Event {
        public FirstTimeUserRewardSongDisplayedEvent(ContextField contextField, PlayList playList) {
            super(contextField, "firstTimeUserRewardSongDisplayed", "FTU song reward", 0);
            setPlayList(playList);
        }

        public PlayList getPlayList() {
            return new PlayList(payload, "playList");
        }

        public BIEvent setPlayList(PlayList playList) {
            payload.putPayload("playList", playList);
            return this;
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class EmailSignUpLoginClickedEvent extends Event {
        /**
         * The email sign up events use the feature group email sign up and add no attributes.
         */
        public EmailSignUpLoginClickedEvent(ContextField contextField) {
            super(contextField, "emailSignUpLoginClicked", "email sign up", 0);
        }
    }

    public static class EmailSignUpDoneClickedEvent extends Event {
        public EmailSignUpDoneClickedEvent(ContextField contextField) {
            super(contextField, "emailSignUpDoneClicked", "email sign up", 0);
        }
    }

    public static class EmailSignUpDisplayedEvent extends Event {
        public EmailSignUpDisplayedEvent(ContextField contextField) {
            super(contextField, "emailSignUpDisplayed", "email sign up", 0);
        }
    }

    public static class EmailSignUpBackClickedEvent extends Event {
        public EmailSignUpBackClickedEvent(ContextField contextField) {
            super(contextField, "emailSignUpBackClicked", "email sign up", 0);
        }
    }

    /**
     * The create account events use the feature group create account. Only the two
     * connect-response events store a record.
     */
    public static class CreateAccountWhyConnectGotItClickedEvent extends Event {
        public CreateAccountWhyConnectGotItClickedEvent(ContextField contextField) {
            super(contextField, "createAccountWhyConnectGotItClicked", "create account", 0);
        }
    }

    public static class CreateAccountWhyConnectClickedEvent extends Event {
        public CreateAccountWhyConnectClickedEvent(ContextField contextField) {
            super(contextField, "createAccountWhyConnectClicked", "create account", 0);
        }
    }

    public static class CreateAccountTermsClickedEvent extends Event {
        public CreateAccountTermsClickedEvent(ContextField contextField) {
            super(contextField, "createAccountTermsClicked", "create account", 0);
        }
    }

    public static class CreateAccountPrivacyPolicyClickedEvent extends Event {
        public CreateAccountPrivacyPolicyClickedEvent(ContextField contextField) {
            super(contextField, "createAccountPrivacyPolicyClicked", "create account", 0);
        }
    }

    public static class CreateAccountLoginClickedEvent extends Event {
        public CreateAccountLoginClickedEvent(ContextField contextField) {
            super(contextField, "createAccountLoginClicked", "create account", 0);
        }
    }

    public static class CreateAccountForgotPasswordClickedEvent extends Event {
        public CreateAccountForgotPasswordClickedEvent(ContextField contextField) {
            super(contextField, "createAccountForgotPasswordClicked", "create account", 0);
        }
    }

    public static class CreateAccountFBConnectResponseEvent extends Event {
        /**
         * Stores the FbConnect outcome (error code, message and success flag) under fbConnect.
         */
        public CreateAccountFBConnectResponseEvent(ContextField contextField, FbConnect fbConnect) {
            super(contextField, "createAccountFBConnectResponse", "create account", 0);
            setFbConnect(fbConnect);
        }

        public FbConnect getFbConnect() {
            return new FbConnect(payload, "fbConnect");
        }

        public BIEvent setFbConnect(FbConnect fbConnect) {
            payload.putPayload("fbConnect", fbConnect);
            return this;
        }
    }

    public static class CreateAccountFBConnectClickedEvent extends Event {
        /**
         * Connect button click; its outcome is reported by CreateAccountFBConnectResponseEvent.
         */
        public CreateAccountFBConnectClickedEvent(ContextField contextField) {
            super(contextField, "createAccountFBConnectClicked", "create account", 0);
        }
    }

    public static class CreateAccountEmailConnectClickedEvent extends Event {
        public CreateAccountEmailConnectClickedEvent(ContextField contextField) {
            super(contextField, "createAccountEmailConnectClicked", "create account", 0);
        }
    }

    public static class CreateAccountDisplayedEvent extends Event {
        public CreateAccountDisplayedEvent(ContextField contextField) {
            super(contextField, "createAccountDisplayed", "create account", 0);
        }
    }

    public static class CreateAccountBackClickedEvent extends Event {
        public CreateAccountBackClickedEvent(ContextField contextField) {
            super(contextField, "createAccountBackClicked", "create account", 0);
        }
    }

    public static class CreateAccountAppleConnectResponseEvent extends Event {
        /**
         * Takes the AppleConnect record before the context and stores it under appleConnect.
         */
        public CreateAccountAppleConnectResponseEvent(AppleConnect appleConnect, ContextField contextField) {
            super(contextField, "createAccountAppleConnectResponse", "create account", 0);
            setAppleConnect(appleConnect);
        }

        public AppleConnect getAppleConnect() {
            return new AppleConnect(payload, "appleConnect");
        }

        public BIEvent setAppleConnect(AppleConnect appleConnect) {
            payload.putPayload("appleConnect", appleConnect);
            return this;
        }
    }

    public static class CreateAccountAppleConnectClickedEvent extends Event {
        public CreateAccountAppleConnectClickedEvent(ContextField contextField) {
            super(contextField, "createAccountAppleConnectClicked", "create account", 0);
        }
    }

    /**
     * A/B test record with an active flag and a name. CommonEventAttributes attaches it under
     * abtest.
     */
    public static class Abtest extends EventPayload {

        public Boolean getActive() {
            return getBoolean("active");
        }

        public String getName() {
            return getString("name");
        }

        public Abtest setActive(Boolean value) {
            putBoolean("active", value);
            return this;
        }

        public Abtest setName(String value) {
            putString("name", value);
            return this;
        }

        /**
         * Rebuild constructor. CommonEventAttributes.getAbtest passes itself as the parent.
         */
        public Abtest(EventPayload parent, String apiProp) {
            super(parent, apiProp);
        }

        /**
         * Standalone constructor. Both wrappers are raw, so val() is cast to Boolean and to
         * String.
         */
        public Abtest(ActiveField activeField, NameField nameField) {
            setActive((Boolean) activeField.val());
            setName((String) nameField.val());
        }

        public static class ActiveField extends EventValue {
            public ActiveField(Boolean value) {
                super(value);
            }
        }

        public static class NameField extends EventValue {
            public NameField(String value) {
                super(value);
            }
        }

    }

    /**
     * Shown event for the coins store, with the feature group CoinsPurchasePage and a capitalised
     * event name. It stores five records and is critical. Each getter builds a new wrapper over
     * its matching key.
     */
    public static class CoinsPurchaseDisplayedEvent extends Event {
        public Iap getIap() {
            Iap as = new Iap(payload, "iap");
            return as;
        }

        public IapOffering getIapOffering() {
            IapOffering as = new IapOffering(payload, "iapOffering");
            return as;
        }

        public Piano getPiano() {
            Piano as = new Piano(payload, "piano");
            return as;
        }

        public Song getSong() {
            Song as = new Song(payload, "song");
            return as;
        }

        public User getUser() {
            User as = new User(payload, "user");
            return as;
        }

        public BIEvent setIap(Iap value) {
            payload.putPayload("iap", value);
            return this;
        }

        public BIEvent setIapOffering(IapOffering value) {
            payload.putPayload("iapOffering", value);
            return this;
        }

        public BIEvent setPiano(Piano value) {
            payload.putPayload("piano", value);
            return this;
        }

        public BIEvent setSong(Song value) {
            payload.putPayload("song", value);
            return this;
        }

        public BIEvent setUser(User value) {
            payload.putPayload("user", value);
            return this;
        }

        /**
         * Sets iap, iapOffering, piano, song and user, in that order, after Event has created the
         * payload. The parameter named offering is stored under iapOffering.
         */
        public CoinsPurchaseDisplayedEvent(ContextField context, Iap iap, IapOffering offering, Piano piano, Song song, User user) {
            super(context, "CoinsPurchaseDisplayed", "CoinsPurchasePage", 0);
            setIap(iap);
            setIapOffering(offering);
            setPiano(piano);
            setSong(song);
            setUser(user);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * Same five records and criticality as CoinsPurchaseDisplayedEvent; only the wire name
     * differs.
     */
    public static class CoinsPurchaseDismissEvent extends Event {
        public Iap getIap() {
            Iap as = new Iap(payload, "iap");
            return as;
        }

        public IapOffering getIapOffering() {
            IapOffering as = new IapOffering(payload, "iapOffering");
            return as;
        }

        public Piano getPiano() {
            Piano as = new Piano(payload, "piano");
            return as;
        }

        public Song getSong() {
            Song as = new Song(payload, "song");
            return as;
        }

        public User getUser() {
            User as = new User(payload, "user");
            return as;
        }

        public BIEvent setIap(Iap value) {
            payload.putPayload("iap", value);
            return this;
        }

        public BIEvent setIapOffering(IapOffering value) {
            payload.putPayload("iapOffering", value);
            return this;
        }

        public BIEvent setPiano(Piano value) {
            payload.putPayload("piano", value);
            return this;
        }

        public BIEvent setSong(Song value) {
            payload.putPayload("song", value);
            return this;
        }

        public BIEvent setUser(User value) {
            payload.putPayload("user", value);
            return this;
        }

        /**
         * Mirrors the displayed constructor's setter order and keys exactly.
         */
        public CoinsPurchaseDismissEvent(ContextField context, Iap iap, IapOffering offering, Piano piano, Song song, User user) {
            super(context, "CoinsPurchaseDismiss", "CoinsPurchasePage", 0);
            setIap(iap);
            setIapOffering(offering);
            setPiano(piano);
            setSong(song);
            setUser(user);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * Stores the earned Reward under reward. It does not override isCritical.
     */
    public static class CoinsEarnedEvent extends Event {
        public Reward getReward() {
            Reward as = new Reward(payload, "reward");
            return as;
        }

        public BIEvent setReward(Reward value) {
            payload.putPayload("reward", value);
            return this;
        }

        public CoinsEarnedEvent(ContextField context, Reward reward) {
            super(context, "coinsEarned", "", 0);
            setReward(reward);
        }
    }

    public static class ChallengesDisplayedEvent extends Event {
        /**
         * The challenges screen events use the feature group Challenges and add no attributes.
         */
        public ChallengesDisplayedEvent(ContextField context) {
            super(context, "challengesDisplayed", "Challenges", 0);
        }
    }

    public static class ChallengesDismissClickedEvent extends Event {
        public ChallengesDismissClickedEvent(ContextField context) {
            super(context, "challengesDismissClicked", "Challenges", 0);
        }
    }

    /**
     * The attribution events are critical. The set event adds nothing; the error event stores an
     * Error record.
     */
    public static class CampaignAttributionSetEvent extends Event {
        public CampaignAttributionSetEvent(ContextField context) {
            super(context, "campaignAttributionSet", "Attribution", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class CampaignAttributionErrorEvent extends Event {
        public Error getError() {
            Error as = new Error(payload, "error");
            return as;
        }

        public BIEvent setError(Error value) {
            payload.putPayload("error", value);
            return this;
        }

        /**
         * Stores the BI.Error record under error, the key getError reads.
         */
        public CampaignAttributionErrorEvent(ContextField context, Error error) {
            super(context, "campaignAttributionError", "Attribution", 0);
            setError(error);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class BeginnerClickedEvent extends Event {
        public PrePlayerSettings getPrePlayerSettings() {
            PrePlayerSettings as = new PrePlayerSettings(payload, "prePlayerSettings");
            return as;
        }

        public Song getSong() {
            Song as = new Song(payload, "song");
            return as;
        }

        public BIEvent setPrePlayerSettings(PrePlayerSettings value) {
            payload.putPayload("prePlayerSettings", value);
            return this;
        }

        public BIEvent setSong(Song value) {
            payload.putPayload("song", value);
            return this;
        }

        /**
         * Beginner-level click before playing, with the settings record and the song.
         */
        public BeginnerClickedEvent(ContextField context, PrePlayerSettings settings, Song song) {
            super(context, "beginnerClicked", "pre player settings", 0);
            setPrePlayerSettings(settings);
            setSong(song);
        }
    }

    /**
     * The ATT events (pre-dialog shown and dismissed, dialog shown, declined and allowed) are all
     * critical, add no attributes and share the feature group ATT.
     */
    public static class AttPreDialogDisplayedEvent extends Event {
        public AttPreDialogDisplayedEvent(ContextField context) {
            super(context, "attPreDialogDisplayed", "ATT", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AttPreDialogDismissedEvent extends Event {
        public AttPreDialogDismissedEvent(ContextField context) {
            super(context, "attPreDialogDismissed", "ATT", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AttDisplayedEvent extends Event {
        public AttDisplayedEvent(ContextField context) {
            super(context, "attDisplayed", "ATT", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AttDialogDeclineEvent extends Event {
        public AttDialogDeclineEvent(ContextField context) {
            super(context, "attDialogDecline", "ATT", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AttDialogAllowEvent extends Event {
        public AttDialogAllowEvent(ContextField context) {
            super(context, "attDialogAllow", "ATT", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * The foreground and background lifecycle events are critical. Only the background event
     * stores an attribute.
     */
    public static class AppLifecycleForegroundEvent extends Event {
        public AppLifecycleForegroundEvent(ContextField context) {
            super(context, "appLifecycleForeground", "App lifecycle", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AppLifecycleBackgroundEvent extends Event {
        public String getLastActivePage() {
            return payload.getString("lastActivePage");
        }

        public BIEvent setLastActivePage(String value) {
            payload.putString("lastActivePage", value);
            return this;
        }

        /**
         * Stores the last active page string under lastActivePage, cast from LastActivePageField.
         */
        public AppLifecycleBackgroundEvent(ContextField context, LastActivePageField lastActivePage) {
            super(context, "appLifecycleBackground", "App lifecycle", 0);
            setLastActivePage((String) lastActivePage.val());
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * The push-permission events use the feature group Push notifications settings, carry no
     * attributes and keep Event's non-critical default.
     */
    public static class AppleAllowPushStartEvent extends Event {
        public AppleAllowPushStartEvent(ContextField context) {
            super(context, "appleAllowPushStart", "Push notifications settings", 0);
        }
    }

    public static class AppleAllowPushDeclinedEvent extends Event {
        public AppleAllowPushDeclinedEvent(ContextField context) {
            super(context, "appleAllowPushDeclined", "Push notifications settings", 0);
        }
    }

    public static class AppleAllowPushAllowedEvent extends Event {
        public AppleAllowPushAllowedEvent(ContextField context) {
            super(context, "appleAllowPushAllowed", "Push notifications settings", 0);
        }
    }

    /**
     * The launch event is critical and records only the common attributes.
     */
    public static class AppLaunchEvent extends Event {
        public AppLaunchEvent(ContextField context) {
            super(context, "appLaunch", "", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdvancedClickedEvent extends Event {
        public PrePlayerSettings getPrePlayerSettings() {
            PrePlayerSettings as = new PrePlayerSettings(payload, "prePlayerSettings");
            return as;
        }

        public Song getSong() {
            Song as = new Song(payload, "song");
            return as;
        }

        public BIEvent setPrePlayerSettings(PrePlayerSettings value) {
            payload.putPayload("prePlayerSettings", value);
            return this;
        }

        public BIEvent setSong(Song value) {
            payload.putPayload("song", value);
            return this;
        }

        /**
         * Advanced-level click, stored the same way as the beginner and intermediate clicks.
         */
        public AdvancedClickedEvent(ContextField context, PrePlayerSettings settings, Song song) {
            super(context, "advancedClicked", "pre player settings", 0);
            setPrePlayerSettings(settings);
            setSong(song);
        }
    }

    /**
     * The advertising events take the Ad record first and the context second. All eight store the
     * Ad under ad and are critical.
     */
    public static class AdsWontDisplayAdsEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        /**
         * Stores the Ad under ad after Event has been set up; the ad argument comes before context
         * in this signature.
         */
        public AdsWontDisplayAdsEvent(Ad ad, ContextField context) {
            super(context, "adsWontDisplayAds", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdsVideoInvertorySetupEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        /**
         * The wire name keeps the Invertory spelling of the class name, and it is stored as
         * written.
         */
        public AdsVideoInvertorySetupEvent(Ad ad, ContextField context) {
            super(context, "adsVideoInvertorySetup", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdsVideoAdRequestEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        public AdsVideoAdRequestEvent(Ad ad, ContextField context) {
            super(context, "adsVideoAdRequest", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdsRequestNewAdEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        public AdsRequestNewAdEvent(Ad ad, ContextField context) {
            super(context, "adsRequestNewAd", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdsDismissClickedEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        public AdsDismissClickedEvent(Ad ad, ContextField context) {
            super(context, "adsDismissClicked", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdsAdLoadedEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        public AdsAdLoadedEvent(Ad ad, ContextField context) {
            super(context, "adsAdLoaded", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdDisplayEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        public AdDisplayEvent(Ad ad, ContextField context) {
            super(context, "adDisplay", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class AdClickedEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

        public AdClickedEvent(Ad ad, ContextField context) {
            super(context, "adClicked", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * Base of every event in BI. It sets up the payload and the four common attributes, exposes
     * them through getters, and answers false to isCritical unless a subclass overrides it. The
     * payload field it writes to is inherited from BaseBIEvent.
     */
    public static class Event extends BaseBIEvent {
        // The int argument is not used.
        public Event(ContextField context, String eventName, String featureGroup, int extra) {
            // Delegates to the private constructor, which does all of the setup.
            this(context, eventName, featureGroup);
        }

        /**
         * Private, so the name can be set only when the event is built. No public method renames
         * an event afterwards.
         */
        private Event setEventName(String value) {
            payload.putString("eventName", value);
            return this;
        }

        /**
         * Private for the same reason: the feature group is fixed by each event class's
         * constructor.
         */
        private Event setFeatureGroup(String value) {
            payload.putString("featureGroup", value);
            return this;
        }

        /**
         * Parses the stored string back through ContextField.fromString. A stored null yields
         * null, and a string with no matching constant also yields null because the lookup map has
         * no entry for it.
         */
        public ContextField getContext() {
            return ContextField.fromString(payload.getString("context"));
        }

        public String getEventName() {
            return payload.getString("eventName");
        }

        /**
         * Returns the Date set at construction, unless setEventTime has overwritten it since.
         */
        public Date getEventTime() {
            return payload.getDate("eventTime");
        }

        public String getFeatureGroup() {
            return payload.getString("featureGroup");
        }

        /**
         * Stores the context's wire string, not the enum, so the payload holds plain text. A null
         * context is stored as null instead of calling toString on it.
         */
        public Event setContext(ContextField value) {
            payload.putString("context", value != null ? value.toString() : null);
            return this;
        }

        /**
         * Creates the payload first, because every setter below writes into it. The event time is
         * taken here, at construction.
         */
        private Event(ContextField context, String eventName, String featureGroup) {
            payload = new EventPayload();
            setEventName(eventName);
            setFeatureGroup(featureGroup);
            // new Date() captures the current time. A caller that needs another time can overwrite
            // it with setEventTime.
            setEventTime(new Date());
            setContext(context);
        }

        /**
         * Overrides the BaseBIEvent method with an Event return type, so a chained call keeps
         * access to Event's methods.
         */
        @Override
        public Event setEventTime(Date value) {
            payload.putDate("eventTime", value);
            return this;
        }

        /**
         * Default answer for every event. The subclasses that override it all return true.
         */
        @Override
        public boolean isCritical() {
            return false;
        }

    }

    /**
     * Holds attributes shared across events: nested A/B test, app, campaign, device, geo, session
     * and user records, plus a referrerContext string. It implements BICommonEventAttributes and
     * is itself a payload, so it passes this as the parent when its getters rebuild nested
     * records.
     */
    public static class CommonEventAttributes extends EventPayload implements BICommonEventAttributes {

        /**
         * Each getter builds a new wrapper with this record as parent and the field's key, so
         * repeated calls return distinct objects.
         */
        public Abtest getAbtest() {
            Abtest as = new Abtest(this, "abtest");
            return as;
        }

        public App getApp() {
            App as = new App(this, "app");
            return as;
        }

        public Campaign getCampaign() {
            Campaign as = new Campaign(this, "campaign");
            return as;
        }

        public Device getDevice() {
            Device as = new Device(this, "device");
            return as;
        }

        public Geo getGeo() {
            Geo as = new Geo(this, "geo");
            return as;
        }

        /**
         * The only plain-string attribute here; all the others are nested records.
         */
        public String getReferrerContext() {
            return getString("referrerContext");
        }

        public Session getSession() {
            Session as = new Session(this, "session");
            return as;
        }

        public User getUser() {
            User as = new User(this, "user");
            return as;
        }

        public CommonEventAttributes setAbtest(Abtest value) {
            putPayload("abtest", value);
            return this;
        }

        public CommonEventAttributes setApp(App value) {
            putPayload("app", value);
            return this;
        }

        public CommonEventAttributes setCampaign(Campaign value) {
            putPayload("campaign", value);
            return this;
        }

        public CommonEventAttributes setDevice(Device value) {
            putPayload("device", value);
            return this;
        }

        public CommonEventAttributes setGeo(Geo value) {
            putPayload("geo", value);
            return this;
        }

        public CommonEventAttributes setReferrerContext(String value) {
            putString("referrerContext", value);
            return this;
        }

        public CommonEventAttributes setSession(Session value) {
            putPayload("session", value);
            return this;
        }

        public CommonEventAttributes setUser(User value) {
            putPayload("user", value);
            return this;
        }

        /**
         * Rebuild constructor, taking a parent payload and a key.
         */
        public CommonEventAttributes(EventPayload parent, String apiProp) {
            super(parent, apiProp);
        }

        /**
         * Builds the full set in one step. referrerContext comes from a raw wrapper and is cast to
         * String; the other seven arguments are records stored through putPayload.
         */
        public CommonEventAttributes(Abtest abtest, App app, Campaign campaign, Device device, Geo geo, ReferrerContextField referrerContext, Session session, User user) {
            setAbtest(abtest);
            setApp(app);
            setCampaign(campaign);
            setDevice(device);
            setGeo(geo);
            setReferrerContext((String) referrerContext.val());
            setSession(session);
            setUser(user);
        }
    }

    /**
     * Raw String wrapper for a search term.
     */
    public static class SearchTermField extends EventValue {
        public SearchTermField(String value) {
            super(value);
        }
    }

    /**
     * String wrapper read by the CommonEventAttributes constructor.
     */
    public static class ReferrerContextField extends EventValue {
        public ReferrerContextField(String value) {
            super(value);
        }
    }

    /**
     * Raw String wrapper holding a list of pianos as a single string.
     */
    public static class PianosListField extends EventValue {
        public PianosListField(String value) {
            super(value);
        }
    }

    /**
     * String wrapper read by AppLifecycleBackgroundEvent.
     */
    public static class LastActivePageField extends EventValue {
        public LastActivePageField(String value) {
            super(value);
        }
    }

    /**
     * Raw Date wrapper for an insertion time.
     */
    public static class InsertedAtField extends EventValue {
        public InsertedAtField(Date value) {
            super(value);
        }
    }

    public static class EventTimeField extends EventValue {
        public EventTimeField(Date value) {
            super(value);
        }
    }

    public static class EventIdField extends EventValue {
        public EventIdField(String value) {
            super(value);
        }
    }

    /**
     * The screen or flow in which an event happened. Each constant's wire string is the entry at
     * its ordinal in stringValues(), so the declaration order here and the string list must stay
     * in step; adding a constant to one without the other shifts every later mapping.
     */
    public static enum ContextField {
        ON_START,
        SPLASH_SCREEN,
        NAV_DRAWER,
        SONG_BOOK,
        FREE_STYLE_KEY_BOARD,
        PIANO_SELECTION,
        LEVELS,
        CHALLENGES,
        BALANCE,
        LUCKY_PIANO,
        SEARCH,
        HELP_FAQ,
        INVITE_FRIEND,
        SETTINGS,
        VIP_NAV_DRAWER,
        VIP_LOCKED_SONG,
        VIP_BALANCE,
        VIP_LOCKED_PIANO,
        VIP_PLAY_LIST,
        VIP_ENCOURAGE,
        VIP_SPECIAL_OFFER,
        PLAYER_DROPS,
        PLAYER_KEYBOARD,
        BEFORE_PLAYER,
        AFTER_PLAYER,
        MY_RECORDINGS,
        ACCOUNT_CREATE,
        ACCOUNT_SIGN_UP,
        ACCOUNT_SIGN_IN,
        ACCOUNT_FORGOT_PASSWORD,
        ON_BOARDING,
        TERMS,
        PLAYLIST,
        REWARD_SELECT,
        UNAVAILABLE_BEFORE_LEVEL,
        SONG_PURCHASE,
        NEED_MORE_COINS,
        SUPPORT,
        COINS_STORE,
        PLAY_ALONG;
        /**
         * Cached wire strings, filled on the first call to stringValues().
         */
        static List<String> _stringValues = null;
        /**
         * Wire-string-to-constant map, filled on the first call to fromString.
         */
        static Map<String, ContextField> strToEnum;

        /**
         * Creates the fixed-size list with Arrays.asList on the first call and returns that same
         * list on later calls.
         */
        public static List<String> stringValues() {
            if (_stringValues == null) {
                // Forty strings, one for each constant in declaration order. Example: SONG_BOOK
                // has ordinal 3, so its wire string is the fourth entry, SongBook, which starts
                // with a capital S unlike the entries around it.
                _stringValues = Arrays.asList("onStart", "splashScreen", "navDrawer", "SongBook", "freeStyleKeyBoard", "pianoSelection", "levels", "challenges", "balance", "luckyPiano", "search", "helpFaq", "inviteFriend", "settings", "vipNavDrawer", "vipLockedSong", "vipBalance", "vipLockedPiano", "vipPlayList", "vipEncourage", "vipSpecialOffer", "playerDrops", "playerKeyboard", "beforePlayer", "afterPlayer", "myRecordings", "accountCreate", "accountSignUp", "accountSignIn", "accountForgotPassword", "onBoarding", "terms", "playlist", "rewardSelect", "unavailableBeforeLevel", "songPurchase", "needMoreCoins", "support", "coinsStore", "playAlong");
            }
            return _stringValues;
        }

        /**
         * Maps a wire string back to its constant by exact, case-sensitive HashMap lookup.
         * fromString("SongBook") gives SONG_BOOK, while fromString("songBook") gives null. A null
         * argument returns null before the map is touched.
         */
        public static ContextField fromString(String s) {
            if (s == null)
                return null;
            if (strToEnum == null) {
                // Pairs stringValues() with the constants through KV2Map. The constants are listed
                // in declaration order, so this list and the string list must both keep that
                // order.
                strToEnum = KV2Map(stringValues(), Arrays.asList(ON_START, SPLASH_SCREEN, NAV_DRAWER, SONG_BOOK, FREE_STYLE_KEY_BOARD, PIANO_SELECTION, LEVELS, CHALLENGES, BALANCE, LUCKY_PIANO, SEARCH, HELP_FAQ, INVITE_FRIEND, SETTINGS, VIP_NAV_DRAWER, VIP_LOCKED_SONG, VIP_BALANCE, VIP_LOCKED_PIANO, VIP_PLAY_LIST, VIP_ENCOURAGE, VIP_SPECIAL_OFFER, PLAYER_DROPS, PLAYER_KEYBOARD, BEFORE_PLAYER, AFTER_PLAYER, MY_RECORDINGS, ACCOUNT_CREATE, ACCOUNT_SIGN_UP, ACCOUNT_SIGN_IN, ACCOUNT_FORGOT_PASSWORD, ON_BOARDING, TERMS, PLAYLIST, REWARD_SELECT, UNAVAILABLE_BEFORE_LEVEL, SONG_PURCHASE, NEED_MORE_COINS, SUPPORT, COINS_STORE, PLAY_ALONG));
            }
            return strToEnum.get(s);
        }

        @Override
        public String toString() {
            // Looks up the wire string by ordinal, so toString and fromString invert each other
            // for every constant.
            return stringValues().get(ordinal());
        }
    }
/**
 * Raw String wrapper for an application state value.
 */
public static class ApplicationStateField extends EventValue
	{
		public ApplicationStateField(String value) { super(value); }
}
/**
 * User record with terms acceptance, auth type, coin balance, curated time, a hasApps string, id,
 * launch count, level, played-song count, stage name and subscription. The coins-purchase and
 * NotEnoughtCoinsPopUp events, and CommonEventAttributes, store it under user.
 */
public static class User extends EventPayload
{


	/**
	 * Rebuild constructor. The parameter named namespace is the key within the parent payload.
	 */
	public User(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Takes eleven raw wrappers and casts each val() to its setter's type. A null wrapper throws
	 * NullPointerException at its val() call, after the earlier fields have already been written.
	 */
	public User(AcceptedTermsOfUseField AcceptedTermsOfUse, AuthTypeField AuthType, CoinsField Coins, CuratedTimeField CuratedTime, HasAppsField HasApps, IdField Id, LaunchCountField LaunchCount, LevelField Level, PlayedSongsField PlayedSongs, StageNameField StageName, SubscriptionField Subscription)
	{
		setAcceptedTermsOfUse((Boolean)AcceptedTermsOfUse.val());
		setAuthType((String)AuthType.val());
		setCoins((Integer)Coins.val());
		setCuratedTime((Date)CuratedTime.val());
		setHasApps((String)HasApps.val());
		setId((String)Id.val());
		setLaunchCount((Integer)LaunchCount.val());
		setLevel((Integer)Level.val());
		setPlayedSongs((Integer)PlayedSongs.val());
		setStageName((String)StageName.val());
		setSubscription((String)Subscription.val());
	}

	
	/**
	 * Each getter reads the key its setter writes, so renaming a key means changing both strings
	 * together.
	 */
	public Boolean getAcceptedTermsOfUse() { return (Boolean)this.getBoolean("acceptedTermsOfUse"); }
	public String getAuthType() { return (String)this.getString("authType"); }
	public Integer getCoins() { return (Integer)this.getInteger("coins"); }
	public Date getCuratedTime() { return (Date)this.getDate("curatedTime"); }
	public String getHasApps() { return (String)this.getString("hasApps"); }
	public String getId() { return (String)this.getString("id"); }
	public Integer getLaunchCount() { return (Integer)this.getInteger("launchCount"); }
	public Integer getLevel() { return (Integer)this.getInteger("level"); }
	public Integer getPlayedSongs() { return (Integer)this.getInteger("playedSongs"); }
	public String getStageName() { return (String)this.getString("stageName"); }
	public String getSubscription() { return (String)this.getString("subscription"); }
	/**
	 * Returns this as a User, so setters can be chained on a record built with the rebuild
	 * constructor.
	 */
	public User setAcceptedTermsOfUse(Boolean acceptedTermsOfUse)
	{
		this.putBoolean("acceptedTermsOfUse", acceptedTermsOfUse);
		return this;
	}

	public User setAuthType(String authType)
	{
		this.putString("authType", authType);
		return this;
	}

	public User setCoins(Integer coins)
	{
		this.putInteger("coins", coins);
		return this;
	}

	public User setCuratedTime(Date curatedTime)
	{
		this.putDate("curatedTime", curatedTime);
		return this;
	}

	public User setHasApps(String hasApps)
	{
		this.putString("hasApps", hasApps);
		return this;
	}

	public User setId(String id)
	{
		this.putString("id", id);
		return this;
	}

	public User setLaunchCount(Integer launchCount)
	{
		this.putInteger("launchCount", launchCount);
		return this;
	}

	public User setLevel(Integer level)
	{
		this.putInteger("level", level);
		return this;
	}

	public User setPlayedSongs(Integer playedSongs)
	{
		this.putInteger("playedSongs", playedSongs);
		return this;
	}

	public User setStageName(String stageName)
	{
		this.putString("stageName", stageName);
		return this;
	}

	public User setSubscription(String subscription)
	{
		this.putString("subscription", subscription);
		return this;
	}



	/**
	 * These field wrappers are nested inside User, so User.IdField and Song.IdField are different
	 * classes and callers must qualify them.
	 */
	public static class AcceptedTermsOfUseField extends EventValue
	{
		public AcceptedTermsOfUseField(Boolean value) { super(value); }
	}
	public static class AuthTypeField extends EventValue
	{
		public AuthTypeField(String value) { super(value); }
	}
	public static class CoinsField extends EventValue
	{
		public CoinsField(Integer value) { super(value); }
	}
	public static class CuratedTimeField extends EventValue
	{
		public CuratedTimeField(Date value) { super(value); }
	}
	public static class HasAppsField extends EventValue
	{
		public HasAppsField(String value) { super(value); }
	}
	public static class IdField extends EventValue
	{
		public IdField(String value) { super(value); }
	}
	public static class LaunchCountField extends EventValue
	{
		public LaunchCountField(Integer value) { super(value); }
	}
	public static class LevelField extends EventValue
	{
		public LevelField(Integer value) { super(value); }
	}
	public static class PlayedSongsField extends EventValue
	{
		public PlayedSongsField(Integer value) { super(value); }
	}
	public static class StageNameField extends EventValue
	{
		public StageNameField(String value) { super(value); }
	}
	public static class SubscriptionField extends EventValue
	{
		public SubscriptionField(String value) { super(value); }
	}

}
/**
 * Describes one interaction with a UI component: its label, the interaction type and a value, all
 * strings. PostPlaySwipeEvent and OnBoardingOfferSelectedEvent store it under
 * uiComponentInteraction.
 */
public static class UiComponentInteraction extends EventPayload
{


	public UiComponentInteraction(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * All three wrappers are raw, and each val() is cast to String.
	 */
	public UiComponentInteraction(ComponentLabelField ComponentLabel, InteractionTypeField InteractionType, ValueField Value)
	{
		setComponentLabel((String)ComponentLabel.val());
		setInteractionType((String)InteractionType.val());
		setValue((String)Value.val());
	}

	
	public String getComponentLabel() { return (String)this.getString("componentLabel"); }
	public String getInteractionType() { return (String)this.getString("interactionType"); }
	public String getValue() { return (String)this.getString("value"); }
	public UiComponentInteraction setComponentLabel(String componentLabel)
	{
		this.putString("componentLabel", componentLabel);
		return this;
	}

	public UiComponentInteraction setInteractionType(String interactionType)
	{
		this.putString("interactionType", interactionType);
		return this;
	}

	public UiComponentInteraction setValue(String value)
	{
		this.putString("value", value);
		return this;
	}



	public static class ComponentLabelField extends EventValue
	{
		public ComponentLabelField(String value) { super(value); }
	}
	public static class InteractionTypeField extends EventValue
	{
		public InteractionTypeField(String value) { super(value); }
	}
	public static class ValueField extends EventValue
	{
		public ValueField(String value) { super(value); }
	}

}
/**
 * Song record with the duration as an Integer, keyboard-version and VIP flags as Booleans, and
 * fbmid, id, provider, source and title as strings. It is the most widely attached record, and
 * every event here stores it under the key song.
 */
public static class Song extends EventPayload
{


	public Song(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Takes eight raw wrappers, each cast to its setter's type in the order listed. The fbmid, id
	 * and title wrappers are the ones nested in Song, not the same-named classes elsewhere.
	 */
	public Song(DurationField Duration, FbmidField Fbmid, HasKeyboardVersionField HasKeyboardVersion, IdField Id, IsVIPField IsVIP, ProviderField Provider, SourceField Source, TitleField Title)
	{
		setDuration((Integer)Duration.val());
		setFbmid((String)Fbmid.val());
		setHasKeyboardVersion((Boolean)HasKeyboardVersion.val());
		setId((String)Id.val());
		setIsVIP((Boolean)IsVIP.val());
		setProvider((String)Provider.val());
		setSource((String)Source.val());
		setTitle((String)Title.val());
	}

	
	public Integer getDuration() { return (Integer)this.getInteger("duration"); }
	public String getFbmid() { return (String)this.getString("fbmid"); }
	public Boolean getHasKeyboardVersion() { return (Boolean)this.getBoolean("hasKeyboardVersion"); }
	public String getId() { return (String)this.getString("id"); }
	public Boolean getIsVIP() { return (Boolean)this.getBoolean("isVIP"); }
	public String getProvider() { return (String)this.getString("provider"); }
	public String getSource() { return (String)this.getString("source"); }
	public String getTitle() { return (String)this.getString("title"); }
	public Song setDuration(Integer duration)
	{
		this.putInteger("duration", duration);
		return this;
	}

	public Song setFbmid(String fbmid)
	{
		this.putString("fbmid", fbmid);
		return this;
	}

	public Song setHasKeyboardVersion(Boolean hasKeyboardVersion)
	{
		this.putBoolean("hasKeyboardVersion", hasKeyboardVersion);
		return this;
	}

	public Song setId(String id)
	{
		this.putString("id", id);
		return this;
	}

	public Song setIsVIP(Boolean isVIP)
	{
		this.putBoolean("isVIP", isVIP);
		return this;
	}

	public Song setProvider(String provider)
	{
		this.putString("provider", provider);
		return this;
	}

	public Song setSource(String source)
	{
		this.putString("source", source);
		return this;
	}

	public Song setTitle(String title)
	{
		this.putString("title", title);
		return this;
	}



	public static class DurationField extends EventValue
	{
		public DurationField(Integer value) { super(value); }
	}
	public static class FbmidField extends EventValue
	{
		public FbmidField(String value) { super(value); }
	}
	public static class HasKeyboardVersionField extends EventValue
	{
		public HasKeyboardVersionField(Boolean value) { super(value); }
	}
	/**
	 * Song.IdField is a separate class from the IdField classes nested in User, Session,
	 * Notification and Campaign, even though each of them wraps a String.
	 */
	public static class IdField extends EventValue
	{
		public IdField(String value) { super(value); }
	}
	public static class IsVIPField extends EventValue
	{
		public IsVIPField(Boolean value) { super(value); }
	}
	public static class ProviderField extends EventValue
	{
		public ProviderField(String value) { super(value); }
	}
	public static class SourceField extends EventValue
	{
		public SourceField(String value) { super(value); }
	}
	public static class TitleField extends EventValue
	{
		public TitleField(String value) { super(value); }
	}

}
/**
 * Session record with an id and the id and type of the notification tied to the session, all
 * strings. CommonEventAttributes stores it under session.
 */
public static class Session extends EventPayload
{


	public Session(EventPayload other, String namespace) { super(other, namespace); }
	public Session(IdField Id, NotificationIdField NotificationId, NotificationTypeField NotificationType)
	{
		setId((String)Id.val());
		setNotificationId((String)NotificationId.val());
		setNotificationType((String)NotificationType.val());
	}

	
	public String getId() { return (String)this.getString("id"); }
	public String getNotificationId() { return (String)this.getString("notificationId"); }
	public String getNotificationType() { return (String)this.getString("notificationType"); }
	public Session setId(String id)
	{
		this.putString("id", id);
		return this;
	}

	public Session setNotificationId(String notificationId)
	{
		this.putString("notificationId", notificationId);
		return this;
	}

	public Session setNotificationType(String notificationType)
	{
		this.putString("notificationType", notificationType);
		return this;
	}



	public static class IdField extends EventValue
	{
		public IdField(String value) { super(value); }
	}
	public static class NotificationIdField extends EventValue
	{
		public NotificationIdField(String value) { super(value); }
	}
	public static class NotificationTypeField extends EventValue
	{
		public NotificationTypeField(String value) { super(value); }
	}

}
/**
 * Record with no attributes of its own; it offers only the two standard constructors.
 */
public static class SearchResult extends EventPayload
{


	public SearchResult(EventPayload other, String namespace) { super(other, namespace); }
	public SearchResult() { super(); }

}
/**
 * Reward record holding an integer value, a string value and a type string. The level-up,
 * post-play and coins-earned events store it under reward.
 */
public static class Reward extends EventPayload
{


	public Reward(EventPayload other, String namespace) { super(other, namespace); }
	public Reward(RewardIntValueField RewardIntValue, RewardStringValueField RewardStringValue, RewardTypeField RewardType)
	{
		setRewardIntValue((Integer)RewardIntValue.val());
		setRewardStringValue((String)RewardStringValue.val());
		setRewardType((String)RewardType.val());
	}

	
	public Integer getRewardIntValue() { return (Integer)this.getInteger("rewardIntValue"); }
	public String getRewardStringValue() { return (String)this.getString("rewardStringValue"); }
	public String getRewardType() { return (String)this.getString("rewardType"); }
	public Reward setRewardIntValue(Integer rewardIntValue)
	{
		this.putInteger("rewardIntValue", rewardIntValue);
		return this;
	}

	public Reward setRewardStringValue(String rewardStringValue)
	{
		this.putString("rewardStringValue", rewardStringValue);
		return this;
	}

	public Reward setRewardType(String rewardType)
	{
		this.putString("rewardType", rewardType);
		return this;
	}



	public static class RewardIntValueField extends EventValue
	{
		public RewardIntValueField(Integer value) { super(value); }
	}
	public static class RewardStringValueField extends EventValue
	{
		public RewardStringValueField(String value) { super(value); }
	}
	public static class RewardTypeField extends EventValue
	{
		public RewardTypeField(String value) { super(value); }
	}

}
/**
 * Pre-player settings record: two Booleans telling whether advanced and intermediate modes are
 * available. The intermidiate spelling appears in the method names and in the stored key alike.
 */
public static class PrePlayerSettings extends EventPayload
{


	public PrePlayerSettings(EventPayload other, String namespace) { super(other, namespace); }
	public PrePlayerSettings(AdvancedModeAvailableField AdvancedModeAvailable, IntermidiateModeAvailableField IntermidiateModeAvailable)
	{
		setAdvancedModeAvailable((Boolean)AdvancedModeAvailable.val());
		setIntermidiateModeAvailable((Boolean)IntermidiateModeAvailable.val());
	}

	
	public Boolean getAdvancedModeAvailable() { return (Boolean)this.getBoolean("advancedModeAvailable"); }
	public Boolean getIntermidiateModeAvailable() { return (Boolean)this.getBoolean("intermidiateModeAvailable"); }
	public PrePlayerSettings setAdvancedModeAvailable(Boolean advancedModeAvailable)
	{
		this.putBoolean("advancedModeAvailable", advancedModeAvailable);
		return this;
	}

	public PrePlayerSettings setIntermidiateModeAvailable(Boolean intermidiateModeAvailable)
	{
		this.putBoolean("intermidiateModeAvailable", intermidiateModeAvailable);
		return this;
	}



	public static class AdvancedModeAvailableField extends EventValue
	{
		public AdvancedModeAvailableField(Boolean value) { super(value); }
	}
	public static class IntermidiateModeAvailableField extends EventValue
	{
		public IntermidiateModeAvailableField(Boolean value) { super(value); }
	}

}
/**
 * Play-list record with a display name, an id and a songsList string. The songs are stored as one
 * string, not as a list of Song records.
 */
public static class PlayList extends EventPayload
{


	public PlayList(EventPayload other, String namespace) { super(other, namespace); }
	public PlayList(DisplayNameField DisplayName, PlayListIdField PlayListId, SongsListField SongsList)
	{
		setDisplayName((String)DisplayName.val());
		setPlayListId((String)PlayListId.val());
		setSongsList((String)SongsList.val());
	}

	
	public String getDisplayName() { return (String)this.getString("displayName"); }
	public String getPlayListId() { return (String)this.getString("playListId"); }
	public String getSongsList() { return (String)this.getString("songsList"); }
	public PlayList setDisplayName(String displayName)
	{
		this.putString("displayName", displayName);
		return this;
	}

	public PlayList setPlayListId(String playListId)
	{
		this.putString("playListId", playListId);
		return this;
	}

	public PlayList setSongsList(String songsList)
	{
		this.putString("songsList", songsList);
		return this;
	}



	public static class DisplayNameField extends EventValue
	{
		public DisplayNameField(String value) { super(value); }
	}
	public static class PlayListIdField extends EventValue
	{
		public PlayListIdField(String value) { super(value); }
	}
	public static class SongsListField extends EventValue
	{
		public SongsListField(String value) { super(value); }
	}

}
/**
 * Piano record with an availability flag, coin value, id, level and name. The level is kept as a
 * string, while the coin value is an Integer.
 */
public static class Piano extends EventPayload
{


	public Piano(EventPayload other, String namespace) { super(other, namespace); }
	public Piano(PianoAvailableField PianoAvailable, PianoCoinsValueField PianoCoinsValue, PianoIdField PianoId, PianoLevelField PianoLevel, PianoNameField PianoName)
	{
		setPianoAvailable((Boolean)PianoAvailable.val());
		setPianoCoinsValue((Integer)PianoCoinsValue.val());
		setPianoId((String)PianoId.val());
		setPianoLevel((String)PianoLevel.val());
		setPianoName((String)PianoName.val());
	}

	
	public Boolean getPianoAvailable() { return (Boolean)this.getBoolean("pianoAvailable"); }
	public Integer getPianoCoinsValue() { return (Integer)this.getInteger("pianoCoinsValue"); }
	public String getPianoId() { return (String)this.getString("pianoId"); }
	public String getPianoLevel() { return (String)this.getString("pianoLevel"); }
	public String getPianoName() { return (String)this.getString("pianoName"); }
	public Piano setPianoAvailable(Boolean pianoAvailable)
	{
		this.putBoolean("pianoAvailable", pianoAvailable);
		return this;
	}

	public Piano setPianoCoinsValue(Integer pianoCoinsValue)
	{
		this.putInteger("pianoCoinsValue", pianoCoinsValue);
		return this;
	}

	public Piano setPianoId(String pianoId)
	{
		this.putString("pianoId", pianoId);
		return this;
	}

	public Piano setPianoLevel(String pianoLevel)
	{
		this.putString("pianoLevel", pianoLevel);
		return this;
	}

	public Piano setPianoName(String pianoName)
	{
		this.putString("pianoName", pianoName);
		return this;
	}



	public static class PianoAvailableField extends EventValue
	{
		public PianoAvailableField(Boolean value) { super(value); }
	}
	public static class PianoCoinsValueField extends EventValue
	{
		public PianoCoinsValueField(Integer value) { super(value); }
	}
	public static class PianoIdField extends EventValue
	{
		public PianoIdField(String value) { super(value); }
	}
	public static class PianoLevelField extends EventValue
	{
		public PianoLevelField(String value) { super(value); }
	}
	public static class PianoNameField extends EventValue
	{
		public PianoNameField(String value) { super(value); }
	}

}
/**
 * Notification record with fifteen attributes. Among them are the sent time as a Date, the badge
 * and social actor counts as Integers, and a TypeField enum stored as its wire string.
 */
public static class Notification extends EventPayload
{


	public Notification(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Casts fourteen raw wrappers. Type is already the enum, so it goes to setType as is; its cast
	 * to TypeField only restates the declared type.
	 */
	public Notification(ActionOnOpenField ActionOnOpen, BadgeField Badge, BodyField Body, FbmidField Fbmid, IdField Id, JobIdField JobId, MediaUrlField MediaUrl, MessageIdField MessageId, PerformanceIdField PerformanceId, RuleField Rule, SentTimeField SentTime, SocialActivityTypeField SocialActivityType, SocialActorCountField SocialActorCount, TitleField Title, TypeField Type)
	{
		setActionOnOpen((String)ActionOnOpen.val());
		setBadge((Integer)Badge.val());
		setBody((String)Body.val());
		setFbmid((String)Fbmid.val());
		setId((String)Id.val());
		setJobId((String)JobId.val());
		setMediaUrl((String)MediaUrl.val());
		setMessageId((String)MessageId.val());
		setPerformanceId((String)PerformanceId.val());
		setRule((String)Rule.val());
		setSentTime((Date)SentTime.val());
		setSocialActivityType((String)SocialActivityType.val());
		setSocialActorCount((Integer)SocialActorCount.val());
		setTitle((String)Title.val());
		setType((TypeField)Type);
	}

	
	public String getActionOnOpen() { return (String)this.getString("actionOnOpen"); }
	public Integer getBadge() { return (Integer)this.getInteger("badge"); }
	public String getBody() { return (String)this.getString("body"); }
	public String getFbmid() { return (String)this.getString("fbmid"); }
	public String getId() { return (String)this.getString("id"); }
	public String getJobId() { return (String)this.getString("jobId"); }
	public String getMediaUrl() { return (String)this.getString("mediaUrl"); }
	public String getMessageId() { return (String)this.getString("messageId"); }
	public String getPerformanceId() { return (String)this.getString("performanceId"); }
	public String getRule() { return (String)this.getString("rule"); }
	public Date getSentTime() { return (Date)this.getDate("sentTime"); }
	public String getSocialActivityType() { return (String)this.getString("socialActivityType"); }
	public Integer getSocialActorCount() { return (Integer)this.getInteger("socialActorCount"); }
	public String getTitle() { return (String)this.getString("title"); }
	/**
	 * Parses the stored string with TypeField.fromString. A string with no matching constant gives
	 * null, as does a null stored value.
	 */
	public TypeField getType() { return (TypeField)TypeField.fromString(this.getString("type")); }
	public Notification setActionOnOpen(String actionOnOpen)
	{
		this.putString("actionOnOpen", actionOnOpen);
		return this;
	}

	public Notification setBadge(Integer badge)
	{
		this.putInteger("badge", badge);
		return this;
	}

	public Notification setBody(String body)
	{
		this.putString("body", body);
		return this;
	}

	public Notification setFbmid(String fbmid)
	{
		this.putString("fbmid", fbmid);
		return this;
	}

	public Notification setId(String id)
	{
		this.putString("id", id);
		return this;
	}

	public Notification setJobId(String jobId)
	{
		this.putString("jobId", jobId);
		return this;
	}

	public Notification setMediaUrl(String mediaUrl)
	{
		this.putString("mediaUrl", mediaUrl);
		return this;
	}

	public Notification setMessageId(String messageId)
	{
		this.putString("messageId", messageId);
		return this;
	}

	public Notification setPerformanceId(String performanceId)
	{
		this.putString("performanceId", performanceId);
		return this;
	}

	public Notification setRule(String rule)
	{
		this.putString("rule", rule);
		return this;
	}

	public Notification setSentTime(Date sentTime)
	{
		this.putDate("sentTime", sentTime);
		return this;
	}

	public Notification setSocialActivityType(String socialActivityType)
	{
		this.putString("socialActivityType", socialActivityType);
		return this;
	}

	public Notification setSocialActorCount(Integer socialActorCount)
	{
		this.putInteger("socialActorCount", socialActorCount);
		return this;
	}

	public Notification setTitle(String title)
	{
		this.putString("title", title);
		return this;
	}

	public Notification setType(TypeField type)
	{
		// Stores the enum's wire string, such as remotePush for REMOTE_PUSH, or null when type is
		// null.
		this.putString("type", (type != null) ? type.toString() : null);
		return this;
	}



	/**
	 * Kind of notification. As in ContextField, toString indexes stringValues() by ordinal, so the
	 * four constants and the four strings must stay in the same order.
	 */
	public static enum TypeField {
			SOCIAL, REMOTE_PUSH, REMOTE_MESSAGE, LOCAL_PUSH
		;
			static Map<String, TypeField> strToEnum = null;
			static public TypeField fromString(String s)
			{
				if (s == null) return null;

				// Builds the lookup lazily from stringValues() and values(), which lists constants
				// in declaration order. Pairing by index then maps localPush to LOCAL_PUSH.
				if (strToEnum == null) strToEnum = KV2Map(stringValues(), Arrays.asList(TypeField.values()));
					return strToEnum.get(s);
			}
			static List<String> _stringValues = null;
			static public List<String> stringValues()
			{
				if (_stringValues != null ) return _stringValues;
				_stringValues = Arrays.asList("social", "remotePush", "remoteMessage", "localPush");
				return _stringValues;
}
			@Override public String toString()
			{
				// Example: SOCIAL has ordinal 0 and prints as social.
				return stringValues().get(this.ordinal());
}
}

	public static class ActionOnOpenField extends EventValue
	{
		public ActionOnOpenField(String value) { super(value); }
	}
	public static class BadgeField extends EventValue
	{
		public BadgeField(Integer value) { super(value); }
	}
	public static class BodyField extends EventValue
	{
		public BodyField(String value) { super(value); }
	}
	public static class FbmidField extends EventValue
	{
		public FbmidField(String value) { super(value); }
	}
	public static class IdField extends EventValue
	{
		public IdField(String value) { super(value); }
	}
	public static class JobIdField extends EventValue
	{
		public JobIdField(String value) { super(value); }
	}
	public static class MediaUrlField extends EventValue
	{
		public MediaUrlField(String value) { super(value); }
	}
	public static class MessageIdField extends EventValue
	{
		public MessageIdField(String value) { super(value); }
	}
	public static class PerformanceIdField extends EventValue
	{
		public PerformanceIdField(String value) { super(value); }
	}
	public static class RuleField extends EventValue
	{
		public RuleField(String value) { super(value); }
	}
	public static class SentTimeField extends EventValue
	{
		public SentTimeField(Date value) { super(value); }
	}
	public static class SocialActivityTypeField extends EventValue
	{
		public SocialActivityTypeField(String value) { super(value); }
	}
	public static class SocialActorCountField extends EventValue
	{
		public SocialActorCountField(Integer value) { super(value); }
	}
	public static class TitleField extends EventValue
	{
		public TitleField(String value) { super(value); }
	}

}

    /**
     * Metronome state: bpm as an Integer, active and visible flags, and the rythem string. The
     * metronome player events store it under metronome.
     */
    public static class Metronome extends EventPayload {

        public Metronome(BpmField bpm,
                         IsActiveField isActive,
                         IsVisibleField isVisible,
                         RythemField rythem) {
            // The four wrappers are raw, so each val() is cast to the setter's type.
            setBpm((Integer) bpm.val());
            setIsActive((Boolean) isActive.val());
            setIsVisible((Boolean) isVisible.val());
            setRythem((String) rythem.val());
        }


        public static class BpmField extends EventValue {
            public BpmField(Integer val) {
                super(val);
            }
        }

        public Metronome setBpm(Integer val) {
            putInteger("bpm", val);
            return this;
        }

        public Integer getBpm() {
            return getInteger("bpm");
        }

        public static class IsActiveField extends EventValue {
            public IsActiveField(Boolean val) {
                super(val);
            }
        }

        public Metronome setIsActive(Boolean val) {
            putBoolean("isActive", val);
            return this;
        }

        public Boolean getIsActive() {
            return getBoolean("isActive");
        }

        public static class IsVisibleField extends EventValue {
            public IsVisibleField(Boolean val) {
                super(val);
            }
        }

        public Metronome setIsVisible(Boolean val) {
            putBoolean("isVisible", val);
            return this;
        }

        public Boolean getIsVisible() {
            return getBoolean("isVisible");
        }

        public static class RythemField extends EventValue {
            public RythemField(String val) {
                super(val);
            }
        }

        public Metronome setRythem(String val) {
            putString("rythem", val);
            return this;
        }

        public String getRythem() {
            return getString("rythem");
        }

        public Metronome(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Outcome of a store purchase call: a success flag and an error message string. The
     * restore-complete and complete events store it under iapResponse.
     */
    public static class IapResponse extends EventPayload {

        public IapResponse(PaymentSucceededField paymentSucceeded,
                           ResponseErrorMessageField responseErrorMessage) {
            setPaymentSucceeded((Boolean) paymentSucceeded.val());
            setResponseErrorMessage((String) responseErrorMessage.val());
        }


        public static class PaymentSucceededField extends EventValue {
            public PaymentSucceededField(Boolean val) {
                super(val);
            }
        }

        public IapResponse setPaymentSucceeded(Boolean val) {
            putBoolean("paymentSucceeded", val);
            return this;
        }

        public Boolean getPaymentSucceeded() {
            return getBoolean("paymentSucceeded");
        }

        public static class ResponseErrorMessageField extends EventValue {
            public ResponseErrorMessageField(String val) {
                super(val);
            }
        }

        public IapResponse setResponseErrorMessage(String val) {
            putString("responseErrorMessage", val);
            return this;
        }

        public String getResponseErrorMessage() {
            return getString("responseErrorMessage");
        }

        public IapResponse(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Offering shown to the user: a default item id, six numbered item id slots and a screen type,
     * all strings. The slots are fixed keys item1ID to item6ID, so the record has no place for a
     * seventh item.
     */
    public static class IapOffering extends EventPayload {

        public IapOffering(DefaultItemIDField defaultItemID,
                           Item1IDField item1ID,
                           Item2IDField item2ID,
                           Item3IDField item3ID,
                           Item4IDField item4ID,
                           Item5IDField item5ID,
                           Item6IDField item6ID,
                           ScreenTypeField screenType) {
            // Eight raw wrappers are cast to String and written in the order of the constructor's
            // parameters.
            setDefaultItemID((String) defaultItemID.val());
            setItem1ID((String) item1ID.val());
            setItem2ID((String) item2ID.val());
            setItem3ID((String) item3ID.val());
            setItem4ID((String) item4ID.val());
            setItem5ID((String) item5ID.val());
            setItem6ID((String) item6ID.val());
            setScreenType((String) screenType.val());
        }


        public static class DefaultItemIDField extends EventValue {
            public DefaultItemIDField(String val) {
                super(val);
            }
        }

        public IapOffering setDefaultItemID(String val) {
            putString("defaultItemID", val);
            return this;
        }

        public String getDefaultItemID() {
            return getString("defaultItemID");
        }

        public static class Item1IDField extends EventValue {
            public Item1IDField(String val) {
                super(val);
            }
        }

        public IapOffering setItem1ID(String val) {
            putString("item1ID", val);
            return this;
        }

        public String getItem1ID() {
            return getString("item1ID");
        }

        public static class Item2IDField extends EventValue {
            public Item2IDField(String val) {
                super(val);
            }
        }

        public IapOffering setItem2ID(String val) {
            putString("item2ID", val);
            return this;
        }

        public String getItem2ID() {
            return getString("item2ID");
        }

        public static class Item3IDField extends EventValue {
            public Item3IDField(String val) {
                super(val);
            }
        }

        public IapOffering setItem3ID(String val) {
            putString("item3ID", val);
            return this;
        }

        public String getItem3ID() {
            return getString("item3ID");
        }

        public static class Item4IDField extends EventValue {
            public Item4IDField(String val) {
                super(val);
            }
        }

        public IapOffering setItem4ID(String val) {
            putString("item4ID", val);
            return this;
        }

        public String getItem4ID() {
            return getString("item4ID");
        }

        public static class Item5IDField extends EventValue {
            public Item5IDField(String val) {
                super(val);
            }
        }

        public IapOffering setItem5ID(String val) {
            putString("item5ID", val);
            return this;
        }

        public String getItem5ID() {
            return getString("item5ID");
        }

        public static class Item6IDField extends EventValue {
            public Item6IDField(String val) {
                super(val);
            }
        }

        public IapOffering setItem6ID(String val) {
            putString("item6ID", val);
            return this;
        }

        public String getItem6ID() {
            return getString("item6ID");
        }

        public static class ScreenTypeField extends EventValue {
            public ScreenTypeField(String val) {
                super(val);
            }
        }

        public IapOffering setScreenType(String val) {
            putString("screenType", val);
            return this;
        }

        public String getScreenType() {
            return getString("screenType");
        }

        public IapOffering(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Store subscription notification with nineteen attributes: dates for the renewal change,
     * cancellation, expiry and purchases, flags for trial and intro periods, the price as a Float,
     * quantity and cancellation reason as Integers, and id and type strings.
     */
    public static class IapNotification extends EventPayload {

        public IapNotification(AutoRenewStatusField autoRenewStatus,
                               AutoRenewStatusChangeDateField autoRenewStatusChangeDate,
                               CancellationDateField cancellationDate,
                               CancellationReasonField cancellationReason,
                               ExpiresDateField expiresDate,
                               IsInIntroOfferPeriodField isInIntroOfferPeriod,
                               IsTrialPeriodField isTrialPeriod,
                               NotificationTypeField notificationType,
                               OriginalIsTrialPeriodField originalIsTrialPeriod,
                               OriginalPurchaseDateField originalPurchaseDate,
                               OriginalTransactionIdField originalTransactionId,
                               OwnershipTypeField ownershipType,
                               PriceField price,
                               PriceConsentStatusField priceConsentStatus,
                               ProductIdField productId,
                               PurchaseDateField purchaseDate,
                               QuantityField quantity,
                               ServiceVersionField serviceVersion,
                               TransactionIdField transactionId) {
            // Each of the nineteen raw wrappers is cast to its setter's type. The argument order
            // follows the alphabetical order of the attribute names.
            setAutoRenewStatus((Boolean) autoRenewStatus.val());
            setAutoRenewStatusChangeDate((Date) autoRenewStatusChangeDate.val());
            setCancellationDate((Date) cancellationDate.val());
            setCancellationReason((Integer) cancellationReason.val());
            setExpiresDate((Date) expiresDate.val());
            setIsInIntroOfferPeriod((Boolean) isInIntroOfferPeriod.val());
            setIsTrialPeriod((Boolean) isTrialPeriod.val());
            setNotificationType((String) notificationType.val());
            setOriginalIsTrialPeriod((Boolean) originalIsTrialPeriod.val());
            setOriginalPurchaseDate((Date) originalPurchaseDate.val());
            setOriginalTransactionId((String) originalTransactionId.val());
            setOwnershipType((String) ownershipType.val());
            setPrice((Float) price.val());
            setPriceConsentStatus((Boolean) priceConsentStatus.val());
            setProductId((String) productId.val());
            setPurchaseDate((Date) purchaseDate.val());
            setQuantity((Integer) quantity.val());
            setServiceVersion((String) serviceVersion.val());
            setTransactionId((String) transactionId.val());
        }


        public static class AutoRenewStatusField extends EventValue {
            public AutoRenewStatusField(Boolean val) {
                super(val);
            }
        }

        public IapNotification setAutoRenewStatus(Boolean val) {
            putBoolean("autoRenewStatus", val);
            return this;
        }

        public Boolean getAutoRenewStatus() {
            return getBoolean("autoRenewStatus");
        }

        public static class AutoRenewStatusChangeDateField extends EventValue {
            public AutoRenewStatusChangeDateField(Date val) {
                super(val);
            }
        }

        public IapNotification setAutoRenewStatusChangeDate(Date val) {
            putDate("autoRenewStatusChangeDate", val);
            return this;
        }

        public Date getAutoRenewStatusChangeDate() {
            return getDate("autoRenewStatusChangeDate");
        }

        public static class CancellationDateField extends EventValue {
            public CancellationDateField(Date val) {
                super(val);
            }
        }

        public IapNotification setCancellationDate(Date val) {
            putDate("cancellationDate", val);
            return this;
        }

        public Date getCancellationDate() {
            return getDate("cancellationDate");
        }

        public static class CancellationReasonField extends EventValue {
            public CancellationReasonField(Integer val) {
                super(val);
            }
        }

        public IapNotification setCancellationReason(Integer val) {
            putInteger("cancellationReason", val);
            return this;
        }

        public Integer getCancellationReason() {
            return getInteger("cancellationReason");
        }

        public static class ExpiresDateField extends EventValue {
            public ExpiresDateField(Date val) {
                super(val);
            }
        }

        public IapNotification setExpiresDate(Date val) {
            putDate("expiresDate", val);
            return this;
        }

        public Date getExpiresDate() {
            return getDate("expiresDate");
        }

        public static class IsInIntroOfferPeriodField extends EventValue {
            public IsInIntroOfferPeriodField(Boolean val) {
                super(val);
            }
        }

        public IapNotification setIsInIntroOfferPeriod(Boolean val) {
            putBoolean("isInIntroOfferPeriod", val);
            return this;
        }

        public Boolean getIsInIntroOfferPeriod() {
            return getBoolean("isInIntroOfferPeriod");
        }

        public static class IsTrialPeriodField extends EventValue {
            public IsTrialPeriodField(Boolean val) {
                super(val);
            }
        }

        public IapNotification setIsTrialPeriod(Boolean val) {
            putBoolean("isTrialPeriod", val);
            return this;
        }

        public Boolean getIsTrialPeriod() {
            return getBoolean("isTrialPeriod");
        }

        public static class NotificationTypeField extends EventValue {
            public NotificationTypeField(String val) {
                super(val);
            }
        }

        public IapNotification setNotificationType(String val) {
            putString("notificationType", val);
            return this;
        }

        public String getNotificationType() {
            return getString("notificationType");
        }

        public static class OriginalIsTrialPeriodField extends EventValue {
            public OriginalIsTrialPeriodField(Boolean val) {
                super(val);
            }
        }

        public IapNotification setOriginalIsTrialPeriod(Boolean val) {
            putBoolean("originalIsTrialPeriod", val);
            return this;
        }

        public Boolean getOriginalIsTrialPeriod() {
            return getBoolean("originalIsTrialPeriod");
        }

        public static class OriginalPurchaseDateField extends EventValue {
            public OriginalPurchaseDateField(Date val) {
                super(val);
            }
        }

        public IapNotification setOriginalPurchaseDate(Date val) {
            putDate("originalPurchaseDate", val);
            return this;
        }

        public Date getOriginalPurchaseDate() {
            return getDate("originalPurchaseDate");
        }

        public static class OriginalTransactionIdField extends EventValue {
            public OriginalTransactionIdField(String val) {
                super(val);
            }
        }

        public IapNotification setOriginalTransactionId(String val) {
            putString("originalTransactionId", val);
            return this;
        }

        public String getOriginalTransactionId() {
            return getString("originalTransactionId");
        }

        public static class OwnershipTypeField extends EventValue {
            public OwnershipTypeField(String val) {
                super(val);
            }
        }

        public IapNotification setOwnershipType(String val) {
            putString("ownershipType", val);
            return this;
        }

        public String getOwnershipType() {
            return getString("ownershipType");
        }

        public static class PriceField extends EventValue {
            public PriceField(Float val) {
                super(val);
            }
        }

        public IapNotification setPrice(Float val) {
            putFloat("price", val);
            return this;
        }

        public Float getPrice() {
            return getFloat("price");
        }

        public static class PriceConsentStatusField extends EventValue {
            public PriceConsentStatusField(Boolean val) {
                super(val);
            }
        }

        public IapNotification setPriceConsentStatus(Boolean val) {
            putBoolean("priceConsentStatus", val);
            return this;
        }

        public Boolean getPriceConsentStatus() {
            return getBoolean("priceConsentStatus");
        }

        public static class ProductIdField extends EventValue {
            public ProductIdField(String val) {
                super(val);
            }
        }

        public IapNotification setProductId(String val) {
            putString("productId", val);
            return this;
        }

        public String getProductId() {
            return getString("productId");
        }

        public static class PurchaseDateField extends EventValue {
            public PurchaseDateField(Date val) {
                super(val);
            }
        }

        public IapNotification setPurchaseDate(Date val) {
            putDate("purchaseDate", val);
            return this;
        }

        public Date getPurchaseDate() {
            return getDate("purchaseDate");
        }

        public static class QuantityField extends EventValue {
            public QuantityField(Integer val) {
                super(val);
            }
        }

        public IapNotification setQuantity(Integer val) {
            putInteger("quantity", val);
            return this;
        }

        public Integer getQuantity() {
            return getInteger("quantity");
        }

        public static class ServiceVersionField extends EventValue {
            public ServiceVersionField(String val) {
                super(val);
            }
        }

        public IapNotification setServiceVersion(String val) {
            putString("serviceVersion", val);
            return this;
        }

        public String getServiceVersion() {
            return getString("serviceVersion");
        }

        public static class TransactionIdField extends EventValue {
            public TransactionIdField(String val) {
                super(val);
            }
        }

        public IapNotification setTransactionId(String val) {
            putString("transactionId", val);
            return this;
        }

        public String getTransactionId() {
            return getString("transactionId");
        }

        public IapNotification(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * In-app purchase item: currency code, id, the numeric price as a Float, a formatted price
     * string and a voucher id.
     */
    public static class Iap extends EventPayload {

        public Iap(ItemCurrencyCodeField itemCurrencyCode,
                   ItemIDField itemID,
                   ItemPriceField itemPrice,
                   ItemPriceStringField itemPriceString,
                   VoucherIdField voucherId) {
            setItemCurrencyCode((String) itemCurrencyCode.val());
            setItemID((String) itemID.val());
            setItemPrice((Float) itemPrice.val());
            setItemPriceString((String) itemPriceString.val());
            setVoucherId((String) voucherId.val());
        }


        public static class ItemCurrencyCodeField extends EventValue {
            public ItemCurrencyCodeField(String val) {
                super(val);
            }
        }

        public Iap setItemCurrencyCode(String val) {
            putString("itemCurrencyCode", val);
            return this;
        }

        public String getItemCurrencyCode() {
            return getString("itemCurrencyCode");
        }

        public static class ItemIDField extends EventValue {
            public ItemIDField(String val) {
                super(val);
            }
        }

        public Iap setItemID(String val) {
            putString("itemID", val);
            return this;
        }

        public String getItemID() {
            return getString("itemID");
        }

        public static class ItemPriceField extends EventValue {
            public ItemPriceField(Float val) {
                super(val);
            }
        }

        public Iap setItemPrice(Float val) {
            putFloat("itemPrice", val);
            return this;
        }

        public Float getItemPrice() {
            return getFloat("itemPrice");
        }

        public static class ItemPriceStringField extends EventValue {
            public ItemPriceStringField(String val) {
                super(val);
            }
        }

        public Iap setItemPriceString(String val) {
            putString("itemPriceString", val);
            return this;
        }

        public String getItemPriceString() {
            return getString("itemPriceString");
        }

        /**
         * The type attribute has no wrapper and no constructor slot, so it can be set only through
         * this method after construction.
         */
        public Iap setType(String val) {
            putString("type", val);
            return this;
        }

        public String getType() {
            return getString("type");
        }

        public static class VoucherIdField extends EventValue {
            public VoucherIdField(String val) {
                super(val);
            }
        }

        public Iap setVoucherId(String val) {
            putString("voucherId", val);
            return this;
        }

        public String getVoucherId() {
            return getString("voucherId");
        }

        public Iap(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Record with no attributes of its own; it offers only the standard constructors.
     */
    public static class GoogleIapNotification extends EventPayload {

        public GoogleIapNotification() {
        }


        public GoogleIapNotification(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Geo record with locale, region and timezone strings. CommonEventAttributes stores it under
     * geo.
     */
    public static class Geo extends EventPayload {

        public Geo(LocaleField locale,
                   RegionField region,
                   TimezoneField timezone) {
            setLocale((String) locale.val());
            setRegion((String) region.val());
            setTimezone((String) timezone.val());
        }


        public static class LocaleField extends EventValue {
            public LocaleField(String val) {
                super(val);
            }
        }

        public Geo setLocale(String val) {
            putString("locale", val);
            return this;
        }

        public String getLocale() {
            return getString("locale");
        }

        public static class RegionField extends EventValue {
            public RegionField(String val) {
                super(val);
            }
        }

        public Geo setRegion(String val) {
            putString("region", val);
            return this;
        }

        public String getRegion() {
            return getString("region");
        }

        public static class TimezoneField extends EventValue {
            public TimezoneField(String val) {
                super(val);
            }
        }

        public Geo setTimezone(String val) {
            putString("timezone", val);
            return this;
        }

        public String getTimezone() {
            return getString("timezone");
        }

        public Geo(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Outcome of the connect attempt reported by CreateAccountFBConnectResponseEvent: error code
     * and message strings and a success flag.
     */
    public static class FbConnect extends EventPayload {

        public FbConnect(ResponseErrorCodeField responseErrorCode,
                         ResponseErrorMessageField responseErrorMessage,
                         ResponseSuccessField responseSuccess) {
            setResponseErrorCode((String) responseErrorCode.val());
            setResponseErrorMessage((String) responseErrorMessage.val());
            setResponseSuccess((Boolean) responseSuccess.val());
        }


        public static class ResponseErrorCodeField extends EventValue {
            public ResponseErrorCodeField(String val) {
                super(val);
            }
        }

        public FbConnect setResponseErrorCode(String val) {
            putString("responseErrorCode", val);
            return this;
        }

        public String getResponseErrorCode() {
            return getString("responseErrorCode");
        }

        public static class ResponseErrorMessageField extends EventValue {
            public ResponseErrorMessageField(String val) {
                super(val);
            }
        }

        public FbConnect setResponseErrorMessage(String val) {
            putString("responseErrorMessage", val);
            return this;
        }

        public String getResponseErrorMessage() {
            return getString("responseErrorMessage");
        }

        public static class ResponseSuccessField extends EventValue {
            public ResponseSuccessField(Boolean val) {
                super(val);
            }
        }

        public FbConnect setResponseSuccess(Boolean val) {
            putBoolean("responseSuccess", val);
            return this;
        }

        public Boolean getResponseSuccess() {
            return getBoolean("responseSuccess");
        }

        public FbConnect(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Error record with a system-error flag, a message string and an Integer number. Inside BI
     * this name hides java.lang.Error, so code here that means the JDK type must write
     * java.lang.Error in full.
     */
    public static class Error extends EventPayload {

        public Error(IsSystemErrorField isSystemError,
                     MessageField message,
                     NumField num) {
            setIsSystemError((Boolean) isSystemError.val());
            setMessage((String) message.val());
            setNum((Integer) num.val());
        }


        public static class IsSystemErrorField extends EventValue {
            public IsSystemErrorField(Boolean val) {
                super(val);
            }
        }

        public Error setIsSystemError(Boolean val) {
            putBoolean("isSystemError", val);
            return this;
        }

        public Boolean getIsSystemError() {
            return getBoolean("isSystemError");
        }

        public static class MessageField extends EventValue {
            public MessageField(String val) {
                super(val);
            }
        }

        public Error setMessage(String val) {
            putString("message", val);
            return this;
        }

        public String getMessage() {
            return getString("message");
        }

        public static class NumField extends EventValue {
            public NumField(Integer val) {
                super(val);
            }
        }

        public Error setNum(Integer val) {
            putInteger("num", val);
            return this;
        }

        public Integer getNum() {
            return getInteger("num");
        }

        public Error(EventPayload p, String k) {
            super(p, k);
        }
    }

    /**
     * Device record: a category enum, a headphones flag, idfa, model, orientation, os and
     * os-version strings, and a push-enabled flag. CommonEventAttributes stores it under device.
     */
    public static class Device extends EventPayload {

        public Device(CategoryField category,
                      HeadphonesConnectedField headphonesConnected,
                      IdfaField idfa,
                      ModelField model,
                      OrientationField orientation,
                      OsField os,
                      OsVersionField osVersion,
                      PushEnabledField pushEnabled) {
            // category is the enum itself, not a wrapper, so it goes to setCategory without val().
            setCategory(category);
            setHeadphonesConnected((Boolean) headphonesConnected.val());
            setIdfa((String) idfa.val());
            setModel((String) model.val());
            setOrientation((String) orientation.val());
            setOs((String) os.val());
            setOsVersion((String) osVersion.val());
            setPushEnabled((Boolean) pushEnabled.val());
        }

        /**
         * Device category. _stringValues is declared at the end of the enum body; that is legal
         * because it is read only inside methods, which run after the enum is initialised.
         */
        public enum CategoryField {
            TABLET,
            MOBILE,
            WEB;

            static Map<String, CategoryField> strToEnum = null;

            public static List<String> stringValues() {
                if (_stringValues == null) {
                    _stringValues = Arrays.asList( new String[]{ "tablet", "mobile", "web" } );
                }
                return _stringValues;
            }

            /**
             * Example: fromString("mobile") gives MOBILE, while fromString("Mobile") gives null
             * because the lookup is case-sensitive.
             */
            public static CategoryField fromString(String s) {
                if (s == null) return null;
                if (strToEnum == null) {
                    strToEnum = KV2Map(stringValues(), Arrays.asList( new CategoryField[]{ TABLET, MOBILE, WEB } ));
                }
                return strToEnum.get(s);
            }

            @Override
            public String toString() {
                return stringValues().get(ordinal());
            }

            static List<String> _stringValues = null;
        }

        public Device setCategory(CategoryField val) {
            // Stores tablet, mobile or web, or null for a null category.
            putString("category", val != null ? val.toString() : null);
            return this;
        }

        public CategoryField getCategory() {
            return CategoryField.fromString(getString("category"));
        }

        public static class HeadphonesConnectedField extends EventValue {
            public HeadphonesConnectedField(Boolean val) {
                super(val);
            }
        }

        public Device setHeadphonesConnected(Boolean val) {
            putBoolean("headphonesConnected", val);
            return this;
        }

        public Boolean getHeadphonesConnected() {
            return getBoolean("headphonesConnected");
        }

        public static class IdfaField extends EventValue {
            public IdfaField(String val) {
                super(val);
            }
        }

        public Device setIdfa(String val) {
            putString("idfa", val);
            return this;
        }

        public String getIdfa() {
            return getString("idfa");
        }

        public static class ModelField extends EventValue {
            public ModelField(String val) {
                super(val);
            }
        }

        public Device setModel(String val) {
            putString("model", val);
            return this;
        }

        public String getModel() {
            return getString("model");
        }

        public static class OrientationField extends EventValue {
            public OrientationField(String val) {
                super(val);
            }
        }

        public Device setOrientation(String val) {
            putString("orientation", val);
            return this;
        }

        public String getOrientation() {
            return getString("orientation");
        }

        public static class OsField extends EventValue {
            public OsField(String val) {
                super(val);
            }
        }

        public Device setOs(String val) {
            putString("os", val);
            return this;
        }

        public String getOs() {
            return getString("os");
        }

        public static class OsVersionField extends EventValue {
            public OsVersionField(String val) {
                super(val);
            }
        }

        public Device setOsVersion(String val) {
            putString("osVersion", val);
            return this;
        }

        public String getOsVersion() {
            return getString("osVersion");
        }

        public static class PushEnabledField extends EventValue {
            public PushEnabledField(Boolean val) {
                super(val);
            }
        }

        public Device setPushEnabled(Boolean val) {
            putBoolean("pushEnabled", val);
            return this;
        }

        public Boolean getPushEnabled() {
            return getBoolean("pushEnabled");
        }

        public Device(EventPayload p, String k) {
            super(p, k);
        }
    }

  /**
   * Catalog record with the list of categories as a single string and the selected category.
   */
  public static class CatalogList extends EventPayload {

    public String getCategoriesList( ) {
      return getString("categoriesList");
    }
    public CatalogList setCategoriesList(String categoriesList) {
      putString("categoriesList", categoriesList);
      return this;
    }
    public String getSelected( ) {
      return getString("selected");
    }
    /**
     * selected category
     */
    public CatalogList setSelected(String selected) {
      putString("selected", selected);
      return this;
    }

    public CatalogList(CategoriesListField categoriesList, SelectedField selected) {
      setCategoriesList((String)categoriesList.val());
      setSelected((String)selected.val());
    }
    public CatalogList(EventPayload e, String key) {
      super(e, key);
    }

    public static class SelectedField extends EventValue {
      public SelectedField(String v) {
        super(v);
      }
    }
    public static class CategoriesListField extends EventValue {
      public CategoriesListField(String v) {
        super(v);
      }
    }
  }

  /**
   * Campaign attribution record with eleven string attributes. The ad click and download dates are
   * kept as strings, not Dates.
   */
  public static class Campaign extends EventPayload {

    public String getAdClickDate( ) {
      return getString("adClickDate");
    }
    public Campaign setAdClickDate(String adClickDate) {
      putString("adClickDate", adClickDate);
      return this;
    }
    public String getAdGroup( ) {
      return getString("adGroup");
    }
    public Campaign setAdGroup(String adGroup) {
      putString("adGroup", adGroup);
      return this;
    }
    public String getAdGroupId( ) {
      return getString("adGroupId");
    }
    public Campaign setAdGroupId(String adGroupId) {
      putString("adGroupId", adGroupId);
      return this;
    }
    public String getAdId( ) {
      return getString("adId");
    }
    public Campaign setAdId(String adId) {
      putString("adId", adId);
      return this;
    }
    public String getAdName( ) {
      return getString("adName");
    }
    public Campaign setAdName(String adName) {
      putString("adName", adName);
      return this;
    }
    public String getDownloadDate( ) {
      return getString("downloadDate");
    }
    /**
     * download date
     */
    public Campaign setDownloadDate(String downloadDate) {
      putString("downloadDate", downloadDate);
      return this;
    }
    public String getId( ) {
      return getString("id");
    }
    public Campaign setId(String id) {
      putString("id", id);
      return this;
    }
    public String getKeyword( ) {
      return getString("keyword");
    }
    public Campaign setKeyword(String keyword) {
      putString("keyword", keyword);
      return this;
    }
    public String getMedium( ) {
      return getString("medium");
    }
    public Campaign setMedium(String medium) {
      putString("medium", medium);
      return this;
    }
    public String getName( ) {
      return getString("name");
    }
    public Campaign setName(String name) {
      putString("name", name);
      return this;
    }
    public String getSource( ) {
      return getString("source");
    }
    /**
     * attribution source
     */
    public Campaign setSource(String source) {
      putString("source", source);
      return this;
    }

    /**
     * Each of the eleven raw wrappers is cast to String before its setter runs.
     */
    public Campaign(AdClickDateField adClickDate, AdGroupField adGroup, AdGroupIdField adGroupId, AdIdField adId, AdNameField adName, DownloadDateField downloadDate, IdField id, KeywordField keyword, MediumField medium, NameField name, SourceField source) {
      setAdClickDate((String)adClickDate.val());
      setAdGroup((String)adGroup.val());
      setAdGroupId((String)adGroupId.val());
      setAdId((String)adId.val());
      setAdName((String)adName.val());
      setDownloadDate((String)downloadDate.val());
      setId((String)id.val());
      setKeyword((String)keyword.val());
      setMedium((String)medium.val());
      setName((String)name.val());
      setSource((String)source.val());
    }
    public Campaign(EventPayload e, String key) {
      super(e, key);
    }

    public static class MediumField extends EventValue {
      public MediumField(String v) {
        super(v);
      }
    }
    public static class DownloadDateField extends EventValue {
      public DownloadDateField(String v) {
        super(v);
      }
    }
    public static class AdGroupIdField extends EventValue {
      public AdGroupIdField(String v) {
        super(v);
      }
    }
    public static class AdNameField extends EventValue {
      public AdNameField(String v) {
        super(v);
      }
    }
    public static class AdGroupField extends EventValue {
      public AdGroupField(String v) {
        super(v);
      }
    }
    public static class IdField extends EventValue {
      public IdField(String v) {
        super(v);
      }
    }
    public static class AdIdField extends EventValue {
      public AdIdField(String v) {
        super(v);
      }
    }
    public static class AdClickDateField extends EventValue {
      public AdClickDateField(String v) {
        super(v);
      }
    }
    public static class SourceField extends EventValue {
      public SourceField(String v) {
        super(v);
      }
    }
    public static class KeywordField extends EventValue {
      public KeywordField(String v) {
        super(v);
      }
    }
    public static class NameField extends EventValue {
      public NameField(String v) {
        super(v);
      }
    }
  }

  /**
   * App settings record: four Booleans, and the keyboard accuracy as a string.
   */
  public static class AppSettings extends EventPayload {

    public Boolean getAutoPlayKeyboard( ) {
      return getBoolean("autoPlayKeyboard");
    }
    /**
     * is auto play enabled
     */
    public AppSettings setAutoPlayKeyboard(Boolean autoPlayKeyboard) {
      putBoolean("autoPlayKeyboard", autoPlayKeyboard);
      return this;
    }
    public Boolean getConfirmPurchases( ) {
      return getBoolean("confirmPurchases");
    }
    /**
     * is asking for confirmation before purchasing
     */
    public AppSettings setConfirmPurchases(Boolean confirmPurchases) {
      putBoolean("confirmPurchases", confirmPurchases);
      return this;
    }
    public Boolean getFeedbackDisabled( ) {
      return getBoolean("feedbackDisabled");
    }
    /**
     * is feedback disabled
     */
    public AppSettings setFeedbackDisabled(Boolean feedbackDisabled) {
      putBoolean("feedbackDisabled", feedbackDisabled);
      return this;
    }
    public String getKeyBoardAccuracy( ) {
      return getString("keyBoardAccuracy");
    }
    public AppSettings setKeyBoardAccuracy(String keyBoardAccuracy) {
      putString("keyBoardAccuracy", keyBoardAccuracy);
      return this;
    }
    public Boolean getNotificationsNewSong( ) {
      return getBoolean("notificationsNewSong");
    }
    /**
     * are new song notifications enabled
     */
    public AppSettings setNotificationsNewSong(Boolean notificationsNewSong) {
      putBoolean("notificationsNewSong", notificationsNewSong);
      return this;
    }

    /**
     * The five raw wrappers are cast to Boolean, except keyBoardAccuracy, which is cast to String.
     */
    public AppSettings(AutoPlayKeyboardField autoPlayKeyboard, ConfirmPurchasesField confirmPurchases, FeedbackDisabledField feedbackDisabled, KeyBoardAccuracyField keyBoardAccuracy, NotificationsNewSongField notificationsNewSong) {
      setAutoPlayKeyboard((Boolean)autoPlayKeyboard.val());
      setConfirmPurchases((Boolean)confirmPurchases.val());
      setFeedbackDisabled((Boolean)feedbackDisabled.val());
      setKeyBoardAccuracy((String)keyBoardAccuracy.val());
      setNotificationsNewSong((Boolean)notificationsNewSong.val());
    }
    public AppSettings(EventPayload e, String key) {
      super(e, key);
    }

    public static class FeedbackDisabledField extends EventValue {
      public FeedbackDisabledField(Boolean v) {
        super(v);
      }
    }
    public static class ConfirmPurchasesField extends EventValue {
      public ConfirmPurchasesField(Boolean v) {
        super(v);
      }
    }
    public static class AutoPlayKeyboardField extends EventValue {
      public AutoPlayKeyboardField(Boolean v) {
        super(v);
      }
    }
    public static class NotificationsNewSongField extends EventValue {
      public NotificationsNewSongField(Boolean v) {
        super(v);
      }
    }
    public static class KeyBoardAccuracyField extends EventValue {
      public KeyBoardAccuracyField(String v) {
        super(v);
      }
    }
  }

  /**
   * Extra attributes sent with IapAppleNotificationEvent under appleIapNotification: product and
   * item ids, expiration intent, a billing-retry flag, the price tier as an Integer, the receipt
   * name and other identifier strings.
   */
  public static class AppleIapNotification extends EventPayload {

    public String getAutoRenewProductId( ) {
      return getString("autoRenewProductId");
    }
    public AppleIapNotification setAutoRenewProductId(String autoRenewProductId) {
      putString("autoRenewProductId", autoRenewProductId);
      return this;
    }
    public String getExpirationIntent( ) {
      return getString("expirationIntent");
    }
    public AppleIapNotification setExpirationIntent(String expirationIntent) {
      putString("expirationIntent", expirationIntent);
      return this;
    }
    public Boolean getIsInBillingRetryPeriod( ) {
      return getBoolean("isInBillingRetryPeriod");
    }
    public AppleIapNotification setIsInBillingRetryPeriod(Boolean isInBillingRetryPeriod) {
      putBoolean("isInBillingRetryPeriod", isInBillingRetryPeriod);
      return this;
    }
    public String getItemId( ) {
      return getString("itemId");
    }
    public AppleIapNotification setItemId(String itemId) {
      putString("itemId", itemId);
      return this;
    }
    public Integer getPriceTier( ) {
      return getInteger("priceTier");
    }
    public AppleIapNotification setPriceTier(Integer priceTier) {
      putInteger("priceTier", priceTier);
      return this;
    }
    public String getReceiptName( ) {
      return getString("receiptName");
    }
    public AppleIapNotification setReceiptName(String receiptName) {
      putString("receiptName", receiptName);
      return this;
    }
    public String getVersionExternalIdentifier( ) {
      return getString("versionExternalIdentifier");
    }
    public AppleIapNotification setVersionExternalIdentifier(String versionExternalIdentifier) {
      putString("versionExternalIdentifier", versionExternalIdentifier);
      return this;
    }
    public String getWebOrderLineItemId( ) {
      return getString("webOrderLineItemId");
    }
    public AppleIapNotification setWebOrderLineItemId(String webOrderLineItemId) {
      putString("webOrderLineItemId", webOrderLineItemId);
      return this;
    }

    /**
     * The eight raw wrappers are cast to their setters' types; only priceTier is an Integer and
     * only the retry flag a Boolean.
     */
    public AppleIapNotification(AutoRenewProductIdField autoRenewProductId, ExpirationIntentField expirationIntent, IsInBillingRetryPeriodField isInBillingRetryPeriod, ItemIdField itemId, PriceTierField priceTier, ReceiptNameField receiptName, VersionExternalIdentifierField versionExternalIdentifier, WebOrderLineItemIdField webOrderLineItemId) {
      setAutoRenewProductId((String)autoRenewProductId.val());
      setExpirationIntent((String)expirationIntent.val());
      setIsInBillingRetryPeriod((Boolean)isInBillingRetryPeriod.val());
      setItemId((String)itemId.val());
      setPriceTier((Integer)priceTier.val());
      setReceiptName((String)receiptName.val());
      setVersionExternalIdentifier((String)versionExternalIdentifier.val());
      setWebOrderLineItemId((String)webOrderLineItemId.val());
    }
    public AppleIapNotification(EventPayload e, String key) {
      super(e, key);
    }

    public static class VersionExternalIdentifierField extends EventValue {
      public VersionExternalIdentifierField(String v) {
        super(v);
      }
    }
    public static class ItemIdField extends EventValue {
      public ItemIdField(String v) {
        super(v);
      }
    }
    public static class ReceiptNameField extends EventValue {
      public ReceiptNameField(String v) {
        super(v);
      }
    }
    public static class WebOrderLineItemIdField extends EventValue {
      public WebOrderLineItemIdField(String v) {
        super(v);
      }
    }
    public static class PriceTierField extends EventValue {
      public PriceTierField(Integer v) {
        super(v);
      }
    }
    public static class ExpirationIntentField extends EventValue {
      public ExpirationIntentField(String v) {
        super(v);
      }
    }
    public static class AutoRenewProductIdField extends EventValue {
      public AutoRenewProductIdField(String v) {
        super(v);
      }
    }
    public static class IsInBillingRetryPeriodField extends EventValue {
      public IsInBillingRetryPeriodField(Boolean v) {
        super(v);
      }
    }
  }

  /**
   * Outcome of the connect attempt reported by CreateAccountAppleConnectResponseEvent: a success
   * flag and an error message.
   */
  public static class AppleConnect extends EventPayload {

    public String getResponseErrorMessage( ) {
      return getString("responseErrorMessage");
    }
    /**
     * failure error message
     */
    public AppleConnect setResponseErrorMessage(String responseErrorMessage) {
      putString("responseErrorMessage", responseErrorMessage);
      return this;
    }
    public Boolean getResponseSuccess( ) {
      return getBoolean("responseSuccess");
    }
    /**
     * was the request successful
     */
    public AppleConnect setResponseSuccess(Boolean responseSuccess) {
      putBoolean("responseSuccess", responseSuccess);
      return this;
    }

    public AppleConnect(ResponseErrorMessageField responseErrorMessage, ResponseSuccessField responseSuccess) {
      setResponseErrorMessage((String)responseErrorMessage.val());
      setResponseSuccess((Boolean)responseSuccess.val());
    }
    public AppleConnect(EventPayload e, String key) {
      super(e, key);
    }

    public static class ResponseSuccessField extends EventValue {
      public ResponseSuccessField(Boolean v) {
        super(v);
      }
    }
    public static class ResponseErrorMessageField extends EventValue {
      public ResponseErrorMessageField(String v) {
        super(v);
      }
    }
  }

  /**
   * App record stored under app by CommonEventAttributes: an ATT flag, config id, crash and launch
   * counts, environment, installation id, install, onboarding and previous-session dates,
   * onboarding type and version.
   */
  public static class App extends EventPayload {

    public Boolean getAttStateAllowed( ) {
      return getBoolean("attStateAllowed");
    }
    /**
     * is att state allowed to all identifier tracking
     */
    public App setAttStateAllowed(Boolean attStateAllowed) {
      putBoolean("attStateAllowed", attStateAllowed);
      return this;
    }
    public String getConfigId( ) {
      return getString("configId");
    }
    /**
     * the current server config id
     */
    public App setConfigId(String configId) {
      putString("configId", configId);
      return this;
    }
    public Integer getCrashCount( ) {
      return getInteger("crashCount");
    }
    /**
     * count of the number of crashes
     */
    public App setCrashCount(Integer crashCount) {
      putInteger("crashCount", crashCount);
      return this;
    }
    public String getEnvironment( ) {
      return getString("environment");
    }
    public App setEnvironment(String environment) {
      putString("environment", environment);
      return this;
    }
    public java.util.Date getInstallDate( ) {
      return getDate("installDate");
    }
    /**
     * date the app was installed
     */
    public App setInstallDate(java.util.Date installDate) {
      putDate("installDate", installDate);
      return this;
    }
    public String getInstallationId( ) {
      return getString("installationId");
    }
    /**
     * id given to the app installation
     */
    public App setInstallationId(String installationId) {
      putString("installationId", installationId);
      return this;
    }
    public Integer getLaunchCount( ) {
      return getInteger("launchCount");
    }
    /**
     * the number of times the app was started
     */
    public App setLaunchCount(Integer launchCount) {
      putInteger("launchCount", launchCount);
      return this;
    }
    public java.util.Date getOnboardingShownAt( ) {
      return getDate("onboardingShownAt");
    }
    /**
     * when was onboarding shown
     */
    public App setOnboardingShownAt(java.util.Date onboardingShownAt) {
      putDate("onboardingShownAt", onboardingShownAt);
      return this;
    }
    public String getOnboardingType( ) {
      return getString("onboardingType");
    }
    /**
     * type of onboarding
     */
    public App setOnboardingType(String onboardingType) {
      putString("onboardingType", onboardingType);
      return this;
    }
    public java.util.Date getPrevSessionDate( ) {
      return getDate("prevSessionDate");
    }
    /**
     * date of previous session start
     */
    public App setPrevSessionDate(java.util.Date prevSessionDate) {
      putDate("prevSessionDate", prevSessionDate);
      return this;
    }
    public String getVersion( ) {
      return getString("version");
    }
    /**
     * release version
     */
    public App setVersion(String version) {
      putString("version", version);
      return this;
    }

    /**
     * The parameter order puts installationId before installDate. Each raw wrapper is cast to its
     * setter's type, with dates as java.util.Date.
     */
    public App(AttStateAllowedField attStateAllowed, ConfigIdField configId, CrashCountField crashCount, EnvironmentField environment, InstallationIdField installationId, InstallDateField installDate, LaunchCountField launchCount, OnboardingShownAtField onboardingShownAt, OnboardingTypeField onboardingType, PrevSessionDateField prevSessionDate, VersionField version) {
      setAttStateAllowed((Boolean)attStateAllowed.val());
      setConfigId((String)configId.val());
      setCrashCount((Integer)crashCount.val());
      setEnvironment((String)environment.val());
      setInstallationId((String)installationId.val());
      setInstallDate((java.util.Date)installDate.val());
      setLaunchCount((Integer)launchCount.val());
      setOnboardingShownAt((java.util.Date)onboardingShownAt.val());
      setOnboardingType((String)onboardingType.val());
      setPrevSessionDate((java.util.Date)prevSessionDate.val());
      setVersion((String)version.val());
    }
    public App(EventPayload e, String key) {
      super(e, key);
    }

    public static class ConfigIdField extends EventValue {
      public ConfigIdField(String v) {
        super(v);
      }
    }
    public static class PrevSessionDateField extends EventValue {
      public PrevSessionDateField(java.util.Date v) {
        super(v);
      }
    }
    public static class InstallDateField extends EventValue {
      public InstallDateField(java.util.Date v) {
        super(v);
      }
    }
    public static class EnvironmentField extends EventValue {
      public EnvironmentField(String v) {
        super(v);
      }
    }
    public static class InstallationIdField extends EventValue {
      public InstallationIdField(String v) {
        super(v);
      }
    }
    public static class OnboardingTypeField extends EventValue {
      public OnboardingTypeField(String v) {
        super(v);
      }
    }
    public static class VersionField extends EventValue {
      public VersionField(String v) {
        super(v);
      }
    }
    public static class CrashCountField extends EventValue {
      public CrashCountField(Integer v) {
        super(v);
      }
    }
    public static class LaunchCountField extends EventValue {
      public LaunchCountField(Integer v) {
        super(v);
      }
    }
    public static class AttStateAllowedField extends EventValue {
      public AttStateAllowedField(Boolean v) {
        super(v);
      }
    }
    public static class OnboardingShownAtField extends EventValue {
      public OnboardingShownAtField(java.util.Date v) {
        super(v);
      }
    }
  }

  /**
   * Ad record with action reason, provider and display type strings, stored under ad by the
   * advertising events.
   */
  public static class Ad extends EventPayload {

    public String getActionReason( ) {
      return getString("actionReason");
    }
    /**
     * the action that was taken to trigger this ad
     */
    public Ad setActionReason(String actionReason) {
      putString("actionReason", actionReason);
      return this;
    }
    public String getAdProvider( ) {
      return getString("adProvider");
    }
    public Ad setAdProvider(String adProvider) {
      putString("adProvider", adProvider);
      return this;
    }
    public String getDisplayType( ) {
      return getString("displayType");
    }
    public Ad setDisplayType(String displayType) {
      putString("displayType", displayType);
      return this;
    }

    /**
     * All three raw wrappers are cast to String.
     */
    public Ad(ActionReasonField actionReason, AdProviderField adProvider, DisplayTypeField displayType) {
      setActionReason((String)actionReason.val());
      setAdProvider((String)adProvider.val());
      setDisplayType((String)displayType.val());
    }
    public Ad(EventPayload e, String key) {
      super(e, key);
    }

    public static class DisplayTypeField extends EventValue {
      public DisplayTypeField(String v) {
        super(v);
      }
    }
    public static class AdProviderField extends EventValue {
      public AdProviderField(String v) {
        super(v);
      }
    }
    public static class ActionReasonField extends EventValue {
      public ActionReasonField(String v) {
        super(v);
      }
    }
  }

  /**
   * Record with no attributes of its own.
   */
  public static class ActivityView extends EventPayload {

    public ActivityView() {
      super();
    }
    public ActivityView(EventPayload e, String key) {
      super(e, key);
    }

  }

  /**
   * Implements BIInfo with constant answers: the key under which events are listed, the protocol
   * revision and its key, and the catalog revision and its key.
   */
  public static class Info implements BIInfo {

    @Override
    public String eventsKey() {
      // Key name for the event list.
      return "events";
    }

    @Override
    public String protocolRevision() {
      // Protocol revision value, kept separate from the catalog revision returned by revision().
      return "1";
    }

    @Override
    public String protocolRevisionKey() {
      return "protocol";
    }

    @Override
    public String revision() {
      // Fixed revision identifier of this event catalog, reported under the key that revisionKey()
      // returns.
      return "2021_07_19_13_19_46";
    }

    @Override
    public String revisionKey() {
      return "revision";
    }
  }
}
