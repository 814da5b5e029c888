package com.callavex.piano.bi.events;
import com.callavex.bi.BIInfo;
import java.util.Date;

/**
 * Each nested class is a typed view over one event payload. Every getter and setter pair must use
 * the same string key, because that key is the only link between a stored value and its accessor.
 */
public class BI {

  public static class CatalogList extends EventPayload {

    public String getCategoriesList( ) {
      return getString("categoriesList");
    }
    /**
     * Setters return this so calls can be chained, for example new
     * CatalogList(...).setSelected(x).
     */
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

    /**
     * The field wrapper types keep two arguments of the same underlying type from being swapped at
     * a call site. A CategoriesListField cannot be passed where a SelectedField is expected, even
     * though both carry a String.
     */
    public CatalogList(CategoriesListField categoriesList, SelectedField selected) {
      // Calling val() on a null wrapper throws NullPointerException before anything is stored. A
      // wrapper holding a null value passes that null straight to the setter instead.
      setCategoriesList((String)categoriesList.val());
      setSelected((String)selected.val());
    }
    /**
     * This constructor builds a view of the payload stored under key inside e, rather than a new
     * standalone payload.
     */
    public CatalogList(EventPayload e, String key) {
      super(e, key);
    }

    /**
     * Field wrappers only carry a value into the constructor. They are not stored, so reusing one
     * instance for several events is harmless.
     */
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
   * All eleven fields are Strings, including the two dates, so no date parsing or formatting
   * happens here.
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
     * The parameter order must match the order the Field classes are used at call sites. Because
     * each parameter has its own wrapper type, a reordering shows up as a compile error rather
     * than silently swapped values.
     */
    public Campaign(AdClickDateField adClickDate, AdGroupField adGroup, AdGroupIdField adGroupId, AdIdField adId, AdNameField adName, DownloadDateField downloadDate, IdField id, KeywordField keyword, MediumField medium, NameField name, SourceField source) {
      // Setters run in declaration order. Each writes a distinct key, so the order does not affect
      // the result.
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
    /**
     * Builds a view of the Campaign payload held under key inside e.
     */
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
   * Mixes Boolean and String fields. keyBoardAccuracy is the only String, so its cast differs from
   * its neighbours.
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
     * Every argument is required by the signature, but a wrapper may carry a null Boolean or
     * String.
     */
    public AppSettings(AutoPlayKeyboardField autoPlayKeyboard, ConfirmPurchasesField confirmPurchases, FeedbackDisabledField feedbackDisabled, KeyBoardAccuracyField keyBoardAccuracy, NotificationsNewSongField notificationsNewSong) {
      // The cast must match the wrapper's constructor type. Changing AutoPlayKeyboardField to hold
      // anything but a Boolean would fail here with ClassCastException at run time, not at compile
      // time.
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
   * Holds String, Boolean and Integer fields. priceTier is the only Integer field and is stored
   * through putInteger.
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
     * The eight wrappers are distinct types, so arguments that are all Strings still cannot be
     * passed in the wrong slot.
     */
    public AppleIapNotification(AutoRenewProductIdField autoRenewProductId, ExpirationIntentField expirationIntent, IsInBillingRetryPeriodField isInBillingRetryPeriod, ItemIdField itemId, PriceTierField priceTier, ReceiptNameField receiptName, VersionExternalIdentifierField versionExternalIdentifier, WebOrderLineItemIdField webOrderLineItemId) {
      setAutoRenewProductId((String)autoRenewProductId.val());
      setExpirationIntent((String)expirationIntent.val());
      setIsInBillingRetryPeriod((Boolean)isInBillingRetryPeriod.val());
      setItemId((String)itemId.val());
      // The cast to Integer relies on PriceTierField accepting only Integer. Widening that wrapper
      // to another numeric type would break this line at run time.
      setPriceTier((Integer)priceTier.val());
      setReceiptName((String)receiptName.val());
      setVersionExternalIdentifier((String)versionExternalIdentifier.val());
      setWebOrderLineItemId((String)webOrderLineItemId.val());
    }
    /**
     * Builds a view of the payload stored under key inside e.
     */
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
   * responseErrorMessage and responseSuccess are set independently. Nothing here forces a message
   * to be empty when success is true.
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

    /**
     * Both values are always written, even when they are null.
     */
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
   * Three fields are java.util.Date and go through putDate and getDate. The counts are Integer and
   * the rest are Strings or Boolean.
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
     * The parameter order differs from the setter order: installationId comes before installDate.
     * Callers must follow this signature, not the getter list.
     */
    public App(AttStateAllowedField attStateAllowed, ConfigIdField configId, CrashCountField crashCount, EnvironmentField environment, InstallationIdField installationId, InstallDateField installDate, LaunchCountField launchCount, OnboardingShownAtField onboardingShownAt, OnboardingTypeField onboardingType, PrevSessionDateField prevSessionDate, VersionField version) {
      setAttStateAllowed((Boolean)attStateAllowed.val());
      setConfigId((String)configId.val());
      setCrashCount((Integer)crashCount.val());
      setEnvironment((String)environment.val());
      setInstallationId((String)installationId.val());
      // The cast to java.util.Date matches InstallDateField's constructor type. The same holds for
      // onboardingShownAt and prevSessionDate below.
      setInstallDate((java.util.Date)installDate.val());
      setLaunchCount((Integer)launchCount.val());
      setOnboardingShownAt((java.util.Date)onboardingShownAt.val());
      setOnboardingType((String)onboardingType.val());
      setPrevSessionDate((java.util.Date)prevSessionDate.val());
      setVersion((String)version.val());
    }
    /**
     * Builds a view of the payload stored under key inside e.
     */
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
   * All three fields are Strings.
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
     * Each value is written under its own key, so the order of these setters does not matter.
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
   * Has no fields of its own. The payload carries only what EventPayload provides.
   */
  public static class ActivityView extends EventPayload {

    /**
     * The explicit no-argument constructor lets this payload be built with nothing to fill in,
     * unlike the other classes, whose main constructors require field wrappers.
     */
    public ActivityView() {
      super();
    }
    /**
     * Builds a view of the payload stored under key inside e.
     */
    public ActivityView(EventPayload e, String key) {
      super(e, key);
    }

  }

  /**
   * Holds an active flag and a name.
   */
  public static class Abtest extends EventPayload {

    public Boolean getActive( ) {
      return getBoolean("active");
    }
    public Abtest setActive(Boolean active) {
      putBoolean("active", active);
      return this;
    }
    public String getName( ) {
      return getString("name");
    }
    public Abtest setName(String name) {
      putString("name", name);
      return this;
    }

    /**
     * Writes both values, including nulls carried by the wrappers.
     */
    public Abtest(ActiveField active, NameField name) {
      setActive((Boolean)active.val());
      setName((String)name.val());
    }
    public Abtest(EventPayload e, String key) {
      super(e, key);
    }

    public static class ActiveField extends EventValue {
      public ActiveField(Boolean v) {
        super(v);
      }
    }
    /**
     * This NameField is a separate type from Campaign.NameField. Each class must be given its own
     * nested wrapper, so a Campaign name cannot be passed to Abtest.
     */
    public static class NameField extends EventValue {
      public NameField(String v) {
        super(v);
      }
    }
  }

  /**
   * Supplies the fixed key names and revision strings that BIInfo consumers read. Changing any of
   * them changes the keys under which events and metadata are labelled.
   */
  public static class Info implements BIInfo {

    @Override
    public String eventsKey() {
      // This is the key under which events are grouped.
      return "events";
    }

    @Override
    public String protocolRevision() {
      // Returned as a String, not a number, so consumers compare it as text.
      return "1";
    }

    @Override
    public String protocolRevisionKey() {
      // This is the key under which protocolRevision() is reported.
      return "protocol";
    }

    @Override
    public String revision() {
      // This identifies the revision of these generated payload definitions and is reported under
      // revisionKey(). It must change together with the field layout above.
      return "2021_07_19_13_19_46";
    }

    @Override
    public String revisionKey() {
      // This is the key under which revision() is reported.
      return "revision";
    }
  }
}
