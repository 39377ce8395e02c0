/*
 * Builds and runs a settings window for card panels. addListener fills the host container with a
 * type combo, four spinners, an edit button and a close button, and loads their values from the
 * shared settings object. updateFieldStates uses the combo choice to decide which controls are
 * enabled. The edit button opens a separate manager dialog through CardPanelsEditAction. The close
 * button's CardPanelsSaveListener copies the controls back into settings and calls setModal, which
 * closes the host. Listeners reach the controls through package-visible fields, so those fields
 * hold values only after addListener has run.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpringLayout;

import pl.com.galnolix.paramconfig.ParamConfig;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class CardPanelsEditor implements WindowHandle
{
	KeyboardButton closeButton = null;
	private ReceiptKeyBindings panelState;
	private PanelView host = null;
	private PosWindow context = null;
	private String windowTitle = "";
	private String configName = "";
	
	/**
	 * typeNames and configTypes are parallel arrays: the combo index chosen from typeNames selects
	 * the format at the same index in configTypes, so both must keep the same order and length.
	 */
	private final String[] typeNames = 
		{MessagesBundle.getInstance().getString("TVECardPanelsParams.Uzytkownika"),
	     MessagesBundle.getInstance().getString("TVECardPanelsParams.Predefiniowany_lista_asortymentow"),
	     MessagesBundle.getInstance().getString("TVECardPanelsParams.predefiniowany_lista_kategori")};
	
	ExportFormat[] configTypes = 
		{ExportFormat.cp_XMLFile,
		 ExportFormat.cp_GroupList,
		 ExportFormat.cp_CategoryList
		};
	
	JComboBox typeCombo;
	JLabel configLabel;
	JLabel gridWidthLabel, gridHeightLabel;
	JLabel keyWidthLabel, keyHeightLabel;
	JLabel emptyLabel;
	JSpinner gridWidthSpinner, gridHeightSpinner;
	JSpinner keyWidthSpinner, keyHeightSpinner;
	
	KeyboardButton editPanelButton = null;
	CardPanelSettings settings;
	final GroupHolder parentFrame;
	final String title;
	private final boolean editable;
	
	ButtonTheme theme = null;
	
	/**
	 * Only stores its arguments; typeCombo, the spinners and panelState stay null until
	 * addListener builds them.
	 */
	public CardPanelsEditor(PosWindow context, CardPanelSettings settings, String windowTitle, GroupHolder parentFrame, String title, boolean editable, ButtonTheme theme, String configName)
	{
		this.context = context;
		this.windowTitle = windowTitle;
		this.settings = settings;
		this.parentFrame = parentFrame;
		this.title = title;
		this.editable = editable;
		this.theme = theme;
		this.configName = configName;
	}
	
	@Override
	public void refresh()
	{
		// panelState is created in addListener, so refresh does nothing before that call.
		if (panelState != null)
			context.getKeyboard().setDispatcher(panelState);
	}

	@Override
	public void close()
	{
		context.getKeyboard().reset();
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
				
		// A new binding set for this window; the close and edit buttons register their keys on it,
		// and refresh installs it as the keyboard dispatcher.
		panelState = new ReceiptKeyBindings();
		
		JPanel mainPanel = new JPanel(new BorderLayout());
		
		closeButton = context.createButton(IconRegistry.close24, IconPosition.ICON_ON_LEFT);
		closeButton.bindKeys(PosKeyDefinitions.closeKey.getKeys(), panelState, PosKeyDefinitions.closeKey.getHint());
		closeButton.setText(MessagesBundle.getInstance().getString("TVECardPanelsParams.Zamknij"));
		closeButton.addActionListener(new CardPanelsSaveListener(CardPanelsEditor.this));
		
		configLabel = new JLabel(MessagesBundle.getInstance().getString("TVECardPanelsParams.Uklad_paneli_szybkiej_sprzedazy"));
		gridWidthLabel = new JLabel(MessagesBundle.getInstance().getString("TVECardPanelsParams.Szerokosc_siatki"));
		gridHeightLabel = new JLabel(MessagesBundle.getInstance().getString("TVECardPanelsParams.Wysokosc_siatki"));
		keyWidthLabel = new JLabel(MessagesBundle.getInstance().getString("TVECardPanelsParams.Szerokosc_klawisza"));
		keyHeightLabel = new JLabel(MessagesBundle.getInstance().getString("TVECardPanelsParams.Wysokosc_klawisza"));
		emptyLabel = new JLabel("");
		
		editPanelButton = context.createButton(IconRegistry.edit24, IconPosition.ICON_ON_LEFT);
		editPanelButton.bindKeys(PosKeyDefinitions.editPanelKey.getKeys(), panelState, PosKeyDefinitions.editPanelKey.getHint());
		editPanelButton.setText(MessagesBundle.getInstance().getString("TVECardPanelsParams.Edytuj_panele_uzytkownika"));
		editPanelButton.addActionListener(new CardPanelsEditAction(CardPanelsEditor.this));

		typeCombo = new JComboBox<>(typeNames);
		gridWidthSpinner = new JSpinner();
		gridHeightSpinner = new JSpinner();
		keyWidthSpinner = new JSpinner();
		keyHeightSpinner = new JSpinner();
			
		// Index 0 stays selected if no entry of configTypes equals settings.type; for example, a
		// type of cp_GroupList selects index 1.
		typeCombo.setSelectedIndex(0);
		for (int i = 0; i < configTypes.length; i++)
			if (configTypes[i] == this.settings.type)
				typeCombo.setSelectedIndex(i);
		// The listener is attached after the initial selection is set, so those setSelectedIndex
		// calls do not trigger it; updateFieldStates is called directly at the end instead.
		typeCombo.addActionListener(new CardPanelsTypeListener(CardPanelsEditor.this));
		
		// The spinner-to-field pairing (gridWidth to fontSize, gridHeight to lineHeight, keyWidth
		// to columnCount, keyHeight to rowCount) is mirrored in CardPanelsSaveListener, so both
		// places must change together.
		gridWidthSpinner.setValue(this.settings.fontSize);
		gridHeightSpinner.setValue(this.settings.lineHeight);
		keyWidthSpinner.setValue(this.settings.columnCount);
		keyHeightSpinner.setValue(this.settings.rowCount);
	
		JPanel detailPanel = new JPanel(new SpringLayout());
		
		detailPanel.add(configLabel);
		detailPanel.add(typeCombo);
		detailPanel.add(gridWidthLabel);
		detailPanel.add(gridWidthSpinner);
		detailPanel.add(gridHeightLabel);
		detailPanel.add(gridHeightSpinner);
		detailPanel.add(keyWidthLabel);
		detailPanel.add(keyWidthSpinner);
		detailPanel.add(keyHeightLabel);
		detailPanel.add(keyHeightSpinner);
		detailPanel.add(editPanelButton);
		detailPanel.add(emptyLabel);
								
		// Six rows by two columns hold the twelve components added above; emptyLabel fills the
		// cell beside editPanelButton so that the count matches.
		SpringLayoutGrid.makeCompactGrid(detailPanel, 6, 2, 5, 5, 5, 5);
	
		mainPanel.add(detailPanel, BorderLayout.CENTER);
		
		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttonPanel.add(closeButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.validate();
		
		this.host.getContainer().add(mainPanel);

		this.host.setTitle(windowTitle);
		
		updateFieldStates();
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
		return false;
	}

	@Override
	public boolean isActive()
	{
		return false;
	}

	@Override
	public Dimension getSize2()
	{
		// A fixed size that does not depend on the built contents.
		return new Dimension(550, 320);
	}

	@Override
	public void setResizable2(boolean flag)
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
	
    /**
     * The first combo entry, which maps to cp_XMLFile, enables only the panel edit button; any
     * other entry disables that button and enables the four spinners.
     */
    final void updateFieldStates()
    {
    	if (typeCombo.getSelectedIndex() == 0)
    	{
	    	editPanelButton.setEnabled(true);
	    	gridWidthSpinner.setEnabled(false);
	    	gridHeightSpinner.setEnabled(false);
	    	keyWidthSpinner.setEnabled(false);
	    	keyHeightSpinner.setEnabled(false);
    	}
    	else
    	{
	    	editPanelButton.setEnabled(false);
	    	gridWidthSpinner.setEnabled(true);
	    	gridHeightSpinner.setEnabled(true);
	    	keyWidthSpinner.setEnabled(true);
	    	keyHeightSpinner.setEnabled(true);    		
    	}
    }
    
    /**
     * When no session manager exists, the limit is read from ParamConfig under configName;
     * otherwise it comes from the session manager. Any exception falls back to 700; for example, a
     * stored value of "abc" makes parseInt throw, and the method returns 700.
     */
    final int getMaxImageSize()
    {
    	int imageSize = 0;
    	
    	try
    	{
    		if (MainApplication.getSessionManager()== null)
    			imageSize = Integer.parseInt(ParamConfig.getConfigManager().readValue(configName, "UiNonFoodProdShcut", "MaximumImageSize"));
    		else
    			imageSize = Integer.parseInt(MainApplication.getSessionManager().getMaximumImageSize());
    	}
    	catch (Exception ex)
    	{
    		imageSize = 700;
    	}
    	
    	return imageSize;
    }
}
