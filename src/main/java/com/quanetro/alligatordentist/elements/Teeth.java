/*
 * Models one tooth: its mirrored image, a polygon for hit tests, and a random set of TeethProblem
 * entries kept sorted by enum ordinal. draw overlays each problem's image on the tooth and fades
 * it with progress. It then removes problems marked destroyed and has the game screen refresh
 * highlights and the items table. It also syncs the polygon to the image's current scale and
 * position, so the polygon is current only after a draw. Callers read the problem list directly;
 * ItemsTable uses its first entry as the tooth's next problem.
 */
package com.quanetro.alligatordentist.elements;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TeethProblems;
import com.quanetro.alligatordentist.TextureManager;
import com.quanetro.alligatordentist.screens.GameScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class Teeth {

    private Polygon polygon;
    private Image image;
    private Image image_highlight;
    private Vector2 position;
    private float rotation;
    private boolean flipx;
    private boolean flipy;
    private boolean highlight;
    private ArrayList<TeethProblem> teethProblems = new ArrayList<TeethProblem>();

    private GameScreen gameScreen;

    public Teeth(GameScreen gameScreen, Drawable image, float x, float y, float rotation, boolean flipx, boolean flipy){

        this.gameScreen = gameScreen;
        image_highlight = new Image(TextureManager.highlight);
        image_highlight.setSize(image_highlight.getWidth() * AlligatorDentist.screenScale.y, image_highlight.getHeight() * AlligatorDentist.screenScale.y);

        // The image must exist before problems are created, because a polish-needed problem tints
        // teeth.getImage() in its constructor.
        this.image = new Image(image);

        // Half the teeth get no problems. For the rest, each type except POLISH is added with a
        // one-in-two chance, so such a tooth can still end up with none.
        if(new Random().nextBoolean()){

            for(int i = 0; i < TeethProblems.values().length; i++){

                if(TeethProblems.values()[i] != TeethProblems.POLISH)
                    if(new Random().nextBoolean()){

                        TeethProblem teethProblem = new TeethProblem(gameScreen,this, TeethProblems.values()[i], flipx, flipy);
                        teethProblems.add(teethProblem);

                        if(teethProblem.getImage() != null) {

                            // A negative width or height mirrors the image about its origin for
                            // flipped teeth.
                            teethProblem.getImage().setSize(teethProblem.getImage().getWidth() * (flipx ? -1 : 1), teethProblem.getImage().getHeight() * (flipy ? -1 : 1));
                            teethProblem.getImage().setRotation(rotation);
                        }
                    }
            }
        }

        this.image.setSize(this.image.getWidth() * (flipx ? -1 : 1), this.image.getHeight() * (flipy ? -1 : 1));

        this.position = new Vector2(x, y);
        this.rotation = rotation;
        this.flipx = flipx;
        this.flipy = flipy;

        // Sorting by ordinal puts the lowest-ordinal problem first; ItemsTable matches against
        // that entry, and draw renders it on top.
        Collections.sort(teethProblems, new Comparator<TeethProblem>() {

            @Override
            public int compare(TeethProblem t0, TeethProblem t1) {
                return t0.getTeethProblem().ordinal() - t1.getTeethProblem().ordinal();

            }
        });
        
        if(!teethProblems.isEmpty()) {
            System.out.println(teethProblems.get(0).getTeethProblem().ordinal());
        }

        // Built from the possibly negative image size, so a flipped tooth's rectangle extends in
        // the mirrored direction.
        polygon = new Polygon(new float[]{0, 0, this.image.getWidth(), 0, this.image.getWidth(), this.image.getHeight(), 0, this.image.getHeight()});

    }

    public void draw(Batch batch){

        // Runs from last to first so the first (lowest-ordinal) problem is drawn last, over the
        // rest. Problems without an image, such as the polish-needed one, are skipped.
        for(int i = teethProblems.size() - 1; i >= 0; i--){
            if(teethProblems.get(i).getTeethProblem() != null && teethProblems.get(i).getImage() != null){

                if(teethProblems.get(i).getTeethProblem() == TeethProblems.DIRTY){
                    // Alpha is 1 minus progress, so a problem at progress 0.25 draws at 0.75
                    // opacity and vanishes at 1.
                    teethProblems.get(i).getImage().getColor().a = (1 - teethProblems.get(i).getProgress());
                }else if(teethProblems.get(i).getTeethProblem() == TeethProblems.CRUMB){
                    teethProblems.get(i).getImage().getColor().a = (1 - teethProblems.get(i).getProgress());
                }else if(teethProblems.get(i).getTeethProblem() == TeethProblems.ROCKS){
                    teethProblems.get(i).getImage().getColor().a = (1 - teethProblems.get(i).getProgress());
                }else if(teethProblems.get(i).getTeethProblem() == TeethProblems.POLISH){
                    teethProblems.get(i).getImage().getColor().a = (1 - teethProblems.get(i).getProgress());
                }else if(teethProblems.get(i).getTeethProblem() == TeethProblems.HOLE){
                    teethProblems.get(i).getImage().getColor().a = (1 - teethProblems.get(i).getProgress());
                }

                teethProblems.get(i).getImage().setScale(image.getScaleY());
                // Centres the problem image on the tooth and shifts it by its offset, all scaled
                // by the tooth's y scale. For example, tooth x 100, width 80, problem width 20,
                // offset 2 and scale 1 give 100 + 40 - 10 + 2 = 132.
                teethProblems.get(i).getImage().setPosition(
                        image.getX() + image.getWidth() * image.getScaleY() / 2 - teethProblems.get(i).getImage().getWidth() * teethProblems.get(i).getImage().getScaleY() / 2 +
                                teethProblems.get(i).getTeethProblem_offset().x * teethProblems.get(i).getImage().getScaleY(),
                        image.getY() + image.getHeight() * image.getScaleY() / 2 - teethProblems.get(i).getImage().getHeight() * teethProblems.get(i).getImage().getScaleY() / 2 +
                                teethProblems.get(i).getTeethProblem_offset().y * teethProblems.get(i).getImage().getScaleY());

                teethProblems.get(i).getImage().draw(batch, teethProblems.get(i).getImage().getColor().a);
            }
        }

        // Destroyed problems are removed here, after drawing. Each removal triggers a highlight
        // refresh and an items table refresh, so the tools follow the tooth's new first problem.
        for(int i = 0; i < teethProblems.size(); i++){
            TeethProblem teethProblem = teethProblems.get(i);
            if(teethProblem.isDestroy()){
                teethProblems.remove(teethProblem);

                gameScreen.refreshTeethHighlights();
                gameScreen.itemsTable.refreshAllItems();
            }
        }

        polygon.setScale(image.getScaleX(), image.getScaleY());
        polygon.setPosition(image.getX(),image.getY());
        polygon.setRotation(rotation);
    }

    public Polygon getPolygon() {
        return polygon;
    }

    public Image getImage() {
        return image;
    }

    public Vector2 getPosition() {
        return position;
    }

    public float getRotation() {
        return rotation;
    }

    public boolean isFlipx() {
        return flipx;
    }

    public boolean isFlipy() {
        return flipy;
    }

    public ArrayList<TeethProblem> getTeethProblems() {
        return teethProblems;
    }

    /**
     * Removes only the first entry of the given type and, unlike draw, triggers no refreshes.
     */
    public void removeTeethProblemByProblem(TeethProblems teethProblem){

        for(int i = 0; i < teethProblems.size(); i++){
            if(teethProblems.get(i).getTeethProblem() == teethProblem){
                teethProblems.remove(i);
                return;
            }
        }
    }

    public boolean isHighlight() {
        return highlight;
    }

    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
    }

    public Image getImage_highlight() {
        return image_highlight;
    }
}
