package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The POS's key bindings read from a config without a KeyboardRemapper section, as at a first
 * start, which writes each key's default there: the Ctrl+arrow keys (first and last column of the
 * supervisor tables) keep Ctrl, apart from the plain arrows.
 */
class CursorKeyBindingTest {

    @Test
    void ctrlArrowsKeepCtrlWhenTheDefaultsAreWritten(@TempDir File dir) throws Exception {
        File conf = new File(dir, "pcpos7.conf");
        Files.write(conf.toPath(), new byte[0]);
        SectionParams section = ConfigFactory.createSectionAccessor(
                ConfigFactory.createFileConfig(conf.getPath(), "LocalResources", "UserConfigPath"), "KeyboardRemapper");
        new VirtualKeyRegistry(LoggerFactory.createNullLogger()) {
            {
                loadKeyParameters(section);
            }
        };
        assertEquals("LEFT Ctrl+LEFT RIGHT Ctrl+RIGHT", VirtualKeyRegistry.STD_CURSOR_LEFT.getBindings()[0] + " "
                + VirtualKeyRegistry.STD_CURSOR_LEFT_CTRL.getBindings()[0] + " " + VirtualKeyRegistry.STD_CURSOR_RIGHT.getBindings()[0]
                + " " + VirtualKeyRegistry.STD_CURSOR_RIGHT_CTRL.getBindings()[0]);
    }
}
