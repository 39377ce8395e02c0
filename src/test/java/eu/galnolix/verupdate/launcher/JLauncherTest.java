package eu.galnolix.verupdate.launcher;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The launcher reads its sectioned config and runs each task's static method with the configured
 * arguments.
 */
class JLauncherTest {

    static String received;

    public static Boolean remember(String[] values) {
        received = String.join("|", values);
        return Boolean.TRUE;
    }

    @Test
    void runsTheConfiguredStaticMethodWithAListArgument(@TempDir File dir) throws Exception {
        File config = new File(dir, "launcher.cfg");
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
}
