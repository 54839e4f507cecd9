/*
 * Holds the tool items the player picks from and decides which of them appear on the table, based
 * on the problems left on the mouth's teeth and on whether stuck objects remain. The constructor
 * builds one Item per treatable problem plus the pick item, then calls refreshAllItems, which
 * Teeth.draw calls again whenever a problem is finished. A refresh is skipped while a shown item
 * is still in use. Otherwise the table slides down and, once the move ends, is rebuilt with at
 * most three items. getItemByProblem is the lookup both steps share.
 */
package com.quanetro.alligatordentist.elements;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TeethProblems;
import com.quanetro.alligatordentist.TextureManager;
import com.quanetro.alligatordentist.screens.GameScreen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ItemsTable extends Table{

    /**
     * Every Item this table can show, created once; currentItems is the subset placed on the table
     * by the last rebuild, which refreshAllItems checks before deciding to rebuild.
     */
    public ArrayList<Item> items = new ArrayList<Item>();
    public ArrayList<Item> currentItems = new ArrayList<Item>();

    private GameScreen gameScreen;

    public ItemsTable(final GameScreen gameScreen) {

        this.gameScreen = gameScreen;

        setBackground(TextureManager.table);
        setSize(563 * AlligatorDentist.screenScale.y,
                368 * AlligatorDentist.screenScale.y);

        items.add(new Item(gameScreen, TextureManager.item_brush, TeethProblems.DIRTY));
        items.add(new Item(gameScreen, TextureManager.item_crumbs, TeethProblems.CRUMB));
        items.add(new Item(gameScreen, TextureManager.item_rocks, TeethProblems.ROCKS));
        items.add(new Item(gameScreen, TextureManager.item_polish, TeethProblems.NEED_POLISHING));
        items.add(new Item(gameScreen, TextureManager.item_polisher, TeethProblems.POLISH));
        items.add(new Item(gameScreen, TextureManager.item_hole, TeethProblems.HOLE));

        // Orders the six problem items by enum ordinal so getItemByProblem scans them in that
        // order; the pick item is appended afterwards, so it sits last and the comparator never
        // sees it.
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item t0, Item t1) {
                return t0.getTeethProblem().ordinal() - t1.getTeethProblem().ordinal();
            }
        });

        items.add(new Item(gameScreen, TextureManager.item_pick1, TextureManager.item_pick0));

        refreshAllItems();
    }

    public void refreshAllItems(){

        System.out.println(" CURRENT ITEMS ON TABLE AMOUNT :  " + currentItems.size());

        // Stays true unless a shown item is still useful: the pick item while stucks remain, or
        // the item for gameScreen.currentTeethProblem. Only the second case ends the scan early.
        boolean refresh = true;

        for(int i = 0; i < currentItems.size(); i++){
            if(currentItems.get(i).getTeethProblem() == null && !gameScreen.mouth.getStucks().isEmpty()){
                System.out.println("    NO STUCK ITEMS LEFT SO REMOVE THIS SHIT  ");
                refresh = false;
            }else if(gameScreen.currentTeethProblem == currentItems.get(i).getTeethProblem()){
                refresh = false;
                break;
            }
        }

        if(refresh){

            // Slides the table 650 scaled units down over half a second, and only then clears and
            // refills it, so the swap happens out of view. The rebuild runs in a later act call,
            // so the count printed at the end of this method is the one from before the rebuild.
            addAction(Actions.sequence(Actions.moveBy(0, -AlligatorDentist.screenScale.y * 650, 0.5f), Actions.run(new Runnable() {
                @Override
                public void run() {

                    clearChildren();
                    currentItems.clear();

                    //add stuck item if have any
                    if(!gameScreen.mouth.getStucks().isEmpty()){
                        Item stuckItem = getItemByProblem(null);
                        add(stuckItem).
                                size(stuckItem.getPrefWidth() * AlligatorDentist.screenScale.x * 1.3f, stuckItem.getPrefHeight() * AlligatorDentist.screenScale.y * 1.3f).
                                padTop(AlligatorDentist.screenScale.y * -150).
                                padRight(AlligatorDentist.screenScale.y * 25).
                                padLeft(AlligatorDentist.screenScale.y * 25);

                        currentItems.add(stuckItem);
                    }

                    // Walks the problem types in ordinal order and, for each, the teeth whose
                    // first (lowest-ordinal) problem is that type; items therefore appear in
                    // ordinal order, and the contains check keeps each one to a single slot.
                    for(int i = 0; i < TeethProblems.values().length; i++){         //add regular items

                        for(int j = 0; j < gameScreen.mouth.getTeeth().size(); j++){
                            for(int k = 0; k < gameScreen.mouth.getTeeth().get(j).getTeethProblems().size(); k++){
                                if(gameScreen.mouth.getTeeth().get(j).getTeethProblems().get(0).getTeethProblem() == TeethProblems.values()[i]){
                                    Item next = getItemByProblem(TeethProblems.values()[i]);

                                    // The break leaves only the innermost loop, but the same check
                                    // runs before every later add, so no further item goes on once
                                    // three actors are present.
                                    if(getChildren().size >= 3){            //size limit on items table
                                        break;
                                    }

                                    if(next != null && !getChildren().contains(next, false)){

                                        // Polish always brings the polisher with it, so it is
                                        // added only when at most one actor is on the table; with
                                        // one already there the pair brings the total to exactly
                                        // three.
                                        if(!(next.getTeethProblem() == TeethProblems.NEED_POLISHING && getChildren().size > 1)){

                                            currentItems.add(next);
                                            add(next).
                                                    size(next.getPrefWidth() * AlligatorDentist.screenScale.x * 1.3f, next.getPrefHeight() * AlligatorDentist.screenScale.y * 1.3f).
                                                    padTop(AlligatorDentist.screenScale.y * -150).
                                                    padRight(AlligatorDentist.screenScale.y * 25).
                                                    padLeft(AlligatorDentist.screenScale.y * 25);

                                            if(next.getTeethProblem() == TeethProblems.NEED_POLISHING){     //add polisher tool
                                                next = getItemByProblem(TeethProblems.POLISH);
                                                currentItems.add(next);
                                                add(next).
                                                        size(next.getPrefWidth() * AlligatorDentist.screenScale.x * 1.3f, next.getPrefHeight() * AlligatorDentist.screenScale.y * 1.3f).
                                                        padTop(AlligatorDentist.screenScale.y * -150).
                                                        padRight(AlligatorDentist.screenScale.y * 25).
                                                        padLeft(AlligatorDentist.screenScale.y * 25);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })));
        }

        System.out.println(" CURRENT ITEMS ON TABLE AMOUNT :  " + currentItems.size());
    }

    /**
     * Linear scan returning the first item whose problem equals the argument by reference, or null
     * if none matches; a null argument returns the first item whose problem is null.
     */
    public Item getItemByProblem(TeethProblems problem){

        for(int i = 0; i < items.size(); i++){

            if(items.get(i).getTeethProblem() == problem){

                return items.get(i);
            }
        }

        return null;
    }

}
