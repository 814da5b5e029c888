package com.callavex.piano.bi.events;
import com.callavex.bi.BIEvent;
import java.util.Date;

/**
 * Container for the typed event classes. Each event is built from typed field wrappers and nested
 * payloads, and its getters and setters read and write one fixed payload key. A getter reads the
 * same key its setter writes, so a key rename has to be made in both places, and in every event
 * that repeats that key.
 */
public class BI {

    /**
     * Typed wrapper. Its only job is to stop a Boolean being passed into the wrong constructor
     * slot where several Boolean fields sit next to each other, as in PrizeDisplayedEvent.
     */
    public static class VideoAdDisplayOfferedField extends EventValue {
        public VideoAdDisplayOfferedField( Boolean videoAdDisplayOffered ) {
            super( videoAdDisplayOffered );
        }
    }

    public static class TextField extends EventValue {
        public TextField( String text ) {
            super( text );
        }
    }

    public static class RateUsScoreField extends EventValue {
        public RateUsScoreField( Integer rateUsScore ) {
            super( rateUsScore );
        }
    }

    public static class PrizeAvailableField extends EventValue {
        public PrizeAvailableField( Boolean prizeAvailable ) {
            super( prizeAvailable );
        }
    }

    public static class PopupTypeField extends EventValue {
        public PopupTypeField( Integer popupType ) {
            super( popupType );
        }
    }

    public static class NumPromptsField extends EventValue {
        public NumPromptsField( Integer numPrompts ) {
            super( numPrompts );
        }
    }

    public static class LastPromptField extends EventValue {
        public LastPromptField( Date lastPrompt ) {
            super( lastPrompt );
        }
    }

    public static class ClientTimeField extends EventValue {
        public ClientTimeField( Date clientTime ) {
            super( clientTime );
        }
    }

    public static class AppInBackgroundField extends EventValue {
        public AppInBackgroundField( Boolean appInBackground ) {
            super( appInBackground );
        }
    }

    public static class Prize extends EventPayload {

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

        public String getPrizeType() {
            return getString( "prizeType" );
        }

        public String getPrizeValue() {
            return getString( "prizeValue" );
        }

        public Prize setPrizeType( String text ) {
            putString( "prizeType", text );
            return this;
        }

        public Prize setPrizeValue( String text ) {
            putString( "prizeValue", text );
            return this;
        }

        /**
         * Reads both wrappers with val() and casts the result to String. A null wrapper throws
         * NullPointerException before anything is stored. If prizeType is null, nothing is
         * written; if only prizeValue is null, the type is already stored when the exception is
         * thrown.
         */
        public Prize( PrizeTypeField prizeType,
                      PrizeValueField prizeValue ) {
            setPrizeType( (String) prizeType.val() );
            setPrizeValue( (String) prizeValue.val() );
        }

        /**
         * Builds a view of the sub-payload stored under key in containingPayload. The getPrize
         * methods of the prize events use this constructor, so reads go through the stored payload
         * and do not build a new one.
         */
        public Prize( EventPayload containingPayload, String key ) {
            super( containingPayload, key );
        }

    }


    public static class SearchResultSongSelectedEvent extends Event {

        public SearchResultSongSelectedEvent( ContextField context,
                Song song ) {
            // The three arguments after context are the event name, its category and a numeric
            // value. All events in this file pass 0 as the value. The name string is the reporting
            // key, so changing it splits the event's history under two names.
            super( context, "searchResultSongSelected", "search", 0 );
            setSong( song );
        }

        /**
         * Returns a Song view over the "song" key on every call. It does not return the instance
         * passed to setSong, and it is not cached.
         */
        public Song getSong() {
            return new Song( payload, "song" );
        }

        public BIEvent setSong( Song song ) {
            payload.putPayload( "song", song );
            return this;
        }

    }


    public static class SearchResultDisplayedEvent extends Event {

        public SearchResultDisplayedEvent( ContextField context,
                TextField text ) {
            super( context, "searchResultDisplayed", "search", 0 );
            // The wrapper's val() is cast to String. A null wrapper throws, while a wrapper
            // holding null passes null on to putString.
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
            super( context, "searchDisplayed", "search", 0 );
        }

    }


    public static class SearchClearTextClickedEvent extends Event {

        public SearchClearTextClickedEvent( ContextField context ) {
            super( context, "searchClearTextClicked", "search", 0 );
        }

    }


    public static class RequestKeyboardVersionClickedEvent extends Event {

