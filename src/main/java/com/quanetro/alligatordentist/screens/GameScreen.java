/*
 * Runs one round of the alligator-dentist game: the first touch zooms in on the chair, the second
 * opens the mouth, and the player then clears teeth problems and stuck items until a celebration
 * and a restart button appear. Each frame, render eases the chair zoom and the two item tables
 * toward aim values that touchDown and refreshTeethHighlights set. It draws the character, teeth
 * and highlights by hand before the Stage, then draws stuck items over it. currentStage holds
 * progress: touchDown raises it from 0 to 2, and refreshTeethHighlights raises it once more when
 * no problems remain.
 */
package com.quanetro.alligatordentist.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool.PooledEffect;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TeethProblems;
import com.quanetro.alligatordentist.TextureManager;
import com.quanetro.alligatordentist.elements.Item;
import com.quanetro.alligatordentist.elements.ItemsTable;
import com.quanetro.alligatordentist.elements.Mouth;
import com.quanetro.alligatordentist.elements.Stuck;
import com.quanetro.alligatordentist.elements.StuckItemsTable;
import com.quanetro.alligatordentist.elements.Teeth;

import java.util.ArrayList;

public class GameScreen implements Screen, InputProcessor {
    private Stage stage;
    public Mouth mouth;
    /**
     * Scale factor for the chair and character; render eases chairDistance toward
     * chairDistanceAim, which is 0.5 when seated back and 1 after the first touch zooms in.
     */
    private float chairDistance = 0.5f, chairDistanceAim;
    private Image image_character, image_chair;
    /**
     * Open-mouth image that teeth and stuck items are laid out on; it is static, so each new
     * GameScreen replaces the image the previous one used.
     */
    private static Image image_character0;
    private Table header, headerBanner, table_sides, table_right_items, table_startGame;
    /**
     * Round progress in a normal round: 0 seated, 1 zoomed in, 2 mouth open and playing, 3 after
     * every problem is fixed.
     */
    public int currentStage;
    private int currentBannerButton, soundButtonState;
    public StuckItemsTable stuckItemsTable;
    public ItemsTable itemsTable;
    public Table table_restart;
    private Button soundButton, button_play;
    public ArrayList<PooledEffect> effects = new ArrayList<PooledEffect>(); //heart effects spawned when all teeth are fixed
    /**
     * Targets for the item tables in unscaled units; render multiplies them by screenScale.y
     * before easing the tables toward them.
     */
    public float itemsTableYAim, stuckItemsTableXAim;
    /**
     * X of the stuck-items table before its latest move, used to carry locked stuck items along
     * with it.
     */
    private float stuckItemsTableLastX;
    public TeethProblems currentTeethProblem;
    public ShapeRenderer shapeRenderer;

