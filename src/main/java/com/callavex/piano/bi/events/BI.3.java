package com.callavex.piano.bi.events;
import com.callavex.bi.BIEvent;

/**
 * Container for the analytics event types and their typed payload parts. Each event stores its
 * values in the inherited payload under fixed string keys, and each getter reads back the same key
 * its setter writes, so a key renamed on one side only makes the getter come back empty.
 */
public class BI {

	/**
	 * Nested payload describing the on-screen piano, carrying a key size and a player type. Events
	 * attach it under the "player" key.
	 */
	public static class Player extends EventPayload {
		/**
		 * Builds a fresh player payload from typed field wrappers. Each cast is to the type that
		 * wrapper's constructor accepts, so a key-size field is always read as Float and a type
		 * field as String.
		 */
		public Player(PlayerKeySizeField playerKeySizeField, PlayerTypeField playerTypeField) {
			setPlayerKeySize((Float) playerKeySizeField.val());
			setPlayerType((String) playerTypeField.val());
		}

		public Float getPlayerKeySize() {
			return getFloat("playerKeySize");
		}

		public String getPlayerType()  {
			return getString("playerType");
		}

		/**
		 * Returns this player rather than a generic payload, so callers can chain the two setters.
		 */
		public Player setPlayerKeySize(Float playerKeySize) {
			putFloat("playerKeySize", playerKeySize);
			return this;
		}

		public Player setPlayerType(String playerType) {
			putString("playerType", playerType);
			return this;
		}

		// Wraps the player payload nested under the given key of a parent payload.
		public Player(EventPayload parent, String key) {
			super(parent, key);
		}

		/**
		 * Typed wrapper that lets the constructor tell the key-size argument apart from other
		 * Float fields by its class, not by parameter position.
		 */
		public static class PlayerKeySizeField extends EventValue {
			public PlayerKeySizeField(Float val) {
				super(val);
			}
		}

		/**
		 * Typed wrapper that keeps the player type argument distinct from other String values in
		 * constructor signatures.
		 */
		public static class PlayerTypeField extends EventValue {
			public PlayerTypeField(String val) {
				super(val);
			}
		}

	}

	/**
	 * Wrapper for the popup type. Its value is cast back to Integer when an event stores it under
	 * "popupType".
	 */
	public static class PopupTypeField extends EventValue {
		public PopupTypeField(Integer val) {
			super(val);
		}
	}

	/**
	 * Wrapper for the play speed, which is cast back to Float and stored under "playSpeed".
	 */
	public static class PlaySpeedField extends EventValue {
		public PlaySpeedField(Float val) {
			super(val);
		}
	}

	/**
	 * Wrapper for the played time, which is cast back to Float and stored under "playedTime".
	 */
	public static class PlayedTimeField extends EventValue {
		public PlayedTimeField(Float val) {
			super(val);
		}
	}

	/**
	 * Each event passes the base constructor the context, the event name, a category string and 0.
	 * The name and category are the strings reported for the event, so changing either changes how
	 * the event is grouped downstream.
	 */
	public static class PianoUnlockOfferUnlimitedAccessClickedEvent extends Event {

		public PianoUnlockOfferUnlimitedAccessClickedEvent(ContextField contextField, Piano piano) {
			super(contextField, "pianoUnlockOfferUnlimitedAccessClicked", "pianos", 0);
			setPiano(piano);
		}

		/**
		 * Returns a new view onto the nested "piano" entry on every call, not a cached object, so
		 * two calls yield two distinct instances over the same payload.
		 */
		public Piano getPiano() {
			return new Piano(payload, "piano");
		}

		/**
		 * Returns the base BIEvent type, so chaining after this call loses access to the
		 * subclass's own setters without a cast.
		 */
		public BIEvent setPiano(Piano val) {
			payload.putPayload("piano", val);
			return this;
		}

	}

	/**
	 * Same shape as the unlimited-access offer event. Only the event name differs, and it shares
	 * the "pianos" category.
	 */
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

