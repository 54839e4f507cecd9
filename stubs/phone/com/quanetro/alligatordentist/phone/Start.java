// The README's start: launches AndroidLauncher under Robolectric with the stand-ins and runs
// frames until the game screen shows, printing what happened on the way.
package com.quanetro.alligatordentist.phone;

import com.badlogic.gdx.Gdx;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.screens.GameScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        Phone phone = new Phone();
        AlligatorDentist game = (AlligatorDentist) Gdx.app.getApplicationListener();
        System.out.println("Started " + phone.launcher.getClass().getSimpleName() + ", screen: " + screenName(game));
        phone.framesUntil(() -> game.getScreen() instanceof GameScreen, 3000);
        phone.frames(1);
        System.out.println("Screen reached: " + screenName(game));
    }

    private static String screenName(AlligatorDentist game) {
        return game.getScreen() == null ? "none" : game.getScreen().getClass().getSimpleName();
    }
}
