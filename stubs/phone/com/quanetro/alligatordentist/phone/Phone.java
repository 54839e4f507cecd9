// Stand-in for the phone's screen and GLSurfaceView render thread, which Robolectric lacks: it
// loads libGDX's desktop natives, starts AndroidLauncher, hands the backend's own AndroidGraphics
// a 720x1280 surface and pumps its frames on the main thread, and sends touches to the game view
// as MotionEvents. Media info for MediaPlayer is given so that music can be prepared.
package com.quanetro.alligatordentist.phone;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.quanetro.alligatordentist.AndroidLauncher;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public class Phone {
    public static final int WIDTH = 720, HEIGHT = 1280;
    private static boolean nativesLoaded;

    public final AndroidLauncher launcher;
    private final AndroidGraphics graphics;
    private final GL10 gl;
    private long downTime;

    public Phone() throws Exception {
        loadNatives();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
                (proxy, method, args) -> method.getName().equals("glGetString") ? GLES20.glGetString((Integer) args[0]) : null);
        ReflectionHelpers.callInstanceMethod(AndroidGraphics.class, graphics, "setupGL", ClassParameter.from(GL10.class, gl));
        graphics.onSurfaceChanged(gl, WIDTH, HEIGHT);
    }

    /** A JNI library binds to one class loader, so each Robolectric sandbox loads its own copy. */
    private static void loadNatives() throws Exception {
        if (nativesLoaded) return;
        GdxNativesLoader.disableNativesLoading = true;
        String name = System.getProperty("os.arch").contains("aarch64") ? "libgdxarm64.so" : "libgdx64.so";
        File copy = File.createTempFile("gdx", ".so");
        copy.deleteOnExit();
        try (InputStream in = Phone.class.getResourceAsStream("/" + name)) {
            Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        System.load(copy.getAbsolutePath());
        nativesLoaded = true;
    }

    /** Runs frames of the given length each, delivering the main thread's messages first. */
    public void frames(int count, int millis) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            graphics.onDrawFrame(gl);
        }
    }

    public void frames(int count) {
        frames(count, 16);
    }

    /** Runs frames until the condition holds; false when it still fails after maxFrames. */
    public boolean framesUntil(BooleanSupplier condition, int maxFrames) throws InterruptedException {
        for (int i = 0; i < maxFrames && !condition.getAsBoolean(); i++) {
            frames(1);
            Thread.sleep(1);
        }
        return condition.getAsBoolean();
    }

    /** Sends a touch at screen pixels (y down) to the game view; it reaches the game next frame. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) downTime = now;
        MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
        graphics.getView().dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(1);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(1);
    }
}
