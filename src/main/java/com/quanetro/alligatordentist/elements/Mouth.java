/*
 * Builds the alligator's mouth: twelve Teeth, six per side, and up to three Stuck objects. Both
 * are exposed as live lists that other elements read and change, and StuckItemsTable clears the
 * stuck list. The second side is built with flip true, which turns each x offset positive and
 * mirrors the rotations.
 */
package com.quanetro.alligatordentist.elements;

import com.quanetro.alligatordentist.TextureManager;
import com.quanetro.alligatordentist.screens.GameScreen;

import java.util.ArrayList;
import java.util.Random;

public class Mouth {

    private ArrayList<Teeth> teeth = new ArrayList<Teeth>();
    private ArrayList<Stuck> stucks = new ArrayList<Stuck>();

    public Mouth(GameScreen gameScreen){

        for(int i = 0; i < 2; i++){

            boolean flip = (i + 1) % 2 == 0;

            // The first pass has flip false, so x becomes negative (for example -60); the second
            // pass has flip true and places the mirror tooth at +60. The last three teeth of each
            // pass also get flipy.
            teeth.add(new Teeth(gameScreen,TextureManager.teeth, 60 * ((!flip ? -1 : 1)), 160, 6 * (flip ? -1 : 1), flip,false));
            teeth.add(new Teeth(gameScreen,TextureManager.teeth, 140 * ((!flip ? -1 : 1)), 70, 20 * (flip ? -1 : 1), flip, false));
            teeth.add(new Teeth(gameScreen,TextureManager.teeth, 220 * ((!flip ? -1 : 1)), -25, 30 * (flip ? -1 : 1), flip, false));
            teeth.add(new Teeth(gameScreen,TextureManager.teeth, 220 * ((!flip ? -1 : 1)), -125, 35 * ((!flip ? -1 : 1)), flip,true));
            teeth.add(new Teeth(gameScreen,TextureManager.teeth, 160 * ((!flip ? -1 : 1)), -235, 15 * ((!flip ? -1 : 1)), flip,true));
            teeth.add(new Teeth(gameScreen,TextureManager.teeth, 55 * ((!flip ? -1 : 1)), -300, 5 * ((flip) ? 1 : -1), flip, true));

        }

        // Each stuck appears independently with a one-in-two chance, so the list holds zero to
        // three entries and can be empty from the start.
        if(new Random().nextBoolean()){
            stucks.add(new Stuck(TextureManager.stuck_0, -35,-100,45));
        }
        if(new Random().nextBoolean()){
            stucks.add(new Stuck(TextureManager.stuck_1, 80,100,-45));
        }
        if(new Random().nextBoolean()){
            stucks.add(new Stuck(TextureManager.stuck_1, 30,-200,20));
        }

    }

    public ArrayList<Teeth> getTeeth() {
        return teeth;
    }

    public ArrayList<Stuck> getStucks() {
        return stucks;
    }
}
