/*
 * Keeps the application's runtime settings and shared objects in static fields, which other
 * classes read through the static getters. Constructing it runs startup: settings come from the
 * LocalParams section of the config file, the receipt server starts, and then either the settings
 * window or the customer display opens. Screen bounds can be replaced later through
 * saveScreenBounds, which may also write them back to the file.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;

import javax.swing.UIManager;

import unnamed.AppVersions;
import unnamed.ConfigException2;
import unnamed.ConfigFactory;
import unnamed.ConfigStore5;
import unnamed.Language;
import unnamed.StringUtils;
import unnamed.VersionInfo2;

/**
 * Statyczny kontener na dane uruchomieniowe, uzywane przez rozne komponenty w
 * aplikacji.
 *
 */
public class AppConfig {

    private static VersionInfo2 versionInfo = AppVersions.create(7, 4, 58, 128);
    private static ReceiptServer server;
    private static ConfigStore5 config;
    private static DisplayManager displayManager;
    private static File[] backgroundIdleFiles = new File[]{};
    private static File[] backgroundReceiptFiles = new File[]{};
    private static File[] backgroundBarcodeFiles = new File[]{};
    private static int backgroundTimeout;
    private static int port;
    private static String screenText;
    /**
     * Starts at 1.0, so an unparsable ScaleFont value leaves fonts at their base size.
     */
    private static Float scaleFont = 1.0f;
    private static int scaleTransparency;
    private static int scaleReceipt;
    private static Language language;
    private static DisplayMode displayMode;
    private static DisplayMode2 positionMode;
    private static boolean showDiscount;
    /**
     * Null until a Screen entry parses or saveScreenBounds runs; while it is null, startUi opens
     * the settings window.
     */
    private static Rectangle screenBounds = null;

    /**
     * Wczytuje konfiguracje i uruchamia aplikacje.
     *
     * @param configFilePath plik z konfiguracja
     * @param showSettings jesli true, bedzie uzyte okno ustawien, w przeciwym
     * razie okno ustawien bedzie uzyte tylko jesli nie da sie zaladowac danych
     * z pliku konfiguracji
     */
    AppConfig(String configFilePath, boolean showSettings) {

        // Order matters: startServer needs the port read here, and startUi may open the display,
        // which registers listeners on the server.
        loadConfig(configFilePath);
        startServer();
        startUi(showSettings);
    }

    public static void stopServer() {
        // server is still null if startup stopped before startServer.
        if (server != null) {
            server.stop();
        }
    }

    private void loadConfig(String configFilePath) {
        System.out.println("Inicjalizacja konfiguracji");
        config = ConfigFactory.createFileConfigAt(configFilePath);
        String section = "LocalParams";
        port = config.getIntOr(section, "Port", 1002);
        // Default directories are under the working directory with backslash separators; the three
        // image lists are read once here, so files added later are not seen until restart.
        String bgIdleDir = config.getStringOr(section, "BackgroundDirIdle", System.getProperty("user.dir") + "\\displaysystem\\background\\");
        String bgReceiptDir = config.getStringOr(section, "BackgroundDirReceipt", System.getProperty("user.dir") + "\\displaysystem\\receipt\\");
        String bgBarcodeDir = config.getStringOr(section, "BackgroundDirBarcode", System.getProperty("user.dir") + "\\displaysystem\\barcode\\");
        backgroundIdleFiles = ImageUtils.listImageFiles(bgIdleDir);
        backgroundReceiptFiles = ImageUtils.listImageFiles(bgReceiptDir);
        backgroundBarcodeFiles = ImageUtils.listImageFiles(bgBarcodeDir);
        backgroundTimeout = config.getIntOr(section, "BackgroundTimeout", 10);
        screenText = config.getStringOr(section, "Screen", "");
        scaleTransparency = config.getIntOr(section, "ScaleTransparency", 8);
        scaleReceipt = config.getIntOr(section, "ScaleReceipt", 5);
        String scaleStr = config.getStringOr(section, "ScaleFont", "1.00");
        String languageStr = config.getStringOr(section, "Language", "POLISH");
        // Case-sensitive: only exactly POLISH gives Polish, so "polish" selects English.
        language = languageStr.equals("POLISH") ? Language.POLISH : Language.ENGLISH;
        // Mode is upper-cased first, so "receipt" also selects RECEIPT and anything else selects
        // POSITION; ModePosition works the same way with BASIC and FULL.
        String modeStr = config.getStringOr(section, "Mode", "RECEIPT").toUpperCase();
        displayMode = modeStr.equals("RECEIPT") ? DisplayMode.RECEIPT : DisplayMode.POSITION;
        positionMode = config.getStringOr(section, "ModePosition", "BASIC").toUpperCase().equals("BASIC") ? DisplayMode2.BASIC : DisplayMode2.FULL;
        // Only an exact "Y" enables the discount row; "y" disables it.
        showDiscount = config.getStringOr(section, "ShowDiscount", "Y").equals("Y");

        try {
            scaleFont = Float.parseFloat(scaleStr);
        } catch (Exception ex) {
        }
        // The format is width:height:x:y, so "1280:1024:1920:0" gives a 1280x1024 rectangle at
        // (1920, 0); fewer than four parts or a non-number throws and leaves screenBounds null.
        if (screenText.length() > 0) {
            try {
                String[] parts = StringUtils.split(screenText, ":");
                int w = Integer.parseInt(parts[0]);
                int h = Integer.parseInt(parts[1]);
                int x = Integer.parseInt(parts[2]);
                int y = Integer.parseInt(parts[3]);
                screenBounds = new Rectangle(new Point(x, y), new Dimension(w, h));

            } catch (Exception ex) {
            }
        }
    }

