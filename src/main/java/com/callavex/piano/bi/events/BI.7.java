package com.callavex.piano.bi.events;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BI {
/**
 * The field wrappers at this level are shared across payloads rather than nested in one of them.
 */
public static class ClientTimeField extends EventValue
	{
		public ClientTimeField(Date value) { super(value); }
}
public static class ApplicationStateField extends EventValue
	{
		public ApplicationStateField(String value) { super(value); }
}
public static class AppInBackgroundField extends EventValue
	{
		public AppInBackgroundField(Boolean value) { super(value); }
}
public static class User extends EventPayload
{


	/**
	 * Builds this payload from another payload under the given namespace.
	 */
	public User(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Each wrapper type only accepts a value of the matching Java type, so the casts line up with
	 * the setters. A null wrapper argument throws NullPointerException. A wrapper holding null
	 * stores null for that key.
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
	 * Getter keys must match the keys used by the setters below. A misspelled key reads a
	 * different, usually empty, entry.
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
	 * Setters return this so calls can be chained, e.g. new User(...).setCoins(10).setLevel(2).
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
	 * The wrapper types give each constructor argument its own type, so two values of the same
	 * Java type cannot be swapped by position without a compile error.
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
public static class UiComponentInteraction extends EventPayload
{


	public UiComponentInteraction(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Same pattern as User: each argument is unwrapped with val() and stored under its key. A null
	 * wrapper throws NullPointerException.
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
public static class Song extends EventPayload
{


	public Song(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Duration and Id come from Song's own nested wrappers. Song.IdField is a different type from
	 * User.IdField even though both hold a String.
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
	 * Separate from the IdField classes nested in User, Session and Notification, so an id wrapper
	 * built for one payload cannot be passed to another's constructor.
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
public static class Session extends EventPayload
{


	public Session(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * All three values are Strings, so only the wrapper types keep the arguments from being passed
	 * in the wrong order.
	 */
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
public static class SearchResult extends EventPayload
{


	public SearchResult(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Has no fields of its own, so this constructor just creates an empty payload.
	 */
	public SearchResult() { super(); }

}
public static class Reward extends EventPayload
{


	public Reward(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * The payload carries both an Integer and a String value, and the constructor sets all three
	 * keys in one call.
	 */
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
public static class Recording extends EventPayload
{


	public Recording(EventPayload other, String namespace) { super(other, namespace); }
	public Recording(RecordingLengthField RecordingLength, RecordingNameField RecordingName)
	{
		setRecordingLength((Integer)RecordingLength.val());
		setRecordingName((String)RecordingName.val());
	}

	
	public Integer getRecordingLength() { return (Integer)this.getInteger("recordingLength"); }
	public String getRecordingName() { return (String)this.getString("recordingName"); }
	public Recording setRecordingLength(Integer recordingLength)
	{
		this.putInteger("recordingLength", recordingLength);
		return this;
	}

	public Recording setRecordingName(String recordingName)
	{
		this.putString("recordingName", recordingName);
		return this;
	}



	public static class RecordingLengthField extends EventValue
	{
		public RecordingLengthField(Integer value) { super(value); }
	}
	public static class RecordingNameField extends EventValue
	{
		public RecordingNameField(String value) { super(value); }
	}

}
public static class Prize extends EventPayload
{


	public Prize(EventPayload other, String namespace) { super(other, namespace); }
	public Prize(PrizeTypeField PrizeType, PrizeValueField PrizeValue)
	{
		setPrizeType((String)PrizeType.val());
		setPrizeValue((String)PrizeValue.val());
	}

	
	public String getPrizeType() { return (String)this.getString("prizeType"); }
	public String getPrizeValue() { return (String)this.getString("prizeValue"); }
	public Prize setPrizeType(String prizeType)
	{
		this.putString("prizeType", prizeType);
		return this;
	}

	public Prize setPrizeValue(String prizeValue)
	{
		this.putString("prizeValue", prizeValue);
		return this;
	}



	public static class PrizeTypeField extends EventValue
	{
		public PrizeTypeField(String value) { super(value); }
	}
	public static class PrizeValueField extends EventValue
	{
		public PrizeValueField(String value) { super(value); }
	}

}
public static class PrePlayerSettings extends EventPayload
{


	public PrePlayerSettings(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * The key name keeps the spelling "intermidiateModeAvailable". Both the getter and the setter
	 * use it, so a changed spelling must be changed in both.
	 */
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
public static class PlayList extends EventPayload
{


	public PlayList(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * The songs list is held as a single String rather than a collection.
	 */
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
public static class Player extends EventPayload
{


	public Player(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * The key size is stored as a Float through putFloat, so a wrapper holding a whole number must
	 * still be built from a Float.
	 */
	public Player(PlayerKeySizeField PlayerKeySize, PlayerTypeField PlayerType)
	{
		setPlayerKeySize((Float)PlayerKeySize.val());
		setPlayerType((String)PlayerType.val());
	}

	
	public Float getPlayerKeySize() { return (Float)this.getFloat("playerKeySize"); }
	public String getPlayerType() { return (String)this.getString("playerType"); }
	public Player setPlayerKeySize(Float playerKeySize)
	{
		this.putFloat("playerKeySize", playerKeySize);
		return this;
	}

	public Player setPlayerType(String playerType)
	{
		this.putString("playerType", playerType);
		return this;
	}



	public static class PlayerKeySizeField extends EventValue
	{
		public PlayerKeySizeField(Float value) { super(value); }
	}
	public static class PlayerTypeField extends EventValue
	{
		public PlayerTypeField(String value) { super(value); }
	}

}
public static class Piano extends EventPayload
{


	public Piano(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * The coins value is an Integer while the level is a String. Each wrapper enforces its own
	 * type, so the two cannot be swapped.
	 */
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
public static class Notification extends EventPayload
{


	public Notification(EventPayload other, String namespace) { super(other, namespace); }
	/**
	 * Sets every field from its typed wrapper, in declaration order. Any null wrapper argument
	 * throws NullPointerException at its val() call. A wrapper holding null stores null for that
	 * key.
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
		// Unlike the other fields, Type is the enum itself rather than an EventValue wrapper, so
		// it is passed on without val().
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
	 * The stored value is a wire name such as "localPush" rather than the constant name. An
	 * unknown or missing value gives null rather than an exception.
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
		// Writes the wire name from toString(), not name(), so LOCAL_PUSH is stored as
		// "localPush". A null type stores null under the key.
		this.putString("type", (type != null) ? type.toString() : null);
		return this;
	}



	/**
	 * Each constant's wire name is the entry at the same position in stringValues(), so the two
	 * lists must stay the same length and in the same order. Reordering, inserting or removing a
	 * constant without doing the same in stringValues() changes what is written and read back.
	 */
	public static enum TypeField {
			SOCIAL, REMOTE_PUSH, REMOTE_MESSAGE, LOCAL_PUSH
		;
			static Map<String, TypeField> strToEnum = null;
			/**
			 * Maps a stored wire name back to its constant. Returns null for a null input and also
			 * for any string not in stringValues(). Matching is exact and case-sensitive, so
			 * "Social" does not resolve.
			 */
			static public TypeField fromString(String s)
			{
				if (s == null) return null;

				// The lookup map is built on first use from the wire names and the constants in
				// declaration order. It is then kept for later calls.
				if (strToEnum == null) strToEnum = KV2Map(stringValues(), Arrays.asList(TypeField.values()));
					return strToEnum.get(s);
			}
			static List<String> _stringValues = null;
			static public List<String> stringValues()
			{
				if (_stringValues != null ) return _stringValues;
				// Built once on first use, then reused. The list is fixed-size, so callers cannot
				// add or remove entries.
				_stringValues = Arrays.asList("social", "remotePush", "remoteMessage", "localPush");
				return _stringValues;
}
			@Override public String toString()
			{
				// Uses the ordinal as the list index, e.g. REMOTE_MESSAGE has ordinal 2, which
				// gives "remoteMessage". A constant with no matching list entry would throw
				// IndexOutOfBoundsException here.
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
	/**
	 * Notification keeps its own FbmidField, IdField and TitleField. Wrappers with the same names
	 * in Song or elsewhere are distinct types and are not accepted here.
	 */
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

}
