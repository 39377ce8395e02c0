package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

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

    /**
     * The card monitor starts before the main thread shows the window; a report that reached the
     * panel while the window was being laid out deadlocked Swing, so a panel hears of the card only
     * once it shows.
     */
    @Test
    void theCardMonitorWaitsForThePanelToShow(@TempDir File workDir) throws Exception {
        BlockingQueue<CardState> toPanel = new ArrayBlockingQueue<>(10);
        BlockingQueue<CardState> toListener = new ArrayBlockingQueue<>(10);
        class Panel extends JPanel implements CardStatusListener {
            @Override
            public void showStatus(CardState state, String message) {
                toPanel.add(state);
            }
        }
        monitor(workDir, new Panel());
        monitor(workDir, (state, message) -> toListener.add(state));

        assertEquals(CardState.cs_01NoReader, toListener.poll(5, TimeUnit.SECONDS));
        assertNull(toPanel.poll(200, TimeUnit.MILLISECONDS));
    }

    private static void monitor(File workDir, CardStatusListener listener) throws Exception {
        ConfigStore5 config = ConfigFactory.createMapConfig();
        SectionParams settings = ConfigFactory.createSectionAccessor(config, "PCPerso");
        settings.setInt("StateMonitorIntervalMs", 20);
        PinCardPersonaliser personaliser = new PinCardPersonaliser(settings, ConfigFactory.createSectionAccessor(config, "MatrixPrinter"),
                LoggerFactory.createNullLogger(), workDir, null);
        personaliser.setStatusListener(listener);
        personaliser.initStateMonitor();
    }
}
