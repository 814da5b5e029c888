/*
 * Decides whether the lucky piano prize feature is active and draws its prizes. The prize
 * configuration comes from settings or from a remote request in configure, and falls back to
 * defaults. activate and deactivate fan out to the registered listeners, which include the
 * controller itself, so its active flag follows. selectWinner draws a prize type from weighted
 * lists, then picks a song, artist, playlist or coin amount. The song and artist draws favour the
 * user's wish lists, and the song draw rejects owned or free items. The chosen prize lives in the
 * shared prize summary from settings, which isSongGivenAsPrize, shouldFocusOnLuckyPiano and
 * shouldGetAttention read later.
 */
package com.callavex.piano.features.luckyPiano;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.toolbox.StringRequest;
import com.badlogic.gdx.math.MathUtils;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.callavex.piano.features.FeatureActivationListener;
import com.callavex.piano.features.luckyPiano.config.PrizeSummary;
import com.callavex.piano.features.luckyPiano.config.PrizesAvailabilityIndicationConfig;
import com.callavex.piano.features.luckyPiano.config.PrizesConfig;
import com.callavex.piano.ui.activities.MainActivity;
import com.callavex.piano.user.songs.MySongEntry;
import com.callavex.piano.utils.DateUtils;
import com.callavex.piano.utils.Strings;
import com.callavex.piano.utils.GalmefenLog;
import com.callavex.piano.wrappers.CatalogSongEntry;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import listeners.AccountUpdateHolder;
import listeners.BaseEvent;

public class LuckyPianoController implements FeatureActivationListener {

    private static final String TAG = "LuckyPianoController";
    /**
     * Atomic, so a visibility flag set on one thread is seen by readers on another.
     */
    private AtomicBoolean luckyPianoVisible = new AtomicBoolean(false);
    /**
     * Listeners are notified in registration order by activate and deactivate; init adds the
     * controller itself first.
     */
    private List<FeatureActivationListener> activationListeners = new ArrayList<>();
    private MainActivity mainActivity;
    private PrizesConfig prizesConfiguration;
    /**
     * Changed only through featureActivated and featureDeactivated; isActive also needs several
     * settings and configuration checks before the feature counts as active.
     */
    private boolean active;

    public LuckyPianoController()
    {
        init();
    }

