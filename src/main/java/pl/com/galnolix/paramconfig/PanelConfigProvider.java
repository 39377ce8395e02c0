package pl.com.galnolix.paramconfig;

import unnamed.Messages;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.logging.Level;

import javax.imageio.ImageIO;

import unnamed.Logger2;
import unnamed.Base64Codec;
import unnamed.PanelMode;
import unnamed.ButtonTheme;
import unnamed.MessageException;
import unnamed.ImageSource2;
import unnamed.NotificationServices;
import unnamed.GroupDescriptor;
import unnamed.ButtonLayout;
import unnamed.PanelConfigException;
import unnamed.GroupHolder;
import unnamed.PanelFactory3;
import unnamed.ParamKind;
import unnamed.ImageCache;
import unnamed.PrintViewStatus;
import unnamed.ProgressListener;
import unnamed.StringUtils;

/**
 * Panel configuration source backed by the parameter store: loads panels from the store, falls
 * back to panels.xml and then to a default source, and saves them back to every module in the
 * modules array.
 */
public class PanelConfigProvider implements GroupHolder {

    /**
     * obiekt do logowania komunikatów
     */
    Logger2 logger;
    /**
     * interfejs do pobierania konfiguracji użytkownika z bazy danych
     */
    private ConfigStore configService;
    /**
     * modules, dla których importowana jest konfiguracja
     */
    private String[] modules;
    /**
     * moduł, z którego jest pobierana konfiguracja, jeśli null to pierwszy z listy modules
     */
    private String sourceModule;
    /**
     * plik tymczasowy, do którego zapisywana jest konfiguracja paneli odczytana z bazy danych
     */
    private String tmpPanelsFile;
    /**
     * plik panels.xml, z którego odczytywana jest konfiguracja paneli, gdy w bazie danych brak poprawnej
     */
    private String panelsFile;
    /**
     * usługa cache wykorzystywana przez importer
     */
    ImageCache cache;
    /**
     * true - jeśli przy zapisie konfiguracji należy buforować obrazki paneli w cache
     */
    private boolean dbPersistMode = false;
    /**
     * element konfiguracji paneli w bazie danych
     */
    private String item;
    /**
     * ścieżka konfiguracji paneli w bazie danych
     */
    private String path;
    /**
     * callback do prezentowania postępu wykonania operacji
     */
    private ProgressListener progressListener;
    /**
     * true - jeśli po odczycie konfiguracji należy buforować obrazki paneli w cache
     */
    private boolean cacheMode = false;
    /**
     * katalog roboczy
     */
    private String workDir;
    /**
     * representuje stały znak delimitera formatu bazodanowego
     */
    private static final String DELIMITER = Character.toString((char) 127);
    /**
     * źródło paneli domyślnych używane w przypadku gdy brak jest poprawnej konfiguracji w bazie danych i nie istnieje plik panels.xml
     */
    private GroupHolder defaultSource;
    /**
     * true - jeśli należy przerwać wykonywanie operacji
     */
    private boolean cancelled = false;
    /**
     * matcher przekazywany do odczytu konfiguracji paneli lub null
     */
    private ButtonTheme matcher = null;

    /**
     * Creates the working directory and derives both file paths from it. cacheMode is always still
     * false here, because the public constructors set it only after this call returns, so the load
     * below never runs from this path.
     */
    private PanelConfigProvider(ConfigStore configService,
            Logger2 dbType,
            String[] aModules,
            String aDir,
            ImageCache cache,
            String aItem,
            String aPath,
            ButtonTheme aMatcher) {
        logger = dbType;
        modules = aModules;
        workDir = StringUtils.normalizeDir(aDir);
        // The directory must exist before tmp_panels.xml can be written; the result of mkdirs is
        // ignored, so a failure shows up later as a write error in getGroups.
        new File(workDir).mkdirs();
        tmpPanelsFile = workDir + "tmp_panels.xml";
        panelsFile = workDir + "panels.xml";
        this.configService = configService;
        this.cache = cache;
        item = aItem;
        path = aPath;
        matcher = aMatcher;
        if (cacheMode) {
            try {
                getGroups();
            } catch (PanelConfigException ex) {
                logger.log(Level.SEVERE, Messages.getBundle().getString("TCp2ConfigProviderDb.Blad_podczas_buforowania_obrazkow"), ex);
            }
        }
    }

