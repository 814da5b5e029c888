/*
 * Feeds player-screen BI events through two kinds of methods. The setter-style methods change the
 * state kept by GalmefenApplication.biManager(): biContext, both metronome overloads, both player
 * overloads, song, setDifficultyLevel and setHeadphonesConnected. The event methods read that
 * state back and pass a new event to queue. Because the events read the context, player, song and
 * metronome at the moment they are called, the setters must run first for an event to carry
 * current values. playerStart also reports the song play to AppsFlyerReporter.
 */
package com.callavex.piano.bi.reporters

import android.content.Context
import com.callavex.piano.AppsFlyerReporter
import com.callavex.piano.DifficultyLevel
import com.callavex.piano.GalmefenApplication
import com.callavex.piano.GalmefenSettings
import com.callavex.piano.bi.PlayerType
import com.callavex.piano.bi.events.BI
import com.callavex.piano.bi.queue
import com.callavex.piano.wrappers.CatalogSongEntry

class PlayerEventsReporter {
    /**
     * Unlike the method of the same name in the other reporters, this one discards the result of
     * updateBiContext and returns nothing.
     */
    fun biContext(biContext: BI.ContextField) {
        GalmefenApplication.biManager().updateBiContext(biContext)
    }

    /**
     * Only passes the four values to updateMetronome. The metronome events below read the result
     * later through biManager().metronome.
     */
    fun metronome(bpm: Int, active: Boolean, visible: Boolean, rhythm: String) {
        GalmefenApplication.biManager().updateMetronome(
            bpm, active, visible, rhythm
        )
    }

    /**
     * The visible-octave setting goes through toInt() before toFloat(), so only its whole-number
     * part reaches updatePlayer. The method returns updatePlayer's result, which may be null.
     */
    fun player(playerType: PlayerType): BI.Player? =
        GalmefenApplication.biManager().updatePlayer(
            GalmefenSettings.getInstance().keyboardVisibleOctaves.toInt().toFloat(), playerType
        )

    /**
     * This event carries the context and player but no song, unlike the pause events.
     */
    fun playerBackClicked() {
        queue(
            BI.PlayerBackClickedEvent(GalmefenApplication.biManager().biContext, GalmefenApplication.biManager().player)
        )
    }

    fun playerDifficultyLevelClicked() {
        queue(
            BI.PlayerPauseDifficultyLevelClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().player,
                GalmefenApplication.biManager().song
            )
        )
    }

    /**
     * The four metronome events pass the metronome before the player. Its BPM and rhythm are read
     * at call time, so a metronome update must come first for the event to report new settings.
     */
    fun playerMetronomeClicked() {
        queue(
            BI.PlayerMetronomeClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().metronome,
                GalmefenApplication.biManager().player
            )
        )
    }

    fun playerMetronomeDismissClick() {
        queue(
            BI.PlayerMetronomeDismissClickEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().metronome,
                GalmefenApplication.biManager().player
            )
        )
    }

    fun playerMetronomeSetBPM() {
        queue(
            BI.PlayerMetronomeSetBPMEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().metronome,
                GalmefenApplication.biManager().player
            )
        )
    }

    fun playerMetronomeSetRythem() {
        queue(
            BI.PlayerMetronomeSetRythemEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().metronome,
                GalmefenApplication.biManager().player
            )
        )
    }

    fun playerPauseClicked() {
        queue(
            BI.PlayerPauseClickedEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().player,
                GalmefenApplication.biManager().song
            )
        )
    }

    fun playerPauseQuit() {
        queue(
            BI.PlayerPauseQuitEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().player,
                GalmefenApplication.biManager().song
            )
        )
    }

    fun playerPauseRestart() {
        queue(
            BI.PlayerPauseRestartEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().player,
                GalmefenApplication.biManager().song
            )
        )
    }


    fun playerPauseResume() {
        queue(
            BI.PlayerPauseResumeEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().player,
                GalmefenApplication.biManager().song
            )
        )
    }

    /**
     * playedTime goes into PlayedTimeField unchanged, with no unit or range check here.
     */
    fun playerSongEnd(playedTime: Float) {
        queue(
            BI.PlayerSongEndEvent(
                GalmefenApplication.biManager().biContext,
                BI.PlayedTimeField(playedTime),
                GalmefenApplication.biManager().player,
                GalmefenApplication.biManager().song
            )
        )
    }

    fun playerStart(context: Context) {
        queue(
            BI.PlayerStartEvent(
                GalmefenApplication.biManager().biContext,
                GalmefenApplication.biManager().player,
                GalmefenApplication.biManager().song
            )
        )
        // Runs after the BI event has been queued. It is the only call in this class that needs an
        // Android Context.
        AppsFlyerReporter.reportSongPlayed( context )
    }

    /**
     * Writes the string name straight onto the current player, unlike player(difficultyLevel),
     * which goes through updatePlayer. Each branch uses a safe call, so when biManager().player is
     * null nothing changes.
     */
    fun setDifficultyLevel(level: DifficultyLevel) {
        when (level) {
            DifficultyLevel.BEGINNER -> GalmefenApplication.biManager().player?.playerType =
                "FINGERS_1"
            DifficultyLevel.INTERMEDIATE -> GalmefenApplication.biManager().player?.playerType =
                "FINGERS_1TO3"
            DifficultyLevel.ADVANCED -> GalmefenApplication.biManager().player?.playerType =
                "FINGERS_1TO4"
            DifficultyLevel.KEYBOARD -> GalmefenApplication.biManager().player?.playerType =
                "KEYBOARD"
        }
    }

    /**
     * Sets the flag on the device of biCommonEventAttributes() instead of queuing an event.
     */
    fun setHeadphonesConnected(isConnected: Boolean) {
        GalmefenApplication.biManager().biCommonEventAttributes().device.headphonesConnected =
            isConnected
    }

    fun song(songToPlay: CatalogSongEntry): BI.Song? =
        GalmefenApplication.biManager().updateSong(songToPlay)

    /**
     * Only changes active and visible on the existing metronome. BPM and rhythm stay as the
     * four-argument overload left them, and nothing happens when there is no metronome.
     */
    fun metronome(active: Boolean, visible: Boolean) {
        GalmefenApplication.biManager().metronome?.setIsActive(active)
        GalmefenApplication.biManager().metronome?.setIsVisible(visible)
    }

    fun player(difficultyLevel: DifficultyLevel): BI.Player? {
        // FREESTYLE is kept only when the level matches none of the four branches. For example,
        // ADVANCED becomes FINGERS_1TO4 and is sent along with the whole-number octave count.
        var playerType = PlayerType.FREESTYLE
        when (difficultyLevel) {
            DifficultyLevel.BEGINNER -> playerType = PlayerType.FINGERS_1
            DifficultyLevel.INTERMEDIATE -> playerType = PlayerType.FINGERS_1TO3
            DifficultyLevel.ADVANCED -> playerType = PlayerType.FINGERS_1TO4
            DifficultyLevel.KEYBOARD -> playerType = PlayerType.KEYBOARD
        }
        return GalmefenApplication.biManager().updatePlayer(
            GalmefenSettings.getInstance().keyboardVisibleOctaves.toInt().toFloat(), playerType)
    }
}
