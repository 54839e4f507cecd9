/*
 * Represents an object stuck in the mouth as a polygon shaped like its image, so its bounds follow
 * rotation and position. It also carries the image, a highlight image, its place in the mouth and
 * the Item holding it. StuckItemsTable locks it and clears the attached Item once it is dragged
 * onto that table.
 */
package com.quanetro.alligatordentist.elements;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TextureManager;

public class Stuck extends Polygon{

    private Item attached;
    private boolean locked;

    private Vector2 posInMouth;
    private float rotation;
    private Image image;
    private Image image_highlight;

    public Stuck(Drawable image, float x, float y, float rotation){
        // Polygon needs a vertex array up front; these eight zeros are replaced right below by a
        // rectangle matching the image's size.
        super(new float[8]);

        posInMouth = new Vector2(x, y);
        this.rotation = rotation;
        this.image = new Image(image);

        setVertices(new float[]{0, 0, this.image.getWidth(), 0, this.image.getWidth(), this.image.getHeight(), 0, this.image.getHeight()});
        setARotation(rotation);

        image_highlight = new Image(TextureManager.highlight);
        image_highlight.setSize(image_highlight.getWidth() * AlligatorDentist.screenScale.y, image_highlight.getHeight() * AlligatorDentist.screenScale.y);
    }

    public Image getImage_highlight() {
        return image_highlight;
    }

    public Image getImage() {
        return image;
    }

    @Override
    public float getRotation() {
        return rotation;
    }

    public void setAttached(Item attached) {
        this.attached = attached;
    }

    /**
     * Keeps the stored rotation, the image and the polygon in agreement; the getRotation override
     * returns the stored value.
     */
    public void setARotation(float rotation){
        this.rotation = rotation;
        image.setRotation(rotation);
        setRotation(rotation);
    }

    public Item getAttached() {
        return attached;
    }

    public Vector2 getPosInMouth() {
        return posInMouth;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