    /**
     * @param configService  interfejs dostępu do konfiguracji uzytkownika w bazie danych
     * @param dbType  obiekt do logowania komunikatów
     * @param aModules  moduły, dla których importowana jest konfiguracja
     * @param aDir katalog roboczy
     * @param cache usługa cache wykorzystywana przez importer
     * @param aClient element konfiguracji paneli w bazie danych
     * @param aDevice ścieżka konfiguracji paneli w bazie danych
     * @param isDbPersistMode true - jeśli przy zapisie konfiguracji buforować obrazki paneli w cache
     * @param isCacheMode true - jeśli po odczycie konfiguracji buforować obrazki paneli w cache
     * @param aMatcher matcher przekazywany do odczytu konfiguracji paneli
     */
    public PanelConfigProvider(ConfigStore configService,
            Logger2 dbType,
            String[] aModules,
            String aDir,
            ImageCache cache,
            String aClient,
            String aDevice,
            boolean isDbPersistMode,
            boolean isCacheMode,
            ButtonTheme aMatcher) {
        // dbPersistMode and cacheMode are set only after the delegated constructor has finished,
        // so its cacheMode check still sees false.
        this(configService, dbType, aModules, aDir, cache, aClient, aDevice, aMatcher);
        dbPersistMode = isDbPersistMode;
        cacheMode = isCacheMode;
    }

    /**
     * @param configService interfejs dostępu do konfiguracji uzytkownika w bazie danych
     * @param dbType  obiekt do logowania komunikatów
     * @param aModules moduły, dla których importowana jest konfiguracja
     * @param aSourceModule moduł, z którego jest pobierana konfiguracja
     * @param aDir katalog roboczy
     * @param cache usługa cache wykorzystywana przez importer
     * @param aClient element konfiguracji paneli w bazie danych
     * @param aDevice ścieżka konfiguracji paneli w bazie danych
     * @param isDbPersistMode true - jeśli przy zapisie konfiguracji buforować obrazki paneli w cache
     * @param isCacheMode true - jeśli po odczycie konfiguracji buforować obrazki paneli w cache
     * @param aMatcher matcher przekazywany do odczytu konfiguracji paneli
     */
    public PanelConfigProvider(ConfigStore configService, Logger2 dbType, String[] aModules, String aSourceModule, String aDir, ImageCache cache, String aClient, String aDevice, boolean isDbPersistMode, boolean isCacheMode, ButtonTheme aMatcher) {
        // sourceModule is null until this line runs; while it is null, getGroups reads from
        // modules[0].
        this(configService, dbType, aModules, aDir, cache, aClient, aDevice, isDbPersistMode, isCacheMode, aMatcher);
        sourceModule = aSourceModule;
    }

    /**
     * @return tablica z konfiguracją paneli lub null
     * @throws PanelConfigException jeśli wystąpił błąd podczas import konfiguracji paneli
     */
    @Override
    public GroupDescriptor[] getGroups() throws PanelConfigException {
        // Returns an empty array when there are no modules, and null when the fallback chain
        // itself throws. The progress listener is told finished on every path.
        try {
            if (modules.length < 1) {
                return new GroupDescriptor[0];
            }
            String mod = (sourceModule != null) ? sourceModule : modules[0];
            String readedString = null;
            try {
                readedString = configService.loadConfig(mod, item, path);
                if (readedString != null) {
                    // Removes the DELIMITER characters that setGroups wraps around each chunk, so
                    // the stored chunks join back into one XML text.
                    readedString = readedString.replace(DELIMITER, "");
                } else {
                    // If loadConfig returned null, an empty string is written, so the store parse
                    // fails and the panels.xml and default fallbacks below are tried.
                    readedString = "";
                }
            } catch (MessageException ex) {
                logger.log(Level.WARNING, Messages.getBundle().getString("TCp2ConfigProviderDb.Nie_znaleziono_konfiguracji_paneli_w_bazie"));
                // An empty string makes the store parse fail, which sends control into the
                // panels.xml and default fallback below.
                readedString = "";
            }
            try {
                try {
                    // The stored XML goes to a temporary file because the parser used here reads
                    // only from a file path.
                    Writer writer = new BufferedWriter(
                            new OutputStreamWriter(new FileOutputStream(tmpPanelsFile, false), "UTF8"));
                    try {
                        writer.write(readedString);
                    } finally {
                        writer.close();
                    }
                    GroupDescriptor[] panels = PanelFactory3.createSimplePanel(tmpPanelsFile, matcher).getGroups();
                    if (cacheMode) {
                        loadImagesToCache(panels);
                    }
                    return panels;
                } catch (PanelConfigException ex) {
                    logger.log(Level.WARNING, Messages.getBundle().getString("TCp2ConfigProviderDb.Konfiguracja_paneli_odczytana_z_bazy_jest_niepoprawna_lub_nie_istnieje"));
                    File fileIn = new File(panelsFile);
                    if (fileIn.exists()) {
                        String fileTmp = null;
                        try {
                            // extractPanelsFile returns null if reading fails, and createSimplePanel then
                            // receives a null path.
                            fileTmp = extractPanelsFile(fileIn);
                            // configuration extracted from panels.xml
                            return PanelFactory3.createSimplePanel(fileTmp, matcher).getGroups();
                        } finally {
                            if (fileTmp != null) {
                                new File(fileTmp).delete();
                            }
                        }
                    }
                    logger.log(Level.WARNING, Messages.getBundle().getString("TCp2ConfigProviderDb.Plik_panels_xml_nie_istnieje_Proba_utworzenia_domyslnej_konfiguracji_paneli"));
                    if (defaultSource == null) {
                        // Built-in default layout, used only when no default source has been set.
                        // The meaning of the numeric arguments is defined by createGroupListPanel.
                        return PanelFactory3.createGroupListPanel(9, 12, 3, 2, matcher).getGroups();
                    }
                    return defaultSource.getGroups();
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                    return null;
                }
            } finally {
                // we got the panels file (from db or panels.xml), so delete tmp_panels.xml
                new File(tmpPanelsFile).delete();
            }
        } finally {
            if (progressListener != null) {
                progressListener.done();
            }
        }
    }