	/**
	 * Third piano unlock offer event. It also files under "pianos" and nests the piano under
	 * "piano".
	 */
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
	 * Every event whose name starts with "player" uses the "player" category. New player events
	 * should keep that category string so they group with these.
	 */
	public static class PlayerStartEvent extends Event {

		/**
		 * The player is stored before the song. Both are nested payloads, and each is stored under
		 * its own key, so the order has no effect on the result.
		 */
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

	/**
	 * Unlike playerStart, this event also records a top-level "playedTime" float taken from the
	 * typed field.
	 */
	public static class PlayerSongEndEvent extends Event {

		public PlayerSongEndEvent(ContextField contextField, PlayedTimeField playedTimeField, Player player, Song song) {
			super(contextField, "playerSongEnd", "player", 0);
			// The cast matches the Float that PlayedTimeField's constructor accepts.
			setPlayedTime((Float) playedTimeField.val());
			setPlayer(player);
			setSong(song);
		}

		/**
		 * Read from the event's own payload, not from the nested player or song.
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

	/**
	 * Carries "playedTime" like playerSongEnd, but has no song payload.
	 */
	public static class PlayerRecordingStopClickedEvent extends Event {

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

	/**
	 * The only player event that records "playSpeed". The speed sits at the top level of the
	 * payload, beside the nested player and song.
	 */
	public static class PlayerPauseSetSpeedDismissEvent extends Event {

		public PlayerPauseSetSpeedDismissEvent(ContextField contextField, Player player, PlaySpeedField playSpeedField, Song song) {
			super(contextField, "playerPauseSetSpeedDismiss", "player", 0);
			setPlayer(player);
			// The cast matches the Float that PlaySpeedField's constructor accepts.
			setPlaySpeed((Float) playSpeedField.val());
			setSong(song);
		}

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

	/**
	 * Unlike the dismiss event, this one records no speed value, only the player and the song.
	 */
	public static class PlayerPauseSetSpeedEvent extends Event {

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
	 * The event name string is spelled "Rythem", and the class name matches it. Correcting the
	 * spelling in the string would report the event under a new name.
	 */
	public static class PlayerMetronomeSetRythemEvent extends Event {

		public PlayerMetronomeSetRythemEvent(ContextField contextField, Metronome metronome, Player player) {
			super(contextField, "playerMetronomeSetRythem", "player", 0);
			setMetronome(metronome);
			setPlayer(player);
		}

		/**
		 * Returns a fresh view onto the nested "metronome" entry, built the same way as the player
		 * and song views.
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
	 * Both VIP upsell popup events share the category "popup - VIP upsell", and they are the only
	 * events here that override isCritical.
	 */
	public static class PopupUpgradeVipContinueClickedEvent extends Event {

		public PopupUpgradeVipContinueClickedEvent(ContextField contextField, PopupTypeField popupTypeField) {
			super(contextField, "popupUpgradeVipContinueClicked", "popup - VIP upsell", 0);
			// The cast matches the Integer that PopupTypeField's constructor accepts. The same
			// holds for every popup event below.
			setPopupType((Integer) popupTypeField.val());
		}

		public Integer getPopupType() {
			return payload.getInteger("popupType");
		}

		public BIEvent setPopupType(Integer val) {
			payload.putInteger("popupType", val);
			return this;
		}

		/**
		 * Marks this event as critical. Every other event in this class keeps the base class's
		 * answer.
		 */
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

		/**
		 * Like the continue click, the close click on the VIP upsell is marked critical.
		 */
		@Override
		public boolean isCritical() {
			return true;
		}

	}

	/**
	 * The category string is spelled "popup - singin", and both sign-in events share it. Editing
	 * it in only one place would split the two events into separate groups.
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
	 * The three "Need more coins" events share one category string and carry only the popup type.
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
	 * The coins purchase popup events are the only popup events that also nest a song payload
	 * under "song".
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

}
