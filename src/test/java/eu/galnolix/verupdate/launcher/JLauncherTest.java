/*
 * Tests that JLauncher, given a config file path, runs the configured task from its constructor.
 * Each test writes a config with one task in the Section/EndSection format and then checks the
 * static received field, which the invoked code sets by joining its arguments with '|'. The first
 * test calls a static method of this class by name. The second leaves Class empty and sets Method
 * to jar, and expects the Main-Class named in the jar's manifest to run.
 */
package eu.galnolix.verupdate.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher reads its sectioned config and runs each task's static method with the configured
 * arguments.
 */
class JLauncherTest {

    /**
     * Static, because the launcher invokes static code and the test sees the effect only here.
     * Each test overwrites it before its assertion.
     */
    static String received;

    public static Boolean remember(String[] values) {
        received = String.join("|", values);
        return Boolean.TRUE;
    }

    public static class JarMain {
        public static void main(String[] args) {
            received = String.join("|", args);
        }
    }

    @Test
    void runsTheConfiguredStaticMethodWithAListArgument(@TempDir File dir) throws Exception {
        File config = new File(dir, "launcher.cfg");
        // Arg0 gives the element type, then the values. The expected a|b|c shows the values are
        // split at commas, trimmed (" b " becomes b) and passed together as one String array.
        String text = "# test\n"
                + "Section: Tasks\nTaskNum: 1\nEndSection\n"
                + "Section: Task0\n"
                + "Class: " + JLauncherTest.class.getName() + "\n"
                + "Method: remember\n"
                + "ArgsNum: 1\n"
                + "Arg0: java.lang.String, a, b , c\n"
                + "Classpath: " + new File(dir, "none.jar").getPath() + "\n"
                + "EndSection\n";
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));

        new JLauncher(config.getPath());

        assertEquals("a|b|c", received);
    }

    @Test
    void runsTheJarMainWithASingleValueArgument(@TempDir File dir) throws Exception {
        File jar = new File(dir, "task.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        manifest.getMainAttributes().put(Attributes.Name.MAIN_CLASS, JarMain.class.getName());
        // Closing at once leaves a jar that holds only the manifest, whose Main-Class points at
        // the nested JarMain.
        new JarOutputStream(new FileOutputStream(jar), manifest).close();
        File config = new File(dir, "launcher.cfg");
        String text = "Section: Tasks\nTaskNum: 1\nEndSection\n"
                + "Section: Task0\n"
                + "Class: \n"
                + "Method: jar\n"
                + "ArgsNum: 1\n"
                + "Arg0: java.lang.String, hello\n"
                + "Classpath: " + jar.getPath() + "\n"
                + "EndSection\n";
        Files.write(config.toPath(), text.getBytes(StandardCharsets.UTF_8));

        new JLauncher(config.getPath());

        // The single value hello arrives as a one-element array, so the join adds no separator.
        assertEquals("hello", received);
    }
}
