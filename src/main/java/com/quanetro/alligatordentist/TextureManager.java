/*
 * Static holder that builds the game's particle pools, pop sound, skin and named drawables once,
 * from an AssetManager that must already have finished loading the pop sound and the skin atlas.
 * Other classes read these fields directly, so they are null until init runs. Repeat calls do
 * nothing once the asset manager has been stored.
 */
package com.quanetro.alligatordentist;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEffectPool;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class TextureManager {

    private static AssetManager assetManager;
    public static Skin skin;


    public static ParticleEffectPool particle_smoke_pool;
    public static ParticleEffectPool particle_rock_pool;
    public static ParticleEffectPool particle_hearts_pool;
    public static ParticleEffect particle_smoke, particle_rock, particle_hearts;


    public static Drawable chair, character, congrats, character0,
        teeth, teeth_dirt, teeth_hole, teeth_crumb, teeth_rocks, teeth_polish,
        table, table2,
        item_brush, item_crumbs, item_rocks, item_polish, item_polisher, item_hole, item_pick0, item_pick1;

    public static Drawable stuck_0, stuck_1, highlight;

    public static Button.ButtonStyle restart, sound;

    public static Sound sound_pop;

    public static void init(AssetManager assetManager){
        // The stored manager doubles as the done flag; it is only set after the sound lookup, so
        // if that lookup throws, a later call runs the whole load again, particles included.
        if(TextureManager.assetManager == null){
            particle_smoke = new ParticleEffect();
            particle_smoke.load(Gdx.files.internal("particles/particle_smoke.p"), Gdx.files.internal("particles/"));
            // The pool starts with room for one effect and keeps at most two freed ones for reuse;
            // further frees are dropped.
            particle_smoke_pool = new ParticleEffectPool(particle_smoke, 1, 2);
            particle_rock = new ParticleEffect();
            particle_rock.load(Gdx.files.internal("particles/particle_rocks.p"), Gdx.files.internal("particles/"));
            particle_rock_pool = new ParticleEffectPool(particle_rock, 1, 2);
            particle_hearts = new ParticleEffect();
            particle_hearts.load(Gdx.files.internal("particles/particle_hearts.p"), Gdx.files.internal("particles/"));
            // Hearts keep up to 20 freed effects, so many can be reused at once.
            particle_hearts_pool = new ParticleEffectPool(particle_hearts, 0, 20);
            sound_pop = assetManager.get("Pop.ogg", Sound.class);

            TextureManager.assetManager = assetManager;
            // The skin is built on the atlas first so the regions named in skin.json resolve when
            // it is loaded.
            skin = new Skin(assetManager.get("skin.atlas", TextureAtlas.class));
            skin.load(Gdx.files.internal("skin.json"));

            // Each lookup throws if the skin has no entry of that name and type, so every name
            // here must exist in the atlas or json.
            chair = skin.getDrawable("chair");
            character = skin.getDrawable("character");
            congrats = skin.getDrawable("congrats");
            restart = skin.get("restart", Button.ButtonStyle.class);
            sound = skin.get("sound", Button.ButtonStyle.class);
            character0 = skin.getDrawable("character0");

            teeth = skin.getDrawable("teeth");
            teeth_dirt = skin.getDrawable("teeth_dirt");
            teeth_hole = skin.getDrawable("teeth_hole");
            teeth_crumb = skin.getDrawable("teeth_crumb");
            teeth_rocks = skin.getDrawable("teeth_rocks");
            teeth_polish = skin.getDrawable("teeth_polish");

            table = skin.getDrawable("table");
            table2 = skin.getDrawable("table2");

            item_brush = skin.getDrawable("item_brush");
            item_crumbs = skin.getDrawable("item_crumbs");
            item_rocks = skin.getDrawable("item_rocks");
            item_polish = skin.getDrawable("item_polish");
            item_polisher = skin.getDrawable("item_polisher");
            item_hole = skin.getDrawable("item_hole");
            item_pick0 = skin.getDrawable("item_pick0");
            item_pick1 = skin.getDrawable("item_pick1");

            stuck_0 = skin.getDrawable("stuck_0");
            stuck_1 = skin.getDrawable("stuck_1");
            highlight = skin.getDrawable("highlight");
        }
    }

}
