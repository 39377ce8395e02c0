/*
 * Starts the card personalisation desktop application from a working-directory argument. It
 * prepares that directory and its log folder, opens a file logger, and reads the PCPerso and
 * MatrixPrinter sections of pcperso.conf. A native serial port is loaded only when the configured
 * printer port names a COM or ttys device. It then builds the view and the controller, links each
 * to the other, starts the controller's state monitor, optionally adds a service test menu, and
 * shows the main frame.
 */
package pl.com.galnolix.retail.loyalty.fleet.personalisator;

import unnamed.CardException2;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.io.File;
import java.util.logging.Level;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

import pl.com.galnolix.serialport.ESerialPortException;
import pl.com.galnolix.serialport.ISerialPort;
import pl.com.galnolix.serialport.SerialPortFactory;

import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.LogException;
import unnamed.Logger2;
import unnamed.LoggerFactory;
import unnamed.SectionParams;

public class TMainEntryPCPerso {

    public static void main(String[] args) throws CardException2 {
        new TMainEntryPCPerso().run(args);
    }

    void run(String[] args) throws CardException2 {
        // args[0] is the working directory that holds the log folder, pcperso.conf and the default
        // serial port DLL path.
        if (args.length == 0) {
            System.out.println("Program należy uruchomić z parametrem - nazwą katalogu roboczego");
            return;
        }

        File workDir = new File(args[0]);
        // Both directories are created up front, because the logger and config paths below resolve
        // inside them.
        if (!workDir.exists()) {
            workDir.mkdirs();
        }
        File logDir = new File(workDir, "log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        Logger2 logger;
        try {
            logger = LoggerFactory.createFileLogger("pcperso", new File(logDir, "pcperso").getAbsolutePath(), 5 * 1024 * 1024, 16, Level.INFO);
        } catch (LogException ex) {
            ex.printStackTrace();
            return;
        }
        ConfigStore5 config = ConfigFactory.createFileConfigAt(new File(workDir, "pcperso.conf").getAbsolutePath());
        SectionParams personalisator = ConfigFactory.createSectionAccessor(config, "PCPerso");
        SectionParams matrixPrinter = ConfigFactory.createSectionAccessor(config, "MatrixPrinter");

        // The default LPT1 contains neither COM nor ttys, so serialport stays null and the
        // controller gets null. A value like COM3 takes the native port branch.
        String port = matrixPrinter.getStringOr("Port", "LPT1");
        ISerialPort serialport = null;
        // port szeregowy
        // windows : COM
        // linux : ttys
        if (port.contains("COM") || port.contains("ttys")) {
            // The default DLL path joins the working directory with a backslash separator.
            String dllPath = matrixPrinter.getStringOr("SerialPortDllPath", workDir.getAbsolutePath() + "\\TNativeSerialPort.dll");
            try {
                serialport = SerialPortFactory.createNativePort(dllPath);
            } catch (ESerialPortException ex) {
                // A load failure leaves serialport null and startup continues.
                ex.printStackTrace();
            }
        }
        try {
            String lookAndFeel = "com.sun.java.swing.plaf.windows.WindowsLookAndFeel";
            // If this look-and-feel class is not available on the runtime, the exception is
            // printed and Swing keeps its default look.
            UIManager.setLookAndFeel(lookAndFeel);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // zbuduj widok z ekranami do wywołania przez kontroler
        PersonalisationPanel view = new PersonalisationPanel();
        JFrame personalisatorFrame = new JFrame();
        personalisatorFrame.setIconImage(new ImageIcon(getClass().getResource("/pl/com/galnolix/retail/loyalty/fleet/personalisator/iconCards.png")).getImage());
        personalisatorFrame.add(view);
        // Closing the main window ends the JVM.
        personalisatorFrame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        personalisatorFrame.setTitle("PC-Flota - personalizacja kart");
        personalisatorFrame.setSize(view.getSize());
        personalisatorFrame.setLocationRelativeTo(null);

        // utwórz kontroler i powiąż go z widokiem
        PinCardPersonaliser controller = new PinCardPersonaliser(personalisator, matrixPrinter, logger, workDir, serialport);
        view.setSession(controller);
        controller.setStatusListener(view);
        controller.initStateMonitor();

        // ewentualnie dołóż opcje do menu serwisowego
        boolean testMode = personalisator.getBooleanOr("ShowTestMenu", false);
        // ShowTestMenu defaults to false; only when it is true does the frame get an AWT menu bar
        // with one item wired to PrintTemplateListener.
        if (testMode) {
            MenuBar menuBar = new MenuBar();
            Menu testMenu = new Menu("Testy serwisowe");
            menuBar.add(testMenu);

            MenuItem testOpcji = new MenuItem("Drukuj szablon wydruku");
            testOpcji.addActionListener(new PrintTemplateListener(this, controller, view));
            testMenu.add(testOpcji);

            personalisatorFrame.setMenuBar(menuBar);

        }

        // Shown last, after the controller is fully wired to the view.
        personalisatorFrame.setVisible(true);
    }

}
