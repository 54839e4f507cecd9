/*
 * Shows a logo while an AssetManager loads two texture atlases and a sound, then hands the loaded
 * assets to TextureManager and switches to the game. show must run before render, since it creates
 * the manager that render polls. The logo grows with load progress, holds for a second after
 * loading finishes, then fades out before the switch.
 */
package com.quanetro.alligatordentist.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.quanetro.alligatordentist.AlligatorDentist;
import com.quanetro.alligatordentist.TextureManager;

public class LoadingScreen implements Screen {
    private SpriteBatch batch;
    /**
     * timer counts seconds after loading finishes; logoScale starts at 0, but render never lets it
     * fall below 0.5.
     */
    private float timer, logoAlpha, logoScale;
    private AssetManager assetManager;
    private Sprite logo;
    private AlligatorDentist alligatorDentist;

    public LoadingScreen(AlligatorDentist alligatorDentist) {
        this.alligatorDentist = alligatorDentist;
        logo = new Sprite(new Texture(Gdx.files.internal("logo.png")));
        logo.setSize(logo.getWidth() * AlligatorDentist.screenScale.y, logo.getHeight() * AlligatorDentist.screenScale.y);
        logo.setPosition(AlligatorDentist.startingSize.x / 2 - logo.getWidth() / 2, AlligatorDentist.startingSize.y / 2 - logo.getHeight() / 2);
        logo.setOrigin(logo.getWidth() / 2, logo.getHeight() / 2);
        logo.setScale(0.5f);
        logoAlpha = 1f;
        batch = new SpriteBatch();
    }

    @Override
    public void show() {
        assetManager = new AssetManager();
        assetManager.load("skin_engine.atlas", TextureAtlas.class);
        assetManager.load("skin.atlas", TextureAtlas.class);
        assetManager.load("Pop.ogg", Sound.class);
    }

    @Override
    public void render(float delta) {
        batch.begin();
        // Eases toward the load progress by delta * 2 of the gap each frame; the 0.5 floor keeps
        // the logo at least at its starting size while progress is low.
        logoScale = Math.max(0.5f, Interpolation.linear.apply(logoScale, assetManager.getProgress(), delta * 2));
        logo.setScale(logoScale);
        logo.draw(batch);
        batch.end();

        // update loads a little on each call, returns true once everything is loaded and keeps
        // returning true after that.
        if (assetManager.update()) {
            timer += delta;
            if (timer > 1) {
                // Fading from 1 at 1.25 per second takes 0.8 seconds.
                logoAlpha -= delta * 1.25f;
                logo.setAlpha(logoAlpha);
                if (logoAlpha <= 0) {
                    // The manager is passed to TextureManager.init and is not disposed here;
                    // dispose frees only the batch and the logo texture.
                    TextureManager.init(assetManager);
                    alligatorDentist.setScreen(new GameScreen(alligatorDentist));
                    dispose();
                }
            }
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void hide() {

    }

    @Override
    public void dispose() {
        batch.dispose();
        logo.getTexture().dispose();
    }
}
