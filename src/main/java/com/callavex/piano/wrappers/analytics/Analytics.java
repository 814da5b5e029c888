/*
 * Holds the fixed text of analytics events in four nested holders: actions, categories, screens
 * and labels. Each holder is only public static final String constants, with no methods and no
 * state, and is reached as Analytics.Action, Analytics.Category and so on without any outer
 * instance. Nothing here ties an action to a category or a label; that pairing is left to the code
 * that reads these constants. Every value is a compile-time constant, so Java copies it into each
 * class that reads it, and a changed value reaches those classes only when they are recompiled.
 * Several values repeat within a holder or across holders, and some differ only in letter case.
 */
package com.callavex.piano.wrappers.analytics;

/**
 * Describes all analytics event's constants
 */
public final class Analytics {

    /**
     * Describes all possible actions which we want to track
     */
    public static final class Action {

        /**
         * Event actions. String.equals is case-sensitive, so values that differ only in capitals
         * never match. For example, CANCEL_CLICKED "cancel clicked" and
         * ANALYTICS_ACTION_CANCEL_CLICKED "Cancel clicked" are different strings, and any
         * comparison or lookup must use the exact constant.
         */
        public static final String ADD_COINS_CLICKED = "Add coins clicked";
        public static final String ALREADY_LOGGEDIN = "already loggedin";
        public static final String AUTO_COMLETE_CLICKED = "Auto comlete clicked";
        /**
         * The tutorial values are hyphenated rather than spaced, and they do not share a full
         * suffix: "Completed-Tutorial-song", "Exit-Tutorial-song" and "Skipped-Tutorial". A check
         * with endsWith("Tutorial-song") therefore matches only the first two of these.
         */
        public static final String COMPLETED_TUTORIAL_SONG = "Completed-Tutorial-song";
        public static final String CHALLENGE_A_FRIEND = "Challenge a Friend";
        public static final String DATA_EDITED = "data edited";
        public static final String DATA_LOADED = "Data loaded";
        public static final String DID_LOGIN = "did login";
        public static final String DID_NOT_LOGIN = "did not login";
        /**
         * A format pattern with one %s slot rather than finished text.
         * String.format(DRAWER_ITEM_CLICKED, "Settings") gives "Drawer Item - Settings clicked".
         * Calling String.format with no argument throws MissingFormatArgumentException, and using
         * the constant unformatted sends the literal "%s".
         */
        public static final String DRAWER_ITEM_CLICKED = "Drawer Item - %s clicked";
        public static final String EXIT_TUTORIAL_SONG = "Exit-Tutorial-song";
        public static final String FETCH_DATA = "fetch data";
        /**
         * The free-play actions are bare words ("Open", "Close", "Click") that do not name the
         * feature, so the text alone does not show where the event came from.
         */
        public static final String FREE_PLAY_OPEN = "Open";
        /**
         * Equal to RANK_CLOSE. Equal string literals in Java are interned, so both constants refer
         * to the same String object, and neither equals nor == can tell them apart.
         */
        public static final String FREE_PLAY_CLOSE = "Close";
        public static final String FREE_PLAY_METRONOME_START = "Metronome start";
        public static final String FREE_PLAY_METRONOME_STOP = "Metronome stop";
        public static final String FREE_PLAY_CLICK = "Click";
        public static final String GET_MORE_COINS_BUTTON_CLICKED = "Get more coins button clicked";
        public static final String LEADERBOARD_BUTTON_CLICKED = "leaderboard button clicked";
        public static final String LEARN_THIS_SONG = "learn this song";
        public static final String MENU_BUTTON_CLICKED = "menu button clicked";
        /**
         * The on-boarding values are generic lower-case words. "button clicked" and "skip" carry
         * no on-boarding marker in their text; that marker exists only in the constant names.
         */
        public static final String ON_BOARDING_SKIP = "skip";
        public static final String ON_BOARDING_SWIPE = "swipe";
        public static final String ON_BOARDING_BUTTON_CLICKED = "button clicked";
        /**
         * These three values share the prefix "purchase ", so startsWith("purchase ") matches
         * start, success and failure together and nothing else in this holder.
         */
        public static final String ON_BOARDING_PURCHASE_START = "purchase start";
        public static final String ON_BOARDING_PURCHASE_SUCCESS = "purchase success";
        public static final String ON_BOARDING_PURCHASE_FAILURE = "purchase failure";
        /**
         * These rewarded and daily-prize values are camel case with no spaces, unlike most
         * neighbours. "dailyPrizeOpen" does not equal "daily prize open" or "DailyPrizeOpen".
         */
        public static final String REWARDED_SONG_CLICKED = "RewardedSongClicked";
        public static final String REWARDED_SONG_TIMER_CLICKED = "RewardedSongTimerClicked";
        public static final String REWARDED_COINS_CLICKED = "RewardedCoinsClicked";
        public static final String REWARDED_COINS_COMPLETE = "RewardedCoinsComplete";
        public static final String DAILY_PRIZE_COLLECT = "dailyPrizeCollect";
        public static final String DAILY_PRIZE_OPEN = "dailyPrizeOpen";
        public static final String DAILY_PRIZE_RUN = "dailyPrizeRun";
        public static final String DAILY_PRIZE_WON = "dailyPrizeWon";
        public static final String FRIENDS_CLICKED = "Friends clicked";
        public static final String RETRIEVE_FAILED = "retrieve failed";
        public static final String RETRIEVE_SUCCESS = "retrieve success";
        public static final String SHARE_MENU_ITEM_CLICKED = "Share Menu Item Clicked";
        /**
         * The ANALYTICS_ACTION_ prefix is part of the constant name only. The values are ordinary
         * text in the same style as the unprefixed constants.
         */
        public static final String ANALYTICS_ACTION_FACEBOOK_SIGNIN_CLICKED = "Facebook signin clicked";
        public static final String ANALYTICS_ACTION_CANCEL_CLICKED = "Cancel clicked";
        public static final String ANALYTICS_ACTION_LOGIN_CLICKED = "Login clicked";
        /**
         * Has the same value as SIGNUP_CLICKED, "Signup clicked". Using both as case labels in one
         * switch on a String is a compile error for duplicate labels, and a receiver cannot tell
         * which constant was used.
         */
        public static final String ANALYTICS_ACTION_SIGNUP_CLICKED = "Signup clicked";
        public static final String ANALYTICS_ACTION_SEND_PASSWORD_CLICKED = "Send password clicked";
        public static final String ANALYTICS_ACTION_SEND_PASSWORD_ERROR = "Send password error";
        public static final String PRIVACY_POLICY = "Privacy Policy";
        public static final String TERMS_OF_SERVICE = "Terms of Service";
        /**
         * These are one-word values without context. NO and YES are capitalised, while
         * ENCOURAGE_VIP_CONTINUE and its siblings are lower case.
         */
        public static final String POP_UP = "Pop up";
        public static final String NO = "No";
        public static final String YES = "Yes";
        public static final String WHY_SHOULD_I_CLICKED = "Why should I connect clicked";
        public static final String PROMPT_USER = "Prompt user";
        /**
         * The terms-of-use pair records the request being shown and the accept button being
         * tapped. The two texts share no common prefix, so a prefix check cannot group them.
         */
        public static final String ACCEPT_TOU_REQUEST_SHOWN = "Accept terms of use request shown";
        public static final String ACCEPT_TOU_BUTTON_TAPPED = "Accept & get started button tapped";
        public static final String CONNECT_TO_FACEBOOK_BUTTON_CLICKED = "connect to facebook button clicked";
        public static final String EXPLORE_AS_GUEST = "Explore as guest clicked";
        public static final String EXPLORE_OFFERS_PACK_CANCELED = "Explore offers pack canceled";
        public static final String EXPLORE_OFFERS_PACK_CLICKED = "Explore offers pack clicked";
        public static final String EXPLORE_OFFERS_PACK_PURCHASED = "Explore offers pack purchased";
        /**
         * Four of the five Google sign-in values share the prefix "Google+ signin ";
         * GOOGLE_SIGNIN_CLICKED shares it too. startsWith("Google+ signin ") therefore matches all
         * five, while CONNECT_WITH_GOOGLE_PLUS and DISCONNECT_WITH_GOOGLE_PLUS are not matched.
         */
        public static final String GOOGLE_SIGNIN_CANCELED = "Google+ signin canceled";
        public static final String GOOGLE_SIGNIN_CLICKED = "Google+ signin clicked";
        public static final String GOOGLE_SIGNIN_ERROR = "Google+ signin error";
        public static final String GOOGLE_SIGNIN_STARTED = "Google+ signin started";
        public static final String GOOGLE_SIGNIN_SUCCEUSS = "Google+ signin success";
        public static final String VIDEO_PACK_CLICKED = "Video pack clicked";
        public static final String VIDEO_PACK_PURCHASED = "Video pack purchased";
        public static final String IAP_PACK_PURCHASED = "IAP pack purchased";
        public static final String IAP_PACK_CLICKED = "IAP pack clicked";
        public static final String IAP_PACK_CANCEL_PURCHASE = "IAP pack cancel purchase";
        /**
         * These values begin with "+1 pack", not with any Google wording, even though the names
         * say GOOGLEPLUSONE.
         */
        public static final String GOOGLEPLUSONE_CANCELED = "+1 pack canceled";
        public static final String GOOGLEPLUSONE_CLICKED = "+1 pack clicked";
        public static final String GOOGLEPLUSONE_SUCCESS = "+1 pack purchased";
        public static final String LIKE_PACK_CLICKED = "Like pack clicked";
        public static final String LIKE_PACK_PURCHASED = "Like pack purchased";
        public static final String LIKE_PACK_PURCHASE_CANCELED = "Like pack purchase canceled";
        public static final String SIGNUP_CLICKED = "Signup clicked";
        public static final String SING_IN_TO_FACEBOOK_CLICKED = "Sing-in to Facebook clicked";
        public static final String CONNECT_WITH_EMAIL_CLICKED = "Connect with email clicked";
        public static final String SKIP_CLICKED = "Skip clicked";
        public static final String SHARE_CLICKED = "Share clicked";
        public static final String SHARE_INFO_UPLOADED = "Share Info Uploaded";
        public static final String CREATE_ACCOUNT = "Create account";
        public static final String TRY_TO_RETRIEVE = "try to retrieve";
        public static final String CONNECT_WITH_GOOGLE_PLUS = "Connect with Google+";
        public static final String DISCONNECT_WITH_GOOGLE_PLUS = "Disconnect with Google+";
        public static final String LOGOUT_CLICKED = "logout clicked";
        public static final String SYNC_LINK_CLICKED = "Sync link clicked";
        public static final String UNLIMITED_ACCESS_CLICKED = "Unlimited access clicked";
        public static final String UPDATE_CLICKED = "Update clicked";
        public static final String PLAY_CLICKED = "Play clicked";
        public static final String PAUSE_CLICKED = "Pause clicked";
        /**
         * F_SUBMIT_CLICKED and G_SUBMIT_CLICKED start with a capital letter and SUBMIT_CLICKED is
         * lower case. None of the three equals another, and only the last is exactly "submit
         * clicked".
         */
        public static final String F_SUBMIT_CLICKED = "F Submit clicked";
        public static final String G_SUBMIT_CLICKED = "G+ Submit clicked";
        public static final String SUBMIT_CLICKED = "submit clicked";
        public static final String SUBMIT_ERROR = "submit error";
        public static final String VOLUMES_BUTTON_CLICKED = "Volumes button clicked";
        /**
         * The value drops the VOLUMES_ prefix of the name. It is "Change overall volume", not
         * "Volumes change overall volume".
         */
        public static final String VOLUMES_CHANGE_OVERALL_VOLUME = "Change overall volume";
        public static final String VOLUMES_CHANGE_SINGER_VOLUME = "Change singer volume";
        public static final String RATE_US_CLICKED = "Rate us clicked";
        public static final String BG_MIC_BUTTON_CLICKED = "bg mic button clicked";
        public static final String CHANGE_BG_MIC_VOLUME = "Change bg mic volume";
        public static final String CHANGE_UI_LANGUAGE = "change ui language";
        public static final String CHANGE_SONGBOOK_LANGUAGE = "change songbook language";
        public static final String PLAY_SONG_CLICKED = "Play song clicked";
        public static final String PLAY_RECORDING_CLICKED = "Play recording clicked";
        public static final String REPORT_A_PROBLEM_CLICKED = "Report a problem clicked";
        public static final String RECORD_AGAIN_CLICKED = "Record again clicked";
        public static final String SAVE_CLICKED = "Save clicked";
        public static final String SEND_FEEDBACK_CLICKED = "Send Feedback clicked";
        public static final String SKIPPED_TUTORIAL_SONG = "Skipped-Tutorial";
        public static final String CHANGE_RECORDING_VOLUME = "Change recording volume";
        public static final String SEARCH_CLICKED = "search clicked";
        public static final String SEARCH_PERFORMED = "search performed";
        public static final String LISTEN_CLICKED = "Listen clicked";
        public static final String GET_FREE_COINS_CLICKED = "Get Free Coins clicked";
        public static final String SING_AND_RECORD_CLICKED = "Sing & Record clicked";
        public static final String RECENT_CLICKED = "Recent clicked";
        /**
         * Singular "Invite Friend clicked" is separate from the lower-case strip pair that
         * follows, which differ only by the word "closed".
         */
        public static final String INVITE_FRIEND_CLICKED = "Invite Friend clicked";
        public static final String INVITE_FRIENDS_CLOSED_CLICKED = "invite friends strip closed clicked";
        public static final String INVITE_FRIENDS_CLICKED = "invite friends strip clicked";
        public static final String VIP_PACK_CANCELED = "VIP pack canceled";
        public static final String VIP_PACK_PURCHASED = "VIP pack purchased";
        public static final String VIP_PACK_CLICKED = "VIP pack clicked";
        public static final String CANCEL_CLICKED = "cancel clicked";
        public static final String RECORDINGS_CLICKED = "Recordings clicked";
        public static final String SUBSCRIPTION_CLICKED = "Subscription clicked";
        public static final String SUBSCRIPTION_PURCHASE_CANCELED = "Subscription purchase canceled";
        public static final String SUBSCRIPTION_PURCHASED = "Subscription purchased";
        public static final String SETTINGS_CLICKED = "Settings clicked";
        public static final String HELP_CLICKED = "Help clicked";
        public static final String PERFORMANCE_CLICKED = "Performance clicked";
        public static final String LIKE_CLICKED = "Like clicked";
        public static final String BACK_CLICKED = "back clicked";
        public static final String NEXT_CLICKED = "Next clicked";
        public static final String FULL_SCREEN_CLICKED = "Full Screen clicked";
        public static final String SONGBOOK_CLICKED = "Songbook clicked";
        public static final String SONG_SUBTAB_CLICKED = "Songbook sub tab clicked";
        public static final String SING_CLICKED = "Sing clicked";
        public static final String SONG_CLICKED = "Song clicked";
        /**
         * The loading and download values are not cased the same way. "Loading started" and
         * "Download started" have a lower-case s, while their Complete and Failed siblings are
         * capitalised, so a case-sensitive match on a status word must use each exact value.
         */
        public static final String LOADING_STARTED = "Loading started";
        public static final String LOADING_COMPLETE = "Loading Complete";
        public static final String LOADING_FAILED = "Loading Failed";
        public static final String DOWNLOAD_FAILED = "Download Failed";
        public static final String DOWNLOAD_COMPLETE = "Download Complete";
        public static final String DOWNLOAD_STARTED = "Download started";
        /**
         * Every publish value starts with "publish action", including the bare PUBLISH_ACTION.
         * startsWith("publish action") therefore matches all six.
         */
        public static final String PUBLISH_ACTION = "publish action";
        public static final String PUBLISH_ACTION_QUEUED = "publish action queued";
        public static final String PUBLISH_ACTION_COMPLETED = "publish action completed";
        public static final String PUBLISH_ACTION_FAILED = "publish action failed";
        public static final String PUBLISH_ACTION_POSTED = "publish action posted";
        public static final String PUBLISH_ACTION_QUEUED_CANCELED = "publish action queued canceled";
        /**
         * The lifecycle pair differs only in its last word, "background" versus "foreground".
         */
        public static final String APP_ENTER_BACKGROUND = "app enter background";
        public static final String APP_ENTER_FOREGROUND = "app enter foreground";
        public static final String CHANGE_LEVEL_CLICKED = "Change level Clicked";
        public static final String CHOOSE_NEW_SONG_CLICKED = "Choose new song Clicked";
        public static final String CLICK_LOGOUT_FROM_SETTINGS = "click logout from settings";
        public static final String CLICK_BACK_WHILE_LOADING = "click back while loading";
        public static final String CLICK_LOGIN_FROM_SETTINGS = "click login from settings";
        public static final String DIFFICULTY_LEVEL_CLICKED = "Difficulty level clicked";
        public static final String DELETE_ACCOUNT_CLICKED = "Delete account clicked";
        public static final String DELETE_ACCOUNT_SUCCESS = "Delete account success";
        /**
         * The name ends in FAILED but the value ends in "failure", so the text to match is "Delete
         * account failure".
         */
        public static final String DELETE_ACCOUNT_FAILED = "Delete account failure";
        public static final String NOTE_CLICKED = "Note clicked";
        /**
         * The chord size is written as a digit inside the value, "3-Notes-Chord" and
         * "2-Notes-Chord", not as a separate label.
         */
        public static final String THREE_NOTES_CHORD_CLICKED = "3-Notes-Chord clicked";
        public static final String TWO_NOTES_CHORD_CLICKED = "2-Notes-Chord clicked";
        public static final String RESUME_CLICKED = "Resume Clicked";
        public static final String AD_DISPLAY = "Display Ad";
        public static final String SONG_PROGRESS_SLIDER_DRAGGED = "Song progress slider dragged";
        public static final String APP_LAUNCHED = "App Launched";
        public static final String INTERNET_IS_BACK = "Internet is back";
        public static final String TOGGLE_ECHO_SWITCH = "Toggle Echo switch";
        public static final String TOGGLE_REVERB_SWITCH = "Toggle Reverb switch";
        /**
         * Generic one-word values ("Start", "End", "Stats") with no feature named. The category
         * sent with them is the only context.
         */
        public static final String START = "Start";
        public static final String END = "End";
        public static final String STATS = "Stats";
        public static final String FX_CLICKED = "FX Clicked";
        public static final String GOTO_LEADERBOARD_CLICKED = "GoTo Leaderboard";
        public static final String RESTART_CLICKED = "Restart Clicked";
        /**
         * Lower case, unlike RANK_SHOW "Show" and RANK_CLOSE "Close". ENCOURAGE_VIP_SHOW and
         * RANK_SHOW are therefore different strings.
         */
        public static final String ENCOURAGE_VIP_DISMISS = "dismiss";
        public static final String ENCOURAGE_VIP_CONTINUE = "continue";
        public static final String ENCOURAGE_VIP_SHOW = "show";
        public static final String AD_LOADED = "Ad loaded";
        public static final String AD_NOT_LOADED = "Ad not loaded";
        public static final String AD_FETCH_FAILED = "Ad Fetch Failed";
        public static final String REQUEST_NEW_AD = "Request New Ad";
        public static final String VIDEO_AD_STARTED = "Video Ad started";
        public static final String VIDEO_AD_COMPLETED = "Video Ad complete";
        public static final String VIDEO_CLICKED = "video clicked";
        public static final String AD_CLICKED = "Ad clicked";
        public static final String AD_DISMISS_CLICKED = "Ad Dismiss Clicked";
        /**
         * The same text as FREE_PLAY_CLOSE, so the two close events carry identical action text.
         */
        public static final String RANK_CLOSE = "Close";
        public static final String RANK_SHOW = "Show";
        public static final String RANK_NO_THANKS_CLICKED = "No Thanks";
        public static final String TAB_CLICKED = "tab clicked";
        public static final String NOTIFICATION_CLICKED = "Notification clicked";
        /**
         * The run and reset values end with "Audio Optimization", while the six values after them
         * begin with it. startsWith("Audio Optimization") matches those six and excludes run and
         * reset.
         */
        public static final String RUN_AUDIO_OPTIMIZATION = "Run Audio Optimization";
        public static final String RESET_AUDIO_OPTIMIZATION = "Reset Audio Optimization";
        public static final String AUDIO_OPTIMIZATION_PROMPTED = "Audio Optimization prompted";
        public static final String AUDIO_OPTIMIZATION_START = "Audio Optimization start";
        /**
         * The two outcome values share "Audio Optimization ended - " and differ only after the
         * dash, "success" versus "failed".
         */
        public static final String AUDIO_OPTIMIZATION_SUCCESS = "Audio Optimization ended - success";
        public static final String AUDIO_OPTIMIZATION_FAILED = "Audio Optimization ended - failed";
        public static final String AUDIO_OPTIMIZATION_SKIPPED = "Audio Optimization skipped";
        public static final String AUDIO_OPTIMIZATION_ABORTED = "Audio Optimization aborted";
        public static final String CLOSE_CLICKED = "close clicked";
        public static final String CLOSE_APP_CLICKED = "Close app clicked";
        /**
         * A single lower-case word, "error". It does not equal SUBMIT_ERROR or LOGIN_ERROR, which
         * add a prefix.
         */
        public static final String ERROR = "error";
        public static final String OK_CLICKED = "Ok clicked";
        public static final String SONG_PREVIEW_CLICKED = "Song Preview Clicked";
        public static final String SONG_PREVIEW_DOWNLOADING = "Song Preview Downloading";
        public static final String RELATED_VIDEO_CLICKED = "Related video clicked";
        public static final String SYNC_SLIDER = "Sync slider";
        public static final String VOLUME_SLIDER_DRAGGED = "Volume slider dragged";
        public static final String TOGGLE_POST_ON_FB_SWITCH = "Toggle Post on FB switch";
        public static final String DRAWER_CLICKED = "Drawer clicked";
        /**
         * The name says VERIFICATION, but the value is "Verify email clicked". The result values
         * that follow use "Email verified" with success or failed.
         */
        public static final String EMAIL_VERIFICATION_CLICKED = "Verify email clicked";
        public static final String EMAIL_VERIFY_EMAIL_SUCCESS = "Email verified success";
        public static final String EMAIL_VERIFY_EMAIL_FAILED = "Email verified failed";
        public static final String FORGOT_PASSWORD_CLICKED = "Forgot password clicked";
        public static final String SENT = "Sent";
        /**
         * This is one of three distinct Facebook sign-in texts, together with
         * ANALYTICS_ACTION_FACEBOOK_SIGNIN_CLICKED and SING_IN_TO_FACEBOOK_CLICKED. None of them
         * equals another.
         */
        public static final String FACEBOOK_SIGNIN_CLICKED = "Connect with facebook clicked";
        public static final String LOGIN_CLICKED = "login clicked";
        public static final String LOGIN_ERROR = "login error";
        public static final String DONE_CLICKED = "Done clicked";
        public static final String ACCOUNT_CLICKED_CLICKED = "Account clicked clicked";
        public static final String VIDEO_SHARE_BUTTON_CLICKED = "video share button clicked";
        public static final String VIDEO_LIKE_BUTTON_CLICKED = "video like button clicked";
        public static final String VIDEO_LOADED_SUCCESS = "video loaded success";
        public static final String VIDEO_LOADED_FAILED = "video loaded failed";
        /**
         * A lower-case value with a spaced dash before the subject. This matches the " - " style
         * of the audio optimization outcomes.
         */
        public static final String GDATA_ERROR_VIDEO = "gdata error - video";

    }

