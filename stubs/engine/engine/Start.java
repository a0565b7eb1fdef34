package engine;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.ViewGroup;

import com.lornevo.mysteriezabc.ABCMysteriezKindle;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the app as Android would, under Robolectric with the engine stand-in: create, start,
 * resume, and shows its window; then stands in for the GL thread, which gets no surface here, by
 * calling the activity's Renderer; lets the 16 ms timer run; and prints the app's log and the
 * engine's calls.
 * Run with: mvn test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    public static ActivityController<ABCMysteriezKindle> launch() {
        return Robolectric.buildActivity(ABCMysteriezKindle.class).create().start().resume().visible();
    }

    /** The Renderer that the activity set on its GL view. */
    public static GLSurfaceView.Renderer renderer(ABCMysteriezKindle aActivity) {
        ViewGroup content = aActivity.findViewById(android.R.id.content);
        return ReflectionHelpers.getField(content.getChildAt(0), "mRenderer");
    }

    /** What the GL thread would do once it has a surface of the screen's size. */
    public static void surface(ABCMysteriezKindle aActivity) {
        GLSurfaceView.Renderer renderer = renderer(aActivity);
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, ABCMysteriezKindle.screenWidth, ABCMysteriezKindle.screenHeight);
    }

    @Test
    public void start() {
        ABCMysteriezKindle activity = launch().get();
        surface(activity);
        for (int i = 0; i < 3; i++) {
            renderer(activity).onDrawFrame(null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        System.out.println("== app log ==");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
        System.out.println("== engine calls ==");
        synchronized (Engine.sCalls) {
            for (String call : Engine.sCalls) {
                System.out.println(call);
            }
        }
    }
}