    public GameScreen(final AlligatorDentist alligatorDentist) {
        if (AlligatorDentist.adHandler != null)
            AlligatorDentist.adHandler.showInterestial();

        stage = new Stage();
        chairDistanceAim = chairDistance;
        image_chair = new Image(TextureManager.chair);
        image_character = new Image(TextureManager.character);
        image_character0 = new Image(TextureManager.character0);
        image_character0.setVisible(false); //mouth is closed on first stage
        mouth = new Mouth(this);

        stuckItemsTable = new StuckItemsTable(this);
        // Starts two table widths left of the origin, so it is offscreen; the aim matches, so it
        // stays there until the mouth opens.
        stuckItemsTable.setX(-stuckItemsTable.getWidth() * 2);
        stuckItemsTableXAim = stuckItemsTable.getX();
        stage.addActor(stuckItemsTable);

        itemsTable = new ItemsTable(this);
        // Starts two table heights below the screen and stays there until the second touch raises
        // its aim.
        itemsTable.setY(-itemsTable.getHeight() * 2);
        itemsTableYAim = itemsTable.getY();
        stage.addActor(itemsTable);

        table_restart = new Table();
        Image congrats = new Image(TextureManager.congrats);
        Button button_restart = new Button(TextureManager.restart);
        button_restart.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // Restart builds a whole new GameScreen, which resets stage progress, shows the
                // interstitial again and installs a new input processor; this one is disposed.
                alligatorDentist.setScreen(new GameScreen(alligatorDentist));
                GameScreen.this.dispose();
                super.clicked(event, x, y);
            }
        });

        table_restart.add(congrats).size(611 * AlligatorDentist.screenScale.y, 157 * AlligatorDentist.screenScale.y);
        table_restart.row();
        table_restart.add(button_restart).size(492 * AlligatorDentist.screenScale.y, 121 * AlligatorDentist.screenScale.y).pad(25 * AlligatorDentist.screenScale.y);
        // Covers the whole screen so the table's centered layout puts the congratulations image
        // and button in the middle.
        table_restart.setSize(AlligatorDentist.startingSize.x, AlligatorDentist.startingSize.y);
        stage.addActor(table_restart);
        // Hidden and not touchable until activateRestartTable, so taps reach the game beneath it.
        table_restart.setVisible(false);
        table_restart.setTouchable(Touchable.disabled);

        soundButton = new Button(TextureManager.sound);
        soundButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                refreshSoundButton();
                super.clicked(event, x, y);
            }
        });
        // Top right, below the banner.
        soundButton.setSize(120 * AlligatorDentist.screenScale.y, 60 * AlligatorDentist.screenScale.y);
        soundButton.setPosition(AlligatorDentist.startingSize.x - 140 * AlligatorDentist.screenScale.y, AlligatorDentist.startingSize.y - 180 * AlligatorDentist.screenScale.y);
        stage.addActor(soundButton);
        // Steps from full volume to the saved one, so the look and the next tap follow it.
        float savedVolume = AlligatorDentist.game_volume;
        refreshSoundButton();
        while (soundButtonState != 0 && AlligatorDentist.game_volume != savedVolume) refreshSoundButton();

        // Run once up front so the first problem type is already highlighted when the mouth opens.
        refreshTeethHighlights();
        shapeRenderer = new ShapeRenderer();
        // This screen sees each touch before the Stage; its handlers return false, so the Stage
        // still gets every event.
        Gdx.input.setInputProcessor(new InputMultiplexer(this, stage));
    }

    public void activateRestartTable() {
        table_restart.setVisible(true);
        // childrenOnly lets the restart button take clicks while the table itself is not hit, so
        // touches on its empty area reach other actors.
        table_restart.setTouchable(Touchable.childrenOnly);
    }

    /**
     * Highlights the teeth whose first pending problem is the earliest TeethProblems value found
     * among all teeth, and stores that value in currentTeethProblem. For example, if one tooth
     * starts with the enum's second value and two others start with its fourth, only the first
     * tooth is highlighted. When no tooth has a problem left, the round ends: the chair eases
     * back, the tables slide away, hearts spawn and the restart table appears.
     */
    public void refreshTeethHighlights() {
        boolean isDone = true;

        // Clear every highlight and the current problem; currentTeethProblem stays null if the
        // search below matches nothing.
        for (int i = 0; i < mouth.getTeeth().size(); i++) {
            mouth.getTeeth().get(i).setHighlight(false);
            currentTeethProblem = null;
        }
        for (int i = 0; i < TeethProblems.values().length; i++) {
            for (int j = 0; j < mouth.getTeeth().size(); j++) {
                if (!mouth.getTeeth().get(j).getTeethProblems().isEmpty()) {
                    if (mouth.getTeeth().get(j).getTeethProblems().get(0).getTeethProblem() == TeethProblems.values()[i]) {
                        mouth.getTeeth().get(j).setHighlight(true);
                        currentTeethProblem = TeethProblems.values()[i];
                        isDone = false;
                    }
                }
            }
            // Stop at the first problem type that matched at least one tooth, so later types wait
            // their turn.
            if (!isDone) break;
        }

        if (isDone) {
            currentStage++;
            image_character0.setVisible(false);
            chairDistanceAim = 0.5f;
            itemsTableYAim = -itemsTable.getHeight() * 2;
            // The stuck-items table only slid in when there were stucks, so it is only sent back
            // in that case.
            if (!mouth.getStucks().isEmpty()) stuckItemsTableXAim = -stuckItemsTable.getWidth() * 2;

            // Spawns 16 heart effects on a 4 by 4 grid: i from 1 to 4 places them at a quarter, a
            // half, three quarters and all of startingSize.x times screenScale.x, and j does the
            // same for the height.
            for (int i = 1; i <= 4; i++) {
                for (int j = 1; j <= 4; j++) {
                    PooledEffect effect = TextureManager.particle_hearts_pool.obtain();
                    effect.setPosition(i * (AlligatorDentist.startingSize.x / 4) * AlligatorDentist.screenScale.x, j * (AlligatorDentist.startingSize.y / 4) * AlligatorDentist.screenScale.y);
                    effect.scaleEffect(AlligatorDentist.screenScale.y * 2);
                    effects.add(effect);
                }
            }
            activateRestartTable();
        }
    }

    @Override
    public void show() {

    }

    @Override
    public void render(float delta) {
        // Interpolation.linear gives chairDistance + (aim - chairDistance) * delta * 2.5, so each
        // frame closes a fraction of the gap: at delta 0.02 that is 5%. The zoom therefore slows
        // as it nears the aim.
        chairDistance = Interpolation.linear.apply(chairDistance, chairDistanceAim, delta * 2.5f);

        // Background drawing uses the Stage's batch directly and must end before stage.draw, which
        // begins the batch itself; what is drawn here appears beneath the Stage's tables.
        stage.getBatch().begin();
        image_chair.setScale(AlligatorDentist.screenScale.x * chairDistance * 2.2f, AlligatorDentist.screenScale.y * chairDistance * 2.2f);
        // Centers the scaled chair on x = 360 * screenScale.x. Its center sits 640 * screenScale.y
        // up, lowered by 100 units of its own scale.
        image_chair.setX(((720 * AlligatorDentist.screenScale.x / 2) - (image_chair.getWidth() * image_chair.getScaleX() / 2)));
        image_chair.setY(640 * AlligatorDentist.screenScale.y - ((image_chair.getHeight() * image_chair.getScaleY() / 2)) - 100 * image_chair.getScaleY());
        image_chair.draw(stage.getBatch(), stage.getBatch().getColor().a);

        // The character takes the chair's scale, is centered on it horizontally and sits 80 *
        // screenScale.y above the chair's bottom edge.
        image_character.setScale(image_chair.getScaleY());
        image_character.setPosition(image_chair.getX() + (image_chair.getWidth() * image_chair.getScaleX() / 2) - (image_character.getWidth() * image_character.getScaleX() / 2), image_chair.getY() + 80 * AlligatorDentist.screenScale.y);
        image_character.draw(stage.getBatch(), stage.getBatch().getColor().a);

        if (image_character0.isVisible()) {
            // The open-mouth image is 1/2.25 of the character's scale and centered on it
            // horizontally. Its top lines up with the character's top, raised by 50 *
            // screenScale.y times its own scale.
            image_character0.setScale(image_character.getScaleY() / 2.25f);
            image_character0.setPosition(image_character.getX() + (image_character.getWidth() * image_character.getScaleX() / 2) - (image_character0.getWidth() * image_character0.getScaleX() / 2), image_character.getY() + image_character.getHeight() * image_character.getScaleY() - image_character0.getHeight() * image_character0.getScaleY() + image_character0.getScaleY() * 50 * AlligatorDentist.screenScale.y);
            image_character0.draw(stage.getBatch(), stage.getBatch().getColor().a);

            if (mouth != null) {
                for (Teeth teeth : mouth.getTeeth()) {
                    // Teeth are drawn at 0.9 of the open-mouth scale; each tooth's position is an
                    // offset from the mouth image's center, multiplied by the tooth's own scale.
                    teeth.getImage().setScale(image_character0.getScaleX() * 0.9f, image_character0.getScaleY() * 0.9f);
                    teeth.getImage().setPosition(image_character0.getX() + (image_character0.getWidth() * image_character0.getScaleX() / 2) - (teeth.getImage().getWidth() * teeth.getImage().getScaleX() / 2) + teeth.getPosition().x * teeth.getImage().getScaleX(), image_character0.getY() + (image_character0.getHeight() * image_character0.getScaleY() / 2) - (teeth.getImage().getHeight() * teeth.getImage().getScaleY() / 2) + teeth.getPosition().y * teeth.getImage().getScaleY());
                    teeth.getImage().setRotation(teeth.getRotation());

                    // Highlights only show once every stuck item is cleared. They are drawn before
                    // the tooth so they sit behind it.
                    if (teeth.isHighlight() && mouth.getStucks().isEmpty()) {
                        //highlight current teeth
                        teeth.getImage_highlight().setScale(teeth.getImage().getScaleX(), teeth.getImage().getScaleY());
                        teeth.getImage_highlight().setPosition(image_character0.getX() + (image_character0.getWidth() * image_character0.getScaleX() / 2) - (teeth.getImage_highlight().getWidth() * teeth.getImage_highlight().getScaleX() / 2) + teeth.getPosition().x * teeth.getImage_highlight().getScaleX(),
                                image_character0.getY() + (image_character0.getHeight() * image_character0.getScaleY() / 2) - (teeth.getImage_highlight().getHeight() * teeth.getImage_highlight().getScaleY() / 2) + teeth.getPosition().y * teeth.getImage_highlight().getScaleY());
                        // Shifts the highlight by 20 scaled units on each axis, in directions set
                        // by the flip flags: with no flips it moves left and up.
                        teeth.getImage_highlight().setX(teeth.getImage_highlight().getX() + teeth.getImage().getScaleX() * 20 * (teeth.isFlipx() ? 1 : -1));
                        teeth.getImage_highlight().setY(teeth.getImage_highlight().getY() - teeth.getImage().getScaleY() * 20 * (teeth.isFlipy() ? 1 : -1));
                        teeth.getImage_highlight().draw(stage.getBatch(), 1.0f);
                    }

                    teeth.getImage().draw(stage.getBatch(), 1.0f);
                    teeth.draw(stage.getBatch());
                }
            }
        }

        // PooledEffect.draw with delta advances and draws each effect; finished ones go back to
        // the pool and leave the list.
        for (int i = 0; i < effects.size(); i++) {
            effects.get(i).draw(stage.getBatch(), delta);
        }
        for (int i = 0; i < effects.size(); i++) {
            if (effects.get(i).isComplete()) {
                effects.get(i).free();
                effects.remove(i);
            }
        }
        stage.getBatch().end();

        // act updates the Stage's actors, including the item tables, and draw then renders them
        // over the background.
        stage.act();
        stage.draw();

        stage.getBatch().begin();
        // Stuck items are drawn after the Stage so they appear over its tables.
        if (image_character0.isVisible() && mouth != null) {
            for (Stuck stuck : mouth.getStucks()) {
                stuck.getImage().setScale(image_character0.getScaleY());

                if (!stuck.isLocked()) {
                    // An attached item's image follows the Stuck's own position.
                    if (stuck.getAttached() != null)
                        stuck.getImage().setPosition(stuck.getX(), stuck.getY());
                    else {
                        // An unattached item is laid out from posInMouth like the teeth. Its
                        // vertices then become a rectangle of the scaled image size (width and
                        // height times scaleY), and the Stuck's position is synced to the image.
                        stuck.getImage().setPosition(
                                image_character0.getX() + (image_character0.getWidth() * image_character0.getScaleX() / 2) - (stuck.getImage().getWidth() * stuck.getImage().getScaleX() / 2) + stuck.getPosInMouth().x * stuck.getImage().getScaleX(),
                                image_character0.getY() + (image_character0.getHeight() * image_character0.getScaleY() / 2) - (stuck.getImage().getHeight() * stuck.getImage().getScaleY() / 2) + stuck.getPosInMouth().y * stuck.getImage().getScaleY());
                        stuck.setVertices(new float[]{0f, 0f, stuck.getImage().getWidth() * stuck.getImage().getScaleY(), 0f, stuck.getImage().getWidth() * stuck.getImage().getScaleY(), stuck.getImage().getHeight() * stuck.getImage().getScaleY(), 0f, stuck.getImage().getHeight() * stuck.getImage().getScaleY()});
                        stuck.setPosition(stuck.getImage().getX(), stuck.getImage().getY());
                    }
                } else {
                    // Locked items move as far as the stuck-items table moved since the last frame.
                    stuck.setPosition(stuck.getImage().getX() + stuckItemsTable.getX() - stuckItemsTableLastX, stuck.getImage().getY());
                    stuck.getImage().setPosition(stuck.getX(), stuck.getY());
                }
                stuck.setARotation(stuck.getRotation());
                stuck.getImage().draw(stage.getBatch(), 1.0f);
            }
        }
        stage.getBatch().end();


        // The items table stays centered horizontally and only its y eases, closing delta * 2 of
        // the gap each frame toward the aim scaled by screenScale.y.
        itemsTable.setX(AlligatorDentist.startingSize.x / 2, Align.center);
        itemsTable.setY(Interpolation.linear.apply(itemsTable.getY(), itemsTableYAim * AlligatorDentist.screenScale.y, delta * 2f));
        // Recorded before the table moves, so in the next frame the locked stuck items shift by
        // this frame's table move and stay with the table as it slides.
        stuckItemsTableLastX = stuckItemsTable.getX();
        stuckItemsTable.setX(Interpolation.linear.apply(stuckItemsTable.getX(), stuckItemsTableXAim * AlligatorDentist.screenScale.y, delta * 2f));
        // The stuck-items table is centered vertically on a quarter of the height, and only its x
        // eases.
        stuckItemsTable.setY(AlligatorDentist.startingSize.y / 4, Align.center);
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void dispose() {
        // Called by the restart button after the new screen is set; frees the Stage, the
        // ShapeRenderer and every item in the items table.
        stage.dispose();
        shapeRenderer.dispose();
        for (Item item : itemsTable.items) item.dispose();
    }

    @Override
    public boolean keyDown(int keycode) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // At stage 0 a touch zooms the chair in. At stage 1 it opens the mouth, raises the items
        // table to -50 and slides the stuck-items table to x 0 if there are stucks. Later stages
        // do nothing here.
        switch (currentStage) {
            case 0:
                chairDistanceAim = 1f;
                currentStage++;
                break;
            case 1:
                image_character0.setVisible(true);
                itemsTableYAim = -50;
                currentStage++;
                if (!mouth.getStucks().isEmpty()) stuckItemsTableXAim = 0f;
                break;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    /**
     * Cycles the volume through 0, 0.5 and 1 with the matching button look, applies it to the
     * music and saves it for the next start.
     */
    public void refreshSoundButton() {
        // State 0 sets volume 0, state 1 sets 0.5, and state 2 sets 1 and wraps to 0. The disabled
        // and checked flags pick the button's drawable for each step.
        if (soundButtonState == 0) {
            soundButton.setDisabled(false);
            soundButton.setChecked(false);
            AlligatorDentist.game_volume = 0f;
            soundButtonState++;
        } else if (soundButtonState == 1) {
            soundButton.setChecked(true);
            soundButton.setDisabled(false);
            AlligatorDentist.game_volume = 0.5f;
            soundButtonState++;
        } else if (soundButtonState == 2) {
            soundButton.setDisabled(true);
            soundButton.setChecked(false);
            AlligatorDentist.game_volume = 1f;
            soundButtonState = 0;
        }
        // Music volume runs opposite to game_volume: 0 gives 0.5, 0.5 gives 0.25 and 1 gives
        // silence.
        AlligatorDentist.bgMusic.setVolume((1 - AlligatorDentist.game_volume) / 2f);
        // Saved under game_volume and flushed at once, so the next start reads it back.
        AlligatorDentist.preferences.putFloat("game_volume", AlligatorDentist.game_volume);
        AlligatorDentist.preferences.flush();
    }

    public Stage getStage() {
        return stage;
    }

    public Table getHeader() {
        return header;
    }

    public Table getHeaderBanner() {
        return headerBanner;
    }

    public int getCurrentBannerButton() {
        return currentBannerButton;
    }
}
