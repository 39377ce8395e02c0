package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.LoggerFactory;
import unnamed.PrintFormat2;
import unnamed.PrintFormatLoader;
import unnamed.SectionParams;

/**
 * The PIN document that the personaliser prints: its default setting names a format that the
 * print format loader reads from the class path (the old default named a file the loader never
 * found, so the print failed at a null stream).
 */
class PinCardPersonaliserTest {

    @Test
    void theDefaultPinDocumentLoadsFromTheClassPath(@TempDir File workDir) throws Exception {
        ConfigStore5 config = ConfigFactory.createMapConfig();
        SectionParams settings = ConfigFactory.createSectionAccessor(config, "PCPerso");
        new PinCardPersonaliser(settings, ConfigFactory.createSectionAccessor(config, "MatrixPrinter"),
                LoggerFactory.createNullLogger(), workDir, null);

        PrintFormat2 format = PrintFormatLoader.load(settings.getString("PinDocumentFormat"));

        assertEquals("PinDocument", format.getSections()[0].getName());
    }
}