    /**
     * Describes all categories and screens
     */
    public static final class Category {
        /**
         * Event categories. Several values here also appear in Screens or Label, and a few appear
         * twice in this holder under different names.
         */
        public static final String MY_SONGS = "My Songs";
        public static final String NAVIGATION_BAR = "Navigation bar";
        public static final String ACTION_BAR = "Action bar";
        public static final String CONFIG_FILE = "Configuaration file";
        public static final String APP_LIFECYCLE = "App lifecycle";
        public static final String ANDROID_MENU = "Android Menu";
        public static final String INTERSTITIALS = "Interstitials";
        public static final String SEARCHBAR = "Searchbar";
        public static final String WELCOME_SCREEN = "Welcome screen";
        /**
         * The same value as ANALYTICS_CATEGORY_ACCOUNT_LOGIN. Either constant sends identical
         * text.
         */
        public static final String ACCOUNT_LOGIN = "Account-login";
        public static final String ACCOUNT = "Account";
        public static final String FACEBOOK_OG = "Facebook OG";
        public static final String GOOGLE_PLUS_ONE = "Google +1 button";
        public static final String GOOGLE_PLUS = "Google+";
        public static final String ACCOUNT_SIGNUP = "Account-signup";
        /**
         * The name says popup, but the value is "Leaderboard rank alert", which equals
         * Screens.LEADERBOARD_RANK_ALERT.
         */
        public static final String RANK_POPUP = "Leaderboard rank alert";
        public static final String SERVICE_MESSAGE = "Service message";
        public static final String NEW_VERSION_AVAILABLE = "New version available";
        public static final String SONGBOOK = "Songbook";
        public static final String FRIENDS_TAB = "Friends tab";
        public static final String RECENT_TAB = "Recent tab";
        public static final String RECORDING_TAB = "Recording tab";
        public static final String SEARCH_TAB = "Search tab";
        public static final String DRAWER = "Drawer";
        public static final String UPGRADE_TO_VIP = "Upgrade to VIP";
        /**
         * The same text as Action.CREATE_ACCOUNT, so "Create account" can appear as both the
         * category and the action of an event.
         */
        public static final String CREATE_ACCOUNT = "Create account";
        public static final String CONFIRM_IDENTITY = "Confirm Identity";
        public static final String SUBSCRIPTION_IAP_SCREEN = "Subscription IAP Screen";
        public static final String EMAIL_VERIFICATION = "Email Verification";
        public static final String IAP_SCREEN_PRESENTED = "IAPScreenPresetned";
        public static final String SETTINGS = "Settings";
        public static final String SHARE_CONTEXT_MENU = "Share context menu";
        public static final String FREE_PLAY = "Free Play";
        public static final String KEYBOARD_PLAYER = "Keyboard player";
        public static final String PIANO_PLAYER = "Piano player";
        public static final String PLAYER_VOLUMES = "Player volumes";
        /**
         * Camel case without spaces, like the rewarded and daily-prize actions. "RewardedSong" and
         * "RewardedAds" differ only after "Rewarded".
         */
        public static final String REWARDED_SONG = "RewardedSong";
        public static final String REWARDED_ADS = "RewardedAds";
        public static final String BANNER = "Banner";
        public static final String DAILY_PRIZE = "dailyPrize";
        public static final String CHOOSE_YOUR_REWARD = "Choose your reward";
        public static final String PUSH_NOTIFICATION = "Push Notification";
        public static final String RATE_US = "Rate Us";
        public static final String BEFORE_SONG = "Before Song";
        public static final String TUTORIAL = "Tutorial";
        /**
         * Differs only in case from Screens.VIDEO_PLAYER ("Video player"), so the two cannot be
         * swapped where an exact match is needed.
         */
        public static final String VIDEO_PLAYER = "Video Player";
        public static final String UPDATE_YOUTUBE_PLAYER = "Update YouTube Player";
        public static final String ENCOURAGE_VIP = "encourage vip";
        /**
         * Capitalised "More Coins", while Screens.NEED_MORE_COINS is "Need more coins".
         * COLLECT_COINS differs from its Screens twin the same way, in reverse.
         */
        public static final String NEED_MORE_COINS = "Need More Coins";
        public static final String COLLECT_COINS = "Collect coins";
        public static final String PREROLL_ADS = "PrerollAds";
        public static final String SONG_END = "Song end";
        public static final String INVITATION_SCREEN = "Share Invitation";
        public static final String LEADERBOARD_SCREEN = "Leaderboard screen";
        public static final String INTERNET_DISCONNECTION_POPUP = "Internet Disconnection Popup";
        public static final String LATENCY_DETECTOR_SCREEN = "Latency Detector screen";
        public static final String YOU_TAB = "You tab";
        /**
         * Not equal to Screens.LOADING_VIDEO, which lacks the word "screen".
         */
        public static final String LOADING_VIDEO_SCREEN = "Loading video screen";
        /**
         * These three values repeat ACCOUNT, ACCOUNT_LOGIN and ACCOUNT_SIGNUP exactly. Each pair
         * sends the same text under two names.
         */
        public static final String ANALYTICS_CATEGORY_ACCOUNT = "Account";
        public static final String ANALYTICS_CATEGORY_ACCOUNT_LOGIN = "Account-login";
        public static final String ANALYTICS_CATEGORY_ACCOUNT_SIGNUP = "Account-signup";
        /**
         * Has spaces around the hyphen ("Account - forgot password"), unlike "Account-login" and
         * "Account-signup". startsWith("Account-") does not match it.
         */
        public static final String ANALYTICS_CATEGORY_ACCOUNT_FORGOT_PASSWORD = "Account - forgot password";
        /**
         * Lower case with a space, "on boarding". It does not equal "On Boarding" or "onboarding".
         */
        public static final String ON_BOARDING = "on boarding";

    }

