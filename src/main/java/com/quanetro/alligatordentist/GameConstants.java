/*
 * Two opaque colours, with 0 to 255 channel values divided by 255 into libGDX's 0 to 1 range.
 */
package com.quanetro.alligatordentist;

import com.badlogic.gdx.graphics.Color;

public class GameConstants {

    public static final Color BACKGROUND0 = new Color(122f/255f, 155f/255f, 250f/255f, 1);
    public static final Color BACKGROUND1 = new Color(210f/255f, 115f/255f, 245f/255f, 1);

}
