/*
 * Collects counted amounts per currency in a dialog and stores them as payments. The constructor
 * builds one PaymentRows per currency according to the CurrencyOption and moves the default
 * currency to index 0. addListener then lays those rows, a summary view and the navigation, accept
 * and cancel buttons into the given PanelView. Accept runs confirm, which writes each field into
 * its payment, commits each group, logs, clears the model and closes. Cancel runs setModal, which
 * reactivates the model and closes without storing anything.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Point;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpringLayout;
import javax.swing.border.TitledBorder;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashOutOnClose implements WindowHandle
{
	/**
	 * Read only by logSummary: non-null NominalInputPanel entries log their values,
	 * PaymentAmountsPanel entries log their amounts, and any other entry is skipped.
	 */
	Object[] closables;
	
	private ItemSource2 cashModel;
	PosWindow panelFactory;
	/**
	 * Created in addListener; until then refresh only resets the keypad and installs no
	 * dispatcher.
	 */
	private ReceiptKeyBindings inputState=null;
		
	private PanelView dialog;
	
	/**
	 * One PaymentRows per shown currency, in display and logging order; the constructor puts a
	 * default currency first when one exists.
	 */
	private PaymentRows[] currencyPanels;
	private KeyboardButton cancelButton=null;
	private KeyboardButton acceptButton=null;
	private KeyboardButton previousButton=null;
	private KeyboardButton nextButton=null;

	KeyNavigable summaryView=null;
	
	private Key2 acceptKey=null; 
	private Key2 cancelKey=null;
	private Key2 previousKey=null;
	private Key2 nextKey=null;
	private Key2 extraKey=null;
	
	/**
	 * Quick keys 1 to 9 in order, handed out by keyAt to row buttons; buttons past the ninth get
	 * no key.
	 */
	private Key2[] functionKeys;
	private JScrollPane scrollPane=null;
	private CurrencyOption mode;
	/**
	 * Decides both whether addListener shows the cancel button and whether CancelListener15 acts.
	 */
	boolean allowCancel;
		
	/**
	 * The model must supply at least one currency, because the reorder step at the end reads
	 * currencyPanels[0].
	 */
	CashOutOnClose(PosWindow panelFactory, ItemSource2 model,CurrencyOption mode, boolean allowCancel) 
	{
		this.panelFactory = panelFactory;
		this.cashModel = model;
		this.mode=mode;
		this.allowCancel = allowCancel;
		
		acceptKey=PosKeyDefinitions.acceptKey;
		cancelKey=PosKeyDefinitions.cancelKey;
		previousKey=PosKeyDefinitions.upKey;
		nextKey=PosKeyDefinitions.downKey;
		
		functionKeys=new Key2[9];
		functionKeys[0]=PosKeyDefinitions.quickKey1;
		functionKeys[1]=PosKeyDefinitions.quickKey2;
		functionKeys[2]=PosKeyDefinitions.quickKey3;
		functionKeys[3]=PosKeyDefinitions.quickKey4;
		functionKeys[4]=PosKeyDefinitions.quickKey5;
		functionKeys[5]=PosKeyDefinitions.quickKey6;
		functionKeys[6]=PosKeyDefinitions.quickKey7;
		functionKeys[7]=PosKeyDefinitions.quickKey8;
		functionKeys[8]=PosKeyDefinitions.quickKey9;
		
		try {
			// A failure here is only printed; addListener creates its own summary view and
			// overwrites this one.
			summaryView=panelFactory.createDocumentView(null, null,false,true,false);
		} catch (PanelException e1) {
			e1.printStackTrace();
		}

		// ONLYCASHINDEFAULTCURRENCY builds a single panel for the default currency, with true as
		// the third PaymentRows argument; the other modes build one panel per model currency.
		switch (mode) {
		case ONLYCASHINDEFAULTCURRENCY:
			{
				currencyPanels=new PaymentRows[0];
				SaleItemView groupdef=model.getItem().getDefaultCurrency();
				currencyPanels=new PaymentRows[1];
				currencyPanels[0]=new PaymentRows(this,groupdef,true);
			}
			break;
		case ALL_CURRENCIES_ONLY_CASH:
			currencyPanels=new PaymentRows[model.getItem().getCurrencyCount()];
			// Every currency gets true as the third argument; a constructor failure is printed and
			// leaves that slot null.
			for (int i=0;i<currencyPanels.length;i++) {
				try {
					int a=0;
					currencyPanels[i]=new PaymentRows(this,model.getItem().getCurrency(i),true);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			break;
		default:
			currencyPanels=new PaymentRows[model.getItem().getCurrencyCount()];
			for (int i=0;i<currencyPanels.length;i++) {
				try {
					boolean cashOnly=false;
					SaleItemView groupdef=model.getItem().getCurrency(i);				
					// Only in DIFFERENTPAYMENTONLYONDEFAULTCURRENCY does a non-default currency
					// get true; otherwise every panel gets false.
					if (this.mode==CurrencyOption.DIFFERENTPAYMENTONLYONDEFAULTCURRENCY) cashOnly=!groupdef.isDefault();
					currencyPanels[i]=new PaymentRows(this,model.getItem().getCurrency(i),cashOnly);	
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		
		// Swaps the default currency into index 0. Example: with [EUR, PLN(default), USD], tmp is
		// EUR, and at i=1 PLN moves to 0 and EUR to 1, giving [PLN, EUR, USD]. With no default,
		// the order stays.
		if (currencyPanels[0].getGroup().getCurrency().isDefault()==false) {
			PaymentRows tmp=currencyPanels[0];
			for (int i=0;i<currencyPanels.length;i++) 
				if (currencyPanels[i].getGroup().getCurrency().isDefault()) {
					currencyPanels[0]=currencyPanels[i];
					currencyPanels[i]=tmp;
					tmp=currencyPanels[0];
				}			
		}		
	}
	
	/**
	 * The argument is ignored; the model is reactivated and the dialog closed.
	 */
	public void setModal(boolean modal) {
		cashModel.setActive(true);
		if (this.dialog!=null) {
			dialog.close();			
		}
	}

	public void close() {
		MainApplication.getKeypad().reset();
	}

	/**
	 * Builds all dialog content and must run before refresh can install key bindings; the dialog
	 * kept here is the one confirm and setModal close.
	 */
	public void addListener(PanelView dialog) throws ProcessingException {
		JPanel panel1 = new JPanel(new SpringLayout());
		JPanel upperPanel=new JPanel(new SpringLayout());
		JPanel buttonPanel=new JPanel(new FlowLayout());
		JPanel panel3=new JPanel(new BorderLayout());
		JPanel panel4=new JPanel(new SpringLayout());
		
		inputState=new ReceiptKeyBindings();
		
		this.dialog=dialog;
		this.dialog.getContainer().setLayout(new BorderLayout());	
		
		if (mode==CurrencyOption.ONLYCASHINDEFAULTCURRENCY) {
			this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVECashOutOnClose.Wyplata_na_koniec_zmiany")); //$NON-NLS-1$
		} else {
			this.dialog.setTitle(NonFoodMessages.getInstance().getString("TVECashOutOnClose.Rozliczenie_zmiany_kasjera")); //$NON-NLS-1$
		}
		
		acceptButton=panelFactory.createButton(IconRegistry.accept,IconPosition.ICON_ON_LEFT);
		acceptButton.setText(NonFoodMessages.getInstance().getString("TVECashOutOnClose.Akceptuj")); //$NON-NLS-1$
		// Every key binding goes into the shared inputState, which refresh later hands to the
		// keypad as its dispatcher.
		acceptButton.bindKeys(acceptKey.getKeyCode(),inputState, acceptKey.getLabel());
		acceptButton.addActionListener(new AcceptListener2(this));	
		
		cancelButton=panelFactory.createButton(IconRegistry.cancel,IconPosition.ICON_ON_LEFT);
		cancelButton.setText(NonFoodMessages.getInstance().getString("TVECashOutOnClose.Anuluj")); //$NON-NLS-1$
		cancelButton.bindKeys(cancelKey.getKeyCode(),inputState, cancelKey.getLabel());
		cancelButton.addActionListener(new CancelListener15(this));
		
		previousButton=panelFactory.createButton(IconRegistry.previous,IconPosition.ICON_ON_LEFT);
		previousButton.bindKeys(previousKey.getKeyCode(),inputState, "");
		previousButton.addActionListener(new PreviousFieldListener(this));
		
		nextButton=panelFactory.createButton(IconRegistry.next,IconPosition.ICON_ON_LEFT);
		nextButton.bindKeys(nextKey.getKeyCode(),inputState, "");
		nextButton.addActionListener(new NextFieldListener(this));
		
		panel4.add(previousButton);
		panel4.add(nextButton);
		SpringLayoutGrid.makeCompactGrid(panel4, 1, 2,  5, 5, 5, 5);
		
		JPanel paymentGroupPanel[]=new JPanel [currencyPanels.length];
		int i=0;
		int key=0;
		
		// Each currency becomes a titled panel of three-cell rows: a label, a text field, and
		// either the row's button or a blank label, which keeps the three-column grid aligned.
		for (i=0;i<currencyPanels.length;i++)
		{
			JPanel pnl=new JPanel(new SpringLayout());
			paymentGroupPanel[i]=new JPanel(new BorderLayout());
			TitledBorder border=BorderFactory.createTitledBorder(currencyPanels[i].getName());
			border.setTitleFont(ApplicationContext.getSettings().createDefaultSettings());
			paymentGroupPanel[i].setBorder(border);
			int z=0;
			for (z=0;z<currencyPanels[i].getRowCount();z++)
			{
				pnl.add(currencyPanels[i].getLabel(z));
				pnl.add(currencyPanels[i].getTextField(z));
				KeyboardButton btn=currencyPanels[i].getButton(z);
				if (btn!=null)
				{
					// key counts buttons across all panels. Example: 3 buttons in the first panel
					// and 8 in the second take quick keys 1-3 and 4-9, and the last two get none
					// because keyAt returns null.
					Key2 k=keyAt(key++);
					if (k!=null)
						btn.bindKeys(k.getKeyCode(),inputState, k.getLabel());
					pnl.add(btn);
				}
				else
					pnl.add(new JLabel(" ")); //$NON-NLS-1$
			}
			// After the loop z equals the row count, so the grid is rows by three; likewise i
			// below equals the panel count.
			SpringLayoutGrid.makeCompactGrid(pnl, z, 3,  5, 5, 5, 5);
			paymentGroupPanel[i].add(pnl,BorderLayout.CENTER);
			panel1.add(paymentGroupPanel[i]);
		}
		SpringLayoutGrid.makeCompactGrid(panel1, i, 1,  5, 5, 5, 5);
		
		// obsluga kolumn panelu przyciski (gdy moga sie pojawiac kolejne przyciski)
		scrollPane=new JScrollPane(panel1);		
		scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		
		int defaultScrollSize=ApplicationContext.getSettings().getScrollBarSize();
		Dimension d=scrollPane.getVerticalScrollBar().getPreferredSize();
		// Enlarges the vertical scroll bar in both directions by the configured scroll bar size.
		scrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(d.width+defaultScrollSize,d.height+defaultScrollSize));
		
		upperPanel.add(scrollPane);
		
		try {
			// Replaces the view built in the constructor; a failure here is wrapped in
			// ProcessingException and stops the layout.
			summaryView=panelFactory.createDocumentView(null, null, false,false,false);	
		} catch (Exception e) {
			throw new ProcessingException(e.getMessage(),e);
		}		
		panel3.add(summaryView.getComponent(),BorderLayout.CENTER);
		panel3.add(panel4,BorderLayout.SOUTH);
		upperPanel.add(panel3);
		
		SpringLayoutGrid.makeCompactGrid(upperPanel, 1, 2,  5, 5, 5, 5);
		
		this.dialog.getContainer().add(upperPanel,BorderLayout.CENTER);
		
		buttonPanel.add(this.acceptButton);
		// The cancel button is shown only when allowCancel is set, and CancelListener15 checks the
		// flag again.
		if (allowCancel) buttonPanel.add(this.cancelButton);		
		this.dialog.getContainer().add(buttonPanel,BorderLayout.SOUTH);
									
		Dimension size=scrollPane.getPreferredSize();
		
		Dimension maxSize=panelFactory.getScreenSize();
		int y=size.height;
		// Caps the list height so it fits above the buttons with a 50-pixel margin. Example: with
		// a 768 screen, a 60 button panel and a preferred height of 900, the result is 768-60-50 =
		// 658.
		if (y>maxSize.height-buttonPanel.getPreferredSize().height-50) y=maxSize.height-buttonPanel.getPreferredSize().height-50;
		scrollPane.setPreferredSize(new Dimension(size.width+scrollPane.getVerticalScrollBar().getPreferredSize().width+5, y));
		
		// Starts on the first field of panel 0, which the constructor made the default currency;
		// that panel needs at least one row.
		focusComponent(this.currencyPanels[0].getTextField(0));
	}
	
	/**
	 * Maps the running button index to a quick key; any index outside 0-8 gives null, and that
	 * button is left without a key.
	 */
	private Key2 keyAt(int i) {
		if (i<0 || i>=functionKeys.length) return null;
		return functionKeys[i];
	}

	/**
	 * This handle reports no component, location, size, visibility or activity of its own; its
	 * content lives in the PanelView given to addListener.
	 */
	public Component getContentComponent() throws ProcessingException {
		throw new ProcessingException("");
	}

	public Point getLocation() {
		return null;
	}

	public boolean isVisibleOnScreen() {
		return false;
	}

	public boolean isActive() {
		return false;
	}

	public Dimension getSize2() {
		return null;
	}

	public void setResizable2(boolean resizable) {
	}

	/**
	 * Resets the keypad first and then, once addListener has run, makes inputState its dispatcher.
	 */
	public void refresh() {
		MainApplication.getKeypad().reset();
		if (this.inputState!=null) MainApplication.getKeypad().setDispatcher(this.inputState);
	}
	
	/**
	 * Order matters: amounts are stored and committed before logSummary and cashModel.clear, and
	 * the dialog closes last; a NO answer to the warning returns before anything is stored.
	 */
	public void confirm()
	{
		// The large-amount check runs only in the two cash-only modes, with the limit read from
		// settings on each call.
		if ((mode==CurrencyOption.ONLYCASHINDEFAULTCURRENCY)||(mode==CurrencyOption.ALL_CURRENCIES_ONLY_CASH)) {
			INumber limit=TNumbersFactory.createNumber(ApplicationContext.getSettings().getCashOutWarningLimit());
			boolean viewWarning=false;
			for (int i=0;i<currencyPanels.length;i++) {
				for (int z=0;z<currencyPanels[i].getRowCount();z++) {
					// A result below zero means the field exceeds the limit. Example: with a limit
					// of 10000, a field of 12000 sets the warning, but exactly 10000 does not.
					if (limit.compareTo(TNumbersFactory.createNumber(currencyPanels[i].getTextField(z).getText()))<0) viewWarning=true;
				}
			}
			
			if (viewWarning)	
				if (ApplicationContext.getMainWindow().askQuestion(NonFoodMessages.getInstance().getString("TVECashOutOnClose.UWAGA") //$NON-NLS-1$
						,NonFoodMessages.getInstance().getString("TVECashOutOnClose.Bardzo_duza_kwota_transakcji"))==YesNoOption.NO) //$NON-NLS-1$
				return;
		}
			
		for (int i=0;i<currencyPanels.length;i++)
		{
			try {
				for (int z=0;z<currencyPanels[i].getRowCount();z++)
				{
					INumber a=TNumbersFactory.createNumber(currencyPanels[i].getTextField(z).getText());
					currencyPanels[i].getPayment(z).setAmount(a);
				}
				// Each group is committed after all its rows are set; an exception is printed and
				// the loop goes on to the next currency, so groups committed before it stay
				// committed.
				currencyPanels[i].getGroup().commit();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		logSummary();		
		
		cashModel.clear();
		
		if (this.dialog!=null) {
			dialog.close();
		}
	}

	/**
	 * Metoda logujaca w przypadku zamknięcia zmiany 
	 * to jest 
	 * 		- podane nominały
	 * 		- zestawienie płatności przedstawione na ekranie 
	 */
	private void logSummary() {
	
		// logujemy nominaly
		MainApplication.getLogger().log(Level.INFO, "Zamknięcie zmiany kasjera - podane nominały: ");
		for (Object closable : closables) {
			if (closable != null) {
				if (closable instanceof NominalInputPanel) ((NominalInputPanel)closable).logValues();
				else if (closable instanceof PaymentAmountsPanel) ((PaymentAmountsPanel)closable).logAmounts();
			}
		}
		
		// Logujemy podsumowanie zamkniecia zmiany
		MainApplication.getLogger().log(Level.INFO, "Zamknięcie zmiany kasjera - Formy płatności: ");

		// pobrnie dlugosci najdluzszej nazwy
		int maxlen = 0;
		// Finds the longest row label over all panels so every logged name can be padded to the
		// same width.
		for (int i=0;i<currencyPanels.length;i++) {
			for (int z=0;z<currencyPanels[i].getRowCount();z++) {
				if (maxlen < currencyPanels[i].getLabel(z).getText().length()) {
					maxlen = currencyPanels[i].getLabel(z).getText().length();
				}
			}
		}
		
		// ostateczny zapis ze wszystkimi rownymi dlugosciami nazw itp
		for (int i=0;i<currencyPanels.length;i++)
		{
			for (int z=0;z<currencyPanels[i].getRowCount();z++)
			{
				INumber nValue = TNumbersFactory.createNumber(currencyPanels[i].getTextField(z).getText());

				String name = currencyPanels[i].getLabel(z).getText();
				// Example: labels Cash (4) and Voucher (7) give maxlen 7, so Cash gets 3 spaces
				// and both lines align at " - SUMA: ".
				int sl = maxlen - currencyPanels[i].getLabel(z).getText().length();
				for (int l=0; l<sl; l++) {
					name += " ";
				}
				String text = name + " - SUMA: " + nValue.toStringFormatted("0.00") + " " +currencyPanels[i].getName();
				MainApplication.getLogger().log(Level.INFO, text);
			}
		}
	}

	/**
	 * Finds the focused field, then moves to the next row of the same panel, or else to the first
	 * row of the next panel; on the last field of the last panel, or when no field has focus,
	 * nothing happens.
	 */
	public void focusNextField() {
		
		for (int i=0;i<currencyPanels.length;i++) 
		{
			for (int z=0;z<currencyPanels[i].getRowCount();z++)
			{
				if (currencyPanels[i].getTextField(z).isFocusOwner()==true) {
					if (currencyPanels[i].getRowCount()>z+1) {
						focusComponent(currencyPanels[i].getTextField(z+1));
						return;
					}
					if (i+1<currencyPanels.length && currencyPanels[i+1].getRowCount()>0) {
						focusComponent(currencyPanels[i+1].getTextField(0));
						return;
					}
				}
			}
		}
	}

	/**
	 * Mirror of focusNextField: moves to the row above, or else to the last row of the previous
	 * panel; the first field of the first panel keeps focus.
	 */
	public void focusPreviousField() {
		
		for (int i=0;i<currencyPanels.length;i++) 
		{
			for (int z=0;z<currencyPanels[i].getRowCount();z++)
			{
				if (currencyPanels[i].getTextField(z).isFocusOwner()==true) {
					if (z-1>=0) {
						focusComponent(currencyPanels[i].getTextField(z-1));
						return;
					}
					if (i-1>=0 && currencyPanels[i-1].getRowCount()>0) {
						focusComponent(currencyPanels[i-1].getTextField(currencyPanels[i-1].getRowCount()-1));
						return;
					}
				}
			}
		}
	}

	/**
	 * Wraps the request in FocusRequestRunnable and queues it with EventQueue.invokeLater, so it
	 * runs on the event dispatch thread after the events already queued.
	 */
	private void focusComponent(Component c) {
		EventQueue.invokeLater(new FocusRequestRunnable(this,c));
	}

	public boolean isEnabled2() {
		return false;
	}

	public Component getComponent2() {
		return null;
	}





}
