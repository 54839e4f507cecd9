/*
 * Game root that loads the saved volume, starts looping background music, records the starting
 * window size against a 720 by 1280 reference, then hands control to the loading screen. Each
 * frame it clears to black and draws the background sprite before the active screen renders over
 * it. Its static fields (preferences, music, ad and fetch hooks, scale vectors) are read
 * program-wide and hold values only after create runs.
 */
package com.quanetro.alligatordentist;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.quanetro.alligatordentist.screens.LoadingScreen;

public class AlligatorDentist extends Game{

    public static float game_volume;
    public static Preferences preferences;
    private SpriteBatch batch;

    public static Music bgMusic;
    private Sprite bg;
    private ShapeRenderer shapeRenderer;

    public static NewestGamesFetch newestGamesFetch;
    public static AdHandler adHandler;

    public static Vector2 screenScale;
    public static Vector2 startingSize;

    public AlligatorDentist(NewestGamesFetch newestGamesFetch){
        this.newestGamesFetch = newestGamesFetch;
    }
    public AlligatorDentist(NewestGamesFetch newestGamesFetch, AdHandler adHandler){
        this.newestGamesFetch = newestGamesFetch;
        this.adHandler = adHandler;
    }

    private float bgScale;
    private boolean bgScaleUp;

    @Override
    public void create () {
        preferences = Gdx.app.getPreferences("com.quanetro.alligatordentist");
        // The stored value is subtracted from 1 to get loudness, so 0, the default when the key is
        // missing, means full volume and 1 means silent.
        AlligatorDentist.game_volume = preferences.getFloat("game_volume");

        bgMusic = Gdx.audio.newMusic(Gdx.files.internal("Bg.ogg"));
        bgMusic.setLooping(true);
        // Music runs at half the effect volume: a stored value of 0.2 gives 0.8 for sounds and 0.4
        // here.
        bgMusic.setVolume((1-AlligatorDentist.game_volume)/2f);
        bgMusic.play();

        shapeRenderer = new ShapeRenderer();
        shapeRenderer.setAutoShapeType(true);
        batch = new SpriteBatch();

        startingSize = new Vector2(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
        // Ratio to the 720 by 1280 layout the rest of the game sizes against; a 1080 by 1920
        // window gives 1.5 on both axes.
        screenScale = new Vector2(startingSize.x / 720f, startingSize.y/1280f);

        bg = new Sprite(new Texture(Gdx.files.internal("bg.png")));
        // Scaling by the larger ratio keeps the background covering both axes at the starting
        // size.
        if(screenScale.x > screenScale.y)bg.setSize(bg.getWidth()*screenScale.x, bg.getHeight()*screenScale.x);
        else bg.setSize(bg.getWidth()*screenScale.y, bg.getHeight()*screenScale.y);
        bg.setPosition(0,0);
        bgScale = 1;
        setScreen(new LoadingScreen(this));
    }

    static final public void playSound(Sound sound){
        sound.play(1f - AlligatorDentist.game_volume);
    }

    @Override
    public void render(){
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.begin();
        bg.draw(batch);
        batch.end();
        super.render();
    }

    @Override
    public void dispose(){
        super.dispose();
        batch.dispose();
        shapeRenderer.dispose();
        bg.getTexture().dispose();
        bgMusic.dispose();
    }

    @Override
    public void resize(int width, int height){
        // Pixel-unit projection, shared with the shape renderer, while the background is stretched
        // to exactly the new window size.
        batch.getProjectionMatrix().setToOrtho2D(0,0, width, height);
        bg.setSize(width, height);
        shapeRenderer.setProjectionMatrix(batch.getProjectionMatrix());
        super.resize(width, height);
    }

    static final public float lengthdir_x(float len, float dir) {
        return MathUtils.cosDeg(dir) * len;
    }
    static final public float lengthdir_y(float len, float dir) {
        // Y is negated: length 10 at 90 degrees gives x 0 and y -10.
        return -MathUtils.sinDeg(dir) * len;
    }
}
