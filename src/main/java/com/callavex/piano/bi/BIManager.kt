/*
 * Supplies the BI controller with its settings, executor, network state and a shared block of
 * common event attributes, and logs the controller's queue and report callbacks. Callers use the
 * update methods to build the latest metronome, playlist, song, player, purchase, reward and
 * pre-player snapshots; each method stores its snapshot in a public field and returns it.
 * updateBiContext keeps the previous context as the referrer, so every common attribute block
 * records where the user came from. Campaign data is read once at construction, while app, device,
 * geo and user data are rebuilt from current state on each biCommonEventAttributes call.
 */
package com.callavex.piano.bi

import android.content.Context
import android.os.Build
import com.callavex.bi.BIController
import com.callavex.bi.BIEvent
import com.callavex.bi.BIInfo
import com.callavex.piano.Constants
import com.callavex.piano.GalmefenApplication
import com.callavex.piano.GalmefenSettings
import com.callavex.piano.bi.events.BI
import com.callavex.piano.features.appconfig.GalmefenAppConfig
import com.callavex.piano.user.BalanceTableWrapper
import com.callavex.piano.user.GalmefenUser
import com.callavex.piano.utils.DataUtils
import com.callavex.piano.utils.DeviceUtils
import com.callavex.piano.utils.Strings
import com.callavex.piano.utils.GalmefenLog
import com.callavex.piano.wrappers.CatalogSongEntry
import com.callavex.piano.wrappers.PlaylistEntry
import com.google.common.base.Joiner
import com.parse.ParseInstallation
import org.json.JSONObject
import java.net.URL
import java.util.Date
import java.util.Random
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Acts as both data source and listener for BIController; the data-source overrides read settings,
 * and the listener overrides log or forward to the controller singleton.
 */