    private void startServer() {
        System.out.println("Inicjalizacja servera");
        server = new ReceiptServer(port);
        server.start();
    }

    private void startUi(boolean showSettings) {
        System.out.println("Inicjalizacja interfejsu użytkownika");
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Without parsed bounds the settings window opens even when showSettings is false,
            // since the display needs bounds for its size and position.
            if (screenBounds == null || showSettings) {
                new SettingsWindow(config).show();
            } else {
                startDisplay();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * screenBounds must be set first because DisplayManager.show sizes the frame from it.
     */
    public static void startDisplay() {
        displayManager = new DisplayManager();
        displayManager.show();
    }

    public static ReceiptServer getServer() {
        return server;
    }

    public static DisplayManager getDisplayManager() {
        return displayManager;
    }

    public static File[] getBackgroundIdleFiles() {
        return backgroundIdleFiles;
    }

    public static File[] getBackgroundReceiptFiles() {
        return backgroundReceiptFiles;
    }

    public static File[] getBackgroundBarcodeFiles() {
        return backgroundBarcodeFiles;
    }

    public static int getBackgroundTimeout() {
        return backgroundTimeout;
    }

    public static Float getScaleFont() {
        return scaleFont;
    }

    public static int getScaleTransparency() {
        return scaleTransparency;
    }

    public static int getScaleReceipt() {
        return scaleReceipt;
    }

    public static Language getLanguage() {
        return language;
    }

    public static DisplayMode getDisplayMode() {
        return displayMode;
    }

    public static DisplayMode2 getPositionMode() {
        return positionMode;
    }

    public static boolean isShowDiscount() {
        return showDiscount;
    }

    public static void saveScreenBounds(Rectangle screenBounds, boolean saveToFile) {

        // Updated even when saving is off, so the display opened next uses these bounds.
        AppConfig.screenBounds = screenBounds;
        if (saveToFile) {
            // Rebuilds the string in the width:height:x:y order that loadConfig parses.
            screenText = new String();
            int w = (int) screenBounds.getWidth();
            int h = (int) screenBounds.getHeight();
            int x = (int) screenBounds.getX();
            int y = (int) screenBounds.getY();
            screenText += w;
            screenText += ":";
            screenText += h;
            screenText += ":";
            screenText += x;
            screenText += ":";
            screenText += y;
            try {
                // On a store error the file keeps its old value while memory already holds the new
                // bounds.
                config.setString("LocalParams", "Screen", screenText);
            } catch (ConfigException2 ex) {
            }
        }
    }

    public static Rectangle getScreenBounds() {
        return screenBounds;
    }

    public static String getVersion() {
        return versionInfo.toVersionString();
    }
}
