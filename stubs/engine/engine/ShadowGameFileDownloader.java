/*
 * Download results are only appended to Engine.sCalls, not passed to the engine.
 */
package engine;

import com.lornevo.mysteriezabc.GameFileDownloader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Engine stand-in for GameFileDownloader's natives: each call is recorded in Engine.
 */
@Implements(GameFileDownloader.class)
public class ShadowGameFileDownloader {
    @Implementation protected static void onDownloadComplete(int aHandlerId) { Engine.record("GameFileDownloader.onDownloadComplete", aHandlerId); }
    @Implementation protected static void onDownloadError(int aHandlerId, String aErrorString) { Engine.record("GameFileDownloader.onDownloadError", aHandlerId, aErrorString); }
}
