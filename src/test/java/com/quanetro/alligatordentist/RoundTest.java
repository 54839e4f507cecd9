/*
 * Plays rounds through Dentist, which taps and drags on the Phone surface and pumps frames, then
 * reads the outcome from the GameScreen's fields, from its private chairDistance via reflection,
 * from live particle effects counted by emitter name, and from the interstitial log. Each new
 * Dentist starts the app and waits for the game screen, and the teeth and stuck objects differ
 * from launch to launch. Tests that need a particular mouth therefore relaunch or restart in loops
 * with fixed caps, so they end even when that mouth never turns up.
 */
package com.quanetro.alligatordentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.quanetro.alligatordentist.elements.Item;
import com.quanetro.alligatordentist.elements.Stuck;
import com.quanetro.alligatordentist.elements.Teeth;
import com.quanetro.alligatordentist.elements.TeethProblem;
import com.quanetro.alligatordentist.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** A round played through touches on the started app: a new game, the intro, stuck objects, treating teeth, the end and a restart. */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {

    private static long interstitialsShown() {
        // Each show logs one such line, so the count equals the number of interstitials shown.
        return ShadowLog.getLogsForTag("InterstitialAd").stream().filter(log -> log.msg.startsWith("Interstitial shown")).count();
    }

    private static TeethProblems next(Teeth teeth) {
        // The head of the tooth's list is its next problem; null once the tooth has none left.
        return teeth.getTeethProblems().isEmpty() ? null : teeth.getTeethProblems().get(0).getTeethProblem();
    }

    private static float chairDistance(GameScreen screen) {
        // Read by reflection because the field is not visible from here.
        return ReflectionHelpers.getField(screen, "chairDistance");
    }

    private static long effects(GameScreen screen, String emitter) {
        // Only an effect's first emitter is checked, and it is matched by the particle file name.
        return screen.effects.stream().filter(effect -> effect.getEmitters().first().getName().equals(emitter)).count();
    }

    /** The earliest kind, in enum order, that is next on any tooth is highlighted, with its tool on the table. */
    private static void assertHighlightsAndTool(Dentist dentist) {
        GameScreen screen = dentist.screen();
        TeethProblems first = null;
        // Keeps the lowest ordinal among the teeth's next problems; first stays null once every
        // tooth is done.
        for (Teeth teeth : screen.mouth.getTeeth())
            if (next(teeth) != null && (first == null || next(teeth).ordinal() < first.ordinal())) first = next(teeth);
        assertEquals(first, screen.currentTeethProblem);
        // A tooth is highlighted exactly when its next problem is that kind, so with nothing left
        // no tooth is highlighted.
        for (Teeth teeth : screen.mouth.getTeeth()) assertEquals(first != null && next(teeth) == first, teeth.isHighlight());
        if (first != null) assertNotNull(dentist.tool(first));
    }

    @Test
    public void newGameAsksInterstitialAndHighlightsFirstKindWithItsTool() throws Exception {
        Dentist dentist = new Dentist();
        // Starting the first game has already shown one interstitial.
        assertEquals(1, interstitialsShown());
        assertEquals(12, dentist.screen().mouth.getTeeth().size());
        assertTrue(dentist.screen().mouth.getStucks().size() <= 3);
        assertHighlightsAndTool(dentist);
        // The pick, whose problem is null, is offered only when there is a stuck object to remove.
        assertEquals(!dentist.screen().mouth.getStucks().isEmpty(), dentist.tool(null) != null);
    }

    @Test
    public void firstTapZoomsInSecondOpensMouthAndSlidesTablesIn() throws Exception {
        Dentist dentist = new Dentist();
        GameScreen screen = dentist.screen();
        Teeth teeth = screen.mouth.getTeeth().get(0);

        // Screen pixels with y down, so the tap lands near the top middle, away from any actor.
        dentist.phone.tap(360, 60);
        dentist.phone.frames(60, 34);
        // After 60 frames of 34 ms the chair has reached distance 1, but the teeth have not moved
        // and the tools table is still fully below the screen.
        assertEquals(1f, chairDistance(screen), 0.01f);
        assertEquals(0f, teeth.getImage().getX(), 0f);
        assertTrue(screen.itemsTable.getY() < -screen.itemsTable.getHeight());

        dentist.phone.tap(360, 60);
        dentist.phone.frames(120, 34);
        // The second tap shrinks the teeth to 0.88, shifts them right and slides the tools table
        // up to y = -50.
        assertEquals(0.88f, teeth.getImage().getScaleX(), 0.01f);
        assertTrue(teeth.getImage().getX() > 0);
        assertEquals(-50f, screen.itemsTable.getY(), 1f);
        // The stuck table slides in to x 0 only when the mouth holds stuck objects; otherwise it
        // stays parked at minus twice its width.
        float stuckTableX = screen.mouth.getStucks().isEmpty() ? -2 * screen.stuckItemsTable.getWidth() : 0;
        assertEquals(stuckTableX, screen.stuckItemsTable.getX(), 1f);
    }

    @Test
    public void pickTakesEachStuckObjectToTheStuckTableWhichSlidesAwayWhenAllAreIn() throws Exception {
        Dentist dentist = new Dentist();
        // Relaunches up to 12 times until a mouth has at least two stuck objects, one to drop
        // while the table moves and others to drop later.
        for (int launches = 0; launches < 12 && dentist.screen().mouth.getStucks().size() < 2; launches++) dentist = new Dentist();
        GameScreen screen = dentist.screen();
        // Only 30 frames, so the stuck table is still sliding in when the first object is dropped.
        dentist.openMouth(30);

        // Dropped while the stuck table still slides in, a stuck object moves with the table (drawn
        // where the table was drawn, a frame's move behind the table's newest place).
        Stuck first = screen.mouth.getStucks().get(0);
        dentist.removeStuck(first);
        float offset = first.getX() - screen.stuckItemsTable.getX();
        dentist.phone.frames(60, 34);
        // Over 60 more frames the object keeps its offset from the table within 5 px, so it
        // travels with the table.
        assertEquals(offset, first.getX() - screen.stuckItemsTable.getX(), 5f);

        dentist.removeStucks();
        assertTrue(screen.mouth.getStucks().isEmpty());
        // 90 frames are enough for the emptied stuck table to slide back out to minus twice its
        // width.
        dentist.phone.frames(90, 34);
        assertEquals(-2 * screen.stuckItemsTable.getWidth(), screen.stuckItemsTable.getX(), 1f);
    }

    @Test
    public void toolsTreatHighlightedTeethKindByKindAndPolishIsRubbedOff() throws Exception {
        Dentist dentist = new Dentist();
        dentist.openMouth();
        dentist.removeStucks();
        GameScreen screen = dentist.screen();

        TeethProblems kind = screen.currentTeethProblem;
        Teeth tooth = dentist.highlightedTooth();
        TeethProblem problem = tooth.getTeethProblems().get(0);
        Item item = dentist.pressTool();
        // One single-frame move at a time, up to 30, until the tool starts working the problem.
        for (int frames = 0; frames < 30 && problem.getProgress() == 0; frames++)
            dentist.moveTipTo(item, tooth.getPolygon().getBoundingRectangle(), 1);
        // The first working step adds 0.025 of progress and starts one effect: rocks particles for
        // ROCKS, smoke for every other kind.
        assertEquals(0.025f, problem.getProgress(), 1e-6);
        assertEquals(1, effects(screen, kind == TeethProblems.ROCKS ? "particle_rocks.p" : "particle_smoke.p"));
        // Up to 300 more moves until the problem leaves the tooth, which starts one hearts effect.
        for (int frames = 0; frames < 300 && tooth.getTeethProblems().contains(problem); frames++)
            dentist.moveTipTo(item, tooth.getPolygon().getBoundingRectangle(), 1);
        assertFalse(tooth.getTeethProblems().contains(problem));
        assertEquals(1, effects(screen, "particle_hearts.p"));
        dentist.release();
        // Treats the remaining teeth of the same kind; 30 frames later the current kind has moved
        // to a later ordinal or, at the round's end, to null.
        dentist.treatCurrentKind();
        dentist.phone.frames(30, 34);
        assertTrue(screen.currentTeethProblem == null || screen.currentTeethProblem.ordinal() > kind.ordinal());
        assertHighlightsAndTool(dentist);

        dentist.treatUntil(TeethProblems.NEED_POLISHING);
        // NEED_POLISHING may be missing from a round; if the round has ended, this taps restart,
        // fetches the new GameScreen that the restart creates and plays until that kind, for up to
        // 6 rounds.
        for (int rounds = 0; rounds < 6 && screen.currentTeethProblem == null; rounds++) {
            dentist.phone.frames(30, 34);
            dentist.tap(screen.table_restart.getChildren().get(1));
            screen = dentist.screen();
            dentist.play(TeethProblems.NEED_POLISHING);
        }
        tooth = dentist.highlightedTooth();
        problem = tooth.getTeethProblems().get(0);
        // A tooth that needs polishing is drawn in this tint.
        assertEquals(new Color(217 / 255f, 166 / 255f, 144 / 255f, 1), tooth.getImage().getColor());
        item = dentist.pressTool();
        for (int frames = 0; frames < 30 && next(tooth) != TeethProblems.POLISH; frames++)
            dentist.moveTipTo(item, tooth.getPolygon().getBoundingRectangle(), 1);
        // Its progress jumps straight to 1, and the problem is replaced by POLISH.
        assertEquals(1f, problem.getProgress(), 0f);
        assertFalse(tooth.getTeethProblems().contains(problem));
        assertEquals(TeethProblems.POLISH, next(tooth));
        dentist.release();
        // Plays on to the round's end, after which the tooth is white again and has no problems
        // left.
        dentist.treatUntil(null);
        assertEquals(Color.WHITE, tooth.getImage().getColor());
        assertTrue(tooth.getTeethProblems().isEmpty());
    }

    @Test
    public void lastProblemEndsRoundWithHeartsAndTouchableRestart() throws Exception {
        Dentist dentist = new Dentist();
        dentist.play(null);
        GameScreen screen = dentist.screen();

        // After the last problem the screen is in stage 3, with at least 16 hearts effects still
        // alive.
        assertEquals(3, screen.currentStage);
        assertTrue(effects(screen, "particle_hearts.p") >= 16);
        dentist.phone.frames(90, 34);
        // 90 frames later the chair has eased back to 0.5, the tools table is below the screen and
        // the restart table shows.
        assertEquals(0.5f, chairDistance(screen), 0.01f);
        assertTrue(screen.itemsTable.getY() + screen.itemsTable.getHeight() < 0);
        assertTrue(screen.table_restart.isVisible());
        Actor restart = screen.table_restart.getChildren().get(1);
        Vector2 middle = Dentist.middle(restart);
        // A stage hit test at the button's middle, in stage coordinates with y up, lands on the
        // button or on one of its children, so nothing covers it.
        assertTrue(restart.isAscendantOf(screen.getStage().hit(middle.x, middle.y, true)));
    }

    @Test
    public void restartButtonStartsNewGameWithNewMouthAndInterstitial() throws Exception {
        Dentist dentist = new Dentist();
        dentist.play(null);
        GameScreen screen = dentist.screen();
        dentist.phone.frames(30, 34);
        // Counted before the restart; the new screen makes its own shaders, so the count only
        // comes back to this when the old screen's are disposed.
        int shaders = ShaderProgram.getNumManagedShaderPrograms();

        dentist.tap(screen.table_restart.getChildren().get(1));
        assertNotSame(screen, dentist.screen());
        assertNotSame(screen.mouth, dentist.screen().mouth);
        assertEquals(0, dentist.screen().currentStage);
        // Two frames let the new game show its interstitial, the second since launch.
        dentist.phone.frames(2);
        assertEquals(2, interstitialsShown());
        assertEquals("the old screen's shaders are released", shaders, ShaderProgram.getNumManagedShaderPrograms());
    }
}
