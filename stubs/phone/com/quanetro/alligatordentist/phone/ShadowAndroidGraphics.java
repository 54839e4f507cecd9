// Stand-in for the phone's EGL driver, which Robolectric lacks: the backend's probe for
// OpenGL ES 2.0 answers yes. The rest of the backend's AndroidGraphics runs as it is.
package com.quanetro.alligatordentist.phone;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
