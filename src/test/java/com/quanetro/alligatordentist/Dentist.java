package com.quanetro.alligatordentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanetro.alligatordentist.elements.Item;
import com.quanetro.alligatordentist.elements.Stuck;
import com.quanetro.alligatordentist.elements.Teeth;
import com.quanetro.alligatordentist.phone.Phone;
import com.quanetro.alligatordentist.screens.GameScreen;

import java.util.ArrayList;

/** Plays the started game with a finger on the phone's screen, finding its targets where the game draws them. */
class Dentist {
    final Phone phone;
    final AlligatorDentist game;
    private float fingerX, fingerY;
    private int wiggle = 1;

    /**
     * Fails unless loading reaches the game screen within 3000 frames; the 40 further frames of 34
     * ms let the new round run before any touch.
     */
    Dentist() throws Exception {
        phone = new Phone();
        game = (AlligatorDentist) Gdx.app.getApplicationListener();
        assertTrue(phone.framesUntil(() -> game.getScreen() instanceof GameScreen, 3000));
        phone.frames(40, 34);
    }

    GameScreen screen() {
        return (GameScreen) game.getScreen();
    }

    /** The middle of the actor as drawn, in stage coordinates (y up). */
    static Vector2 middle(Actor actor) {
        return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
    }

    /**
     * Stage y points up and the phone's y points down, so y is flipped against Phone.HEIGHT: a
     * middle at stage y 200 is tapped at 1080.
     */
    void tap(Actor actor) {
        Vector2 p = middle(actor);
        phone.tap(p.x, Phone.HEIGHT - p.y);
    }

    /** The two intro taps on an empty spot, each followed by the time the game eases in. */
    void openMouth() {
        openMouth(120);
    }

    /** The two intro taps, with the given number of frames for the mouth and tables to ease in. */
    void openMouth(int framesAfter) {
        // Half of the 720-pixel width, 60 pixels from the top, since phone y points down.
        phone.tap(360, 60);
        phone.frames(60, 34);
        phone.tap(360, 60);
        phone.frames(framesAfter, 34);
    }

    /**
     * Null when the table offers no tool for the problem; asking for null finds the item with no
     * problem, which removeStuck uses as the pick.
     */
    Item tool(TeethProblems problem) {
        for (Item item : screen().itemsTable.currentItems) if (item.getTeethProblem() == problem) return item;
        return null;
    }

    void press(Item item) {
        Vector2 p = middle(item);
        fingerX = p.x;
        fingerY = Phone.HEIGHT - p.y;
        phone.touch(MotionEvent.ACTION_DOWN, fingerX, fingerY);
        // The touch reaches the game only on a following frame, so the scale is checked after two.
        phone.frames(2, 34);
        assertEquals("a held tool grows to full size", 1f, item.getScaleX(), 0f);
    }

    /**
     * Moves the finger so that the held item's working tip (a 125 square that the item places by
     * its height at 45 degrees) covers the target's centre, wiggling a pixel each frame so that every
     * check sees a move.
     */
    void moveTipTo(Item item, Rectangle target, int frames) {
        float side = 125 * AlligatorDentist.screenScale.y, reach = item.getHeight() * 0.70710677f;
        Vector2 centre = target.getCenter(new Vector2());
        // 0.70710677 is cos 45°, so an item 200 high reaches about 141.4 across and up. At scale 1
        // with a 100-wide item, x lands about 19.4 left of the target's centre.
        fingerX = centre.x - side / 2 + reach - side / 1.5f - item.getWidth() * 0.15f;
        // Phone y points down. With the same 100x200 item, y lands about 12.3 pixels below the
        // centre as the phone counts it.
        fingerY = Phone.HEIGHT - (centre.y - side / 2 - reach + side) - item.getHeight() / 3f;
        for (int i = 0; i < frames; i++) {
            // Alternates +1 and -1, so the finger never strays more than a pixel from the aim.
            wiggle = -wiggle;
            phone.touch(MotionEvent.ACTION_MOVE, fingerX + wiggle, fingerY + wiggle);
            phone.frames(1, 34);
        }
    }

    /**
     * Lifts at the aimed point, without the wiggle.
     */
    void release() {
        phone.touch(MotionEvent.ACTION_UP, fingerX, fingerY);
        phone.frames(2, 34);
    }

    /** Picks the stuck object with the pick, which must take it, and drops it on the stuck table, which must keep it. */
    void removeStuck(Stuck stuck) {
        // A pick is offered only while stuck objects remain; RoundTest checks this on a new game.
        Item pick = tool(null);
        press(pick);
        moveTipTo(pick, stuck.getBoundingRectangle(), 4);
        // Four frames of movement must be enough for the stuck object to attach to the pick.
        assertSame(pick, stuck.getAttached());
        moveTipTo(pick, new Rectangle(screen().stuckItemsTable.getX(), screen().stuckItemsTable.getY(),
                screen().stuckItemsTable.getWidth(), screen().stuckItemsTable.getHeight()), 2);
        release();
        assertTrue(stuck.isLocked());
    }

    /** Removes each stuck object that is not yet on the stuck table. */
    void removeStucks() {
        // Iterates over a copy, since the mouth's list loses objects once they are stored;
        // RoundTest expects it empty afterwards.
        for (Stuck stuck : new ArrayList<Stuck>(screen().mouth.getStucks())) if (!stuck.isLocked()) removeStuck(stuck);
    }

    /** The first tooth whose next problem is the one being worked on. */
    Teeth highlightedTooth() {
        // Null when no tooth has the current kind next.
        for (Teeth teeth : screen().mouth.getTeeth())
            if (!teeth.getTeethProblems().isEmpty() && teeth.getTeethProblems().get(0).getTeethProblem() == screen().currentTeethProblem)
                return teeth;
        return null;
    }

    /** Waits for the tools table to offer the current kind's tool, and presses it. */
    Item pressTool() throws Exception {
        TeethProblems kind = screen().currentTeethProblem;
        // Waits up to 600 frames for the tool and for the table to rest within 5 pixels of y -50,
        // where it sits once slid in.
        assertTrue(phone.framesUntil(() -> tool(kind) != null && Math.abs(screen().itemsTable.getY() + 50) < 5, 600));
        // Each tool keeps its size however often the table is rebuilt with it.
        assertEquals(1.3f * tool(kind).getPrefHeight(), tool(kind).getHeight(), 0.5f);
        press(tool(kind));
        return tool(kind);
    }

    /** Works the current kind of problem off every tooth with its tool. */
    void treatCurrentKind() throws Exception {
        TeethProblems kind = screen().currentTeethProblem;
        Item item = pressTool();
        // At most 400 passes of 3 frames, which is 1200 frames; the loop stops as soon as the
        // current kind changes.
        for (int tries = 0; tries < 400 && screen().currentTeethProblem == kind; tries++)
            moveTipTo(item, highlightedTooth().getPolygon().getBoundingRectangle(), 3);
        release();
    }

    /** Treats kind after kind until the given kind is to be treated, or to the round's end. */
    void treatUntil(TeethProblems until) throws Exception {
        // At most 12 kinds. A null current kind means the round has ended, so passing null plays
        // to the end.
        for (int kinds = 0; kinds < 12 && screen().currentTeethProblem != null && screen().currentTeethProblem != until; kinds++)
            treatCurrentKind();
    }

    /** Plays a new round until the given kind is to be treated, or to its end. */
    void play(TeethProblems until) throws Exception {
        openMouth();
        removeStucks();
        treatUntil(until);
    }
}
