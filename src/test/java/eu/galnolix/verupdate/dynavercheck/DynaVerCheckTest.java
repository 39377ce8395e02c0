/*
 * Tests DynaVerCheck's version reading against a jar built on the fly in a temporary directory,
 * with a manifest as its only content. One test checks that getFileVersion returns all four
 * numbers of Implementation-Version and getVersion the first three. The other checks that a path
 * with no file behind it makes getFullVersion throw VersionCheckException.
 */
package eu.galnolix.verupdate.dynavercheck;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Version of a downloaded program file, as the M/platform upgrade and the replication upgrade read
 * it before installing.
 */
class DynaVerCheckTest {

    @TempDir
    Path dir;

    /**
     * Writes an empty jar whose manifest carries the given Implementation-Version. The
     * try-with-resources closes the stream, so the manifest is on disk before the jar is read.
     */
    private File jarWithVersion(String version) throws Exception {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, version);
        File jar = dir.resolve("pcmplatform.jar").toFile();
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar), manifest)) {
        }
        return jar;
    }

    @Test
    void readsTheFourPartVersionOfAJar() throws Exception {
        File jar = jarWithVersion("7.6.62.157");
        assertArrayEquals(new int[] { 7, 6, 62, 157 }, DynaVerCheck.getFileVersion("file", jar.getPath()));
        assertArrayEquals(new int[] { 7, 6, 62 }, DynaVerCheck.getVersion("file", jar.getPath()));
    }

    @Test
    void missingFileIsAVersionCheckError() {
        assertThrows(VersionCheckException.class,
                () -> DynaVerCheck.getFullVersion("file", dir.resolve("none.jar").toString()));
    }
}
