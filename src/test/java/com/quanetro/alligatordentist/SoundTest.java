/*
 * Finds the sound button on the game stage by its style and taps it round a full cycle, checking
 * the stored volume, the button's checked and disabled states, the music volume and the saved
 * preference after each tap. A fourth tap sets 0.5 again; a sound is then played, and the volume
 * handed to the SoundPool is read back through Robolectric's shadow.
 */
package com.quanetro.alligatordentist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The sound button cycles the volume, which the music and the effects follow. */
@RunWith(RobolectricTestRunner.class)
public class SoundTest {

    @Test
    public void soundButtonCyclesFullHalfMuteAndEffectsPlayAtInvertedVolume() throws Exception {
        Dentist dentist = new Dentist();
        Button button = null;
        for (Actor actor : dentist.screen().getStage().getActors())
            if (actor instanceof Button && ((Button) actor).getStyle() == TextureManager.sound) button = (Button) actor;
        // No saved preference, so the game starts with a volume of 0.
        assertEquals(0f, AlligatorDentist.game_volume, 0f);

        // Taps step the volume 0 to 0.5 to 1 and back to 0.
        float[] volumes = {0.5f, 1f, 0f};
        for (float volume : volumes) {
            dentist.tap(button);
            assertEquals(volume, AlligatorDentist.game_volume, 0f);
            assertEquals(volume == 0.5f, button.isChecked());
            assertEquals(volume == 1f, button.isDisabled());
            // Music follows (1 - volume) / 2: 0.25 at 0.5, 0 at 1 and 0.5 at 0.
            assertEquals((1 - volume) / 2, AlligatorDentist.bgMusic.getVolume(), 1e-6);
            assertEquals(volume, RuntimeEnvironment.getApplication()
                    .getSharedPreferences("com.quanetro.alligatordentist", Context.MODE_PRIVATE).getFloat("game_volume", -1), 0f);
        }

        dentist.tap(button);
        AlligatorDentist.playSound(TextureManager.sound_pop);
        // The audio backend's SoundPool is private, and so is the shadow's list of plays, so both
        // are read by reflection.
        ShadowSoundPool soundPool = shadowOf((SoundPool) ReflectionHelpers.getField(Gdx.audio, "soundPool"));
        List<ShadowSoundPool.Playback> played = ReflectionHelpers.getField(soundPool, "playedSounds");
        // At a volume of 0.5 the sound plays at a left volume of 0.5.
        assertEquals(0.5f, played.get(played.size() - 1).leftVolume, 0f);
    }
}
