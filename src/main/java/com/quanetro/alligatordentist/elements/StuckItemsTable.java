/*
 * A drop table for stuck objects: each frame it checks every Item carrying a Stuck, and when that
 * stuck lies over the table it is locked and unhooked. When no unlocked stuck is left, it sets the
 * game screen's target x off-screen and empties the mouth's stuck list. An empty list makes the
 * items table stop offering the pick.
 */
package com.quanetro.alligatordentist.elements;

import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TextureManager;
import com.quanetro.alligatordentist.screens.GameScreen;

public class StuckItemsTable extends Table {

    private GameScreen gameScreen;

    public StuckItemsTable(GameScreen gameScreen) {

        this.gameScreen = gameScreen;

        setBackground(TextureManager.table2);
        setSize(247 * AlligatorDentist.screenScale.y,
                430 * AlligatorDentist.screenScale.y);

        setTouchable(Touchable.enabled);
    }

    @Override
    public void act(float delta) {

        for(int i = 0; i < gameScreen.itemsTable.items.size(); i++){

            if(gameScreen.itemsTable.items.get(i).getAttachment() != null){

                Item item = gameScreen.itemsTable.items.get(i);
                Stuck stuck = item.getAttachment();

                // Uses the stuck polygon's position. With the table at x 0, width 247 and a
                // 60-wide stuck image, x must be below 187, and y must lie strictly within the
                // table's height.
                if(stuck.getX() < getX() + getWidth() - stuck.getImage().getWidth() && stuck.getY() < getY() + getHeight() && stuck.getY() > getY()){

                    if(item.getAttachment() == null){
                        return;
                    }

                    //destroy stuck
                    item.getAttachment().setLocked(true);
                    item.getAttachment().setAttached(null);
                    item.setAttachment(null);

                    // Assumes the table should leave (x at minus twice its width) and reverts to 0
                    // as soon as any stuck is still unlocked.
                    gameScreen.stuckItemsTableXAim = -gameScreen.stuckItemsTable.getWidth() * 2;

                    for(int j = 0; j < gameScreen.mouth.getStucks().size(); j++){
                        if(!gameScreen.mouth.getStucks().get(j).isLocked()){
                            gameScreen.stuckItemsTableXAim = 0;
                            break;
                        }
                    }

                    if(gameScreen.stuckItemsTableXAim < 0){
                        gameScreen.mouth.getStucks().clear();
                    }
                }
            }
        }

        super.act(delta);
    }
}
