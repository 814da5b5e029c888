/*
 * A falling chord held in a pool and marked free or in use. It shows up to two, three or four
 * notes, by difficulty, and keeps any extra notes hidden. initializeChord fetches pooled notes,
 * spaces them, sets the coin award and shifts the group inside the view limits. draw picks left,
 * middle, right or last-note bitmaps by chord size and joins the notes with bars. hitNote removes
 * hit notes, and resetNoteView returns every note to the pool. gameInterface must be set before
 * addNote runs, since addNote reads the difficulty from it.
 */
package com.callavex.piano.ui.widgets.playerwidgets;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.callavex.piano.ui.uiutils.UiUtils;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.GameViewInterface;
import com.callavex.piano.ui.widgets.playerwidgetsaccessors.NoteViewInterface;
import com.callavex.piano.utils.GameViewEventsInterface;
import com.callavex.piano.utils.GalmefenLog;
import com.leff.midi.event.NoteOn;

public class ChordView implements NoteViewInterface {

	public static final String TAG = "ChordView";

	/**
	 * Visible notes, filled from slot 0 by addNote; hitNote nulls slots, so gaps can appear.
	 */
	private NoteView[] drawNotes = new NoteView[4];
	/**
	 * Notes beyond the difficulty cap; they are never drawn but are hit and played with the chord.
	 */
	private NoteView[] invisibleNotes = new NoteView[10];
	private int index;
	/**
	 * Count of notes used to choose which bitmap set draw uses.
	 */
	private int size;
	private int invisibleNotesSize;
	private int drawNotesSize;
	/**
	 * Visible count after setup; wasChordHitted compares drawNotesSize with it.
	 */
	private int initialNumberOfDrawNotes;
	private boolean isFree = true;
	private float y;
	private int coinsToAward;
    private GameViewInterface gameInterface;

	public ChordView(int index) {
		this.index = index;
		initialNumberOfDrawNotes = 0;
		drawNotesSize = 0;
		invisibleNotesSize = 0;
	}

	/**
	 * Clears drawNotes, then adds each note once through addNote.
	 */
	public void initializeChord(NoteView[] notes, GameViewInterface gvi) {
        gameInterface = gvi;
		size = notes.length;
		for (int i = 0; i < drawNotes.length; i++) {
			drawNotes[i] = null;
		}
		// Starts one chord bitmap height above the top edge so the chord scrolls in.
		y = (float) -GameView.leftChordView.getHeight();
		for (final NoteView note : notes) {
			addNote(note);
		}
	}

	@Override
	public boolean wasHit(float[] hitX, float[] hitY) {
		boolean ret = false;

		// Every visible note needs its own touch, so fewer touches than visible notes fails at
		// once.
		if (hitX.length < drawNotesSize) {
			return false;
		}

		// Each touch must land on some visible note; one touch that misses all of them fails the
		// chord.
		for (int i = 0; i < hitX.length; ++i) {
			ret = false;
			for (int j = 0; j < drawNotes.length; ++j) {
				if (drawNotes[j] != null && drawNotes[j].wasHit(hitX[i], hitY[i])) {
					ret = true;
					break;
				}
			}
			if (!ret) {
				return false;
			}
		}
		return ret;
	}

	@Override
	public boolean hitNote(GameViewEventsInterface gae, float x, float y) {
		boolean ret = false;
		int k = 0;
		for (k = 0; k < drawNotes.length; ++k) {
			if (drawNotes[k] != null && drawNotes[k].hitNote(gae, x, y)) {
				ret = true;
				break;
			}
		}
		if (!ret) {
			return false;
		}
        gameInterface.getObjectPool().freeChordItem(drawNotes[k]);
		drawNotes[k] = null;
		drawNotesSize--;
		// Once the last visible note is hit, the hidden notes are hit too.
		if (drawNotesSize == 0) {
			for (int i = 0; i < invisibleNotes.length; ++i) {
				if (invisibleNotes[i] != null) {
					invisibleNotes[i].hitNote(gae);
				}
			}
		}
		return true;
	}

