/*
 * A settings window for the "LocalParams" section of a ConfigStore5. show builds the frame,
 * filling each field from the stored value or a default, and adds one row per screen
 * configuration, each with a button wired to a ScreenSelectListener. Listener classes get this
 * window and act on its package fields, such as saveToggle and idleDirField, or call
 * chooseDirectory and save. Because the frame and every field are created in show, show has to run
 * before save or chooseDirectory. save writes every field back under the same section and keys
 * that show reads.
 */
package pl.com.galnolix.receiptviewer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

import unnamed.FileChoosers;
import unnamed.ConfigException2;
import unnamed.ConfigStore5;

//==============================================================================
public class SettingsWindow {
//==============================================================================

    JFrame frame;
    /**
     * GridBag column of screen rows above a filler panel, filled by addScreenButtons.
     */
    private JPanel screensPanel;
    /**
     * Toggle whose label tracks its state through ToggleTextListener.
     */
    JToggleButton saveToggle;
    private JTextField portField;
    private JButton idleBrowseButton;
    private JButton receiptBrowseButton;
    JTextField idleDirField;
    JTextField receiptDirField;
    JSpinner timeoutSpinner;
    JSpinner transparencySpinner;
    JSpinner widthSpinner;
    private JTextField fontScaleField;
    private JComboBox languageBox;
    private JComboBox discountBox;
    /**
     * Names and codes are parallel arrays, so a combo box's selected index picks the stored code:
     * index 0 maps to "POLISH" or "Y", and index 1 maps to "ENGLISH" or "N".
     */
    private String[] languageNames =  {"polski", "angielski"};
    private String[] languageCodes =  {"POLISH", "ENGLISH"};
    private String[] yesNoNames =  {"tak", "nie"};
    private String[] yesNoCodes =  {"Y", "N"};

