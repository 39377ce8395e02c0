/*
 * Settings tab for hotel-system integration: a checkbox switches it on, and two text fields with
 * browse buttons hold an import file path and an export path. The constructor creates the widgets,
 * fills them from the configuration store, and only then lays them out. The checkbox drives
 * whether the import and export controls are enabled, through refreshEnabled. save writes the
 * three values back to the same HotelSystem section they were read from, and the browse buttons
 * call back into chooseImportFile and chooseExportFile.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.filechooser.FileNameExtensionFilter;

class HotelSystemConfigPanel implements ConfigTab 
{
	final LocalConfigDialog parent;
	/**
	 * Built by buildLayout during construction and handed out by getPanel.
	 */
	private JPanel panel;
    /**
     * The one store used both by loadConfig at construction and by save.
     */
    private ConfigStore5 config;
     
    private JCheckBox kajWareCheckBox; 
	private JButton importButton;
	private JButton exportButton;
    private JLabel hotelSystemLabel;
    private JLabel importLabel;
    private JLabel exportLabel; 
    
    private JTextField exportField;
    private JTextField importField;
    
    /**
     * Section holding all three keys this tab reads and writes.
     */
    private final String sectionName = "HotelSystem";
    
	HotelSystemConfigPanel(LocalConfigDialog parent, ConfigStore5 config)
    {
		this.parent = parent;
    	this.panel = null;
        this.config = config;
        
    	this.hotelSystemLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.Obsluga_systemow_hotelowych"));
        
        this.importLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.KajWare_import"));        
        this.exportLabel = new JLabel(MessagesBundle2.getInstance().getString("TVELocalConfDialog.KajWare_eksportu"));
        
        this.importField = new JTextField();
        // A JTextField made without a column count prefers a tiny width, so 350 by 28 pixels is
        // fixed here to keep paths readable in the compact grid.
        this.importField.setPreferredSize( new Dimension(350, 28) );
        this.importButton = new JButton("...");
        this.importButton.addActionListener( new ImportButtonListener(this,parent));  
        
        this.exportField = new JTextField();
        this.exportField.setPreferredSize( new Dimension(350, 28) );
        this.exportButton = new JButton("...");
        this.exportButton.addActionListener( new ExportButtonListener(this,parent));  
        
        this.kajWareCheckBox = new JCheckBox("KajWare");        
        this.kajWareCheckBox.addActionListener( new KajWareToggleListener(this,parent) );
        
        // Values are loaded before buildLayout so the fields already hold their text when laid
        // out; loadConfig also applies the enabled state.
        loadConfig(this.config);
                   
        buildLayout();
    }
	
    /**
     * Ustawia enabled wszystkich komponentow grupy.
     * 
     */
    private void setControlsEnabled(boolean enabled) {
    	this.importLabel.setEnabled(enabled);
    	this.exportLabel.setEnabled(enabled);
    	this.importButton.setEnabled(enabled);
    	this.exportButton.setEnabled(enabled);
    	this.exportField.setEnabled(enabled);
    	this.importField.setEnabled(enabled);
    } 

    @Override
	public void refreshEnabled() 
	{
		// Reads the checkbox itself, not the stored value, so it also reflects toggles not yet
		// saved.
		setControlsEnabled( kajWareCheckBox.isSelected() );
	}

    @Override
	public JPanel getPanel() 
	{
		return this.panel;
	}

    @Override
    public void save() 
    {
        // Failures are shown to the user inside storeConfig, so this override declares no checked
        // exceptions.
        storeConfig(this.config);
    }

    /**
     * Wczytuje konfiguracje do formularza.
     * 
     * @param store wskazuje sposob dostepu do konfiguracji 
     */
    private void loadConfig( ConfigStore5 store ) 
    {
    	try {

        	// N is passed as the fallback; only y or Y, compared ignoring case, selects the
        	// checkbox. Example: Y gives selected, Yes or N gives cleared.
        	if( store.getStringOr(sectionName, "KajWare", "N").compareToIgnoreCase( "Y" ) == 0) {
        		kajWareCheckBox.setSelected(true);
        	} else {
        		kajWareCheckBox.setSelected(false);
        	}
        	
        	// If a read throws ConfigException2, the reads after it are skipped and their fields
        	// stay empty, because the catch below ignores the error.
        	importField.setText(store.getString2(sectionName, "KajWareImport"));
        	exportField.setText(store.getString2(sectionName, "KajWareExport"));
        	
    	} catch (ConfigException2 e) {
            
        }
        
        // Runs outside the try so the enabled state is applied even when loading stopped part-way.
        refreshEnabled();
    }
    
    /**
     * Odzyskuje wartosci z formularza i zapisuje do konfiguracji w
     * sekcji [HotelSystem].
     * 
     * @param config obiekt, ktory ma zapisac konfiguracje
     */
    private void storeConfig(ConfigStore5 config) 
    {
       
    	// Stored as Y or N, the form loadConfig accepts.
    	String value = "N";
        
        if(kajWareCheckBox.isSelected()) {
        	value = "Y";
        }

        try {
        	
        	// If one setString throws, the keys after it are not written while earlier writes
        	// stand; the error goes to the console and a message dialog titled with the section
        	// name.
        	config.setString(sectionName, "KajWare", value);        	
        	config.setString(sectionName, "KajWareImport",importField.getText());        	
        	config.setString(sectionName, "KajWareExport", exportField.getText());
        	
        } catch (ConfigException2 e) {
                e.printStackTrace();
                JOptionPane.showMessageDialog(this.parent, e.toString(), sectionName, JOptionPane.ERROR_MESSAGE);
        }
            
    }

	final void chooseImportFile() 
	{
		JFileChooser fileChooser = FileChoosers.createOpenChooser( this.importField.getText(), "" );
		
		// JFileChooser makes a newly added choosable filter the active one, while the user can
		// still switch filters.
		fileChooser.addChoosableFileFilter( new FileNameExtensionFilter("*.xml", "xml", ".xml") );
		
		fileChooser.setDialogTitle( MessagesBundle2.getInstance().getString("TVELocalConfDialog.KajWare_import") );
		
		int userEntry = fileChooser.showOpenDialog( this.parent );
		
		// On cancel or error the field keeps its old text; only an approved selection replaces it
		// with the chosen path.
		if( userEntry == JFileChooser.APPROVE_OPTION ) {
			this.importField.setText( fileChooser.getSelectedFile().getPath() );
		}
	}
	
	final void chooseExportFile() 
	{
		// Unlike import, no file filter is added; the directory chooser factory gets only the
		// current field text.
		JFileChooser fileChooser = FileChoosers.createDirectoryChooser(this.exportField.getText());
		
		fileChooser.setDialogTitle(MessagesBundle2.getInstance().getString("TVELocalConfDialog.KajWare_eksportu") );
		
		int userEntry = fileChooser.showOpenDialog( this.parent );
		
		if( userEntry == JFileChooser.APPROVE_OPTION ) {
			this.exportField.setText( fileChooser.getSelectedFile().getPath() );
		}
	}
    
    /**
     * Przygotowuje layout formularza konfiguracyjnego. Formularz powinien byc
     * juz wtedy wypelniony, w odpowiednim rozmiarze, etc.
     */
    private void buildLayout() 
    {
        // --------------------------------------------------------------------
        // Obsluga systemow hotelowych
        // --------------------------------------------------------------------
        
        JPanel sortingPanel = new JPanel( new SpringLayout() );
        
        // Components go in as label and control pairs, which the final grid relies on to compute
        // its row count.
        sortingPanel.add(this.hotelSystemLabel);
        sortingPanel.add(this.kajWareCheckBox);
        
        // import
        JPanel importRow = new JPanel(new SpringLayout());
        
        importRow.add(this.importField);        
        importRow.add(this.importButton);
        // One row of two cells with 1-pixel margins and gaps keeps the browse button close to its
        // field.
        SpringLayoutGrid.makeCompactGrid(importRow, 1, 2, 1, 1, 1, 1);
        sortingPanel.add(this.importLabel);
        sortingPanel.add(importRow);
        
        // export
        JPanel exportRow = new JPanel(new SpringLayout());
        
        exportRow.add(this.exportField);        
        exportRow.add(this.exportButton);
        SpringLayoutGrid.makeCompactGrid(exportRow, 1, 2, 1, 1, 1, 1);
        sortingPanel.add(this.exportLabel);
        sortingPanel.add(exportRow);
        
        // Three pairs give three rows of two columns; every added component needs a partner, or
        // the integer division drops it from the row count.
        SpringLayoutGrid.makeCompactGrid(sortingPanel,
        		sortingPanel.getComponentCount() / 2, 2,
            10, 10,
            10, 10);

        // -----------------------------------------------------------------------
        // Panel glowny
        // -----------------------------------------------------------------------
        
        this.panel  = new JPanel( new BorderLayout() );
        
        // A left-aligned FlowLayout keeps the grid at its preferred size instead of letting the
        // BorderLayout center stretch it.
        JPanel mainSection = new JPanel( new FlowLayout( FlowLayout.LEFT ) );
        mainSection.add( sortingPanel );
        
        JPanel bottomSection = new JPanel( new FlowLayout() );
        
        panel.add( mainSection, BorderLayout.CENTER );
        
    }
}
