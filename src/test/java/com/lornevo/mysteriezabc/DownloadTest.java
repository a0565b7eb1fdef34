/*
 * Covers GameFileDownloader against the local test server, and Tools.unzip alone. A downloaded zip
 * is unpacked into the game folder and reported by id; a repeat request for the same file
 * completes without fetching again, and a missing file reports an error.
 */
package com.lornevo.mysteriezabc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

public class DownloadTest extends GameCase {
    /**
     * Builds a one-entry zip in memory; close finishes the archive so the returned bytes are
     * complete.
     */
    static byte[] zip(String aName, String aText) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(aName));
        zip.write(aText.getBytes());
        zip.close();
        return bytes.toByteArray();
    }

    @Test
    public void zipIsUnpackedOnceThenCompletesFromTheLoadListAndA404Fails() throws Exception {
        Map<String, byte[]> bodies = bodies();
        bodies.put("/files/pack.zip", zip("level1.txt", "hello"));
        // The server maps full paths, so the body is registered under /files/pack.zip to match
        // base plus file name.
        String base = serve(bodies) + "files/";

        GameFileDownloader.DownloadFile(7, base, "pack.zip", false);
        waitFor("GameFileDownloader.onDownloadComplete(7)");
        assertEquals("hello", new String(Files.readAllBytes(new File(Tools.GetSdCardGameFolder(), "level1.txt").toPath())));

        GameFileDownloader.DownloadFile(8, base, "pack.zip", false);
        waitFor("GameFileDownloader.onDownloadComplete(8)");
        // Still one recorded request: the second download of pack.zip completed without fetching
        // it again.
        assertEquals(1, requests.size());

        GameFileDownloader.DownloadFile(9, base, "missing.zip", false);
        // Only the prefix is matched because the error call carries a message after the id.
        waitFor("GameFileDownloader.onDownloadError(9, ");
    }

    @Test
    public void unzipMakesAnEntrysFolderAndRefusesAnEntryOutsideItsFolder() throws Exception {
        File folder = Files.createTempDirectory("unzip").toFile();
        Tools.unzip(new ByteArrayInputStream(zip("maps/level1.txt", "x")), folder);
        assertEquals("x", new String(Files.readAllBytes(new File(folder, "maps/level1.txt").toPath())));
        try {
            Tools.unzip(new ByteArrayInputStream(zip("../outside.txt", "x")), folder);
            fail();
        } catch (IOException e) {
            // The refused entry must not have been written outside the folder.
            assertFalse(new File(folder.getParentFile(), "outside.txt").exists());
        }
    }
}
