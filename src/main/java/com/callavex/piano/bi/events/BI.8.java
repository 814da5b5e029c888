package com.callavex.piano.bi.events;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class BI {

    public static class Metronome extends EventPayload {

        /**
         * Each wrapper argument is dereferenced, so a null wrapper throws NullPointerException.
         * Each wrapper class's constructor accepts only the type cast here, which keeps these
         * casts in line with the wrapper types.
         */
        public Metronome(BpmField bpm,
                         IsActiveField isActive,
                         IsVisibleField isVisible,
                         RythemField rythem) {
            // The key strings used by each setter and its getter must stay identical, or values
            // written under one key will read back as missing.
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

        /**
         * Every setter returns this so calls can be chained, e.g. new Metronome(p,
         * k).setBpm(120).setIsActive(true).
         */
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

        /**
         * The key is spelled "rythem" in both setter and getter. Changing one spelling alone would
         * break reads of stored values.
         */
        public Metronome setRythem(String val) {
            putString("rythem", val);
            return this;
        }

        public String getRythem() {
            return getString("rythem");
        }

        /**
         * It only forwards to the EventPayload constructor and sets no fields. Values must be
         * added afterwards through the setters.
         */
        public Metronome(EventPayload p, String k) {
            super(p, k);
        }
    }

    public static class IapResponse extends EventPayload {

        /**
         * A null wrapper argument throws NullPointerException. Wrap null to omit a value.
         */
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

        /**
         * This type is distinct from FbConnect.ResponseErrorMessageField despite the shared name,
         * so the two cannot be passed for each other.
         */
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

    public static class IapOffering extends EventPayload {

        /**
         * All eight arguments are required wrappers. A null wrapper throws NullPointerException,
         * and a wrapper around null is the way to leave an item slot unset.
         */
        public IapOffering(DefaultItemIDField defaultItemID,
                           Item1IDField item1ID,
                           Item2IDField item2ID,
                           Item3IDField item3ID,
                           Item4IDField item4ID,
                           Item5IDField item5ID,
                           Item6IDField item6ID,
                           ScreenTypeField screenType) {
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

    public static class IapNotification extends EventPayload {

        /**
         * Nineteen wrappers are read in parameter order. Dates, Float and Integer values are cast
         * to match the typed setters, and any null wrapper throws NullPointerException.
         */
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
            // The price is stored as a Float. Callers that hold a Double must convert before
            // wrapping, since PriceField accepts only Float.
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

    public static class Iap extends EventPayload {

        /**
         * The constructor never sets "type". It can be set only afterwards through setType, which
         * has no Field wrapper.
         */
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
         * This is the only Iap key with no wrapper class and no constructor parameter. It stays
         * absent unless this is called.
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
     * Has no fields of its own. The no-argument constructor sets nothing.
     */
    public static class GoogleIapNotification extends EventPayload {

        public GoogleIapNotification() {
        }


        /**
         * Like the matching constructor in every payload class here, it only passes its arguments
         * to the EventPayload constructor and sets no fields itself.
         */
        public GoogleIapNotification(EventPayload p, String k) {
            super(p, k);
        }
    }

    public static class Geo extends EventPayload {

        /**
         * Each wrapper is dereferenced, so a null wrapper throws NullPointerException.
         */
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

    public static class FbConnect extends EventPayload {

        /**
         * Each wrapper is dereferenced, so a null wrapper throws NullPointerException.
         */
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

        /**
         * This is separate from IapResponse.ResponseErrorMessageField, although both write the
         * same "responseErrorMessage" key name within their own payloads.
         */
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
     * Inside BI, the simple name Error refers to this class and not java.lang.Error. Code here
     * that means the JVM error type must qualify it.
     */
    public static class Error extends EventPayload {

        /**
         * Each wrapper is dereferenced, so a null wrapper throws NullPointerException.
         */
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

        /**
         * The value is stored as an Integer under "num". A null value is passed through to
         * putInteger unchanged.
         */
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

    public static class Device extends EventPayload {

        /**
         * Every wrapper argument is dereferenced through val(), so passing a null wrapper throws
         * NullPointerException. To leave a field empty, pass a wrapper around null instead.
         */
        public Device(CategoryField category,
                      HeadphonesConnectedField headphonesConnected,
                      IdfaField idfa,
                      ModelField model,
                      OrientationField orientation,
                      OsField os,
                      OsVersionField osVersion,
                      PushEnabledField pushEnabled) {
            // The category is the only argument passed as an enum rather than a Field wrapper, so
            // no val() call or cast is made for it.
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
         * Each constant's string form is the entry at its ordinal in stringValues(), so both lists
         * must keep the same order. A new constant needs a matching string at the same position in
         * both the list in stringValues() and the array in fromString().
         */
        public enum CategoryField {
            TABLET,
            MOBILE,
            WEB;

            static Map<String, CategoryField> strToEnum = null;

            /**
             * Built once on first call and then shared. Callers must not change the returned list,
             * because toString() and fromString() both read it. Arrays.asList gives a fixed-size
             * list, so add or remove throws, but set would still alter it.
             */
            public static List<String> stringValues() {
                if (_stringValues == null) {
                    _stringValues = Arrays.asList( new String[]{ "tablet", "mobile", "web" } );
                }
                return _stringValues;
            }

            /**
             * Returns null for null input, and also for any string with no mapping, such as
             * "Tablet" or "desktop". Matching is exact and case-sensitive against the lowercase
             * forms.
             */
            public static CategoryField fromString(String s) {
                if (s == null) return null;
                if (strToEnum == null) {
                    // The map is built on the first lookup from the two lists pairing by position,
                    // e.g. "mobile" with MOBILE.
                    strToEnum = KV2Map(stringValues(), Arrays.asList( new CategoryField[]{ TABLET, MOBILE, WEB } ));
                }
                return strToEnum.get(s);
            }

            @Override
            public String toString() {
                // Looks up by declaration position, so reordering the constants without reordering
                // "tablet", "mobile", "web" would silently mislabel every stored category.
                return stringValues().get(ordinal());
            }

            static List<String> _stringValues = null;
        }

        /**
         * Unlike the other setters, this takes the enum itself and stores its lowercase string,
         * e.g. MOBILE is stored as "mobile". Null is passed through as null instead of calling
         * toString() on it.
         */
        public Device setCategory(CategoryField val) {
            putString("category", val != null ? val.toString() : null);
            return this;
        }

        /**
         * Reverses setCategory. A stored string that matches no constant comes back as null, the
         * same as an absent one.
         */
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

        /**
         * It only forwards to the EventPayload constructor. The category and the other fields stay
         * unset until their setters are called.
         */
        public Device(EventPayload p, String k) {
            super(p, k);
        }
    }
}
