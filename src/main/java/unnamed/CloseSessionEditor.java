/*
 * Shows a window for the options named in optionNames. A table in the centre has one combo per
 * option in column 1; above it sits a radio group of five presets and a custom profile.
 * buildProfilePanel compares the combos' current indices with presetValues, selects the matching
 * radio button and locks the rows that preset fixes. Each preset button gets a PresetListener and
 * the custom button a CloseProfileListener. The close button's CloseSessionSaveListener writes
 * each chosen option back into its row's ParamSpec and closes the window through setModal.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.util.HashMap;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class CloseSessionEditor implements WindowHandle
{
    private KeyboardButton closeButton;
    SettingsTable table;
    SettingsModel settingsModel;

    /**
     * Names passed to SettingsModel together with the parameter map.
     */
    String[] optionNames = 
    		{"PrintCashierReport",
    		 "AutoDayClose",
    		 "AutoShiftClearing",
    		 "ShiftCloseOnLocalAllowed",
    		 "AutoOpenDrawerForShift",
    		 "AskForCashOnShiftClose",
    		 "SaveCashOutOnShiftClose",
    		 "ShiftClearingWindowCloseAllowed",
    		 "AutoFiscalReportOnShiftClose",
    		 "AutoFiscalReportOnShiftCloseAfterHour"};
    
    /**
     * The first five labels are presets that match the five rows of presetValues by index; the
     * last is the custom profile, which buildProfilePanel handles separately.
     */
    String[] optionLabels =
    		{MessagesBundle.getInstance().getString("TVECloseSessionParams.Rozliczenie_na_zapleczu"),
    		 MessagesBundle.getInstance().getString("TVECloseSessionParams.Tylko_raport_zmianowy_kasjera"),
    		 MessagesBundle.getInstance().getString("TVECloseSessionParams.Dokument_rozliczenia_zmiany_zerowy"),
    		 MessagesBundle.getInstance().getString("TVECloseSessionParams.Dokument_rozliczenia_zmiany_kwoty_wg_zapisow"),
    		 MessagesBundle.getInstance().getString("TVECloseSessionParams.Pelne_rozliczenie_zmiany_kwoty_wg_kasjera"),
    		 MessagesBundle.getInstance().getString("TVECloseSessionParams.Profil_wlasny")};
    
    /**
     * Row i holds the combo index each of table rows 0 to 7 must show for preset i; rows from 8 on
     * belong to no preset and stay editable when a preset matches.
     */
    int[][] presetValues =
    	{{1, 1, 0, 0, 0, 1, 1, 1},   // TVECloseSessionParams.Rozliczenie_na_zapleczu
    	 {0, 1, 0, 1, 0, 0, 0, 1},   // TVECloseSessionParams.Tylko_raport_zmianowy_kasjera
    	 {0, 0, 2, 1, 0, 0, 0, 1},   // TVECloseSessionParams.Dokument_rozliczenia_zmiany_zerowy
    	 {0, 0, 1, 1, 0, 0, 0, 1},   // TVECloseSessionParams.Dokument_rozliczenia_zmiany_kwoty_wg_zapisow
    	 {0, 0, 3, 1, 0, 0, 0, 1}};  // TVECloseSessionParams.Pelne_rozliczenie_zmiany_kwoty_wg_kasjera
    
    private ReceiptKeyBindings panelState;
    private PanelView host = null;
    private PosWindow context = null;
    
    /**
     * Only the model is built here; the table, the buttons and the profile panel are created later
     * in addListener.
     */
    CloseSessionEditor(PosWindow context, HashMap hashMap)
    {
    	this.context = context;
    	settingsModel = new SettingsModel(this, hashMap, optionNames); 
    }

    @Override
    public void refresh()
    {
            // panelState exists only after addListener; refresh pushes it onto the keyboard, and
            // close pops it.
            if (panelState != null)
                    context.getKeyboard().pushBindings(panelState);
    }

    @Override
    public void close()
    {
        context.getKeyboard().popBindings();
    }

    /**
     * Builds one radio button per profile and selects the preset whose values match the current
     * combo indices, locking that preset's rows; if no preset matches, the custom button is
     * selected.
     */
    private JPanel buildProfilePanel()
    {
        ButtonGroup group = new ButtonGroup();
        JPanel panel = new JPanel(new SpringLayout());

        boolean customSettings = true;
        
    	// When row 2 shows index 3, row 5 is locked and reset to index 0 before the comparison, so
    	// preset 4, whose row 5 value is 0, can still match.
    	if (((JComboBox)settingsModel.getComponentAt(2,1)).getSelectedIndex() == 3)
    	{
    		((JComboBox)settingsModel.getComponentAt(5,1)).setEnabled(false);
    		((JComboBox)settingsModel.getComponentAt(5,1)).setSelectedIndex(0);
    	}
    	else
    		((JComboBox)settingsModel.getComponentAt(5,1)).setEnabled(true);
    	
        // Loops over the presets only; the final label is added after the loop.
        for (int i = 0; i < optionLabels.length - 1; i++)
        {
            JRadioButton button = new JRadioButton(optionLabels[i]);
            panel.add(button);
            group.add(button);

            button.addActionListener(new PresetListener(CloseSessionEditor.this, i));

            // canSet stays true only if every compared row equals the preset, apart from the row 5
            // exemption below. Example: preset 2 is {0,0,2,1,0,0,0,1}; a table with row 5 at index
            // 1 and all other rows equal still matches.
            boolean canSet = true;
            for (int j = 0; j < settingsModel.rowCount; j++)
            {
                // Rows beyond the preset's eight values are not compared.
                if (j < presetValues[i].length)
                {
                    if (((JComboBox)settingsModel.getComponentAt(j,1)).getSelectedIndex() != presetValues[i][j])
                    {
                    	// profiles 2 and 3 match regardless of the value in row 5
                    	if (i != 2 && i != 3 || j != 5)
                    		canSet = false;
                    }
                }
            }
            
            // Every pair of presets differs in row 0 or row 2, so at most one preset matches in
            // this loop.
            if (canSet)
            {
                button.setSelected(true);
                customSettings = false;

                // A matching preset locks the rows it defines and unlocks all later rows.
                for (int j = 0; j < settingsModel.rowCount; j++)
                    if (j < presetValues[i].length)
                        ((JComboBox)settingsModel.getComponentAt(j,1)).setEnabled(false);
                    else
                        ((JComboBox)settingsModel.getComponentAt(j,1)).setEnabled(true);

                // Presets 1 to 3 leave row 5 editable, and row 6 is editable under every matching
                // preset.
                if (i == 1 || i == 2 || i == 3)
                	((JComboBox)settingsModel.getComponentAt(5,1)).setEnabled(true);
                ((JComboBox)settingsModel.getComponentAt(6,1)).setEnabled(true);
            }
        }
        
        {
            JRadioButton button = new JRadioButton(optionLabels[optionLabels.length-1]);
            panel.add(button);
            group.add(button);

            button.addActionListener(new CloseProfileListener(CloseSessionEditor.this));
            
            // Selected only when no preset matched in the loop above.
            if (customSettings)
                button.setSelected(true);
        }
        
        // One column with one row per label: five presets plus the custom button.
        SpringLayoutGrid.makeCompactGrid(panel, optionLabels.length, 1, 5, 5, 5, 5);

        return panel;
    }

	/**
	 * Closes the previous host before clearing it; the modal flag is ignored.
	 */
	@Override
    public void setModal(boolean modal) throws ProcessingException
    {
            if (host != null)
                host.close();
            host = null;
            close();
    }
    
    @Override
    public void addListener(PanelView host)
    {   
        this.host = host;
        
        // Binding set for the close key; refresh installs it.
        panelState = new ReceiptKeyBindings();

        table = new SettingsTable(CloseSessionEditor.this, settingsModel);
        table.getTableHeader().setVisible(true);
        table.setRowHeight(22);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // With auto-resize off, the preferred widths set below decide the column widths, and the
        // scroll pane takes any overflow.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.getTableHeader().setReorderingAllowed(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(450);
        table.getColumnModel().getColumn(1).setPreferredWidth(222);
        
        closeButton = context.createButton(IconRegistry.close24, IconPosition.ICON_ON_LEFT);
        closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), panelState, PosKeyDefinitions.closeKey.getHint());
        closeButton.setText(MessagesBundle.getInstance().getString("TVECloseSessionParams.Zamknij"));
        closeButton.addActionListener(new CloseSessionSaveListener(CloseSessionEditor.this));
	        
        JPanel northPanel = new JPanel(new SpringLayout());
        
        JLabel profileLabel = new JLabel("Profile:");
        profileLabel.setFont(new Font(profileLabel.getFont().getName(), Font.BOLD, 20));
        northPanel.add(profileLabel);
        
        // buildProfilePanel also sets which combos are enabled and may reset row 5 to index 0.
        northPanel.add(buildProfilePanel());
        
        // Two rows in one column: the bold label above the radio buttons.
        SpringLayoutGrid.makeCompactGrid(northPanel, 2, 1, 160, 15, 24, 10);
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        JScrollPane tablePane = new JScrollPane(table);
        tablePane.setPreferredSize(new Dimension(700,250));
        mainPanel.add(northPanel, BorderLayout.NORTH);
        
        JPanel centerPanel = new JPanel(new SpringLayout());
        centerPanel.add(tablePane);
        SpringLayoutGrid.makeCompactGrid(centerPanel, 1, 1, 12, 20, 7, 20);

        mainPanel.add(centerPanel, BorderLayout.CENTER);
                
        JPanel southPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        southPanel.add(closeButton);
        mainPanel.add(southPanel, BorderLayout.SOUTH);
        
        this.host.getContainer().add(mainPanel);
        this.host.getContainer().validate();

        this.host.setTitle(MessagesBundle.getInstance().getString("TVECloseSessionParams.Konfiguracja_opcji_zamykania_zmiany"));
    }

    @Override
    public Component getContentComponent()
    {
            return null;
    }

    @Override
    public Point getLocation()
	{
		return null;
	}

	@Override
	public boolean isVisibleOnScreen()
	{
		return true;
	}

	@Override
	public boolean isActive()
	{
		return true;
	}

	@Override
	public Dimension getSize2()
	{
		return null;
	}

	@Override
	public void setResizable2(boolean resizable)
	{
	}

	@Override
	public boolean isEnabled2()
	{
		return false;
	}

	@Override
	public Component getComponent2()
	{
		return null;
	}

}
