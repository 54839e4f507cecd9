/*
 * Draggable dental tool: while pressed it follows the pointer at 45 degrees and full size; while
 * released it sits at its home slot at 0.65 scale. At most every 0.08 s of movement it tests a hit
 * rectangle near its tip: a tool with no problem type picks up one free, unlocked Stuck and
 * carries it; a typed tool, once no Stucks remain and its type is the screen's current problem,
 * advances the first problem of the first tooth it touches and adds particles to the screen's
 * effect list. draw marks the tool that applies now.
 */
package com.quanetro.alligatordentist.elements;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TeethProblems;
import com.quanetro.alligatordentist.TextureManager;
import com.quanetro.alligatordentist.screens.GameScreen;

public class Item extends Button{

    private ShapeRenderer shapeRenderer;
    /**
     * Set by touch down and cleared by touch up; it drives movement in act and home tracking in
     * positionChanged.
     */
    private boolean holding;
    /**
     * Hit box, a square of 125 reference pixels scaled by screenScale.y, e.g. 187.5 at 1.5.
     */
    private Rectangle rectangle;
    private GameScreen gameScreen;
    private TeethProblems teethProblem;
    private Vector2 startPos;
    private float effectTimer;
    /**
     * Stuck carried by this tool; while set, no other Stuck is picked up.
     */
    private Stuck attachment;
    private Image image_mark, image_under;
    /**
     * Position at the last hit test, used to skip tests while the tool stands still; effectTimer
     * is reset only when a test runs.
     */
    private Vector2 lastPos;

    public Item(GameScreen gameScreen, Drawable drawable, Drawable drawable_under){
        this(gameScreen, drawable, null, drawable_under);
    }

    public Item(GameScreen gameScreen, Drawable drawable, TeethProblems teethProblems){
        this(gameScreen, drawable, teethProblems, null);
    }