    /**
     * Store that show reads from and save writes to.
     */
    ConfigStore5 settings;

//------------------------------------------------------------------------------
    SettingsWindow(ConfigStore5 settings) {
//------------------------------------------------------------------------------
        this.settings = settings;
    }
    
//------------------------------------------------------------------------------
    public void show() {
//------------------------------------------------------------------------------
	// Tworzymy i konfigurujemy okno
	frame = new JFrame();
	// The title joins a fixed prefix with the application version.
	frame.setTitle("Ekran klienta v. " + AppConfig.getVersion());
	frame.setResizable(false);
	// The starting size is 400 by 320, and addScreenButtons adds 30 pixels of height for each
	// screen configuration.
	frame.setSize(400, 320);
	frame.setLocation(200, 200);
	// Closing this window exits the whole application.
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        final String section = "LocalParams";
        // Each value falls back to the default given here when the store has none.
        int port = settings.getIntOr(section, "Port", 1002);
        String backgroundDirIdle = settings.getStringOr(section, "BackgroundDirIdle", "C:\\BackgroundIdle");
        String backgroundDirReceipt = settings.getStringOr(section, "BackgroundDirReceipt", "C:\\BackgroundReceipt");
        int backgroundTimeout = settings.getIntOr(section, "BackgroundTimeout", 10);
        int transparency = settings.getIntOr(section, "ScaleTransparency", 8);
        int width = settings.getIntOr(section, "ScaleReceipt", 5);
        // The font scale is kept as text and written back exactly as typed, without parsing.
        String fontScale = settings.getStringOr(section, "ScaleFont", "1.00");
        String language = settings.getStringOr(section, "Language", "POLISH");
        String showDiscount = settings.getStringOr(section, "ShowDiscount", "Y");
        TitledBorder titleLocalParams = BorderFactory.createTitledBorder("Ustawienia");
        TitledBorder titleScreenSelect = BorderFactory.createTitledBorder("Wybór ekranu");

        JPanel contentPane = new JPanel(new BorderLayout());  
        contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        portField = new JTextField(Integer.toString(port));
        portField.setHorizontalAlignment(SwingConstants.RIGHT);
	saveToggle = new JToggleButton("Nie");
        // Flips the toggle's label between "Tak" and "Nie" on each click.
        saveToggle.addActionListener(new ToggleTextListener(this));
        idleBrowseButton = new JButton("...");
        // Opens a directory chooser that writes its result into idleDirField.
        idleBrowseButton.addActionListener(new ChooseDirectoryListener(this));
        receiptBrowseButton = new JButton("...");
        receiptBrowseButton.addActionListener(new ReloadActionListener(this));
        idleDirField = new JTextField(backgroundDirIdle);
        receiptDirField = new JTextField(backgroundDirReceipt);
        timeoutSpinner = new JSpinner();
        // Each listener is registered before setValue, so the loaded value already passes through
        // it. A stored 0 equals the new spinner's initial 0, fires no change, and so skips the
        // listener.
        timeoutSpinner.addChangeListener(new MinValueChangeListener(this));
        timeoutSpinner.setValue(backgroundTimeout);
        transparencySpinner = new JSpinner();
        transparencySpinner.addChangeListener(new RangeChangeListener(this));
        transparencySpinner.setValue(transparency);
        widthSpinner = new JSpinner();
        widthSpinner.addChangeListener(new SecondRangeChangeListener(this));
        widthSpinner.setValue(width);
        fontScaleField = new JTextField(fontScale);
        fontScaleField.setHorizontalAlignment(SwingConstants.RIGHT);
        discountBox = new JComboBox(yesNoNames);
        // Any stored value other than "Y" selects "nie". Any language other than "POLISH" likewise
        // selects index 1 below.
        discountBox.setSelectedIndex(showDiscount.equals("Y")? 0 : 1);
        languageBox = new JComboBox(languageNames);
        languageBox.setSelectedIndex(language.equals("POLISH")? 0 : 1);

        // Budujemy panel Opcje
        JPanel panelOpcje = new JPanel(new GridLayout(9, 2));
        panelOpcje.setBorder(titleLocalParams);
        
        JPanel panelIdleDir = new JPanel(new BorderLayout());
        panelIdleDir.add(idleDirField, BorderLayout.CENTER);
        panelIdleDir.add(idleBrowseButton, BorderLayout.EAST);

        JPanel panelReceiptDir = new JPanel(new BorderLayout());
        panelReceiptDir.add(receiptDirField, BorderLayout.CENTER);
        panelReceiptDir.add(receiptBrowseButton, BorderLayout.EAST);
        
        panelOpcje.add(new JLabel("Port serwera:")); 
        panelOpcje.add(portField); 
        panelOpcje.add(new JLabel("Katalog tapet - tryb \"bezczynność\":")); 
        panelOpcje.add(panelIdleDir); 
        panelOpcje.add(new JLabel("Katalog tapet - tryb \"paragon\":")); 
        panelOpcje.add(panelReceiptDir); 
        panelOpcje.add(new JLabel("Timeout zmiany tapety (s.):")); 
        panelOpcje.add(timeoutSpinner); 
        panelOpcje.add(new JLabel("Współczynnik przezroczystości:")); 
        panelOpcje.add(transparencySpinner); 
        panelOpcje.add(new JLabel("Współczynnik szerokości paragonu:")); 
        panelOpcje.add(widthSpinner); 
        panelOpcje.add(new JLabel("Współczynnik wielkości czcionki:")); 
        panelOpcje.add(fontScaleField); 
        panelOpcje.add(new JLabel("Pokazywanie rabatu:")); 
        panelOpcje.add(discountBox); 
        panelOpcje.add(new JLabel("Język ekranu:")); 
        panelOpcje.add(languageBox); 
        
        // Panel Wybór ekranu
	screensPanel = new JPanel(new GridBagLayout());
        screensPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        GridBagConstraints c = new GridBagConstraints();
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
	c.weighty = 1.0;
        JPanel panelFiller = new JPanel();
        screensPanel.add(panelFiller, c);

        JPanel panelZapisz = new JPanel();
	panelZapisz.add(new JLabel("Zapisać wybór ekranu:"));
	panelZapisz.add(saveToggle);

        // This replaces the empty border set just above, so the panel ends up with the titled
        // border.
        screensPanel.setBorder(titleScreenSelect);
        contentPane.add(screensPanel, BorderLayout.CENTER);
        contentPane.add(panelOpcje, BorderLayout.PAGE_START);
	contentPane.add(panelZapisz, BorderLayout.PAGE_END);
        frame.add(contentPane);
        
        // Runs after the content is added and before the frame is shown, because it grows the
        // frame's height for each screen configuration.
        addScreenButtons();
        
        frame.setVisible(true);
        frame.requestFocus();
    }
    
//------------------------------------------------------------------------------
    private void addScreenButtons() {
//------------------------------------------------------------------------------
	GridBagConstraints c = new GridBagConstraints ();
	c.gridwidth = GridBagConstraints.REMAINDER;
	c.weightx = 1.0;
        
        // Each configuration of each screen device gets its own row, so a device with several
        // configurations appears several times.
        GraphicsDevice[] allDevices = GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices();
	// Pętla po wszystkich monitorach
	for (int i = 0; i < allDevices.length; i++){
            GraphicsConfiguration[] allConfig = allDevices[i].getConfigurations();
            // Petla po wszystkich konfiguracjach danego monitora
            for (int j = 0; j < allConfig.length; j++){
                final GraphicsConfiguration currentConfig = allConfig[j];
                JPanel panelInfo = new JPanel(new GridLayout(1, 2));
                panelInfo.setPreferredSize(new Dimension(390, 35));
                JButton buttonWybierz = new JButton("Wybierz");	
                // Each button carries its own configuration, captured per iteration.
                buttonWybierz.addActionListener(new ScreenSelectListener(this, currentConfig));
                JPanel panelTemp = new JPanel (new GridLayout(2, 2));
                panelTemp.add(new JLabel("ID:"));
                panelTemp.add(new JLabel(currentConfig.getDevice().getIDstring()));
                panelTemp.add(new JLabel("Rozdzielczość: "));  
                // The bounds are shown as width x height in pixels, for example "1920x1080".
                panelTemp.add(new JLabel(new Integer((int)currentConfig.getBounds().getWidth()).toString() + "x" + 
                                                     new Integer((int)currentConfig.getBounds().getHeight()).toString()));

                panelInfo.add(panelTemp);
                panelInfo.add(buttonWybierz);
                // Inserting at index 0 places each new row above the earlier ones, so the last
                // configuration listed ends up at the top.
                screensPanel.add(panelInfo, c, 0);
                // Each row adds 30 pixels, so two configurations make the frame 380 pixels tall.
                frame.setSize(frame.getWidth(), frame.getHeight() + 30); 
            }
	}
    }
    
//==============================================================================
    final void save() {
//==============================================================================
        final String section = "LocalParams";
        // Keys are written one at a time in this order. A ConfigException2 stops the remaining
        // writes and is only printed, not passed to the caller.
        try {
            settings.setInt(section,"Port", Integer.parseInt(portField.getText()));
            settings.setString(section,"BackgroundDirIdle", idleDirField.getText());
            settings.setString(section,"BackgroundDirReceipt", receiptDirField.getText());
            // The spinners use the default number model, so each value is an Integer.
            settings.setInt(section,"BackgroundTimeout", (Integer)timeoutSpinner.getValue());
            settings.setInt(section,"ScaleTransparency", (Integer)transparencySpinner.getValue());
            settings.setInt(section,"ScaleReceipt", (Integer)widthSpinner.getValue());
            settings.setString(section,"ScaleFont", fontScaleField.getText());
            // The selected index maps to the stored code through the parallel arrays.
            settings.setString(section,"Language", languageCodes[languageBox.getSelectedIndex()]);
            settings.setString(section,"ShowDiscount", yesNoCodes[discountBox.getSelectedIndex()]);
        } catch (ConfigException2 ex) {
            ex.printStackTrace();
        }
    }
    
//==============================================================================
    final void chooseDirectory(JTextField field) {
//==============================================================================
        JFileChooser fc = FileChoosers.createDirectoryChooser(field.getText());
        fc.setDialogTitle("Wskaż katalog");
        // The dialog is modal and is centred over the settings window's content.
        final int dialogResult = fc.showOpenDialog(frame.getContentPane());
        if (dialogResult == JFileChooser.APPROVE_OPTION) {
            // The field changes only on approval, so cancelling or closing the dialog leaves the
            // text as it was.
            field.setText(fc.getSelectedFile().getPath());
        } 
    }
    
}
