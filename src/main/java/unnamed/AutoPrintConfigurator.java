/*
 * Builds a dialog for choosing which items are printed automatically after being entered on a
 * receipt, with one tab for the item tree and one for the excluded products, both supplied by the
 * caller. addListener fills the dialog's container with a blank label, the tabs and two buttons
 * bound to keys. refresh pushes this instance's key bindings onto the owner's keyboard and close
 * pops them, so each refresh should be matched by one close. The select button sets printSelected
 * before closing, so callers read isPrintSelected afterwards to tell acceptance from cancel.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AutoPrintConfigurator implements WindowHandle {

	private ReceiptKeyBindings printList;
	private PanelView dialog;
	private PosWindow owner;
	
	private JPanel panel;
	private ProductSelectionPanel excludedPanel;
	private ProductTreePanel itemsPanel;
	
	/**
	 * Stays false until the select button is pressed, and nothing here resets it, so a reused
	 * instance keeps true.
	 */
	boolean printSelected = false;
	
	public AutoPrintConfigurator(
		PosWindow owner,
		ProductSelectionPanel excludedPanel,
		ProductTreePanel itemsPanel
		)
		{
			// Both buttons register their keys in this set, which takes effect only when refresh
			// pushes it.
			this.printList = new ReceiptKeyBindings();
			this.owner = owner;
			this.itemsPanel = itemsPanel;
			this.excludedPanel = excludedPanel;
		}
	
	@Override
	public void addListener(final PanelView dialog)
		{
			this.dialog = dialog;

			this.dialog.getContainer().setLayout(new BorderLayout());
			this.dialog.setTitle("Automatyczny wydruk wybranych pozycji po wprowadzeniu na paragon");
			
			JLabel label = new JLabel("");
			this.dialog.getContainer().add(label,BorderLayout.NORTH);
			
			this.dialog.getContainer().add(createTabs(),BorderLayout.CENTER);
			
			this.dialog.getContainer().add(createButtons(),BorderLayout.SOUTH);
		}
	
	private JTabbedPane createTabs()
		{
			JTabbedPane tabPanel = new JTabbedPane();
			
			JPanel chtPanel = new JPanel(new BorderLayout());
			
			chtPanel.add(itemsPanel,BorderLayout.CENTER);
			
			tabPanel.add("Asortymenty",chtPanel);

			JPanel pvtPanel = new JPanel();
			
			pvtPanel.add(new JLabel("Towary wykluczone"));
			
			tabPanel.add("Towary wykluczone", excludedPanel);
			
			return tabPanel;
		}
	private JPanel createButtons()
		{
			// Bound to the OK key codes but labelled with the accept-all description.
			KeyboardButton selectButton = owner.createButton( KeyIcons.keyOk, IconPosition.ICON_ON_LEFT );
			selectButton.setText( "Wybierz" );
			selectButton.bindKeys(
				VirtualKeyRegistry.STD_OK.getCodes(), 
				printList,
				VirtualKeyRegistry.STD_ACCEPT_ALL.getDescription()
				);
			selectButton.addActionListener( new ConfirmListener17(this));
			
			KeyboardButton closeButton = owner.createButton( KeyIcons.keyNo, IconPosition.ICON_ON_LEFT );
			closeButton.setText( UiMessages2.getInstance().getString( "TVEMonConfig.Zamknij" ) );
			closeButton.bindKeys(
				VirtualKeyRegistry.STD_CANCEL.getCodes(), 
				printList,
				VirtualKeyRegistry.STD_CANCEL.getDescription()
				);
			closeButton.addActionListener( new CloseListener33(this));
			
			JPanel buttonPanel = new JPanel();
			buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER,10,10));
			
			buttonPanel.add(selectButton);
			buttonPanel.add(closeButton);
			return buttonPanel;
		}
	
	/**
	 * Same pattern as WeightSettingsConfigurator: close once if a dialog is attached, then drop it
	 * and close. The flag is ignored.
	 */
	@Override
	public void setModal(boolean truth) throws ProcessingException
		{
			if( dialog != null )
				dialog.close();
			dialog = null;
			close();
		}

	@Override
	public Component getContentComponent()
		{
			return panel;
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
			return false;
		}

	@Override
	public Dimension getSize2()
		{
			// Fixed size of 640 by 480, whatever the content.
			return new Dimension(640,480);
		}

	@Override
	public Component getComponent2()
		{
			return null;
		}

	@Override
	public boolean isEnabled2()
		{
			return false;
		}

	@Override
	public void setResizable2(boolean b)
		{
		}

	@Override
	public void refresh()
		{
			owner.getKeyboard().pushBindings(printList);
		}

	@Override
	public void close()
		{
			// Pops whichever bindings are on top of the keyboard stack; they are this instance's
			// only if its refresh pushed them last.
			owner.getKeyboard().popBindings();
		}
	
	public boolean isPrintSelected() {
		return printSelected;
	}

}