    public void initializeChord(GameViewInterface gvi, NoteOn[] notes) {
        float coordinateX;
        // X of the previous placed note; -1 means no note has been placed yet.
        float old = -1;

        y = (float) -GameView.leftChordView.getHeight();
        this.gameInterface = gvi;
        drawNotesSize = 0;
        final int viewWidth = GameView.leftChordView.getWidth();
        final int viewHeight = GameView.leftChordView.getHeight();
        NoteView newNote;
        for (int i = 0; i < notes.length; ++i) {
            if (notes[i] == null) {
                break;
            }
            coordinateX = gvi.getCoordinateByNoteValue(notes[i].getNoteValue());
            // Keeps the minimum gap. Example: min gap 40, previous at 100, next at 120 gives 140.
            if (old != -1 && coordinateX - old < gvi.getMinLengthBetweenNotesInChord()) {
                coordinateX = gvi.getMinLengthBetweenNotesInChord() + old;
            }

            newNote = gvi.getObjectPool().getNoteForChord();
            // When the pool is empty the note is skipped, and old keeps the last placed x.
            if (newNote != null) {
                newNote.initializeNote(coordinateX, -viewHeight, notes[i]);
                addNote(newNote);
                old = coordinateX;
            }
        }
        // Only visible notes are counted, because addNote puts the rest in invisibleNotes.
        initialNumberOfDrawNotes = drawNotesSize;
        size = drawNotesSize;
        // 1, 2, 4 or 8 coins for one to four visible notes; with none, pow gives 0.5, which
        // truncates to 0.
        coinsToAward = (int) Math.pow(2, initialNumberOfDrawNotes - 1);
        int maxViewLimit = gvi.getGameViewWidth();
        int minViewLimit = 0;
        if (gvi.isTablet()) {
            minViewLimit = gvi.getMinLimit();
            maxViewLimit = gvi.getMaxLimit();
        }
        boolean needToBrakeLeft = false;
        boolean needToBrakeRight = false;
        float popNeededShifting = 0.0f;

        for (int i = 0; i < drawNotes.length; ++i) {
            if (drawNotes[i] == null) {
                break;
            }
            // The left test uses half the chord bitmap width and the right test the full width.
            // The right shift takes the largest overflow. Example: limit 1000, width 120, note at
            // 900 gives a shift of 20.
            if (drawNotes[i].getX() - viewWidth / 2.0f < minViewLimit) {
                needToBrakeLeft = true;
                popNeededShifting = viewWidth / 2.0f;
            } else if (drawNotes[i].getX() + viewWidth > maxViewLimit) {
                needToBrakeRight = true;
                float curr = drawNotes[i].getX() + viewWidth - maxViewLimit;
                if (curr > popNeededShifting) {
                    popNeededShifting = drawNotes[i].getX() + viewWidth - maxViewLimit;
                }
            }
        }

        // shift the whole chord back inside the view limits
        if (needToBrakeLeft) {
            for (int j = 0; j < drawNotesSize; j++) {
                drawNotes[j].setX(drawNotes[j].getX() + popNeededShifting);
            }
        } else if (needToBrakeRight) {
            for (int z = 0; z < drawNotesSize; z++) {
                drawNotes[z].setX(drawNotes[z].getX() - popNeededShifting);
            }
        }
    }