    /**
     * Describe all possible screens
     */
    public static final class Screens {
        /**
         * Screen names. Eleven of the twenty-three values equal a Category value exactly, and
         * others differ only in case or by an added word.
         */
        public static final String SONGBOOK = "Songbook";
        public static final String RECORDING_ENDED_SCREEN = "Recording Ended Screen";
        public static final String NEW_VERSION_AVAILABLE = "New version available";
        public static final String FRIENDS_TAB = "Friends tab";
        public static final String NEED_MORE_COINS = "Need more coins";
        public static final String ACCOUNT_LOGIN_SCREEN = "Account Login Screen";
        public static final String COLLECT_COINS = "Collect Coins";
        /**
         * The Category.CONFIRM_IDENTITY text plus a trailing " screen", so the two do not compare
         * equal.
         */
        public static final String CONFIRM_IDENTITY_SCREEN = "Confirm Identity screen";
        public static final String CONNECT_HEADPHONES = "Connect headphones";
        /**
         * Uses "Forget Password", while the matching category is "Account - forgot password". The
         * two texts share no prefix.
         */
        public static final String FORGET_PASSWORD_SCREEN = "Forget Password screen";
        public static final String INTERNET_DISCONNECTION_POPUP = "Internet Disconnection Popup";
        public static final String INVITATION_SCREEN = "Share Invitation";
        public static final String LEADERBOARD_RANK_ALERT = "Leaderboard rank alert";
        public static final String LOADING_VIDEO = "Loading video";
        /**
         * Separate from ACCOUNT_LOGIN_SCREEN ("Account Login Screen"), so two distinct login
         * screen names exist.
         */
        public static final String LOGIN_SCREEN = "Login Screen";
        public static final String RATE_US = "Rate Us";
        public static final String SERVICE_MESSAGE = "Service message";
        public static final String SETTINGS = "Settings";
        public static final String SIGNUP_SCREEN = "Signup Screen";
        public static final String SPLASH_SCREEN = "Splash screen";
        public static final String UPDATE_YOUTUBE_PLAYER = "Update YouTube Player";
        public static final String VIDEO_PLAYER = "Video player";
        /**
         * The same "You tab" text as Category.YOU_TAB and Label.YOU_TAB.
         */
        public static final String YOU_TAB = "You tab";

    }

