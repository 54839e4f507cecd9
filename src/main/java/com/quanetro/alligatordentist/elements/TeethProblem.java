/*
 * Holds one problem on a tooth: its type, an optional overlay image with an offset from the
 * tooth's centre, and a progress value that ends the problem at 1. The constructor sets up the
 * look for each type. setProgress spawns a hearts effect and sets the destroy flag that Teeth.draw
 * polls to remove the problem.
 */
package com.quanetro.alligatordentist.elements;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TeethProblems;
import com.quanetro.alligatordentist.TextureManager;
import com.quanetro.alligatordentist.screens.GameScreen;

public class TeethProblem {

    private TeethProblems teethProblem;
    private Vector2 teethProblem_offset;
    private Teeth teeth;
    private Image image;
    private float progress;
    private boolean destroy;

    private GameScreen gameScreen;

    public TeethProblem(GameScreen gameScreen, Teeth teeth, TeethProblems teethProblem, boolean flipx, boolean flipy){

        this.teethProblem = teethProblem;
        this.teeth = teeth;
        this.gameScreen = gameScreen;

        this.teethProblem_offset = new Vector2();

        // Crumbs and rocks get offsets mirrored by the flips, in image units that Teeth.draw
        // scales. The polish-needed type creates no image and instead tints the tooth, and
        // completing a POLISH problem later resets that tint to white.
        switch (teethProblem){
            case HOLE:
                this.image = new Image(TextureManager.teeth_hole); this.image.setColor(Color.BLACK);break;
            case DIRTY:
                this.image = new Image(TextureManager.teeth_dirt); this.image.setColor(Color.BROWN); break;
            case CRUMB:
                this.image = new Image(TextureManager.teeth_crumb); this.teethProblem_offset.x = 2 * (flipx ? -1 : 1); this.teethProblem_offset.y = -11 * (flipy ? -1 : 1);  break;
            case ROCKS:
                this.image = new Image(TextureManager.teeth_rocks); this.teethProblem_offset.x = flipx ? 7 : -6; this.teethProblem_offset.y = 16 * (flipy ? -1 : 1); break;
            // Polish is mirrored by negative size like the tooth and takes the tooth image's
            // current rotation.
            case POLISH:
               this.image = new Image(TextureManager.teeth_polish);
                if(flipy)
                this.image.setHeight(-this.image.getHeight());
                if(flipx)
                this.image.setWidth(-this.image.getWidth());
                this.image.setRotation(this.teeth.getImage().getRotation());
                break;
            case NEED_POLISHING:
                this.teeth.getImage().setColor(new Color(217/255f, 166/255f, 144/255f, 1));
                break;
        }
    }

    public Image getImage() {
        return image;
    }

    public TeethProblems getTeethProblem() {
        return teethProblem;
    }

    public Vector2 getTeethProblem_offset() {
        return teethProblem_offset;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;


        // At 1 or above, the hearts effect is taken from a shared pool and handed to the screen's
        // effects list, placed at the image centre computed from its unscaled size. The flag only
        // marks the problem; Teeth.draw does the removal.
        if(progress >= 1){


            if(image != null){

                ParticleEffectPool.PooledEffect particleEffect = TextureManager.particle_hearts_pool.obtain();
                particleEffect.setPosition(image.getX() + image.getWidth() / 2, image.getY() + image.getHeight() / 2);

                particleEffect.scaleEffect(AlligatorDentist.screenScale.y * 2);
                gameScreen.effects.add(particleEffect);
            }

            if(teethProblem == TeethProblems.POLISH){

                teeth.getImage().setColor(Color.WHITE);
            }

            destroy = true;
        }
    }

    public boolean isDestroy() {
        return destroy;
    }
}
