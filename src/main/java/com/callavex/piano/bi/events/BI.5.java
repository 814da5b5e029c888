package com.callavex.piano.bi.events;

import com.callavex.bi.BIEvent;

/**
 * Holds the analytics event types and the typed field wrappers used to build them. Each event
 * passes a fixed event name and screen label to Event, then stores its values in the payload under
 * string keys. Each getter reads back under exactly the key its setter writes, so a key must
 * change in both places together.
 */
public class BI {


    /**
     * Wraps the popup type so callers pass it as a named argument rather than a bare Integer,
     * which could be confused with other Integer parameters such as a level.
     */
    public static class PopupTypeField extends EventValue<Integer> {
        public PopupTypeField(Integer popupType) {
            super(popupType);
        }
    }

    /**
     * Named wrapper for the payment model string. IapStartEvent, IapSelectEvent, IapCompleteEvent
     * and IapCancelEvent unwrap it into "paymentModel".
     */
    public static class PaymentModelField extends EventValue<String> {
        public PaymentModelField(String paymentModel) {
            super(paymentModel);
        }
    }

    /**
     * Named wrapper for the new level number, unwrapped by LevelUpDisplayedEvent into "newLevel".
     */
    public static class NewLevelField extends EventValue<Integer> {
        public NewLevelField(Integer newLevel) {
            super(newLevel);
        }
    }

    /**
     * Nested payload describing the player view, with the fields "playerKeySize" and "playerType".
     * It is stored under "player" by the learn-focus events.
     */
    public static class Player extends EventPayload {
        /**
         * Builds a fresh Player from the two field wrappers. Passing a null wrapper throws a
         * NullPointerException on val(). A wrapper that holds null is passed through to the setter
         * unchanged.
         */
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

        /**
         * Returns this Player rather than the event, so these setters can be chained while
         * building the nested payload.
         */
        public Player setPlayerKeySize(Float playerKeySize) {
            putFloat("playerKeySize", playerKeySize);
            return this;
        }

        public Player setPlayerType(String playerType) {
            putString("playerType", playerType);
            return this;
        }

        /**
         * Wraps the entry stored under the given field of an existing payload. The event getters
         * use this to read a nested Player back out.
         */
        public Player(EventPayload payload, String field) {
            super(payload, field);
        }

        /**
         * Named wrapper for the key size, so the Float and String constructor arguments cannot be
         * swapped by position.
         */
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
     * Sent when the level-up popup is shown. Its name, screen label and the "reward" key are
     * shared with LevelUpCollectRewardClickedEvent, so the two events can be matched on the same
     * reward.
     */
    public static class LevelUpDisplayedEvent extends Event {
        /**
         * The newLevel wrapper must not be null, because val() is called on it directly.
         */
        public LevelUpDisplayedEvent(ContextField contextField, NewLevelField newLevel, Reward reward) {
            super(contextField, "levelUpDisplayed", "popup - Level up", 0);
            setNewLevel(newLevel.val());
            setReward(reward);
        }

        public Integer getNewLevel() {
            return payload.getInteger("newLevel");
        }

        /**
         * Builds a new Reward over the "reward" entry on every call, so two calls do not return
         * the same instance.
         */
        public Reward getReward() {
            return new Reward(payload, "reward");
        }

        /**
         * Declared to return BIEvent, not this subclass. A chain that continues past this call
         * sees only BIEvent methods.
         */
        public BIEvent setNewLevel(Integer newLevel) {
            payload.putInteger("newLevel", newLevel);
            return this;
        }

        public BIEvent setReward(Reward reward) {
            payload.putPayload("reward", reward);
            return this;
        }
    }

    /**
     * Sent when the collect button on the level-up popup is pressed. It carries only the reward,
     * not the level.
     */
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

    /**
     * The events from here to LegalConsentAcceptedClickedEvent carry nothing beyond the context,
     * event name and screen label.
     */
    public static class LevelsDisplayedEvent extends Event {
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

    /**
     * Sent when learn focus is shown in the player. It shares the "player" screen label and
     * "player" key with LearnFocusClickedEvent.
     */
    public static class LearnFocusShowEvent extends Event {
        public LearnFocusShowEvent(ContextField contextField, Player player) {
            super(contextField, "learnFocusShow", "player", 0);
            setPlayer(player);
        }

        /**
         * Reads the nested "player" entry through the Player(payload, field) constructor and
         * returns a new wrapper on each call.
         */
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

    /**
     * KeyboardClickedEvent and IntermediateClickedEvent have the same shape. They store the
     * pre-player settings and song under the same keys and differ only in event name.
     */
    public static class KeyboardClickedEvent extends Event {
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

    /**
     * Same payload layout as KeyboardClickedEvent, under a different event name.
     */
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
     * The three events from here use the string "insuffecient" in both the event name and the
     * screen label. These strings are what get recorded, so editing them changes the recorded
     * names.
     */
    public static class InsuffecientLevelUnlockClickedEvent extends Event {
        /**
         * The popupType wrapper must be non-null, because val() is called on it in the
         * constructor.
         */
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
     * The iap events from here through IapAppleNotificationEvent override isCritical to return
     * true, while the other events in this file rely on Event's default. Keep the override on any
     * new purchase event that should be treated the same way.
     */
    public static class IapStartEvent extends Event {
        /**
         * The argument order here is offering, payment model, song. Constructors in this file do
         * not share one parameter order, so check each signature before calling it.
         */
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

        /**
         * Marks the purchase start as critical.
         */
        @Override
        public boolean isCritical() {
            return true;
        }
    }

    public static class IapSelectEvent extends Event {
        /**
         * IapSelectEvent adds the selected Iap to the fields carried by IapStartEvent, under the
         * "iap" key.
         */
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
     * Carries the restore result under "iapResponse", alongside the offering and song used by
     * IapRestoreEvent.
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

    /**
     * Unlike IapSelectEvent, this event carries no payment model.
     */
    public static class IapPackageSelectionEvent extends Event {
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
     * This event and IapAppleNotificationEvent pass an empty screen label and no
     * ContextField-derived screen, unlike the other iap events, which pass "iap".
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

    public static class IapCompleteEvent extends Event {
        /**
         * This is the widest constructor in the file, with six arguments. The paymentModel wrapper
         * must be non-null, while the nested payload arguments are passed to putPayload as given.
         */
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

    /**
     * Carries the same fields as IapStartEvent under a different event name.
     */
    public static class IapCancelEvent extends Event {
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
         * The AppleIapNotification argument comes before contextField, unlike most constructors
         * here, where contextField is first.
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

    /**
     * The forgot-password events carry only context, event name and screen label.
     */
    public static class ForgotPasswordRestoreClickedEvent extends Event {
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
     * Sent when a song is chosen from the first-time-user reward. It is marked critical like the
     * purchase events.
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

    /**
     * Stores the offered playlist under "playList", with a capital L, and the getter must use the
     * same key. It is marked critical.
     */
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

    /**
     * The email sign-up and most create-account events below carry no payload fields.
     */
    public static class EmailSignUpLoginClickedEvent extends Event {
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

    /**
     * Records the response to the connect attempt under "fbConnect". The matching click is
     * CreateAccountFBConnectClickedEvent, which carries nothing extra.
     */
    public static class CreateAccountFBConnectResponseEvent extends Event {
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
         * appleConnect comes before contextField, the reverse of
         * CreateAccountFBConnectResponseEvent's order.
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
}