    public Item(GameScreen gameScreen, Drawable drawable, TeethProblems teethProblems, Drawable drawable_under) {
        super(drawable, drawable, drawable);
        this.gameScreen = gameScreen;
        image_under = new Image(drawable_under);

        lastPos = new Vector2();

        // Transform is on so the scale and rotation set below also apply when the button's
        // children draw.
        setTransform(true);
        image_mark = new Image(TextureManager.highlight);
        image_mark.setSize(image_mark.getWidth()*AlligatorDentist.screenScale.y,image_mark.getHeight()*AlligatorDentist.screenScale.y);
        setScale(0.65f);

        shapeRenderer = new ShapeRenderer();

        rectangle = new Rectangle(getX(), getY(), 125 * AlligatorDentist.screenScale.y, 125 * AlligatorDentist.screenScale.y);

        addListener(new ClickListener(){
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("CLICKED");
                holding = true;
                setScale(1);

                return super.touchDown(event, x, y, pointer, button);
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                System.out.println("RELEASED");
                setScale(0.65f);
                holding = false;
                super.touchUp(event, x, y, pointer, button);
            }
        });
        this.teethProblem = teethProblems;
        startPos = new Vector2(getX(), getY());
    }

    /**
     * Actors have no dispose of their own, so the owner must call this to free the ShapeRenderer.
     */
    public void dispose() {
        shapeRenderer.dispose();
    }

    @Override
    protected void positionChanged() {
        // A start x of exactly 0 is treated as unset; while not held the home follows the table's
        // layout, so a tool placed in another slot after a refresh returns there.
        if(startPos.x == 0 || !holding) startPos = new Vector2(getX(), getY());
        super.positionChanged();
    }

    @Override
    public void act(float delta) {
        if(holding){
            // Placed from the position and rotation of the previous frame, before the move below,
            // by stepping back along the tool's scaled height at its angle, so the hit box trails
            // the pointer by a frame.
            rectangle.setPosition(getX()-AlligatorDentist.lengthdir_x(getHeight()*getScaleX(),getRotation()) + rectangle.getWidth()/1.5f,
                    getY()-AlligatorDentist.lengthdir_y(getHeight()*getScaleX(),getRotation()) - rectangle.getHeight()/1.f);

            effectTimer += delta;
            // Input y grows downward, so it is flipped against 1280 times screenScale.y and
            // lowered by a third of the height; x is pushed right by 15% of the width, e.g. 15
            // units for a width of 100.
            setPosition(Gdx.input.getX()-getWidth()*-0.15f, -Gdx.input.getY()+1280 * AlligatorDentist.screenScale.y-getHeight()/3f);
            setRotation(45);
            if(effectTimer > 0.08f) {
                // Both coordinates must differ from the last test; until the tool moves that way
                // the timer keeps growing and the test runs on the first such move.
                if (lastPos.x != getX() && lastPos.y != getY()) {
                    if (teethProblem == null) {
                        for (Stuck stuck : gameScreen.mouth.getStucks()) {
                            if (attachment != null) break;
                            if (stuck.getAttached() == null && !stuck.isLocked() && Intersector.overlaps(rectangle, stuck.getBoundingRectangle())) {
                                System.out.println("c");
                                attachment = stuck;
                                stuck.setAttached(this);
                                break;
                            }
                        }
                    } else if (gameScreen.mouth.getStucks().isEmpty()) {
                        for (Teeth teeth : gameScreen.mouth.getTeeth()) {
                            if (teethProblem != gameScreen.currentTeethProblem) continue;
                            if (gameScreen.currentTeethProblem != null) {
                                if (teeth.getTeethProblems().isEmpty()) continue;
                                // Only a tooth's first problem is worked on, so problems are
                                // cleared in list order.
                                TeethProblem problem = teeth.getTeethProblems().get(0);
                                if (problem.getTeethProblem().equals(gameScreen.currentTeethProblem)) {
                                    if (Intersector.overlaps(rectangle, teeth.getPolygon().getBoundingRectangle())) {
                                        // From 0, 40 such steps add up to 1, and with tests at
                                        // least 0.08 s apart that takes over 3.2 s of moving
                                        // contact.
                                        problem.setProgress(problem.getProgress() + 0.025f);
                                        ParticleEffectPool.PooledEffect effect = TextureManager.particle_smoke_pool.obtain();
                                        effect.setPosition(rectangle.getX() + 45 * AlligatorDentist.screenScale.y, rectangle.getY() + 50 * AlligatorDentist.screenScale.y);
                                        if(teethProblem == TeethProblems.ROCKS){
                                            effect = TextureManager.particle_rock_pool.obtain();
                                            effect.setPosition(rectangle.getX() + 30 * AlligatorDentist.screenScale.y, rectangle.getY() + 70 * AlligatorDentist.screenScale.y);
                                        }else if(teethProblem == TeethProblems.NEED_POLISHING){
                                            // Polishing finishes at once: a POLISH entry with the
                                            // tooth's flips is appended and this problem is set to
                                            // full progress.
                                            teeth.getTeethProblems().add(new TeethProblem(gameScreen, teeth, TeethProblems.POLISH, teeth.isFlipx(), teeth.isFlipy()));
                                            problem.setProgress(1);
                                        }
                                        effect.scaleEffect(2 * AlligatorDentist.screenScale.y);
                                        gameScreen.effects.add(effect);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    lastPos.x = getX();
                    lastPos.y = getY();
                    effectTimer = 0;
                }
            }
        }else{
            // Released: the hit box straddles the top edge of the scaled tool, and the tool snaps
            // back to its home, upright.
            rectangle.setPosition(getX() - (getWidth() / 2)*getScaleX() + rectangle.getWidth() / 2, getY()+ getHeight()*getScaleY() - rectangle.getHeight() / 2);
            setPosition(startPos.x, startPos.y);
            setRotation(0);
        }
        super.act(delta);
        if(attachment != null){
            // Held: the Stuck is centred across the hit box and hangs just below its bottom edge;
            // released: its centre sits on that edge.
            if(holding) attachment.setPosition(rectangle.getX() + rectangle.getWidth()/2 - attachment.getBoundingRectangle().getWidth()*0.5f, rectangle.getY() - attachment.getBoundingRectangle().getHeight() * 0.03f);
            else attachment.setPosition(rectangle.getX() + rectangle.getWidth()/2 - attachment.getBoundingRectangle().getWidth()/2, rectangle.getY() - attachment.getBoundingRectangle().getHeight()/2);
            attachment.setARotation(getRotation());
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if(!holding){
            // The highlight goes on a tool without a type while Stucks remain, and afterwards on
            // the tool whose type equals the current problem, which includes an untyped tool when
            // the current problem is null.
            if(teethProblem == null && !gameScreen.mouth.getStucks().isEmpty()) {
                image_mark.setPosition(getX() + getWidth() / 2 - image_mark.getWidth() / 2, getY() + getHeight() / 2 - image_mark.getHeight() / 2);
                image_mark.draw(batch, parentAlpha);
            }else if(gameScreen.mouth.getStucks().isEmpty() && teethProblem == gameScreen.currentTeethProblem){
                image_mark.setPosition(getX() + getWidth() / 2 - image_mark.getWidth() / 2, getY() + getHeight() / 2 - image_mark.getHeight() / 2);
                image_mark.draw(batch, parentAlpha);
            }
        }

        // Drawn before super.draw with the tool's scale, bounds and rotation, so it stays behind
        // the button's own image.
        if(image_under != null) {
            image_under.setScale(getScaleX());
            image_under.setPosition(getX(), getY());
            image_under.setSize(getWidth(), getHeight());
            image_under.setRotation(getRotation());
            image_under.draw(batch, parentAlpha);
        }
        super.draw(batch, parentAlpha);
    }

    public TeethProblems getTeethProblem() {
        return teethProblem;
    }

    public Stuck getAttachment() {
        return attachment;
    }

    /**
     * Only replaces this reference; the Stuck's own attached field is left for the caller to
     * update.
     */
    public void setAttachment(Stuck attachment) {
        this.attachment = attachment;
    }
}