    /**
     * Describe all possible labels and action labels
     */
    public static final class Label {
        /**
         * Labels add context to an action. The "From ..." values name where an event started and
         * share the prefix "From ".
         */
        public static final String FROM_NAVIGATION = "From navigation";
        public static final String FROM_USER_RECORD = "From user record";
        /**
         * The name mentions the rank alert, but the value is only "From song end".
         * RANK_FROM_LEADERBOARD_SUBMIT_BUTTON is the other origin with a "From " prefix.
         */
        public static final String RANK_ALERT_FROM_SONG_END = "From song end";
        public static final String FACEBOOK = "Facebook";

        /**
         * Five ad-network names used as label text, each cased as written here.
         */
        public static final String ADMOB = "AdMob";
        public static final String APPLOVIN = "AppLovin";
        public static final String CHARTBOOST = "Chartboost";
        public static final String ADCOLONY = "AdColony";
        public static final String VUNGLE = "Vungle";
        /**
         * All-caps direction and state labels, "DOWN"/"UP" and "ON"/"OFF". They do not equal the
         * mixed-case words used elsewhere.
         */
        public static final String DOWN = "DOWN";
        public static final String UP = "UP";
        public static final String ON = "ON";
        public static final String OFF = "OFF";
        /**
         * Takes two %s arguments in order, old then new.
         * String.format(FROM_OLD_LANG_TO_NEW_LANG_FORMAT, "en", "de") gives "from: en to: de", and
         * passing only one argument throws MissingFormatArgumentException.
         */
        public static final String FROM_OLD_LANG_TO_NEW_LANG_FORMAT = "from: %s to: %s";
        public static final String BADGE_VALUE = "Badge Value";
        /**
         * SONGBOOK_TAB is "Songbook tab", not the "Songbook" used by Category and Screens. YOU_TAB
         * and FRIENDS_TAB, by contrast, match those holders exactly.
         */
        public static final String SONGBOOK_TAB = "Songbook tab";
        public static final String YOU_TAB = "You tab";
        /**
         * A lower-case bare word, "rank". It differs from the "From ..." rank origin labels.
         */
        public static final String RANK = "rank";
        public static final String PLAY_SONG_NOTIFICATION = "Play song notification";
        public static final String BOOST_COINS_NOTIFICATION = "Boost coins notification";
        /**
         * The headset pair differs only by the "dis" in "disconnected".
         */
        public static final String LABEL_HEADSET_CONNECTED = "headset connected";
        public static final String LABEL_HEADSET_DISCONNECTED = "headset disconnected";
        /**
         * The same text as Action.DELETE_ACCOUNT_CLICKED. The next label likewise equals
         * Action.ANALYTICS_ACTION_CANCEL_CLICKED, so one value can serve as both action and label.
         */
        public static final String DELETE_ACCOUNT_DELETE_CLICKED = "Delete account clicked";
        public static final String DELETE_ACCOUNT_CANCEL_CLICKED = "Cancel clicked";
        public static final String FRIENDS_TAB = "Friends tab";
        /**
         * A "From " origin label for the leaderboard submit button, the counterpart of
         * RANK_ALERT_FROM_SONG_END.
         */
        public static final String RANK_FROM_LEADERBOARD_SUBMIT_BUTTON = "From leaderboard submit button";
    }
}
