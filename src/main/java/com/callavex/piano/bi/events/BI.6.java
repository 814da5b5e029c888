package com.callavex.piano.bi.events;

import com.callavex.bi.BICommonEventAttributes;
import com.callavex.bi.BIEvent;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * This is a container for event types, payload sections and typed field wrappers. Each event
 * stores its data under fixed string keys, and a getter must use the same key as its setter.
 */
public class BI {

    /**
     * This is the A/B test section of the common attributes. It stores "active" and "name".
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
         * This constructor attaches the section to a parent payload under the key apiProp.
         * CommonEventAttributes uses it with the key "abtest".
         */
        public Abtest(EventPayload parent, String apiProp) {
            super(parent, apiProp);
        }

        /**
         * Both arguments are dereferenced, so a null field wrapper throws NullPointerException. A
         * wrapper holding null passes null on to the setter. The casts match the types that
         * ActiveField and NameField accept.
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
     * This event fires when the coin purchase page is shown. It is marked critical.
     */
    public static class CoinsPurchaseDisplayedEvent extends Event {
        public Iap getIap() {
            // Each call builds a new Iap from the payload and the key "iap". The key must match
            // the one setIap writes.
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

        /**
         * These setters return BIEvent, not this subclass, so a chained call cannot reach the
         * other subclass setters without a cast.
         */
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
         * The constructor calls its setters in order. Each section is stored under its own key, so
         * the order does not change the result.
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
     * This has the same layout as CoinsPurchaseDisplayedEvent. Only the event name differs, with
     * the feature group "CoinsPurchasePage".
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
     * This event is not critical. Its feature group is the empty string.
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
     * This is critical and carries no payload beyond the base keys.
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

    /**
     * The error section is stored under "error". The event is critical.
     */
    public static class CampaignAttributionErrorEvent extends Event {
        public Error getError() {
            Error as = new Error(payload, "error");
            return as;
        }

        public BIEvent setError(Error value) {
            payload.putPayload("error", value);
            return this;
        }

        public CampaignAttributionErrorEvent(ContextField context, Error error) {
            super(context, "campaignAttributionError", "Attribution", 0);
            setError(error);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * This event shares its layout with AdvancedClickedEvent. Both use the feature group "pre
     * player settings".
     */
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

        public BeginnerClickedEvent(ContextField context, PrePlayerSettings settings, Song song) {
            super(context, "beginnerClicked", "pre player settings", 0);
            setPrePlayerSettings(settings);
            setSong(song);
        }
    }

    /**
     * Every ATT event below overrides isCritical() to return true.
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

    public static class AppLifecycleForegroundEvent extends Event {
        public AppLifecycleForegroundEvent(ContextField context) {
            super(context, "appLifecycleForeground", "App lifecycle", 0);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * This is the only lifecycle event with an extra plain string, which is stored under
     * "lastActivePage".
     */
    public static class AppLifecycleBackgroundEvent extends Event {
        public String getLastActivePage() {
            return payload.getString("lastActivePage");
        }

        public BIEvent setLastActivePage(String value) {
            payload.putString("lastActivePage", value);
            return this;
        }

        /**
         * A null lastActivePage wrapper throws NullPointerException here.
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
     * The push-permission events keep the base isCritical() value of false.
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
     * This is critical. Its feature group is the empty string.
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

        public AdvancedClickedEvent(ContextField context, PrePlayerSettings settings, Song song) {
            super(context, "advancedClicked", "pre player settings", 0);
            setPrePlayerSettings(settings);
            setSong(song);
        }
    }

    /**
     * The advertising events take the Ad first and the context second, unlike the other events.
     * All of them store the ad under "ad" and are critical.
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

        public AdsWontDisplayAdsEvent(Ad ad, ContextField context) {
            super(context, "adsWontDisplayAds", "Advertising", 0);
            setAd(ad);
        }

        @Override
        public boolean isCritical() {
            return true;
        }
    }

    /**
     * The spelling "Invertory" is part of the event name that gets sent, so changing it changes
     * the stored name.
     */
    public static class AdsVideoInvertorySetupEvent extends Event {
        public Ad getAd() {
            Ad as = new Ad(payload, "ad");
            return as;
        }

        public BIEvent setAd(Ad value) {
            payload.putPayload("ad", value);
            return this;
        }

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
     * Base for every event here. Each event keeps its attributes in one EventPayload, under the
     * keys "eventName", "featureGroup", "eventTime" and "context", plus whatever keys its subclass
     * adds. Subclasses report isCritical() as false unless they override it.
     */
    public static class Event extends BaseBIEvent {
        // The int argument is not used.
        public Event(ContextField context, String eventName, String featureGroup, int extra) {
            // Every subclass comes in through this constructor, so each event gets its name,
            // feature group, time and context the same way.
            this(context, eventName, featureGroup);
        }

        private Event setEventName(String value) {
            payload.putString("eventName", value);
            return this;
        }

        private Event setFeatureGroup(String value) {
            payload.putString("featureGroup", value);
            return this;
        }

        /**
         * This reads back the string that setContext wrote and maps it to a constant. It returns
         * null when nothing was stored.
         */
        public ContextField getContext() {
            return ContextField.fromString(payload.getString("context"));
        }

        public String getEventName() {
            return payload.getString("eventName");
        }

        public Date getEventTime() {
            return payload.getDate("eventTime");
        }

        public String getFeatureGroup() {
            return payload.getString("featureGroup");
        }

        /**
         * The context is stored as its string form, such as "onStart", not as the enum name. A
         * null context is stored as null.
         */
        public Event setContext(ContextField value) {
            payload.putString("context", value != null ? value.toString() : null);
            return this;
        }

        /**
         * The steps run in a fixed order. The payload has to exist before any setter runs, because
         * every setter writes into it. The event time is taken here, so it records when the object
         * was built, not when it is sent.
         */
        private Event(ContextField context, String eventName, String featureGroup) {
            payload = new EventPayload();
            setEventName(eventName);
            setFeatureGroup(featureGroup);
            setEventTime(new Date());
            setContext(context);
        }

        /**
         * This is public and returns Event, so callers can replace the construction time set in
         * the constructor.
         */
        @Override
        public Event setEventTime(Date value) {
            payload.putDate("eventTime", value);
            return this;
        }

        @Override
        public boolean isCritical() {
            return false;
        }

    }

    /**
     * These are the attributes shared across events. Each section is stored under its own key on
     * this payload.
     */
    public static class CommonEventAttributes extends EventPayload implements BICommonEventAttributes {

        public Abtest getAbtest() {
            // Each getter builds a new section bound to this payload under a fixed key. That key
            // must match the one its setter uses.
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

        public CommonEventAttributes(EventPayload parent, String apiProp) {
            super(parent, apiProp);
        }

        /**
         * Every argument is handed to its setter. referrerContext is dereferenced, so passing a
         * null wrapper throws NullPointerException.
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
     * The *Field classes below wrap a single typed value. A constructor that takes several values
     * of the same Java type cannot then have them swapped without a compile error. The constructor
     * argument type fixes what val() holds, and that is the type callers cast back to.
     */
    public static class VideoAdDisplayOfferedField extends EventValue {
        public VideoAdDisplayOfferedField(Boolean value) {
            super(value);
        }
    }

    public static class UserRecordingsCountField extends EventValue {
        public UserRecordingsCountField(Integer value) {
            super(value);
        }
    }

    public static class TextField extends EventValue {
        public TextField(String value) {
            super(value);
        }
    }

    public static class SupportItemTitleField extends EventValue {
        public SupportItemTitleField(String value) {
            super(value);
        }
    }

    public static class ShareTypeField extends EventValue {
        public ShareTypeField(String value) {
            super(value);
        }
    }

    public static class SearchTermField extends EventValue {
        public SearchTermField(String value) {
            super(value);
        }
    }

    public static class ScreenIndexField extends EventValue {
        public ScreenIndexField(Integer value) {
            super(value);
        }
    }

    public static class RewardOfferListField extends EventValue {
        public RewardOfferListField(String value) {
            super(value);
        }
    }

    public static class RestoreResultsField extends EventValue {
        public RestoreResultsField(Boolean value) {
            super(value);
        }
    }

    public static class ReferrerContextField extends EventValue {
        public ReferrerContextField(String value) {
            super(value);
        }
    }

    public static class RateUsScoreField extends EventValue {
        public RateUsScoreField(Integer value) {
            super(value);
        }
    }

    public static class PrizeAvailableField extends EventValue {
        public PrizeAvailableField(Boolean value) {
            super(value);
        }
    }

    public static class PopupTypeField extends EventValue {
        public PopupTypeField(Integer value) {
            super(value);
        }
    }

    public static class PlaySpeedField extends EventValue {
        public PlaySpeedField(Float value) {
            super(value);
        }
    }

    public static class PlayedTimeField extends EventValue {
        public PlayedTimeField(Float value) {
            super(value);
        }
    }

    public static class PianosListField extends EventValue {
        public PianosListField(String value) {
            super(value);
        }
    }

    public static class PaymentModelField extends EventValue {
        public PaymentModelField(String value) {
            super(value);
        }
    }

    public static class NumPromptsField extends EventValue {
        public NumPromptsField(Integer value) {
            super(value);
        }
    }

    public static class NewLevelField extends EventValue {
        public NewLevelField(Integer value) {
            super(value);
        }
    }

    public static class NavDrawerItemField extends EventValue {
        public NavDrawerItemField(String value) {
            super(value);
        }
    }

    public static class LastPromptField extends EventValue {
        public LastPromptField(Date value) {
            super(value);
        }
    }

    public static class LastActivePageField extends EventValue {
        public LastActivePageField(String value) {
            super(value);
        }
    }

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
     * toString() picks its text by ordinal() from stringValues(). The constants declared here and
     * the strings in stringValues() must stay in the same order and have the same count. Inserting
     * or reordering a constant without doing the same in the list sends the wrong string. A longer
     * enum than list throws IndexOutOfBoundsException.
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
        static List<String> _stringValues = null;
        static Map<String, ContextField> strToEnum;

        /**
         * The list is built on the first call and reused after that.
         */
        public static List<String> stringValues() {
            if (_stringValues == null) {
                // Position in this list equals the constant's ordinal. For example, index 3 is
                // "SongBook" for SONG_BOOK, and that spelling is exactly what gets sent and what
                // fromString accepts.
                _stringValues = Arrays.asList("onStart", "splashScreen", "navDrawer", "SongBook", "freeStyleKeyBoard", "pianoSelection", "levels", "challenges", "balance", "luckyPiano", "search", "helpFaq", "inviteFriend", "settings", "vipNavDrawer", "vipLockedSong", "vipBalance", "vipLockedPiano", "vipPlayList", "vipEncourage", "vipSpecialOffer", "playerDrops", "playerKeyboard", "beforePlayer", "afterPlayer", "myRecordings", "accountCreate", "accountSignUp", "accountSignIn", "accountForgotPassword", "onBoarding", "terms", "playlist", "rewardSelect", "unavailableBeforeLevel", "songPurchase", "needMoreCoins", "support", "coinsStore", "playAlong");
            }
            return _stringValues;
        }

        /**
         * This maps the wire string back to a constant. A null input returns null without building
         * the map. Lookup is by exact string, so "onstart" does not match "onStart".
         */
        public static ContextField fromString(String s) {
            if (s == null)
                return null;
            if (strToEnum == null) {
                // This constant list must follow the same order as stringValues(), since the two
                // lists are paired position by position.
                strToEnum = KV2Map(stringValues(), Arrays.asList(ON_START, SPLASH_SCREEN, NAV_DRAWER, SONG_BOOK, FREE_STYLE_KEY_BOARD, PIANO_SELECTION, LEVELS, CHALLENGES, BALANCE, LUCKY_PIANO, SEARCH, HELP_FAQ, INVITE_FRIEND, SETTINGS, VIP_NAV_DRAWER, VIP_LOCKED_SONG, VIP_BALANCE, VIP_LOCKED_PIANO, VIP_PLAY_LIST, VIP_ENCOURAGE, VIP_SPECIAL_OFFER, PLAYER_DROPS, PLAYER_KEYBOARD, BEFORE_PLAYER, AFTER_PLAYER, MY_RECORDINGS, ACCOUNT_CREATE, ACCOUNT_SIGN_UP, ACCOUNT_SIGN_IN, ACCOUNT_FORGOT_PASSWORD, ON_BOARDING, TERMS, PLAYLIST, REWARD_SELECT, UNAVAILABLE_BEFORE_LEVEL, SONG_PURCHASE, NEED_MORE_COINS, SUPPORT, COINS_STORE, PLAY_ALONG));
            }
            return strToEnum.get(s);
        }

        @Override
        public String toString() {
            // This returns the wire string, not the constant name. For example, ON_START gives
            // "onStart".
            return stringValues().get(ordinal());
        }
    }

}
