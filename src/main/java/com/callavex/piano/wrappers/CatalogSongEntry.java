/*
 * Holds one catalog song's metadata, which Gson fills from the JSON key named on each field, and
 * carries it between Android components as a Parcelable. The Parcel constructor and writeToParcel
 * must handle the same fields in the same order. Two shared entries, a tutorial and a sync test,
 * are built once in the static block. Equality and hashing use the uid alone. Some getters turn
 * raw values into safer forms, such as an empty list for null regions or a DifficultyLevel for the
 * stored number.
 */
package com.callavex.piano.wrappers;

import android.os.Parcel;
import android.os.Parcelable;

import dispatch.SongEntryCreator;

import com.callavex.piano.DifficultyLevel;
import com.callavex.piano.R;
import com.callavex.piano.GalmefenApplication;
import com.callavex.piano.GalmefenSettings;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CatalogSongEntry implements Parcelable {

    public static final Parcelable.Creator CREATOR = new SongEntryCreator(11);
    /**
     * Not final. It is assigned in the static block below, and its uid and channel depend on the
     * keyboard-tutorial setting read at class-load time, so later changes to that setting do not
     * rebuild it.
     */
    public static CatalogSongEntry TUTORIAL;

    public static final CatalogSongEntry SYNC_TEST;

    static {
        // Runs once when the class first loads, so the settings and application singletons must
        // exist by then. With the keyboard tutorial enabled, the entry gets uid new_tutorial,
        // channel 1, keyboard MIDI and voice on, and version 0. Otherwise it gets uid tutorial and
        // channel 0.
        String tutorialUid = GalmefenSettings.getInstance().
                isKeyboardTutorialEnabled()?"new_tutorial":"tutorial";
        String title = GalmefenApplication.getInstance().getString(R.string.tutorial);
        String artist = GalmefenApplication.getInstance().getString(R.string.tutorial_artist);

        if (GalmefenSettings.getInstance().isKeyboardTutorialEnabled()) {
            TUTORIAL = new CatalogSongEntry(title, artist, tutorialUid, new int[]{1});
            TUTORIAL.setKeyboardMIDI(true);
            TUTORIAL.setVoiceChannel(true);
            TUTORIAL.songVersion = 0;
        } else {
            TUTORIAL = new CatalogSongEntry(title, artist, tutorialUid, new int[]{0});
        }
        TUTORIAL.copyright = "FBM";

        SYNC_TEST = new CatalogSongEntry("Sync Test", "Galmefen", "sync_test_android", new int[]{0});
        SYNC_TEST.setKeyboardMIDI(false);
        SYNC_TEST.setVoiceChannel(true);
        SYNC_TEST.songVersion = 0;
        SYNC_TEST.copyright = "FBM";
        SYNC_TEST.isVIP = false;
        SYNC_TEST.price = 1;
    }

    public static final String SUPPORT_INSTRUMENT_VIOLIN = "Violine";
    public static final String SUPPORT_INSTRUMENT_VOCALS = "Vocals";
    public static final String SUPPORT_INSTRUMENT_DRUMS = "Drums";
    public static final String SUPPORT_INSTRUMENT_FLUTE = "Flute";
    @SerializedName("title")
    private String songTitle;
    @SerializedName("artist")
    private String artist;
    @SerializedName("key")
    private String key;
    @SerializedName("genre")
    private String genre;
    @SerializedName("viewCount")
    private long viewCount;
    @SerializedName("isVIP")
    private boolean isVIP;
    private boolean isSongPreviewing = false;
    @SerializedName("videoChannel")
    private boolean videoChannel;

    @SerializedName("voiceChannel")
    private boolean voiceChannel;

    @SerializedName("freeToday")
    private boolean freeToday;
    @SerializedName("isNew")
    private boolean isNew;
    /**
     * The JSON key is userChannels. writeToParcel reads this array's length, so it must be
     * non-null before parceling.
     */
    @SerializedName("userChannels")
    private int[] channelsToPlay;
    @SerializedName("preferredSoundfont")
    private String prefferedSoundFont;

    @SerializedName("uid")
    private String uid;

    @SerializedName("publishDate")
    private String publishDate;

    @SerializedName("vendorName")
    private String vendorName;
    /**
     * Initialised here so that the Parcel constructor's readStringList has a list to fill, because
     * field initialisers run before the constructor body.
     */
    @SerializedName("allowedRegions")
    private List<String> allowedRegions = new ArrayList<>();
    @SerializedName("restrictedRegions")
    private List<String> restrictedRegions = new ArrayList<>();

    @SerializedName("duration")
    private int duration;
    @SerializedName("songVersion")
    private int songVersion;

    @SerializedName("saleDiscount")
    private int saleDiscount;

    @SerializedName("price")
    private int price;

    @SerializedName("copyright")
    private String copyright;

    @SerializedName("publisherSongId")
    private String publisherSongId;

    /**
     * Boxed so that an absent JSON value stays null. getDifficulty treats null, and any value
     * outside 0 to 3, as no difficulty.
     */
    @SerializedName("difficulty")
    private Integer difficulty;
    @SerializedName("instruments")
    private String songSupportInstruments;

    @SerializedName("keywords")
    private String keywords;

    @SerializedName("allowsPlayForAd")
    private boolean allowsPlayForAd;

    @SerializedName(value = "keyboardMIDI")
    private boolean keyboardMIDI;

    @SerializedName(value = "fbmid")
    private String fbmid;

    /**
     * The four-element string array and the three-element boolean array must match the lengths
     * written by writeToParcel. Key, genre, view count, vendor, publish date, sale discount, the
     * new and free-today flags and the previewing flag are not in the parcel, so they keep their
     * defaults after a round trip.
     */
    public CatalogSongEntry(Parcel in) {
        String[] stringArray = new String[4];
        in.readStringArray(stringArray);
        this.songTitle = stringArray[0];
        this.uid = stringArray[1];
        this.artist = stringArray[2];
        setPrefferedSoundFont(stringArray[3]);
        boolean[] booleanArray = new boolean[3];
        in.readBooleanArray(booleanArray);
        this.isVIP = booleanArray[0];
        setVoiceChannel(booleanArray[1]);
        setVideoChannel(booleanArray[2]);
        // The explicit count written before the array sizes the buffer, and readIntArray then
        // consumes the array's own length prefix.
        int[] ints = new int[in.readInt()];
        in.readIntArray(ints);
        this.channelsToPlay = ints;
        this.duration = in.readInt();
        this.songVersion = in.readInt();
        this.price = in.readInt();
        this.copyright = in.readString();
        this.publisherSongId = in.readString();
        // A null difficulty was written as -1, so it comes back as -1, which getDifficulty maps to
        // null.
        this.difficulty = in.readInt();
        this.songSupportInstruments = in.readString();
        this.keywords = in.readString();
        // These booleans travel as ints: 1 means true and any other value means false.
        this.allowsPlayForAd = in.readInt() == 1;
        this.keyboardMIDI = in.readInt() == 1;
        in.readStringList(allowedRegions);
        in.readStringList(restrictedRegions);
        this.fbmid = in.readString();
    }

    /**
     * Used only by the static block. fbmid starts equal to the uid, and every other field keeps
     * its default.
     */
    private CatalogSongEntry(String title, String artist, String uniqueId, int[] channels) {
        this.songTitle = title;
        this.artist = artist;
        this.uid = uniqueId;
        this.fbmid = uniqueId;
        this.channelsToPlay = channels;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private void setPrefferedSoundFont(String prefferedSoundFont) {
        this.prefferedSoundFont = prefferedSoundFont;
    }

    public boolean hasVideoChannel(){
        return false;
    }

    private void setVideoChannel(boolean val) {
        this.videoChannel = val;
    }

    private void setVoiceChannel(boolean val) {
        this.voiceChannel = val;
    }

    /**
     * Two entries are equal when their uids are equal or both null, and no other field counts.
     * Changing the uid through setSongURL while the entry is a hash set member or map key breaks
     * lookups.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        CatalogSongEntry other = (CatalogSongEntry) obj;
        if (uid == null) {
            if (other.uid != null) {
                return false;
            }
        } else if (!uid.equals(other.uid)) {
            return false;
        }
        return true;
    }

    public List<String> getAllowedRegions() {
        // The field can be null after setAllowedRegions(null) or deserialisation, so this replaces
        // null with a stored empty list and callers never receive null.
        if (allowedRegions == null) {
            allowedRegions = new ArrayList<String>();
        }
        return allowedRegions;
    }

    public int[] getChannelsToPlay() {
        return channelsToPlay;
    }

    public String getCopyright() {
        return copyright;
    }

    public DifficultyLevel getDifficulty() {
        // Valid stored values 0 to 3 index DifficultyLevel.values() directly, so 2 gives the third
        // constant. A value of -1 from a parcel, or 7, gives null.
        if (difficulty == null || difficulty < 0 || difficulty > 3) {
            return null;
        }
        return DifficultyLevel.values()[difficulty];
    }

    public int getDuration() {
        return duration;
    }

    public String getFbmid() {
        return fbmid;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getPrefferedSoundFont() {
        return prefferedSoundFont;
    }

    public int getPrice() {
        return price;
    }

    public String getPublisherSongId() {
        return publisherSongId;
    }

    public List<String> getRestrictedRegions() {
        if (restrictedRegions == null) {
            restrictedRegions = new ArrayList<String>();
        }
        return restrictedRegions;
    }

    public int getSaleDiscount() {
        return saleDiscount;
    }

    public String getSongArtist() {
        return artist;
    }

    public String getSongSupportInstruments() {
        return songSupportInstruments;
    }

    public String getSongTitle() {
        return songTitle;
    }

    public String getSongVersion() {
        // Concatenation turns the int into its decimal text, so version 0 gives "0".
        return songVersion + "";
    }

    public String getUID() {
        return uid;
    }

    public String getVendorName() {
        return vendorName;
    }

    public long getViewCount() {
        return viewCount;
    }

    public boolean hasVoiceChannel() {
        return voiceChannel;
    }


    @Override
    public int hashCode() {
        // Hashes only the uid, to match equals. A null uid hashes to 31.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((uid == null) ? 0 : uid.hashCode());
        return result;
    }

    /**
     * True when the country is in the allowed list, or when that list is empty and the country is
     * not restricted. With allowed empty and restricted DE, DE gives false and FR gives true. With
     * allowed US, FR gives false and US gives true even if US is also restricted.
     */
    public boolean isAllowedForRegion(String country) {
        return (getAllowedRegions().isEmpty() && !getRestrictedRegions().contains(country)) ||
                getAllowedRegions().contains(country);
    }

    public boolean isAllowsPlayForAd() {
        return allowsPlayForAd;
    }

    public boolean isFreeToday() {
        return freeToday;
    }


    public boolean isKeyboardMIDI() {
        return keyboardMIDI;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSongPreviewing() {
        return isSongPreviewing;
    }

    public boolean isVipSong() {
        return isVIP;
    }

    public void setAllowedRegions(List<String> allowedRegions) {
        this.allowedRegions = allowedRegions;
    }

    public void setFbmid(String fbmid) {
        this.fbmid = fbmid;
    }

    public void setKeyboardMIDI(boolean val) {
        this.keyboardMIDI = val;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setRestrictedRegions(List<String> restrictedRegions) {
        this.restrictedRegions = restrictedRegions;
    }

    public void setSaleDiscount(int saleDiscount) {
        this.saleDiscount = saleDiscount;
    }

    public void setSongPreviewing(boolean val) {
        this.isSongPreviewing = val;
    }

    public void setSongTitle(String songTitle) {
        this.songTitle = songTitle;
    }

    /**
     * Despite its name, this replaces the uid, and so changes the entry's identity for equals and
     * hashCode.
     */
    public void setSongURL(String urlString) {
        this.uid = urlString;
    }

    /**
     * Writes in the order the Parcel constructor reads. channelsToPlay must be non-null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{this.songTitle, uid, artist, getPrefferedSoundFont()});
        dest.writeBooleanArray(new boolean[]{this.isVIP, hasVoiceChannel(), hasVideoChannel()});
        dest.writeInt(this.channelsToPlay.length);
        dest.writeIntArray(this.channelsToPlay);
        dest.writeInt(this.duration);
        dest.writeInt(songVersion);
        dest.writeInt(price);
        dest.writeString(copyright);
        dest.writeString(publisherSongId);
        // A null difficulty is stored as -1 on this object before writing, because writeInt needs
        // a primitive. getDifficulty still reports null for it.
        if (this.difficulty == null) {
            this.difficulty = -1;
        }
        dest.writeInt(this.difficulty);
        dest.writeString(this.songSupportInstruments);
        dest.writeString(this.keywords);
        dest.writeInt(this.allowsPlayForAd ? 1 : 0);
        dest.writeInt(this.keyboardMIDI ? 1 : 0);
        dest.writeStringList(this.allowedRegions);
        dest.writeStringList(this.restrictedRegions);
        dest.writeString(this.fbmid);
    }


}
