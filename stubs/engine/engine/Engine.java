package engine;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Engine stand-in: libgame.so is not rebuilt. The shadows beside this class implement the natives
 * of the Java layer by recording each call here, as one line of its name and arguments, and by
 * answering the natives that return a value from the fields below, which a run may set.
 */
public class Engine {
    public static final List<String> sCalls = Collections.synchronizedList(new ArrayList<String>());

    public static float sViewportX = 0;
    public static float sViewportY = 0;
    public static float sViewportWidth = 0;
    public static float sViewportHeight = 0;
    public static float sViewportScaleX = 1;
    public static float sViewportScaleY = 1;
    public static boolean sBackKeyHandled = false;
    public static boolean sMenuKeyHandled = false;
    public static String sFlurryId = null;

    /**
     * Records "name(arg, arg)"; a byte array is written as its text.
     */
    static void record(String aName, Object... aArgs) {
        StringBuilder line = new StringBuilder(aName).append('(');
        for (int i = 0; i < aArgs.length; i++) {
            Object arg = aArgs[i];
            line.append(i == 0 ? "" : ", ").append(arg instanceof byte[] ? new String((byte[]) arg, StandardCharsets.UTF_8) : arg);
        }
        sCalls.add(line.append(')').toString());
    }
}