    /**
     * @param aPanels konfiguracja paneli do zapamiętania
     */
    @Override
    public void setGroups(GroupDescriptor[] aPanels) {
        try {
            if (dbPersistMode) {
                putImagesToCache(aPanels);
            }
            PanelsXmlWriter xmlCreator = new PanelsXmlWriter(this, aPanels);
            String xml = xmlCreator.toXml();
            // Chunks of 253 characters, each wrapped in one DELIMITER on both sides, give records
            // of 255 characters; for example, 600 characters become three records of 253, 253 and
            // 94 characters.
            String[] xmls = StringUtils.splitToChunks(xml, 253);
            StringBuilder sb = new StringBuilder("");
            for (String record : xmls) {
                sb.append(DELIMITER);
                sb.append(record);
                sb.append(DELIMITER);
            }
            // The same value is written to every module. A failure in one module is logged and
            // does not stop the others.
            for (String mod : modules) {
                try {
                    configService.saveConfig(mod, item, path, sb.toString());
                    // Sends a change notification to each module straight after its write, so
                    // readers reload the new panels.
                    configService.saveParamValue(mod, ParamKind.ALL_PARAMS, NotificationServices.getInstance().getService(mod));
                } catch (Exception ex) {
                    logger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
            // Runs after all modules are written, even when some writes failed.
            cache.sync();
        } finally {
            if (progressListener != null) {
                progressListener.done();
            }
        }
    }

    /**
     * Metoda zwraca presenter cache
     * @return presenter cache
     */
    @Override
    public ImageCache getRoot() {
        return cache;
    }

    /**
     * Only loadImagesToCache checks this flag. It is never reset, so once set it also cuts short
     * later loads.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Keys images by file name without the directory, so two files with the same name in different
     * folders keep only the last one read. Files that cannot be read are skipped without any log.
     */
    private void addImage(HashMap map, String imgName) {
        if (imgName == null || imgName.isEmpty()) {
            return;
        }
        BufferedImage image = null;
        String key = null;
        try {
            File file = new File(imgName);
            key = file.getName();
            image = ImageIO.read(file);
        } catch (IOException ex) {
        }
        if (image != null) {
            map.put(key, image);
        }
    }

    /**
     * Collects every panel and button image once, keyed by name, then puts each into the cache,
     * reporting progress as a percentage.
     */
    private void putImagesToCache(GroupDescriptor[] aPanels) {
        HashMap<String, BufferedImage> map = new HashMap<>();
        int panelNum = 1;
        for (GroupDescriptor panel : aPanels) {
            // Panel image
            addImage(map, panel.getCode());
            // Buttons images
            ButtonLayout[] buttons = panel.getButtons();
            if (buttons != null) {
                for (ButtonLayout button : buttons) {
                    addImage(map, button.getCode());
                }
            }
            panelNum++;
        }
        int imageNum = 1;
        for (String imgName : map.keySet()) {
            if (progressListener != null) {
                // Uses integer percent, so with 3 images the calls report 33, 66 and 100.
                int proc = imageNum * 100 / map.keySet().size();
                progressListener.setStatusWithProgress(imgName, PrintViewStatus.LPV_None, proc);
            }
            cache.fetch(map.get(imgName), imgName, false);
            imageNum++;
        }
    }

    private void loadImagesToCache(GroupDescriptor[] aPanels) throws PanelConfigException {
        for (GroupDescriptor panel : aPanels) {
            if (cancelled) {
                break;
            }
            String panelImageName = panel.getCode();
            // Only a panel image whose name starts with "?" is cached; the prefix is removed and
            // only the file name is kept.
            if (panelImageName != null && panelImageName.startsWith("?")) {
                panelImageName = panelImageName.substring(1);
                panelImageName = new File(panelImageName).getName();
                cache.get(panelImageName, true);
            }
            for (ButtonLayout button : panel.getButtons()) {
                if (cancelled) {
                    break;
                }
                if (button.getImageSource() == ImageSource2.Database
                        || button.getImageSource() == ImageSource2.AutoByBarcodeFromDb) {
                    String buttonImageFile = button.getCode();
                    String buttonImageName = buttonImageFile != null ? new File(buttonImageFile).getName() : null;
                    if (button.getImageSource() == ImageSource2.AutoByBarcodeFromDb
                            && (button.getPanelMode() == PanelMode.Item
                            || button.getPanelMode() == PanelMode.ItemAndBack
                            || button.getPanelMode() == PanelMode.ItemAndBackToTop)) {
                        // For item buttons whose images come automatically by barcode, the cache
                        // key is the button action instead of the file name.
                        buttonImageName = button.getTitle();
                    }
                    // Caching still depends on imgFile being set, even when the key was taken from
                    // the action.
                    if (buttonImageFile != null) {
                        cache.get(buttonImageName, true);
                    }
                }
            }
        }

    }

    /**
     * panels.xml holds the XML first and, after a line reading exactly "[images]", embedded
     * images. Writes the XML part to a side file and loads the images into the cache. Returns that
     * file's path, or null if it failed. Lines are joined without line breaks.
     */
    private String extractPanelsFile(File fileIn) {
        String fileTmp = null;
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(fileIn), "UTF8"));
            try {
                StringBuilder sb = new StringBuilder("");
                boolean readingImages = false;
                String line = null;
                while ((line = reader.readLine()) != null) {
                    if ("[images]".equals(line)) {
                        readingImages = true;
                        break;
                    }
                    sb.append(line);
                }
                File file = new File(tmpPanelsFile + ".tmp");
                fileTmp = file.getPath();
                Writer writer = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(file, false), "UTF8"));
                try {
                    writer.write(sb.toString());
                } finally {
                    writer.close();
                }
                if (readingImages) {
                    HashMap<String, BufferedImage> map = readImages(reader);
                    for (String key : map.keySet()) {
                        cache.put(map.get(key), key);
                    }
                }
            } finally {
                reader.close();
            }
        } catch (Exception ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return fileTmp;
    }

    /**
     * Reads "name = {" blocks of Base64 text that end with a line ending in "}". Any IOException
     * aborts the scan and returns the images read so far.
     */
    private HashMap readImages(BufferedReader reader) {
        HashMap<String, BufferedImage> map = new HashMap<String, BufferedImage>();
        try {
            String line = reader.readLine();
            while (line != null) {
                String key = null;
                if (line.endsWith(" = {")) {
                    key = line.substring(0, line.indexOf(" = {"));
                    StringBuilder sb = new StringBuilder("");
                    line = reader.readLine();
                    while (line != null) {
                        if (line.endsWith("}")) {
                            sb.append(line.substring(0, line.length() - 1));
                            break;
                        }
                        sb.append(line);
                        line = reader.readLine();
                    }
                    byte[] bytes = Base64Codec.decode(sb.toString());
                    map.put(key, ImageIO.read(new ByteArrayInputStream(bytes)));
                    // Continues without reading a new line, so a line holding the closing "}" is
                    // checked again as a possible block header.
                    continue;
                }
                line = reader.readLine();
            }
        } catch (IOException ex) {
            logger.log(Level.SEVERE, ex.getMessage(), ex);
        }

        return map;
    }

    public void setFallbackProvider(GroupHolder source) {
        defaultSource = source;
    }
}