	@Override
	public void draw(Canvas canvas, Bitmap bitmap) {
		if (isFree) {
			return;
		}
		try {
			float first = 0;
			NoteView prevNoteView = null;
			int ok = 0;
			for (final NoteView miniNote : this.drawNotes) {
				if (miniNote != null) {
					if (drawNotesSize == 1) {
						if (this.size == 2) {
							miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.lastChord2View, 1, 1.0f));
						} else if (this.size == 3) {
							miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.lastChord3View, 1, 1.0f));
						} else {
							miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.lastChord4View, 1, 1.0f));
						}
					} else {
						// ok counts the non-null notes drawn so far, so position goes by order
						// among the visible notes, not by slot.
						if (ok == 0 && drawNotesSize > 1) {
							first = miniNote.getY();
							if (this.size == 2) {
								miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.leftChord2View, 1, 1.0f));
							} else if (this.size == 3) {
								miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.leftChord3View, 1, 1.0f));
							} else {
								miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.leftChord4View, 1, 1.0f));
							}
						} else {
							if (ok == drawNotesSize - 1) {
								miniNote.setY(first);
								if (this.size == 2) {
									miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.rightChord2View, 1, 1.0f));
								} else if (this.size == 3) {
									miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.rightChord3View, 1, 1.0f));
								} else {
									miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.rightChord4View, 1, 1.0f));
								}
							} else {
								miniNote.setY(first);
								if (this.size == 3) {
									miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.middleChord3View, 1, 1.0f));
								} else {
									miniNote.draw(canvas, UiUtils.getScaledBitmap(GameView.middleChord4View, 1, 1.0f));
								}
							}
						}
					}
					++ok;
					if (prevNoteView != null) {
						// A bar is stretched from the right edge of the previous note to this
						// note's x.
						final float startX = prevNoteView.getX() + GameView.middleChord4View.getWidth();
						final float y = prevNoteView.getY();
						final float dif = miniNote.getX() - startX;
						final Rect src = new Rect();
						src.set(0, 0, GameView.chordBarView.getWidth(), GameView.chordBarView.getHeight());
						final RectF dest = new RectF();
						dest.set(startX, y, startX + dif, y + GameView.middleChord4View.getHeight());
						src.toString();
						dest.toString();
						miniNote.draw(canvas, GameView.chordBarView, src, dest);
					}
					prevNoteView = miniNote;
				}
			}
		} catch (Throwable th) {

			GalmefenLog.info(TAG,th.getMessage());
		}
	}

	public void addNote(NoteView note) {
        // Caps visible notes at 2, 3 or 4 by difficulty; further notes go to invisibleNotes, and a
        // level matched by no case stores nothing.
        switch (gameInterface.getDifficultyLevel()) {
		case BEGINNER:
			if (drawNotesSize < 2) {
				drawNotes[drawNotesSize++] = note;
			} else {
				invisibleNotes[invisibleNotesSize++] = note;
			}
			break;
		case INTERMEDIATE:
			if (drawNotesSize < 3) {
				drawNotes[drawNotesSize++] = note;
			} else {
				invisibleNotes[invisibleNotesSize++] = note;
			}
			break;
		case ADVANCED:
			if (drawNotesSize < 4) {
				drawNotes[drawNotesSize++] = note;
			} else {
				invisibleNotes[invisibleNotesSize++] = note;
			}
			break;
		}
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public void increaseY(float adder) {
		y += adder;
		for (int i = 0; i < drawNotes.length; ++i) {
			if (drawNotes[i] != null) {
				drawNotes[i].increaseY(adder);
			}
		}
	}

	public boolean wasChordHitted() {
		// True as soon as any visible note has been removed by hitNote.
		return initialNumberOfDrawNotes != drawNotesSize;
	}

	@Override
	public boolean isDead() {
		// Also true before setup and after a reset, when no visible notes exist.
		return drawNotesSize == 0;
	}

	@Override
	public float getY() {
		return y;
	}

	@Override
	public int getAmountOfAwardedCoins() {
		return coinsToAward;
	}

	@Override
	public boolean isFree() {
		return isFree;
	}

	@Override
	public void setIsFree(boolean free) {
		isFree = free;
	}

	@Override
	public void setY(float yNew) {
		y = yNew;
		for (int i = 0; i < drawNotes.length; i++) {
			if (drawNotes[i] != null) {
				drawNotes[i].setY(y);
			}
		}
	}

	@Override
	public float getX() {
		// The x of the first visible note still present, or 0 when there are none.
		for (int i = 0; i < drawNotes.length; i++) {
			if (drawNotes[i] != null) {
				return drawNotes[i].getX();
			}
		}
		return 0;
	}

	@Override
	public void releaseAndPlay(GameViewEventsInterface gae) {
		for (int i = 0; i < drawNotes.length; ++i) {
			if (drawNotes[i] != null) {
				drawNotes[i].releaseAndPlay(gae);
			}
		}

		for (int i = 0; i < invisibleNotes.length; ++i) {
			if (invisibleNotes[i] != null) {
				invisibleNotes[i].releaseAndPlay(gae);
			}
		}

		resetNoteView();
	}

	@Override
	public void resetNoteView() {
		for (int i = 0; i < drawNotes.length; i++) {
            gameInterface.getObjectPool().freeChordItem(drawNotes[i]);
			drawNotes[i] = null;
		}
		for (int i = 0; i < invisibleNotes.length; i++) {
            gameInterface.getObjectPool().freeChordItem(invisibleNotes[i]);
			invisibleNotes[i] = null;
		}
		coinsToAward = 0;
		initialNumberOfDrawNotes = 0;
		drawNotesSize = 0;
		invisibleNotesSize = 0;
		y = (float) -GameView.leftChordView.getHeight();
		isFree = true;
	}

	@Override
	public void setShinePosition(float shineXX) {
		for (int i = 0; i < drawNotes.length; ++i) {
			if (drawNotes[i] != null) {
				drawNotes[i].setShinePosition(shineXX);
			}
		}
	}

	@Override
	public void setShouldShine() {
		// Stops at the first empty slot, so notes after a gap left by hitNote are not flagged;
		// setShinePosition skips gaps instead.
		for (int i = 0; i < drawNotes.length; ++i) {
			if (drawNotes[i] != null) {
				drawNotes[i].setShouldShine();
			} else {
				break;
			}
		}
	}

	@Override
	public float getShinePosition() {
		// Reads slot 0 only, so it gives 0 once the first note has been hit.
		if (drawNotesSize > 0) {
			if (drawNotes[0] != null) {
				return drawNotes[0].getShinePosition();
			}
		}
		return 0;
	}

	@Override
	public boolean getShouldShine() {
		if (drawNotesSize > 0) {
			if (drawNotes[0] != null) {
				return drawNotes[0].getShouldShine();
			}
		}
		return false;
	}

	@Override
	public void setShineBitmap(Bitmap shineBmp) {
		for (int i = 0; i < drawNotes.length; ++i) {
			if (drawNotes[i] != null) {
				drawNotes[i].setShineBitmap(shineBmp);
			}
		}
	}

	@Override
	public int getInitialNoteNumbers() {
		return initialNumberOfDrawNotes;
	}

}