internal class BIManager(
  private val settings: GalmefenSettings,
  private val config: GalmefenAppConfig,
  private val context: Context
) : BIController.BIControllerDataSource,
  BIController.BIControllerListener {
  /**
   * Single worker thread returned by controllerExecutor, so work submitted through it runs one
   * task at a time in submission order.
   */
  private val executor: Executor = Executors.newSingleThreadExecutor()
  /**
   * Alphabet of 62 characters used by generateRandomString; each chosen index falls in 0..61.
   */
  private val LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"

  /**
   * Current screen context, starting at ON_START; change it through updateBiContext so that
   * referrerContext follows it.
   */
  var biContext: BI.ContextField = BI.ContextField.ON_START
  /**
   * String form of the context that was current before the latest updateBiContext call; stays
   * "none" until that first call and is sent in every common attribute block.
   */
  var referrerContext: String = "none"

  // Campaign data taken from the stored external attribution properties
  val biCampaign: BI.Campaign = BI.Campaign(
      BI.Campaign.AdClickDateField(settings.externalAttributionProperties["click_time"] as String?),
      BI.Campaign.AdGroupField(settings.externalAttributionProperties["adgroup"] as String?),
      BI.Campaign.AdGroupIdField(settings.externalAttributionProperties["adgroup_id"] as String?),
      BI.Campaign.AdIdField(null),
      BI.Campaign.AdNameField(null),
      BI.Campaign.DownloadDateField(settings.externalAttributionProperties["install_time"] as String?),
      BI.Campaign.IdField(settings.externalAttributionProperties["campaign_id"] as String?),
      BI.Campaign.KeywordField(null),
      BI.Campaign.MediumField(settings.externalAttributionProperties["media_source"] as String?),
      BI.Campaign.NameField(settings.externalAttributionProperties["campaign"] as String?),
      BI.Campaign.SourceField(settings.externalAttributionProperties["media_source"] as String?))
  /**
   * Filled lazily by sessionId(); setting it back to null makes the next sessionId() call create a
   * fresh 24-character id.
   */
  var sessionId: String? = null

  /**
   * Last metronome snapshot built by updateMetronome, null until that method is first called; the
   * nullable fields below follow the same pattern with their own update method.
   */
  var metronome: BI.Metronome? = null

  var playlist: BI.PlayList? = null

  var song: BI.Song? = null

  var player: BI.Player? = null

  var iapResponse: BI.IapResponse? = null

  var iapOffering: BI.IapOffering? = null

  var iap: BI.Iap? = null

  var reward: BI.Reward? = null

  var prePlayerSettings: BI.PrePlayerSettings? = null

  override fun biAuthKey(): String? = settings.biAuth

  /**
   * The !! makes this throw NullPointerException when no encoding key is stored.
   */
  override fun biEncodingKey(): String = settings.biEncoding!!

  override fun biInfo(): BIInfo = BI.Info()

  override fun biMaxReportEvents(): Int = settings.biMaxReportEvents

  override fun biMaxReportIntervalMs(): Int = settings.biMaxReportIntervalMs

  /**
   * Parsed on every call; a malformed stored URL string makes the URL constructor throw
   * MalformedURLException.
   */
  override fun biReportURL(): URL = URL(settings.biReportUrl)

  /**
   * The file name is appended with no separator, so SERVER_URL has to end with a slash for the
   * path to resolve.
   */
  override fun biServerTimeURL(): URL = URL(Constants.SERVER_URL + "serverTime.json")

  override fun controllerExecutor(): Executor = executor

  /**
   * Facebook is checked first, then Google; only when neither matches does the anonymous check
   * choose between Anonymous and Email. For example, an anonymous user who is also a Facebook user
   * reports Facebook.
   */
  fun detectAuthType(): String {
    val currentUser = GalmefenUser.getCurrentUser()
    var authType = if (GalmefenUser.isItAnonymous(currentUser)) "Anonymous" else "Email"
    authType =
      if (GalmefenUser.isItFacebookUser(currentUser)) "Facebook"
      else if (GalmefenUser.isGoolglePlusUser(currentUser)) "Google" else authType
    return authType
  }

  fun detectDeviceType(): BI.Device.CategoryField =
    if (GalmefenApplication.getInstance().isTablet) BI.Device.CategoryField.TABLET
    else BI.Device.CategoryField.MOBILE

  /**
   * Listener callback that only logs; it leaves the event and payload unchanged.
   */
  override fun didQueueEvent(event: BIEvent?, payload: JSONObject?) {
    GalmefenLog.info("BIManager", "event ${event?.javaClass?.simpleName} payload $payload")
  }

  /**
   * Seeds a new Random with the current nano time and appends length characters drawn from
   * LETTERS. Length 24 gives 24 characters, and zero or a negative length gives an empty range and
   * so an empty string. The result is never null despite the nullable return type.
   */
  fun generateRandomString(length: Int): String? {
    val random = Random(System.nanoTime())
    val builder = StringBuilder()
    (0 until length)
      .forEach {
        builder.append(LETTERS[random.nextInt(LETTERS.length)])
      }
    return builder.toString()
  }

  fun getEnvironmentField(): String = "Production"

  /**
   * Picks the payment model from the stored mode flag: true gives onetime, false gives
   * subscription.
   */
  fun getIapType(): BI.PaymentModelField {
    return if (settings.isOneTimePaymentMode) {
      BI.PaymentModelField("onetime")
    } else {
      BI.PaymentModelField("subscription")
    }
  }

  override fun isNetworkConnected(): Boolean {
    return GalmefenApplication.isNetworkConnected()
  }

  override fun onAppResumed(appContext: Context?) {
    BIController.instance().onAppResumed(appContext)
  }

  override fun queueFailed(message: String?) {
    GalmefenLog.info("BIManager", "queue event failed $message")
  }

  override fun reportFailed(message: String?) {
    GalmefenLog.info("BIManager", "report failed $message")
  }

  override fun reportSent() {
    GalmefenLog.info("BIManager", "report sent")
  }

  /**
   * Creates the id on first use and returns the same one afterwards, so every common attribute
   * block built in that time shares one session id.
   */
  fun sessionId(): String? {
    if (sessionId == null) {
      sessionId = generateRandomString(24)
    }
    return sessionId
  }

  /**
   * The old context must be saved as the referrer before it is overwritten. Example: starting at
   * ON_START and updating to a song context makes referrerContext the string form of ON_START.
   */
  fun updateBiContext(updatedBiContext: BI.ContextField): BI.ContextField {
    referrerContext = biContext.toString()
    biContext = updatedBiContext
    return biContext
  }

  fun updateIap(
    currencyCode: String?,
    id: String?,
    price: Float?,
    priceString: String?
  ): BI.Iap? {
    // A new snapshot replaces the previous one on each call; the voucher id is always null.
    iap = BI.Iap(
        BI.Iap.ItemCurrencyCodeField(currencyCode),
        BI.Iap.ItemIDField(id),
        BI.Iap.ItemPriceField(price),
        BI.Iap.ItemPriceStringField(priceString),
        BI.Iap.VoucherIdField(null))
    return iap
  }

  fun updateIapOffering(
    screenType: String?,
    defaultItemId: String?,
    item1Id: String?,
    item2Id: String?,
    item3Id: String?
  ): BI.IapOffering? {
    // Only three offered item ids are filled; slots four to six are always null.
    iapOffering =
      BI.IapOffering(
          BI.IapOffering.DefaultItemIDField(defaultItemId),
          BI.IapOffering.Item1IDField(item1Id),
          BI.IapOffering.Item2IDField(item2Id),
          BI.IapOffering.Item3IDField(item3Id),
          BI.IapOffering.Item4IDField(null),
          BI.IapOffering.Item5IDField(null),
          BI.IapOffering.Item6IDField(null),
          BI.IapOffering.ScreenTypeField(screenType))
    return iapOffering
  }

  fun updateIapResponse(
    success: Boolean?,
    errorMessage: String?
  ): BI.IapResponse? {
    iapResponse =
      BI.IapResponse(
          BI.IapResponse.PaymentSucceededField(success),
          BI.IapResponse.ResponseErrorMessageField(errorMessage))
    return iapResponse
  }

  fun updateMetronome(
    bpm: Int,
    active: Boolean,
    visible: Boolean,
    rhythm: String
  ): BI.Metronome? {
    metronome =
      BI.Metronome(
          BI.Metronome.BpmField(bpm),
          BI.Metronome.IsActiveField(active),
          BI.Metronome.IsVisibleField(visible),
          BI.Metronome.RythemField(rhythm))
    return metronome
  }

  /**
   * Stores the enum's label, not its name, so FINGERS_1TO3 is reported as 1-3-fingers.
   */
  fun updatePlayer(keyboardSize: Float, playerType: PlayerType): BI.Player? {
    player =
      BI.Player(
          BI.Player.PlayerKeySizeField(keyboardSize),
          BI.Player.PlayerTypeField(playerType.label))
    return player
  }

  /**
   * A null entry leaves the previous playlist untouched and returns it. Otherwise the song uids
   * are joined with commas, so uids a, b and c become a,b,c; Guava's Joiner throws
   * NullPointerException if any uid is null.
   */
  fun updatePlaylist(playlistEntry: PlaylistEntry?): BI.PlayList? {
    if (playlistEntry != null) {
      val songEntries = playlistEntry.playListSongEntries
      val joinedKeys =
        Joiner.on(",")
          .join(songEntries.map { it.uid })
      playlist =
        BI.PlayList(
            BI.PlayList.DisplayNameField(playlistEntry.title),
            BI.PlayList.PlayListIdField(playlistEntry.uid),
            BI.PlayList.SongsListField(joinedKeys))
    }
    return playlist
  }

  fun updatePrePlayerSettings(
          advancedModeAvailable: Boolean,
          intermediateModeAvailable: Boolean
  ):
    BI.PrePlayerSettings? {
    prePlayerSettings =
        BI.PrePlayerSettings(
                BI.PrePlayerSettings.AdvancedModeAvailableField(advancedModeAvailable),
                BI.PrePlayerSettings.IntermidiateModeAvailableField(intermediateModeAvailable))
    return prePlayerSettings
  }

  /**
   * The same number is stored both as an int and as its decimal string, for example 15 and "15",
   * and the type is always post-play.
   */
  fun updateReward(rewardInt: Int): BI.Reward? {
    reward =
      BI.Reward(
              BI.Reward.RewardIntValueField(rewardInt),
              BI.Reward.RewardStringValueField(rewardInt.toString()),
              BI.Reward.RewardTypeField("post-play"))
    return reward
  }

  fun updateSong(song: CatalogSongEntry): BI.Song? {
    this.song =
      BI.Song(
          BI.Song.DurationField(song.duration),
          BI.Song.FbmidField(song.publisherSongId),
          BI.Song.HasKeyboardVersionField(song.isKeyboardMIDI),
          BI.Song.IdField(song.uid),
          BI.Song.IsVIPField(song.isVipSong),
          BI.Song.ProviderField(song.copyright),
          BI.Song.SourceField(song.publisherSongId),
          BI.Song.TitleField(song.songTitle))
    return this.song
  }

  /**
   * Rebuilt on every call, so app, device, geo and user values reflect current settings and user
   * state. The campaign block is the one captured at construction, and the session id comes from
   * sessionId(), which creates it on the first call.
   */
  override fun biCommonEventAttributes(): BI.CommonEventAttributes {

    val app =
        BI.App(
                BI.App.AttStateAllowedField(false),
                BI.App.ConfigIdField("1.20.5"),
                BI.App.CrashCountField(null),
                BI.App.EnvironmentField(getEnvironmentField()),
                    BI.App.InstallationIdField(
                        ParseInstallation.getCurrentInstallation().installationId),
                    BI.App.InstallDateField(ParseInstallation.getCurrentInstallation().createdAt),
                BI.App.LaunchCountField(settings.applicationRunCount.toInt()),
                    BI.App.OnboardingShownAtField(Date(settings.initWithSubscriptionOfferShownAt)),
                BI.App.OnboardingTypeField("freeTrial"),
                    BI.App.PrevSessionDateField(Date(settings.lastApplicationRunTimeTime)),
                BI.App.VersionField("1.20.5"))
    // Orientation, OS name and the push flag are fixed values here and are not read from the
    // device.
    val device =
        BI.Device(
                detectDeviceType(),
                BI.Device.HeadphonesConnectedField(DataUtils.isHeadPhonesConnected()),
                BI.Device.IdfaField(DeviceUtils.getDeviceId()),
                BI.Device.ModelField(Build.MODEL),
                BI.Device.OrientationField("landscape"),
                BI.Device.OsField("google"),
                BI.Device.OsVersionField(Build.VERSION.RELEASE),
                BI.Device.PushEnabledField(false))
    val geo =
        BI.Geo(
                BI.Geo.LocaleField(DeviceUtils.getLanguage()),
                BI.Geo.RegionField(DeviceUtils.getCountryCode()),
                BI.Geo.TimezoneField(DeviceUtils.getTimeZone()))
    // The current user is dereferenced directly for its id, so a current user has to exist.
    // Subscription is active when a non-empty current subscription item is stored and inactive
    // when it is null or empty.
    val user =
        BI.User(
                    BI.User.AcceptedTermsOfUseField(GalmefenUser.getTOSAccepted()),
                BI.User.AuthTypeField(detectAuthType()),
                    BI.User.CoinsField(BalanceTableWrapper.getInstance().getCoinsBalance().toInt()),
                BI.User.CuratedTimeField(null),
                BI.User.HasAppsField(null),
                BI.User.IdField(GalmefenUser.getCurrentUser().objectId),
                BI.User.LaunchCountField(settings.applicationRunCount.toInt()),
                BI.User.LevelField(null),
                BI.User.PlayedSongsField(settings.mySongs.size),
                BI.User.StageNameField(null),
                    BI.User.SubscriptionField(
                        if (Strings.isNullOrEmpty(
                                settings.currentSubscriptionItem
                            )
                        ) "inactive" else "active"
                    )
            )
    // A/B test membership and experiment name are read from the app config at call time.
    return BI.CommonEventAttributes(
            BI.Abtest(BI.Abtest.ActiveField(config.isActiveGroup), BI.Abtest.NameField(config.getExperimentName())),
        app,
        biCampaign,
        device,
        geo,
        BI.ReferrerContextField(referrerContext),
        BI.Session(BI.Session.IdField(sessionId()), BI.Session.NotificationIdField(null), BI.Session.NotificationTypeField(null)),
        user)
  }
}