        public RequestKeyboardVersionClickedEvent( ContextField context,
                PrePlayerSettings prePlayerSettings, Song song ) {
            // The category string contains spaces, like "post play" and "privacy policy" below.
            // Categories are compared as exact strings, and case differs across the file ("Remote
            // config", "Prizes", "rateUs"), so copy the existing string and do not normalise it.
            super( context, "requestKeyboardVersionClicked", "pre player settings", 0 );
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


    /**
     * "Recieve" is spelled this way in both the class name and the event name
     * "remoteNotificationRecieve". Changing the event name string would report this event under a
     * new name.
     */
    public static class RemoteNotificationRecieveEvent extends Event {

        /**
         * appInBackground comes before context here, unlike most constructors in this file. Only
         * the wrapper types stop callers from swapping arguments.
         */
        public RemoteNotificationRecieveEvent( AppInBackgroundField appInBackground,
                ContextField context, Notification notification ) {
            super( context, "remoteNotificationRecieve", "notification", 0 );
            // The cast to Boolean depends on the wrapper type. AppInBackgroundField only accepts a
            // Boolean.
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
         * The client time is passed in explicitly instead of being read inside the constructor, so
         * the caller decides which moment is recorded.
         */
        public RemoteNotificationOpenEvent( ClientTimeField clientTime,
                ContextField context, Notification notification ) {
            super( context, "remoteNotificationOpen", "notification", 0 );
            // putDate receives the same Date reference that the wrapper holds.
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


    public static class RemoteConfigStartEvent extends Event {

        public RemoteConfigStartEvent( ContextField context ) {
            super( context, "remoteConfigStart", "Remote config", 0 );
        }

        /**
         * Critical events are marked so that the base event can treat them differently from
         * ordinary ones. The three remote-config events and the VIP upsell popup are the only
         * events here that override this to return true.
         */
        @Override
        public boolean isCritical() {
            return true;
        }

    }


    public static class RemoteConfigLoadFailedEvent extends Event {

        public RemoteConfigLoadFailedEvent( ContextField context,
                Error error ) {
            // A failed load keeps the remoteConfigStart/End category so it can be grouped with
            // them. The Error view is stored under "error".
            super( context, "remoteConfigLoadFailed", "Remote config", 0 );
            setError( error );
        }

        /**
         * This Error is the payload type used by this event, not java.lang.Error, because getError
         * builds it from a payload and a key.
         */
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
         * Start, Complete and Cancel share the same prompt fields: lastPrompt, numPrompts,
         * popupType and song. Only Complete adds rateUsScore. The keys need to stay identical
         * across the three so that prompt sessions can be joined.
         */
        public RateUsStartEvent( ContextField context,
                LastPromptField lastPrompt, NumPromptsField numPrompts,
                PopupTypeField popupType, Song song ) {
            super( context, "rateUsStart", "rateUs", 0 );
            // The casts match each wrapper's constructor type: Date for LastPromptField and
            // Integer for NumPromptsField and PopupTypeField. Changing a wrapper's type without
            // changing the matching cast fails at runtime with ClassCastException, not at compile
            // time.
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


    public static class RateUsCompleteEvent extends Event {

        public RateUsCompleteEvent( ContextField context,
                LastPromptField lastPrompt, NumPromptsField numPrompts,
                PopupTypeField popupType, RateUsScoreField rateUsScore,
                Song song ) {
            // Same prompt fields as rateUsStart, with the score added. This event has the same
            // name prefix and category as the other two.
            super( context, "rateUsComplete", "rateUs", 0 );
            setLastPrompt( (Date) lastPrompt.val() );
            setNumPrompts( (Integer) numPrompts.val() );
            setPopupType( (Integer) popupType.val() );
            // No range is checked on the score. Any Integer, including null, is stored as given.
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


    public static class PrizeWonEvent extends Event {

        /**
         * The prize events reuse the Prize sub-payload under the "prize" key. Displayed, lever and
         * close events carry no prize, and the displayed event records only availability flags.
         */
        public PrizeWonEvent( ContextField context, Prize prize ) {
            super( context, "prizeWon", "Prizes", 0 );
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


    public static class PrizeWatchAdClickedEvent extends Event {

        public PrizeWatchAdClickedEvent( ContextField context ) {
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
            super( context, "prizeLeverPulled", "Prizes", 0 );
        }

    }


    public static class PrizeDisplayedEvent extends Event {

        public PrizeDisplayedEvent( ContextField context,
                PrizeAvailableField prizeAvailable,
                VideoAdDisplayOfferedField videoAdDisplayOffered ) {
            super( context, "prizeDisplayed", "Prizes", 0 );
            // Both flags are stored as boxed Booleans. A wrapper that holds null stores null, and
            // whatever putBoolean does with null decides what gets sent.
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
            super( context, "prizeCloseClicked", "Prizes", 0 );
        }

    }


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


    public static class PostPlaySwipeEvent extends Event {

        /**
         * The swipe is the only post-play event that also records a UiComponentInteraction, under
         * the "uiComponentInteraction" key.
         */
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


    public static class PostPlayDisplayedEvent extends Event {

        /**
         * Reward is stored under "reward" in both the displayed and collect-coins events, so the
         * two can be matched on that payload.
         */
        public PostPlayDisplayedEvent( ContextField context,
                Reward reward, Song song ) {
            super( context, "postPlayDisplayed", "post play", 0 );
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


    public static class PopupUpgradeVipDisplayedEvent extends Event {

        public PopupUpgradeVipDisplayedEvent( ContextField context,
                PopupTypeField popupType ) {
            // This category has the most detailed string in the file, spaces and hyphen included.
            // It must stay exactly as written.
            super( context, "popupUpgradeVipDisplayed", "popup - VIP upsell", 0 );
            // The popupType key is shared with the rateUs events. The value is stored as an
            // Integer without any check.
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

}
