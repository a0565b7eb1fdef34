package engine;

import com.lornevo.mysteriezabc.FlurryHelper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for FlurryHelper's native: the Flurry id is Engine.sFlurryId.
 */
@Implements(FlurryHelper.class)
public class ShadowFlurryHelper {
    @Implementation
    protected static String GetFlurryId() {
        Engine.record("FlurryHelper.GetFlurryId");
        return Engine.sFlurryId;
    }
}
