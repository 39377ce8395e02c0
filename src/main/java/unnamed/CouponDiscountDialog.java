package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SpringLayout;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * This dialog reads a coupon code and a discount. Results are readable through isConfirmed,
 * getCouponCode and getDiscountAmount once the host hides it. Card track data can also feed
 * CouponResult.
 */
public class CouponDiscountDialog
implements WindowHandle,
           TrackDataListener,
           MatchPredicate {

		//Czy dane przekazane                
		boolean confirmed	=	false;
		
		//Obiekt do ktorego jest przekazywana kwota wprowadzona
		//w oknie dialogowym    
		CouponResult result	=	new CouponResult(this);

		//Czy maskowac wprowadzany kod kuponu
		private boolean maskInput		=	false;
		
		//Tytul okna
		private String title	=	"";
		
		//Tekst etykiety wyswietlanej w oknie
		private String labelText = ""; 
		
		//Rabat przekazany do okna lub wpisany przez uzytkownika
		INumber discountAmount = null;
		
		//Kod kuponu wpisany lub przekazany do okna
		String couponCode			=	null;
		
		//Czy dialog dolaczony do transakcji, urzadzen, itp.
		private final boolean attachToTransactions;
		private final boolean attachToDisplay;
		
		//Czy dialog obsluguje klawiature
		final boolean keyboardEnabled;
		
		//Czy ma byc wyswietlana klawiatura
		private boolean keypadVisible;
		
		//Pole tekstowe do wprowadzania kodu kuponu
		JTextField couponField						= null;
		//Pole tekstowe do wprowadzania rabatu
		NumericField2 discountField						= null;
		//Pole tekstowe, ktore ostatnio otrzymalo fokus
		JTextField focusedField					= null;

		//Panel rodzica
		PanelView parentPanel 				= null;
				
		//    Listener pol wprowadzania
		private EditListener inputListener 				= new CouponInputHandler(this);
		KeyNavigable inputController 	= null;

		private ReceiptKeyBindings keyBindings = null;
		private Key2 keyboardLayout					= null;

		//Okno dialogowe do ktorego jest doczepiony dialog
		private PosWindow dialogHost						= null;
		
		//Czy obslugiwac ta wersje dialogu, dla kuponow w postaci kodow numerycznych
		private boolean numericCoupon						= false;

		//Czy na dialogu ma byc widoczne pole z kwota rabatu
		private boolean discountFieldVisible 				= true;

    /**
     * The only way to build the dialog, since the constructor is private. Arguments are passed on
     * in the same order.
     */
    public static CouponDiscountDialog create(
      PosWindow dialogHost,
      String title,
      String couponCode,
      INumber amount,
      boolean maskInput,
      boolean attachToTransactions,
      boolean attachToDisplay,
      boolean keyboardEnabled,
      Key2 keyboardLayout,
      boolean keypadVisible,
      boolean numericCoupon,
      boolean discountFieldVisible) {
      return new CouponDiscountDialog(dialogHost, title, couponCode, amount, maskInput, attachToTransactions, attachToDisplay, 
                                      keyboardEnabled, keyboardLayout, keypadVisible, numericCoupon, discountFieldVisible);
    }


    @Override
    public boolean isEnabled2() {
      return false;
    }


    @Override
    public Component getComponent2() {
      return null;
    }


    /**
     * Calling getSize2 always throws, so callers must not need a size for this window.
     */
    @Override
    public Dimension getSize2()
    throws ProcessingException {
      throw new ProcessingException("");
    }


    @Override
    public boolean isVisibleOnScreen() {
      return true;
    }


    @Override
    public boolean isActive() {
      return false;
    }


    @Override
    public Point getLocation() {
      return null;
    }
    
    
    /**
     * This builds the controls into the given panel and remembers that panel for later show calls.
     * It throws ProcessingException when the key navigator cannot be made.
     */
    @Override
    public void addListener(PanelView window)
    throws ProcessingException {
  
      //Utworzenie komunikatu informacyjnego
      JLabel label = new JLabel(labelText);
      label.setFont(ApplicationContext.getInputFont());
  
      window.setTitle(title);
      window.getContainer().setLayout(new BorderLayout());
  
  
            
      //Kontrolki dialogu
      JPanel panel 					 = new JPanel(new SpringLayout());
      JLabel couponNumberLabel = new JLabel("Kod kuponu:");
      
      // For numeric coupons a plain text field borrows the numeric field's font. Otherwise the
      // numeric field itself is used and its focus commit is turned off.
      if (numericCoupon) {
      	couponField = new JTextField(13);
      	Font f = dialogHost.createNumericField(0, 13).getFont(); 
      	
      	couponField.setFont(f);
      } else {
      	couponField = dialogHost.createNumericField(0, 13);
      	((NumericField2)couponField).disableFocusCommit(); 
      }
      
      couponField.setText(couponCode);
      couponField.setEditable(true);
      couponField.setFocusable(true);
      couponField.addFocusListener(new CouponFieldFocusListener(this, couponField));
			
      JLabel discountAmountLabel = new JLabel("Kwota rabatu:");
      discountField							 = dialogHost.createNumericField(2, 5); 

      discountField.setNumber(discountAmount);
      discountField.addFocusListener(new CouponFieldFocusListener(this, discountField));
      
			discountField.setEditable(true);
			discountField.setFocusable(true);
			
 
 			
      //Wprowadzenie maski pola kodu kuponu, jesli wymagane
      if (maskInput) {
      	// The pattern is set only on a numeric field. The text is cleared in both cases so the
      	// passed code is not shown.
      	if (couponField instanceof NumericField2) {
      		((NumericField2)couponField).setPattern("#");
      	}
      	couponField.setText("");
      }
  
    
      //Zostawienie miejsca na pole kodu kuponu
      panel.add(couponNumberLabel);
      panel.add(couponField);
  
  
      //Zostawienie miejsca na pole rabatu
      if (discountFieldVisible) {
      	// Labels and fields are added in pairs, so the grid row count is the component count
      	// divided by 2: 2 rows, or 1 when the discount is hidden.
      	panel.add(discountAmountLabel);
      	panel.add(discountField);
      }
      
      
      //Skomponowanie panelu komponentow
      SpringLayoutGrid.makeCompactGrid(panel,
                                       panel.getComponentCount()/2, 2,
                                       10, 10, 10, 10);
  
  
      //Zapamietanie dolaczonego panelu
      parentPanel	=	window;
  
      //Dodanie panelu komponentow
      window.getContainer().add(panel, BorderLayout.NORTH);
  
  
      //Dodanie nawigatora klawiaturowego, jezeli ma byc wyswietlana klawiatura    
      if (keyboardEnabled) {
        
      	// Navigator creation errors are rethrown as ProcessingException, keeping the cause.
      	try {
      		if (numericCoupon) {
      			inputController =
      				dialogHost.createDocumentViewAlt(inputListener,
      																		   couponField, 
      																		   true, 
      																		   true,
      																	     false);
          } else {
        	  inputController	= dialogHost.createDocumentView(inputListener,
							                        				         couponField,
																										 true,
																									   true,
																									   false);
          }
        } catch(Exception ex) {
          throw new ProcessingException(ex.getMessage(), ex);
        }
        
        //Dodanie nawigatora do okna dialogowego, o ile ma byc wyswietlane
        if (keypadVisible) {
          window.getContainer().add(inputController.getComponent(),
            BorderLayout.CENTER);
        }
        
        //Utworzenie warunkowe przypinacza klawiszy
        if (keypadVisible) {
          // Bindings are tied to the navigator only when the keypad is shown.
          keyBindings	= new ReceiptKeyBindings(inputController);
        } else {
          keyBindings	= new ReceiptKeyBindings();
        }
  
        
        //Dodanie przypisan klawiszy klawiatury
        try {
          // Cell key mapping errors are only printed, so the dialog still opens without those
          // bindings.
          Key2[] cellKeys	= VirtualKeyRegistry.toVirtualKeys(inputController.getCells());
          
          for(int x = 0; x < cellKeys.length; x++) {
          
            if (cellKeys[x] != null) {
              keyBindings.addBindings(
              	cellKeys[x].getKeys(),
                new CouponKeyBinding(this, cellKeys[x]));
            }
          }
        } catch(Exception ex) {
          ex.printStackTrace();
        }
      }
  
      //Gdy nawigator nie jest widoczny to dodanie przycisku wychodzenia z dialogu
      if (!keyboardEnabled || !keypadVisible) {
        KeyboardButton closeButton	= dialogHost.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT); 
        closeButton.setText(
        	NonFoodMessages.getInstance().getString("TVEReceiptNumValue.Zamknij"));
        closeButton.addActionListener(new CouponCancelListener(this));
        // keyBindings is null here when the keyboard is disabled, and keyboardLayout must be
        // non-null.
        closeButton.bindKeys(keyboardLayout.getKeys(), keyBindings, keyboardLayout.getLabel());
  
        JPanel buttonPanel	= new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttonPanel.add(closeButton);
  
        window.getContainer().add(buttonPanel,
          BorderLayout.SOUTH);
      }
    }


    @Override
    public Component getContentComponent() {
      return couponField;
    }
	   
    @Override
    public void setResizable2(boolean resizable) {
    }


    @Override
    public void refresh() {
      //Przypinanie przypinacza klawiszy
      MainApplication.getKeypad().setDispatcher(keyBindings);
      
      //Dodanie ew. nasluchiwania doczepionych elementow to transakcji i display'a
      if (attachToTransactions) {
        // The printer host's other listeners are dropped before this dialog listens to it; close
        // only removes this one, and the screen that gets the focus back adds its own in refresh.
        MainApplication.getPrinterHost().clearBuffer();
        MainApplication.getPrinterHost().addFilter(this);
      }
      if (attachToDisplay) {
        // The hardware registry's other listeners are dropped before this dialog listens to it;
        // close only removes this one, and the screen that gets the focus back adds its own in
        // refresh.
        MainApplication.getHardwareRegistry().clearListeners();
        MainApplication.getHardwareRegistry().addListener(this);
      }
    }

    
    @Override
    public void close() {
      //Odpinanie przypinacza klawiszy
      MainApplication.getKeypad().reset();
      
      //Zdjecie nasluchiwania transakcji i display'a
      if (attachToTransactions) {
    	  MainApplication.getPrinterHost().removeFilter(this);
      }
      if (attachToDisplay) {
    	  MainApplication.getHardwareRegistry().removeListener(this);
     }
    }


    /**
     * The modal flag is ignored; this only returns to the parent panel.
     */
    @Override
    public void setModal(boolean modal) throws ProcessingException {
      if (parentPanel != null) {
        parentPanel.close();
      }
    }

    
    @Override
    public boolean matches(String value) {
      // This throws if no field has gained focus yet, and it accepts every value.
      focusedField.setText(value);
      
      return true;
    }


    @Override
    public void onTrackData(String track1, String track2,
                            String track3, String sender) {
      // Track data may come from a non-UI thread, so the work is moved to the event queue. Track 2
      // is passed as the primary text.
      EventQueue.invokeLater(new CouponMessageTask(this, track2, track1, track3));
    }


    //--------------------------------------
    //Metody dostepowe
    //--------------------------------------
    public boolean isConfirmed() {
      return confirmed;
    }
    
    
    INumber getDiscountAmount() {
      return discountAmount;
    }
    
    
    String getCouponCode() {
      return couponCode;
    }


    //--------------------------------------
    //Konstruktor prywatny
    //--------------------------------------
    private CouponDiscountDialog(
      PosWindow dialogHost,
      String title,
      String couponCode,
      INumber amount,
      boolean maskInput,
      boolean attachToTransactions,
      boolean attachToDisplay,
      boolean keyboardEnabled,
      Key2 keyboardLayout,
      boolean keypadVisible,
      boolean numericCoupon,
      boolean discountFieldVisible) {
      
      this.dialogHost					= dialogHost;
      this.title							= title;
      // The amount goes through TNumbersFactory instead of being stored as given.
      this.discountAmount					= TNumbersFactory.createNumber(amount);
      this.couponCode					= couponCode;
      this.maskInput						= maskInput;
      this.attachToTransactions	= attachToTransactions;
      this.attachToDisplay			= attachToDisplay; 
      this.keyboardEnabled			= keyboardEnabled;
      this.keypadVisible				= keypadVisible;
      this.keyboardLayout				= keyboardLayout; 
      this.numericCoupon				= numericCoupon;
      this.discountFieldVisible		= discountFieldVisible;
    }
}