    private void init()
    {
        addActivationListener(this);
        // Starts from default prizes so draws and checks have a configuration before the stored or
        // remote one replaces it.
        setPrizesConfiguration(PrizesConfig.withDefaults());
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * The context argument is not read; every registered listener is told the feature is on,
     * including this controller, which sets active to true.
     */
    public void activate(LuckyPianoContext luckyPianoContext) {
        for (Iterator<FeatureActivationListener> iterator = activationListeners.iterator();
             iterator.hasNext(); ) {
            FeatureActivationListener listener = iterator.next();
            listener.featureActivated();
        }
    }

    /**
     * Mirror of activate; configure passes null here, which is accepted because the context is not
     * read.
     */
    public void deactivate(LuckyPianoContext luckyPianoContext) {

        for (Iterator<FeatureActivationListener> iterator = activationListeners.iterator();
             iterator.hasNext(); ) {
            FeatureActivationListener listener = iterator.next();
            listener.featureDeactivated();
        }
    }

    @Override
    public void featureActivated() {
        setActive(true);
    }

    @Override
    public void featureDeactivated() {
        setActive(false);
    }

    public void addActivationListener(FeatureActivationListener activationListener) {
        activationListeners.add(activationListener);
    }

    public void removeActivationListener(FeatureActivationListener activationListener) {
        activationListeners.remove(activationListener);
    }

    /**
     * Submits a settings task to the application executor, then reads the stored prize
     * configuration. A missing configuration, or one without an availability indication, is
     * replaced by defaults and the active flag is left as it was. Otherwise the feature is
     * activated for the current activity.
     */
    public void settings() {
        GalmefenSettings settings = GalmefenSettings.getInstance();
        GalmefenApplication.getInstance().
                getExecutor().
                execute(new tasks.SettingsRunnable(settings, 14));

        this.prizesConfiguration = settings.getPrizesConfiguration();

        if(prizesConfiguration == null || prizesConfiguration.getPrizeAvailableIndication() == null) {
            prizesConfiguration = PrizesConfig.withDefaults();
        }
        else {
            activate(new LuckyPianoContext().withActivity(GalmefenApplication.getInstance().getCurrentActivity()));
        }
    }

    /**
     * True only when assets are downloaded, the user is not VIP, the feature was activated, the
     * configuration reports a prize available and the catalog holds at least one song.
     */
    public boolean isActive() {

        return GalmefenSettings.getInstance().isAssetsDownloaded() &&
                !GalmefenSettings.getInstance().isVip() &&
                active &&
                prizesConfiguration != null &&
                prizesConfiguration.isPrizeAvailable() &&
                GalmefenSettings.getInstance().getSongsByUid().size() > 0;
    }

    private void setActive(boolean active) {
        this.active = active;
    }

    public PrizesConfig getPrizesConfiguration() {
        return prizesConfiguration;
    }

    public void setPrizesConfiguration(PrizesConfig prizesConfiguration) {
        this.prizesConfiguration = prizesConfiguration;
    }

    /**
     * Draws a catalog id uniformly from a list in which the first wish-list entry, if any, has
     * extra copies. It redraws until the id maps to a catalog entry that reselectCandidate
     * accepts. The winner then leaves the wish list so it gets no further boost.
     */
    private String selectWinningSong() {

        // Ids of songs the user already has; they are stripped from the wish list and rejected as
        // winners.
        Set<MySongEntry> myAudioSongs = GalmefenSettings.getInstance().getMySongs();
        List<String> myAllSongIds = new ArrayList<>();
        for (Iterator<MySongEntry> iterator = myAudioSongs.iterator(); iterator.hasNext(); ) {
            MySongEntry entry = iterator.next();
            myAllSongIds.add(entry.getUID());
        }

        List<String> catalogSongIds = new ArrayList<>(GalmefenSettings.getInstance()
                .getSongsByUid()
                .keySet());

        List<String> wishList = cleanAndGetWishList(myAllSongIds);

        // add user's songs to the list in order to increase their chances to win
        if(!wishList.isEmpty())
        {
            // the wished song takes the configured share of the full songs list
            int userSongsAmount = (int) (catalogSongIds.size() / (1f - prizesConfiguration.getSongPrizes().getUserSongWeight())) - catalogSongIds.size();

            // With 60 catalog songs and a weight of 0.25, 60 / 0.75 - 60 gives 20 copies, so the
            // wished id fills 20 of the 80 entries; only the first wish-list entry is boosted.
            String userSongId = wishList.get(0);
            for (int i = 0; i < userSongsAmount ; i++) {
                // MathUtils.random(n) returns 0 to n inclusive, so each copy lands at a random
                // spot before the current last entry; position does not change the odds of the
                // uniform draw below.
                int index = MathUtils.random(catalogSongIds.size() - 1);
                catalogSongIds.add(index, userSongId);
            }
        }

        int index = MathUtils.random(catalogSongIds.size() - 1);
        String songId = catalogSongIds.get(index);
        // Ids come from the catalog keys or the wish list, so a wished id absent from the catalog
        // yields null here and is redrawn.
        CatalogSongEntry entry = GalmefenSettings.getInstance().getSongsByUid().get(songId);

        // this will keep random song reselecting until the proper song is found
        while (entry == null || reselectCandidate(myAllSongIds, entry)) {
            index = MathUtils.random(catalogSongIds.size() - 1);
            songId = catalogSongIds.get(index);
            entry = GalmefenSettings.getInstance().getSongsByUid().get(songId);
        }

        cleanWishList(songId);

        return songId;
    }

    /**
     * Returns true when the candidate must be rejected. VIP songs are rejected only when the
     * configuration forbids them, with no ownership check. Other songs are rejected when already
     * owned, free today or priced at zero.
     */
    private boolean reselectCandidate(List<String> myAllSongIds, CatalogSongEntry entry) {
        if(entry.isVipSong()) {
            return !getPrizesConfiguration().isAllowVIPSongs();
        }
        else {
            return myAllSongIds.contains(entry.getUID()) || (entry.isFreeToday() || entry.getPrice() == 0);
        }
    }

    /**
     * Saves the wish list without the won song; an id that is not on the list leaves it unchanged.
     */
    private List<String> cleanWishList(String songId) {
        List<String> wishList = GalmefenSettings.getInstance().getSongsPrizesWishList();
        wishList.remove(songId);
        GalmefenSettings.getInstance().setSongsPrizesWishList(wishList);
        return wishList;
    }

    /**
     * Drops songs the user already owns from the stored wish list and saves it, so only unowned
     * songs get boosted odds.
     */
    private List<String> cleanAndGetWishList(List<String> myAllSongIds) {
        List<String> wishList = GalmefenSettings.getInstance().getSongsPrizesWishList();

        for (String s : myAllSongIds) {
            if(wishList.contains(s)) {
                wishList.remove(s);
            }
        }

        GalmefenSettings.getInstance().setSongsPrizesWishList(wishList);

        return wishList;
    }

    /**
     * This method will organize all the music artists and randomly select one of them
     */
    private String selectWinningArtist() {

        List<String> artists = new ArrayList<>(GalmefenSettings.getInstance()
                .getSongsCatalogTable()
                .getArtists());

        List<String> restrictedArtists = getPrizesConfiguration()
                .getSongPrizes()
                .getRestrictedArtists();

        List<String> wishList = GalmefenSettings.getInstance().getArtistsPrizesWishList();

        // add user's artists to the list in order to increase their chances to win
        if(!wishList.isEmpty())
        {
            // the wished artists take the configured share of the full artists list
            int userArtistsAmount = (int) (artists.size() / (1f - prizesConfiguration.getSongPrizes().getUserSongWeight())) - artists.size();

            // Wished artists are appended round robin and the count reuses the song weight: with
            // three wished artists and seven extra slots, they get three, two and two copies.
            for (int i = 0; i < userArtistsAmount ; i++) {
                int index = i % wishList.size();
                artists.add(wishList.get(index));
            }
        }

        // Restricted names are redrawn, wished ones included, so a wish raises the odds only of
        // allowed artists.
        int index = MathUtils.random(artists.size() - 1);
        String artist = artists.get(index);
        while(restrictedArtists.contains(artist))
        {
            index = MathUtils.random(artists.size() - 1);
            artist = artists.get(index);
        }

        return artist;
    }

    /**
     * Returns a random playlist id from the stored songbook names, leaving out restricted ids and
     * the MY_SONGS entry. It returns null when nothing is left, and selectWinner then redraws the
     * prize type.
     */
    private String selectWinningPlaylist() {

        String myPlaylistName;
        Map<String, String> playlistNames = GalmefenSettings.getInstance().getSongbookEntriesNames();
        // When no names are stored, only the display name is taken from resources and no playlist
        // is drawn.
        if(playlistNames == null || playlistNames.isEmpty()) {
            myPlaylistName = getMainActivity().getString(R.string.drawer_item_my_songs);
            return null;
        }
        else {
            myPlaylistName = playlistNames.get("MY_SONGS");
        }

        List<String> playlistIds = new ArrayList<>(playlistNames.keySet());
        int size = playlistNames.keySet().size();

        List<String> restrictedPlaylistIds = getPrizesConfiguration()
                .getSongPrizes()
                .getRestrictedPlaylists();

        // Iterator.remove filters in place without a ConcurrentModificationException; the MY_SONGS
        // match ignores case.
        for (Iterator<String> iterator = playlistIds.iterator(); iterator.hasNext(); ) {
            String id = iterator.next();
            if (restrictedPlaylistIds.contains(id) || id.equalsIgnoreCase("MY_SONGS")) {
                iterator.remove();
            }
        }
        if (playlistIds.isEmpty()) {
            return null;
        }
        // Recomputed because the earlier size still counted the removed ids.
        size = playlistIds.size();

        int index = MathUtils.random(size - 1);
        String playlistName = playlistIds.get(index);

        // The user's own "MY_SONGS" playlist is never given as a prize. Restricted ids and
        // "MY_SONGS" were removed above, so no playlist is drawn when none is left.
        while (restrictedPlaylistIds.contains(playlistName) || playlistName.equalsIgnoreCase("MY_SONGS")) {
            index = MathUtils.random(size - 1);
            playlistName = playlistIds.get(index);
        }

        return playlistName;
    }

    /**
     * This method will provide all of the configured coin amounts for random selection
     */
    private int selectWinningCoinsAmount() {

        // Each key is parsed with Integer.valueOf, so keys must be integer strings, and is
        // repeated weight times 1000 times. Weights 0.75 for 50 and 0.25 for 200 give 750 and 250
        // entries, a 3 to 1 chance. Weights under 0.001 add no entries, and the draw needs at
        // least one entry.
        List<Integer> amounts = new ArrayList<>();

        Map<String, Float> coinsAmounts = getPrizesConfiguration().getCoinsPrizes();
        Set<String> stringKeys = coinsAmounts.keySet();
        for (Iterator<String> iterator = stringKeys.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            float value = coinsAmounts.get(key);
            int intValue = (int) (value * 1000);

            // fill the amounts array for its further random select
            for (int i = 0; i < intValue; i++) {
                amounts.add(Integer.valueOf(key));
            }
        }

        // select winning coins amount from the list
        int index = MathUtils.random(amounts.size() - 1);
        int amount = amounts.get(index);

        return amount;
    }

    /**
     * Delegates to settings; the stored song wish list is what selectWinningSong later boosts.
     */
    public void addSongToWishList(CatalogSongEntry entry) {
        GalmefenSettings.getInstance().addSongToWishList(entry);
    }

    /**
     * Draws a prize type using weight times 1000 copies per key, the same scheme as the coin draw,
     * then fills the shared prize summary. Keys other than the five handled ones record only the
     * prize name and the play time.
     */
    public PrizeSummary selectWinner() {

        Map<String, Float> prizesWeights = getPrizesConfiguration().getPrizesWeights();
        List<String> prizes = new ArrayList<>();

        Set<String> stringKeys = prizesWeights.keySet();
        for (Iterator<String> iterator = stringKeys.iterator(); iterator.hasNext(); ) {
            String key = iterator.next();
            float value = prizesWeights.get(key);
            int intValue = (int) (value * 1000);

            // fill the prizes list for its further random select
            for (int i = 0; i < intValue; i++) {
                prizes.add(key);
            }
        }

        String winningPrize = prizes.get(MathUtils.random(prizes.size() - 1));

        PrizeSummary summary = GalmefenSettings.getInstance().getPrizesSummary();
        // Clearing first keeps fields of an earlier prize of another type out of this one.
        summary.clear();

        summary.setSelectedPrize(winningPrize);

        switch (winningPrize)
        {
            case "song":
                summary.setSelectedSongId(selectWinningSong());
                break;
            case "artist":
                summary.setSelectedArtistId(selectWinningArtist());
                break;
            case "playlist":
                String playlistId = selectWinningPlaylist();
                // With no playlist left to give, another prize is drawn.
                if (playlistId == null) {
                    // The recursive call draws from all weights again and clears the summary
                    // itself, so the partial state set here is discarded.
                    return selectWinner();
                }
                summary.setSelectedPlaylistId(playlistId);
                break;
            case "coins":
                summary.setSelectedCoinsAmount(selectWinningCoinsAmount());
                break;
            case "vip":
                break;
        }

        // The play time starts the prize period that shouldGetAttention measures.
        summary.setLastPlayTime(DateUtils.getServerAdjustedTimeInMillis());

        return summary;
    }

    /**
     * Tells whether a song is covered by the stored prize. An artist prize matches by
     * case-insensitive substring, so a selected "queen" covers a song by "Queen & Friends". A song
     * prize compares trimmed ids ignoring case, and a playlist prize asks the catalog table.
     * Coins, vip and no prize give false.
     */
    public boolean isSongGivenAsPrize(CatalogSongEntry entry) {

        PrizeSummary summary = GalmefenSettings.getInstance().getPrizesSummary();
        String prize = summary.getSelectedPrize();

        if(prize != null) {
            switch (prize) {
                case "artist":
                    String artistName = entry.getSongArtist();
                    return artistName.trim().toLowerCase().contains(summary.getSelectedArtistId().trim().toLowerCase());
                case "playlist":

                    // The return value is discarded; the call only runs before the catalog table
                    // is read.
                    GalmefenSettings.getInstance().getCatalogSongs();

                    boolean result = false;
                    // Without a catalog table, a playlist prize covers no song.
                    if(GalmefenSettings.getInstance().getSongsCatalogTable() != null)
                    {
                        result = GalmefenSettings.getInstance().
                                getSongsCatalogTable().
                                isSongInPlaylist(entry, summary.getSelectedPlaylistId());
                    }

                    String songCatalog = GalmefenSettings.getInstance().getSongsCatalogTable() != null ? GalmefenSettings.getInstance().getSongsCatalogTable().toString() : null;

                    GalmefenLog.debug(TAG, String.format("isSongGivenAsPrize: playlist = %s, song id = %s, result = %s, songCatalog = %s",
                            summary.getSelectedPlaylistId(),
                            entry.getUID(),
                            result, songCatalog));
                    return result;
                case "song":
                    String songId = entry.getUID();
                    return summary.getSelectedSongId().trim().equalsIgnoreCase(songId.trim());
                default:
                    return false;
            }
        }
        else {
            return false;
        }
    }

    /**
     * Needed before selectWinningPlaylist runs with no stored names, since that path reads a
     * string resource from this activity.
     */
    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void dismiss(FragmentActivity fragmentActivity) {

    }

    public boolean isLuckyPianoVisible() {
        return luckyPianoVisible.get();
    }

    public void setLuckyPianoVisible(boolean luckyPianoVisible) {
        this.luckyPianoVisible.set(luckyPianoVisible);
    }

    /**
     * Fetches the prize configuration with a Volley GET on the configuration request queue.
     * BaseEvent receives the response and AccountUpdateHolder the error. An empty or missing path
     * deactivates the feature at once.
     */
    public void configure() {

        GalmefenSettings settings = GalmefenSettings.getInstance();
        String configurationPath = settings.getPrizesConfigurationPath();
        if(!Strings.isNullOrEmpty(configurationPath)) {

            StringRequest freqReq = new StringRequest(com.android.volley.Request.Method.GET, configurationPath,
                    new BaseEvent(this, settings),
                    new AccountUpdateHolder(this));
            GalmefenApplication.getInstance().getConfigRequestsQ().add(freqReq);
        }
        else {
            GalmefenLog.debug(TAG, "Lucky Piano deactivated because configuration path was empty.");
            deactivate(null);
        }
    }

    /**
     * True only before the first draw, when no play time is stored, once the user has at least
     * focusAfterSongs more songs than in the first session. For example, 3 initial songs, 8 now
     * and a threshold of 5 give true. A missing summary counts as zero songs and zero play time.
     */
    public boolean shouldFocusOnLuckyPiano() {

        if(getPrizesConfiguration().getPrizeAvailableIndication() != null) {

            PrizeSummary summary = GalmefenSettings.getInstance().getPrizesSummary();

            int amountOfSongsInFirstSession = summary != null && summary.getInitialPlayedSongsCount() != null ? summary.getInitialPlayedSongsCount() : 0;
            int mySongsAmountDiff = GalmefenSettings.getInstance().getMySongs().size() - amountOfSongsInFirstSession;
            long lastPlayTime = summary != null ? summary.getLastPlayTime() : 0;

            if (lastPlayTime == 0 && mySongsAmountDiff >= getPrizesConfiguration().getPrizeAvailableIndication().getFocusAfterSongs()) {
                return true;
            }
        }
        return false;
    }

    public boolean shouldGetAttention()
    {
        if(isActive() && getPrizesConfiguration().getPrizeAvailableIndication() != null) {

            PrizesAvailabilityIndicationConfig indication = getPrizesConfiguration().getPrizeAvailableIndication();
            PrizeSummary summary = GalmefenSettings.getInstance().getPrizesSummary();

            // time left until the prize period is over
            long diff;
            if (summary != null) {
                // The prize period is multiplied by 1000 to compare with milliseconds. With a
                // period of 3600 and a last play one hour and one second ago, diff is -1000 and
                // the period is over.
                diff = summary.getLastPlayTime() + getPrizesConfiguration().getPrizePeriod() * 1000 - DateUtils.getServerAdjustedTimeInMillis();
            }
            else {
                // With no summary, diff is positive, so the off branch runs and summary is never
                // dereferenced below.
                diff = 1L;
            }

            // Period over: a stored prize is cleared so isSongGivenAsPrize stops honouring it, and
            // the flash-when-on flag is returned.
            if (diff <= 0L) {
                if (summary.getSelectedPrize() != null) {
                    GalmefenSettings.getInstance().setPrizesSummary(summary.clear());
                }
                GalmefenLog.debug(TAG, "shouldGetAttention: isFlashIconWhenOn = " + indication.isFlashIconWhenOn() + ", diff = " + diff);
                return indication.isFlashIconWhenOn();
            }

            GalmefenLog.debug(TAG, "shouldGetAttention: isFlashIconWhenOff = " + indication.isFlashIconWhenOff() + ", diff = " + diff);
            return indication.isFlashIconWhenOff();
        }
        else {
            GalmefenLog.debug(TAG, String.format("shouldGetAttention: false, isActive = %s, getPrizeAvailableIndication = %s", isActive(), getPrizesConfiguration() != null ? getPrizesConfiguration().getPrizeAvailableIndication() : null));
            return false;
        }
    }
}
