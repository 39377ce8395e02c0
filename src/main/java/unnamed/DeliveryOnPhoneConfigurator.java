/*
 * Settings dialog with an enable check box and a port text field, backed by a ConfigurableState.
 * addListener builds the panels and then loadSettings fills them, while PortEnableListener
 * disables the port field whenever the box is unchecked. Saving through DeliverySaveListener
 * parses the port, stores both values, marks the dialog modified and closes it. Cancelling through
 * DeliveryCancelListener closes via setModal, which clears that flag. refresh installs the
 * buttons' key bindings once addListener has created them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class DeliveryOnPhoneConfigurator implements WindowHandle
{
    private PanelView      dialog;
    private final PosWindow window;
    private final ConfigurableState settings;
    /**
     * Set to true by saveAndClose and back to false by setModal; nothing else in this class reads
     * it.
     */
    private boolean          modified=false;
    private ReceiptKeyBindings   layoutState;
 
    private JLabel            portLabel;
    private JCheckBox         gastroPhoneCheck;
    private JLabel            portTitleLabel;
    /**
     * Package-private so that PortEnableListener can enable and disable it.
     */
    JTextField        portField;

    public DeliveryOnPhoneConfigurator(PosWindow window, ConfigurableState settings )
    {
        this.window = window;
        this.settings = settings;
    }

   
    @Override
    public Dimension getSize2()
    {
        return null;
    }
    @Override
    public Point getLocation()
    {
        return null;
    }
    @Override
    public Component getComponent2()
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
    public boolean isEnabled2()
    {
        return false;
    }

    @Override
    public Component getContentComponent()
    {
        return null;
    }

    @Override
    public void refresh()
    {
        // Before addListener there are no bindings, so the keyboard dispatcher is left unchanged.
        if (layoutState != null) {
            window.getKeyboard().setDispatcher(layoutState);
        }
    }

    @Override
    public void close()
    {
        window.getKeyboard().reset();
    }

    @Override
    public void setResizable2(boolean enabled)
    {
    }

    @Override
    public void setModal( boolean wasAccepted ) throws ProcessingException
    {
      // Cancel path: the flag is cleared before closing, and wasAccepted does not affect what
      // happens.
      modified = false;
      if( dialog != null )
       dialog.close();
      dialog = null;
      close();
    }

   @Override
   public void addListener(PanelView d)
   {
     dialog = d;
     // Created before buildButtonPanel, which binds both buttons' keys into it.
     layoutState = new ReceiptKeyBindings();
     dialog.setTitle( MessagesBundle2.getInstance().getString("TVEDeliveryOnPhoneSettings.Parametry_pracy") );

     JPanel panel          = new JPanel();
     panel.setLayout( new BoxLayout( panel,BoxLayout.Y_AXIS ) );

     JPanel paramsPanel = buildParamsPanel();
     panel.add( paramsPanel );

     JPanel buttonPanel = buildButtonPanel();
     panel.add( buttonPanel );

     dialog.getContainer().setLayout( new FlowLayout( FlowLayout.LEFT, 7, 7  ) );
     dialog.getContainer().add( panel );

     // Runs last, after buildParamsPanel has created portField and gastroPhoneCheck.
     loadSettings();
   }
     
   private JPanel buildParamsPanel()
   {
     JPanel paramsPanel    = new JPanel();
     paramsPanel.setLayout( new BorderLayout() );

     JPanel panel        = new JPanel();
     panel.setLayout( new SpringLayout() );
     panel.setBorder( new TitledBorder( MessagesBundle2.getInstance().getString("TVEDeliveryOnPhoneSettings.Parametry_pracy_zwiazane_z_GastroPhone") ) );

     JPanel paramPanel    = new JPanel();

     portLabel            = new JLabel( MessagesBundle2.getInstance().getString("TVEDeliveryOnPhoneSettings.Czy_uruchomic_usluge_GastroPhone") );
     gastroPhoneCheck     = new JCheckBox();
     portTitleLabel       = new JLabel( MessagesBundle2.getInstance().getString("TVEDeliveryOnPhoneSettings.Port" ) );
     portField            = new JTextField( 4 );

     paramPanel.setLayout( new SpringLayout() );
     paramPanel.add( gastroPhoneCheck );
     paramPanel.add( Box.createHorizontalStrut( 3 ) );
     paramPanel.add( portLabel );     
     SpringLayoutGrid.makeCompactGrid( paramPanel, 1,3,10,0,0,0 );
     panel.add( paramPanel );     
     // Item events, unlike action events, also fire on a programmatic setSelected that changes the
     // state, so setSelected(true) in loadSettings triggers this listener too.
     gastroPhoneCheck.addItemListener(new PortEnableListener( this ) );

     JPanel portPanel     = new JPanel();
     portPanel.setLayout( new SpringLayout() );
  
     portPanel.add( portTitleLabel );
     portPanel.add( Box.createHorizontalStrut( 3 ) );
     portPanel.add( portField );
     SpringLayoutGrid.makeCompactGrid( portPanel, 1,3,10,0,0,0 );
     panel.add( portPanel );

     SpringLayoutGrid.makeCompactGrid( panel, 2,1,0,0,3,3);     
     paramsPanel.add( panel );
     return paramsPanel;
   }

   private JPanel buildButtonPanel()
   {
	   JPanel buttonPanel = new JPanel();
	   buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 10, 10 ) );

       KeyboardButton saveButton = window.createButton( IconRegistry.saveIcon, IconPosition.ICON_ON_LEFT );
       saveButton.bindKeys( PosKeyDefinitions.deliverySaveKeys.getKeys(), layoutState, PosKeyDefinitions.deliverySaveKeys.getLabel() );
       saveButton.setText( MessagesBundle2.getInstance().getString("TVEDeliveryOnPhoneSettings.Zapisz") );
	   saveButton.addActionListener( new DeliverySaveListener( this ) );
	   buttonPanel.add( saveButton );

       KeyboardButton cancelButton = window.createButton( IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT );
       cancelButton.bindKeys( PosKeyDefinitions.cancelKeys.getKeys(), layoutState, PosKeyDefinitions.cancelKeys.getLabel() );
       cancelButton.setText( MessagesBundle2.getInstance().getString("TVEDeliveryOnPhoneSettings.Anuluj") );
	   cancelButton.addActionListener(new DeliveryCancelListener( this ) );
	   buttonPanel.add( cancelButton );

	   return buttonPanel;
   }
   
   /**
    * Saves, marks the dialog as modified, then closes the dialog once, drops it and resets the
    * keyboard.
    */
   final void saveAndClose()
   {
       // If the port text is not a whole number, parseInt throws NumberFormatException from here,
       // before modified is set or the dialog closes.
       saveSettings();
       modified = true;
      
       if( dialog != null )
        dialog.close();
       dialog = null;
       close();           
   }

   
   private void saveSettings()
   {    	          
	  // The port is parsed first, so nothing is stored if this parse fails.
	  int port = Integer.parseInt( portField.getText() );
	  settings.setEnabled( gastroPhoneCheck.isSelected() );
	  settings.setPort( port );
   }

   private void loadSettings()
   {
	  // The port is shown even while the service is off; in that state the field is only disabled.
	  portField.setText( "" + settings.getPort() );
	  
	  // The explicit setEnabled keeps the field in step even when setSelected changes nothing and
	  // fires no item event, for example when the box is already unchecked.
	  if( settings.isEnabled() )
	  {
		  gastroPhoneCheck.setSelected( true );
		  portField.setEnabled( true );
	  }
	  else
	  {
		  gastroPhoneCheck.setSelected( false );
		  portField.setEnabled( false );
	  }
   }
   
}
