/*
 * Launches the app through Phone under Robolectric and checks what startup leaves behind: the view
 * stack the launcher builds, the ad log lines, the music's looping and volume, and the hand-over
 * from the loading screen to the game screen. The logged helper reads Robolectric's captured log
 * by tag and matches by prefix, which is how the ad checks see what the ad classes did.
 */
package com.quanetro.alligatordentist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.quanetro.alligatordentist.phone.Phone;
import com.quanetro.alligatordentist.screens.GameScreen;
import com.quanetro.alligatordentist.screens.LoadingScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static boolean logged(String tag, String message) {
        // Prefix match, because the interstitial's log line appends its ad unit id after the
        // message.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.startsWith(message));
    }

    @Test
    public void launchStacksGameViewUnderLoadedBannerAndLoadsInterstitial() throws Exception {
        Phone phone = new Phone();

        ViewGroup content = phone.launcher.findViewById(android.R.id.content);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(0);
        // Child 0 is the game's GL view and child 1 the banner; a RelativeLayout draws later
        // children over earlier ones, so the banner sits on top of the game.
        assertSame(((AndroidGraphics) phone.launcher.getGraphics()).getView(), layout.getChildAt(0));
        assertSame(phone.launcher.adView, layout.getChildAt(1));
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) phone.launcher.adView.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        // AdView.loadAd calls onAdLoaded synchronously, so the launcher's listener has already
        // logged this by the end of setup.
        assertTrue(logged("Android", "Ad Loaded..."));

        phone.launcher.showInterestial();
        // Idling delivers anything queued on the main looper, so a show that is posted rather than
        // run at once still happens before the log check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("InterstitialAd", "Interstitial shown"));
    }

    @Test
    public void gameLoopsMusicAtSavedVolumeAndLoadsIntoGameScreen() throws Exception {
        // Written before Phone starts the launcher, so the game reads 0.5 when it is created.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.quanetro.alligatordentist", Context.MODE_PRIVATE)
                .edit().putFloat("game_volume", 0.5f).commit();
        Phone phone = new Phone();
        AlligatorDentist game = (AlligatorDentist) Gdx.app.getApplicationListener();

        assertTrue(AlligatorDentist.bgMusic.isLooping());
        assertTrue(AlligatorDentist.bgMusic.isPlaying());
        // The music plays at (1 - saved volume) / 2, so a saved 0.5 gives 0.25.
        assertEquals(0.25f, AlligatorDentist.bgMusic.getVolume(), 1e-6);
        assertEquals(1f, AlligatorDentist.screenScale.x, 1e-6);
        // No frame has run yet, so the loading screen is still showing.
        assertTrue(game.getScreen() instanceof LoadingScreen);

        // At most 3000 frames of 16 ms each.
        assertTrue(phone.framesUntil(() -> game.getScreen() instanceof GameScreen, 3000));
        assertNotNull(TextureManager.particle_hearts_pool);
        assertNotNull(TextureManager.highlight);
        assertNotNull(TextureManager.restart.up);
        assertNotNull(TextureManager.sound_pop);
    }
}
