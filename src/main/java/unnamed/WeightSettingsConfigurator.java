/*
 * Builds a dialog of three checkboxes that edit the three flags of a FlagTriple. The constructor
 * keeps the caller's settings object and a copy of it. addListener lays out the header, the
 * checkboxes and two buttons bound to keys, then loads the flags into the checkboxes. Each
 * checkbox click writes all three flags straight into settings through ApplyListener5, so the save
 * button repeats that write before closing, while the close button points settings back at the
 * copy. refresh pushes the dialog's key bindings and close pops them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.pcpos7.application.main.FlagTriple;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class WeightSettingsConfigurator implements WindowHandle {

	/**
	 * Key bindings for the two buttons; null until addListener runs, which is why refresh checks
	 * it.
	 */
	private ReceiptKeyBindings settingsPanel;
	private final PosWindow owner;

	private PanelView dialog = null;

	private KeyboardButton confirmButton;
	private KeyboardButton closeButton;
	private JCheckBox listBox;
	private JCheckBox listBoxes;
	private JCheckBox userPanels;

	/**
	 * The caller's own object, not a copy, so checkbox edits reach the caller at once.
	 */
	FlagTriple settings;
	
	/**
	 * Taken once at construction, before any edit, so RevertListener can restore it.
	 */
	final FlagTriple savedSettings;

	
	WeightSettingsConfigurator( PosWindow owner, FlagTriple initSettings )
		{
			this.owner = owner;
			settings = initSettings;
			// The copy has to be made here, because the checkbox listeners change settings as soon
			// as the dialog is used.
			savedSettings = settings.copy();
		}
	
	@Override
	public void setModal(boolean truth) throws ProcessingException
		{
			// Closes the attached dialog once and clears the reference so a repeat call skips it,
			// then pops the key bindings whether or not a dialog was attached; the flag is
			// ignored.
			if( dialog != null )
				dialog.close(); 
			dialog = null;
			close();
      	}

	@Override
	public void close() {
	
		owner.getKeyboard().popBindings();
    }

	@Override
	public void addListener(final PanelView dialog)
		{
			this.dialog = dialog;
			settingsPanel = new ReceiptKeyBindings();
			
			JPanel southPanel = new JPanel();
			// Bound to the close keys; its listener reverts the settings and then closes.
			confirmButton = owner.createButton(IconRegistry.close, IconPosition.ICON_ON_LEFT);
			confirmButton.bindKeys(PosKeyDefinitions.closeKeys.getCodes(), settingsPanel, PosKeyDefinitions.closeKeys.getDescription());
			confirmButton.setText(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zamknij"));
			confirmButton.addActionListener(new RevertListener(this));
			
			// Bound to the save keys; its listener saves the flags and then closes.
			closeButton = owner.createButton(
				KeyIcons.keyOk,
				IconPosition.ICON_ON_LEFT			
			);
			closeButton.bindKeys(PosKeyDefinitions.saveKeys.getCodes(), settingsPanel, PosKeyDefinitions.saveKeys.getDescription());
			closeButton.setText(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zapisz"));
			closeButton.addActionListener(new SaveListener19(this));
			
			JPanel buttonPanel = new JPanel(new SpringLayout());
			
			southPanel.add(closeButton);
			southPanel.add(confirmButton);
			buttonPanel.add(southPanel,BorderLayout.SOUTH);
			
			// Lays out the single button row as a one-by-one grid with 1-pixel offsets and
			// padding.
			SpringLayoutGrid.makeCompactGrid(
				buttonPanel,
				1,1,//rows, cols
				1,1,//initX, initY
				1,1);//xPad, yPad

			// A throwaway text field supplies the default font name for the bold 16-point header.
			JTextField tempField = new JTextField();

			Font headerFont = new Font(tempField.getFont().getName(), Font.BOLD, 16);
			
			String headerText = MessagesBundle2.getInstance().getString("TParamBuffor.Pytac_o_wage_podczas_wyboru_produktu_z");
			
			JLabel headerLabel = new JLabel(headerText);
			headerLabel.setFont(headerFont);

			JPanel headerPanel = new JPanel(new FlowLayout());
			headerPanel.add(headerLabel);
			
			headerPanel.setBorder(BorderFactory.createEmptyBorder(5, 10, 0 , 10));
			
			listBoxes = new JCheckBox();
			listBox = new JCheckBox();
			userPanels = new JCheckBox();
			
			// Must run after the three checkboxes are created, since it sets their state from
			// settings.
			loadSettings();
			
			// One shared listener saves all three flags on any click, so settings follows the
			// checkboxes while the dialog is open.
			ApplyListener5 applyListener = new ApplyListener5(this);
			listBoxes.addActionListener(applyListener);
			userPanels.addActionListener(applyListener);
			listBox.addActionListener(applyListener);
			
			// This local panel shadows the settingsPanel field, which keeps holding the key
			// bindings.
			JPanel settingsPanel = new JPanel(new SpringLayout());

			settingsPanel.add(listBoxes);
			settingsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Listy")));

			settingsPanel.add(userPanels);
			settingsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Paneli_uzytkownika")));

			settingsPanel.add(listBox);
			settingsPanel.add(new JLabel(MessagesBundle2.getInstance().getString("TParamBuffor.Klawiszy_szybkiej_sprzedazy")));
			
			// Three rows of checkbox plus label in two columns, with a 20 by 10 pixel starting
			// offset and 10-pixel gaps.
			SpringLayoutGrid.makeCompactGrid(
				settingsPanel,
				3,2,//rows, cols
				20,10,//initX, initY
				10,10);//xPad, yPad
			
			JPanel contentPanel = new JPanel(new BorderLayout());
			
			contentPanel.add(settingsPanel,BorderLayout.CENTER);
			
			// No layout is set on the container here, so the BorderLayout positions rely on the
			// container's existing layout.
			this.dialog.getContainer().add(headerPanel,BorderLayout.NORTH);
			this.dialog.getContainer().add(contentPanel,BorderLayout.CENTER);
			this.dialog.getContainer().add(buttonPanel,BorderLayout.SOUTH);
			
			this.dialog.setTitle(MessagesBundle2.getInstance().getString("TParamBuffor.Sposob_podawania_wagi_podczas_sprzedazy_towarow_wazonych"));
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
			return null;
		}

	@Override
	public void setResizable2( boolean isResizable )
		{
		}

	@Override
	public void refresh()
		{
		    // Bindings exist only after addListener, so an earlier refresh pushes nothing.
		    if( settingsPanel != null )
				{
    				owner.getKeyboard().pushBindings( settingsPanel );
    			}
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

	public FlagTriple getSettings()
		{
			return settings;
		}

	// Metoda załadowująca parametry z ustawień
	private void loadSettings()
		{
			// Flag one maps to listBoxes, flag two to userPanels and flag three to listBox;
			// saveSettings uses the same mapping.
			listBoxes.setSelected(settings.getFlagOne());
			userPanels.setSelected(settings.getFlagTwo());
			listBox.setSelected(settings.getFlagThree());
		
		}

	// Metoda zapisująca parametry do ustawień
	final void saveSettings()
		{
			settings.setFlagOne(listBoxes.isSelected());
			settings.setFlagTwo(userPanels.isSelected());
			settings.setFlagThree(listBox.isSelected());
		}
	
} // Koniec klasy WeightSettingsConfigurator
