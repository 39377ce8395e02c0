/*
 * Builds and drives a settings dialog of fifteen check boxes that edit one of the incoming option
 * sets at a time, picked by a Pos/MiniMarket combo. The constructor copies the options, and
 * addListener receives the dialog, builds every control and loads the selected set through
 * refreshFromSelection. Each check-box click runs saveToSelection via SettingsChangeListener, so
 * the selected set keeps step with the boxes, and a combo change through TypeSelectionListener can
 * simply reload from the newly chosen set. The save button writes once more and closes, and
 * getItems exposes the edited array to callers.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;
import javax.swing.border.LineBorder;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.OptionSet;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;

public class CustomerListConfigurator implements WindowHandle
{
    
    /**
     * Key bindings for the save and close buttons; created anew in addListener and installed as
     * the keyboard dispatcher by refresh.
     */
    private ReceiptKeyBindings   layoutState;
    private final PosWindow      window;
    
	/**
	 * Dialog handed in by addListener; null before that call and again after setModal has closed
	 * it.
	 */
	PanelView           dialog=null;
	private KeyboardButton   closeButton;
    private KeyboardButton   saveButton;
	
	private JCheckBox        delivererCheck;
 	private JCheckBox        receiverCheck;
 	private JCheckBox        regularCustomerCheck;
 	private JCheckBox        producerCheck;
 	private JCheckBox        shopCheck;
 	private JCheckBox        centralWarehouseCheck;

 	private JCheckBox        vatActiveCheck;
 	private JCheckBox        vatExemptCheck;
 	private JCheckBox        vatUnregisteredCheck;

 	private JCheckBox        ueActiveCheck;
 	private JCheckBox        ueUnregisteredCheck;

 	private JCheckBox        nonUeActiveCheck;
 	private JCheckBox        nonUeUnregisteredCheck;

 	private JCheckBox        individualCheck;
 	private JCheckBox        companyCheck;

    /**
     * Its selected index picks which entry of items the check boxes show and edit: 0 for the first
     * entry, 1 for the second.
     */
    private JComboBox         typeCombo;

	/**
	 * Working copies that the check boxes read from and write to; getItems hands back this same
	 * array, so callers see the edits.
	 */
	OptionSet[] items;
    /**
     * A second array built the same way as items; nothing in this class writes to it after
     * construction.
     */
    final OptionSet[] originalItems;
	
	/**
	 * One shared SettingsChangeListener instance, attached to all fifteen check boxes.
	 */
	ActionListener listener;

    CustomerListConfigurator( final PosWindow _window, final OptionSet[] orginalConfigItems )
    {
      // Created here, before any check box exists, because every build step in addListener
      // attaches this same instance.
      listener = new SettingsChangeListener( this );
      this.window = _window;

      // Two separate copy passes, so items and originalItems are distinct arrays and each element
      // comes from its own copy() call.
      items = copyItems( orginalConfigItems );
      originalItems = copyItems( orginalConfigItems );
    }

    /**
     * Returns a new array of the same length holding copy() of each entry; an empty input yields
     * an empty array, while a null array or null entry throws NullPointerException.
     */
    private OptionSet[] copyItems( final OptionSet[] configItems )
    {
       OptionSet[] ritems = new OptionSet[ configItems.length ];

       for( int i = 0; i < configItems.length; i++ )       
         ritems[ i ] = configItems[ i ].copy();

       return ritems;
    }

    /**
     * Closes the dialog once, drops the reference to it and resets the keyboard, so a second call
     * skips that close.
     */
    @Override
    public void setModal( boolean  b ) throws ProcessingException
    {
      if( dialog != null )
        dialog.close();
      dialog = null;
      close();
    }

    @Override
    public void close()
    {
    	// Only clears the keyboard state; the dialog itself is closed in setModal.
    	window.getKeyboard().reset();
    }

	@Override
	public void addListener(PanelView  d )
	{
        // The dialog must be set first, since the layout and title steps at the end of this method
        // all go through it.
        this.dialog = d;

        // Must exist before bindKeys below, which registers both buttons' keys into it.
        layoutState = new ReceiptKeyBindings();
	    JPanel buttonPanel = new JPanel();
        
        closeButton = window.createButton( IconRegistry.cancelIcon, IconPosition.ICON_ON_LEFT );
        closeButton.bindKeys( PosKeyDefinitions.cancelKeys.getKeys(), layoutState, PosKeyDefinitions.cancelKeys.getLabel() );
        closeButton.setText( MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zamknij") );
        closeButton.addActionListener( new CustomerListCloseListener( this ) );

        saveButton = window.createButton( KeyIcons.keyOk, IconPosition.ICON_ON_LEFT );
        saveButton.bindKeys( PosKeyDefinitions.saveKeys.getKeys(), layoutState, PosKeyDefinitions.saveKeys.getLabel() );
        saveButton.setText( MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Zapisz") );
        // Save writes the check boxes into the selected set and then closes through setModal.
        saveButton.addActionListener(new CustomerListSaveListener( this ) );


        JPanel buttonPanel1 = new JPanel( new SpringLayout() );
        buttonPanel.add( saveButton );
        buttonPanel.add( closeButton );

        buttonPanel1.add(buttonPanel, BorderLayout.SOUTH );
        SpringLayoutGrid.makeCompactGrid( buttonPanel1,1, 1,1,1,1,1);

	    JTextField textField = new JTextField();
        Font boldHeader = new Font(textField.getFont().getName(),Font.BOLD,16);

        // The header text and whether the combo is shown both hinge on items.length: a single set
        // gets the alternate header and no combo, so the index stays 0.
        String rstr = "";
        if( items.length != 1 )
          rstr = MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Automatyczne_zaznaczanie_typu_wyszukiwanego_kontrahenta");
        else
          rstr = MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Automatyczne_zaznaczanie_typu_wyszukiwanego_kontrahenta_na_mw");

        JLabel label = new JLabel(rstr);
        label.setFont(boldHeader);
        JPanel jp1_1 = new JPanel( new FlowLayout() );
        jp1_1.add( label );
        JPanel jp1 = new JPanel( new SpringLayout() );
    
        
        JLabel delivererLabel = new JLabel( MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Dostawca"));
        JLabel receiverLabel = new JLabel( MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Odbiorca") );
        JLabel regularCustomerLabel = new JLabel( MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Staly_klient") );
        JLabel producerLabel = new JLabel( MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Producent"));
        JLabel shopLabel = new JLabel( MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Sklep") );
        JLabel centralWarehouseLabel = new JLabel(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Magazyn_centralny"));

        // Two fixed entries, so while the combo is shown items needs at least two sets; with one
        // set only index 0 is ever read.
        typeCombo        = new JComboBox( new String[]{ "Pos", "MiniMarket" } );
        typeCombo.setSelectedIndex( 0 );

        JPanel comboPanel = new JPanel( new FlowLayout() );        
        if( items.length != 1 )
          comboPanel.add( typeCombo );
        // Added after setSelectedIndex(0), so that initial selection does not reach
        // TypeSelectionListener.
        typeCombo.addActionListener( new TypeSelectionListener( this ) );

        
        this.delivererCheck           = new JCheckBox();
        this.receiverCheck            = new JCheckBox();
        this.regularCustomerCheck     = new JCheckBox();
        this.producerCheck            = new JCheckBox();
     	this.shopCheck                = new JCheckBox();
     	this.centralWarehouseCheck    = new JCheckBox();

        // Action events fire on user clicks only; setSelected in refreshFromSelection fires none,
        // so loading a set does not write half-loaded values back into it.
        delivererCheck.addActionListener(listener );
        receiverCheck.addActionListener(listener );
        regularCustomerCheck.addActionListener(listener );
        producerCheck.addActionListener(listener );
        shopCheck.addActionListener(listener );
        centralWarehouseCheck.addActionListener(listener );

        JPanel p1_1 = new JPanel( new SpringLayout() );
        JPanel p1_2 = new JPanel( new SpringLayout() );
        JPanel p1_3 = new JPanel( new SpringLayout() );
        JPanel p1_4 = new JPanel( new SpringLayout() );
        JPanel p1_5 = new JPanel( new SpringLayout() );
        JPanel p1_6 = new JPanel( new SpringLayout() );

        p1_1.add( delivererCheck );
        p1_1.add( delivererLabel );
        SpringLayoutGrid.makeCompactGrid(  p1_1,1,2,1,1,10,1);
        jp1.add( p1_1 );

        p1_2.add( receiverCheck );
        p1_2.add( receiverLabel );
        SpringLayoutGrid.makeCompactGrid(  p1_2,1,2,1,1,10,1);
        jp1.add( p1_2 );

        p1_3.add( regularCustomerCheck );
        p1_3.add( regularCustomerLabel );
        SpringLayoutGrid.makeCompactGrid(  p1_3,1,2,1,1,10,1);
        jp1.add( p1_3 );

        p1_4.add( producerCheck );
        p1_4.add( producerLabel );
        SpringLayoutGrid.makeCompactGrid(  p1_4,1,2,1,1,10,1);
        jp1.add( p1_4 );

        p1_5.add( shopCheck );
        p1_5.add( shopLabel );
        SpringLayoutGrid.makeCompactGrid(  p1_5,1,2,1,1,10,1);
        jp1.add( p1_5 );

        p1_6.add( centralWarehouseCheck );
        p1_6.add( centralWarehouseLabel );
        SpringLayoutGrid.makeCompactGrid(  p1_6,1,2,1,1,10,1);
        jp1.add( p1_6 );

        SpringLayoutGrid.makeCompactGrid(  jp1,2,3,20,10,10,10); 
      
        JPanel gbag = new JPanel( new SpringLayout() );

        // The four builders create the remaining nine check boxes as fields; they must run before
        // refreshFromSelection, which sets every one of them.
        JPanel vfPanel = buildOsobaPanel();
        vfPanel.setBorder( BorderFactory.createTitledBorder( new LineBorder( Color.lightGray,1,true ), MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Osoba_fizyczna_firma") ));
        gbag.add( vfPanel );

        JPanel vatPanel = buildVatPanel();
        vatPanel.setBorder( BorderFactory.createTitledBorder( new LineBorder( Color.lightGray,1,true ), MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Podatnik_VAT") ));
        gbag.add( vatPanel );

        JPanel uePanel = buildUePanel();
        uePanel.setBorder( BorderFactory.createTitledBorder( new LineBorder( Color.lightGray,1,true ), MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Podatnik_UE") ));
        gbag.add( uePanel );

        JPanel nonUePanel = buildNonUePanel();
        nonUePanel.setBorder( BorderFactory.createTitledBorder( new LineBorder( Color.lightGray,1,true ), MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Podatnik_Non_UE") ));
        gbag.add( nonUePanel );

        SpringLayoutGrid.makeCompactGrid( gbag,2,2,20,20,10,10 );

        // Loads set 0 into the check boxes; all fifteen boxes must exist by now, or a
        // NullPointerException results.
        refreshFromSelection();
        
        jp1.setBorder( BorderFactory.createTitledBorder( new LineBorder( Color.lightGray,1,true ), MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Typ_kontrahenta") ));


        JPanel cardPanel = new JPanel( new BorderLayout() ); 
        cardPanel.add( jp1, BorderLayout.CENTER);
        cardPanel.add( comboPanel, BorderLayout.NORTH );
        cardPanel.add( gbag, BorderLayout.SOUTH );

        // Header at the top, the combo, type grid and tax panels in the centre, and the buttons at
        // the bottom of the dialog's container.
        dialog.getContainer().add( jp1_1, BorderLayout.NORTH );
        dialog.getContainer().add( cardPanel, BorderLayout.CENTER  );
	    dialog.getContainer().add( buttonPanel1, BorderLayout.SOUTH );

    	dialog.setTitle(MessagesBundle2.getInstance().getString("TVECustomerListConfigurator.Automatyczne_zaznaczanie_typu_wyszukiwanego_kontrahenta2"));
	}

	/**
	 * These accessors and the ones below return fixed null or false values that do not reflect the
	 * dialog.
	 */
	@Override
	public Component getContentComponent()
	{
		return null;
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
	public boolean isActive()
	{
		return false;
	}

	@Override
	public void setResizable2(boolean enabled)
	{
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
    public boolean isVisibleOnScreen()
    {
        return false;
    }

      public OptionSet[] getItems()
      {
        return items;
      }

      /**
       * Copies the fifteen flags of the selected set into the check boxes, option A through O; for
       * example, with two sets and MiniMarket chosen, items[1] is read.
       */
      final void refreshFromSelection()
      {
    	  OptionSet option = items[ typeCombo.getSelectedIndex() ];

          delivererCheck.setSelected( option.getOptionA() );
          receiverCheck.setSelected( option.getOptionB() );
          regularCustomerCheck.setSelected( option.getOptionC() );
		  producerCheck.setSelected( option.getOptionD() );
		  shopCheck.setSelected( option.getOptionE() );
		  centralWarehouseCheck.setSelected( option.getOptionF() );

          vatActiveCheck.setSelected( option.getOptionG() );
          vatExemptCheck.setSelected( option.getOptionH() );
          vatUnregisteredCheck.setSelected( option.getOptionI() );

          ueActiveCheck.setSelected( option.getOptionJ() );
          ueUnregisteredCheck.setSelected( option.getOptionK() );

          nonUeActiveCheck.setSelected( option.getOptionL() );
          nonUeUnregisteredCheck.setSelected( option.getOptionM() );

          individualCheck.setSelected( option.getOptionN() );
          companyCheck.setSelected( option.getOptionO() );
      }
      
      /**
       * Mirror of refreshFromSelection: writes each check box back to the same option letter it
       * was loaded from, so any change to one mapping must be made in both methods.
       */
      final void saveToSelection()
      {
    	OptionSet option = items[ typeCombo.getSelectedIndex() ];
          
		option.setOptionA( delivererCheck.isSelected() );
		option.setOptionB( receiverCheck.isSelected() );
		option.setOptionC( regularCustomerCheck.isSelected() );
		option.setOptionD( producerCheck.isSelected() );
		option.setOptionE( shopCheck.isSelected() );
		option.setOptionF( centralWarehouseCheck.isSelected() );

        option.setOptionG( vatActiveCheck.isSelected() );
        option.setOptionH( vatExemptCheck.isSelected() );
        option.setOptionI( vatUnregisteredCheck.isSelected() );

        option.setOptionJ( ueActiveCheck.isSelected() );
        option.setOptionK( ueUnregisteredCheck.isSelected() );

        option.setOptionL( nonUeActiveCheck.isSelected() );
        option.setOptionM( nonUeUnregisteredCheck.isSelected() );

        option.setOptionN( individualCheck.isSelected() );
        option.setOptionO( companyCheck.isSelected() );
      }    

    /**
     * Creates the individual and company check boxes, wires them to the shared listener and lays
     * them out as label and check-box pairs.
     */
    private JPanel buildOsobaPanel()
    {
	    JPanel jpanel2 = new JPanel( new SpringLayout() );  

        individualCheck               = new JCheckBox();
        companyCheck                  = new JCheckBox();

        individualCheck.addActionListener(listener );
        companyCheck.addActionListener(listener );

    	jpanel2.add(new JLabel("osoba fizyczna") );
    	jpanel2.add( individualCheck );

    	jpanel2.add(new JLabel("firma") );
    	jpanel2.add( companyCheck );

	    SpringLayoutGrid.makeCompactGrid(  jpanel2,2,2,5,20,20,15);  
	    return jpanel2;
    }

    /**
     * Creates the two EU check boxes as fields and wires them to the shared listener before
     * saveToSelection can read them.
     */
    private JPanel buildUePanel()
    {
	    JPanel jpanel1 = new JPanel( new SpringLayout() );  

        ueActiveCheck                 = new JCheckBox();
        ueUnregisteredCheck           = new JCheckBox();

        ueActiveCheck.addActionListener(listener );
        ueUnregisteredCheck.addActionListener(listener );

    	jpanel1.add(new JLabel("czynny") );
    	jpanel1.add( ueActiveCheck );

    	jpanel1.add(new JLabel("niezarejestrowany") );
    	jpanel1.add( ueUnregisteredCheck );

	    SpringLayoutGrid.makeCompactGrid(  jpanel1,2,2,5,5,20,15);  
	    return jpanel1;
    }
    /**
     * Same layout as the EU panel, for the two non-EU check boxes.
     */
    private JPanel buildNonUePanel()
    {
	    JPanel jpanel1 = new JPanel( new SpringLayout() );  

        nonUeActiveCheck                 = new JCheckBox();
        nonUeUnregisteredCheck           = new JCheckBox();

        nonUeActiveCheck.addActionListener(listener );
        nonUeUnregisteredCheck.addActionListener(listener );

    	jpanel1.add(new JLabel("czynny") );
    	jpanel1.add( nonUeActiveCheck );

    	jpanel1.add(new JLabel("niezarejestrowany") );
    	jpanel1.add( nonUeUnregisteredCheck );

	    SpringLayoutGrid.makeCompactGrid(  jpanel1,2,2,5,5,20,15);  
	    return jpanel1;
    }
    /**
     * Creates the three VAT check boxes as label and check-box pairs, wired to the shared
     * listener.
     */
    private JPanel buildVatPanel()
    {
        JPanel jpanel = new JPanel( new SpringLayout() );

        vatActiveCheck                = new JCheckBox();
        vatExemptCheck                = new JCheckBox();
        vatUnregisteredCheck          = new JCheckBox();

        vatActiveCheck.addActionListener(listener );
        vatExemptCheck.addActionListener(listener );
        vatUnregisteredCheck.addActionListener(listener );

 		jpanel.add(new JLabel("czynny") );
 		jpanel.add( vatActiveCheck );
 	
 		jpanel.add(new JLabel("zwolniony") );
 		jpanel.add( vatExemptCheck );
 	
 		jpanel.add(new JLabel("niezarejestrowany") );
 		jpanel.add( vatUnregisteredCheck );

 	    SpringLayoutGrid.makeCompactGrid(  jpanel,3,2,5,5,20,15);  
        return  jpanel;       
    }

}
