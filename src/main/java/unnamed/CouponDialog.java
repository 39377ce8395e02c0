/*
 * Builds and runs a payment-coupon window inside a PanelView: it lists the coupons registered for
 * one sale item, takes new codes that are typed, swiped or sent through the printer host filter,
 * and cancels one or all of them. The constructor finds the coupon service from the payment type's
 * external id and loads the coupon array. addListener lays out the window and must run before
 * refresh, addCoupon or anything that touches the table, fields or buttons. Small listener and
 * task classes hold the dialog and call back into it. amountDue tracks what is still to pay, and
 * each registered coupon lowers it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpringLayout;
import javax.swing.SwingConstants;

import pl.com.galnolix.pcpos7.application.main.IconRegistry;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;

class CouponDialog implements WindowHandle, TrackDataListener, MatchPredicate {

	/*
	 * Włącza podglądowe ramki grup kontrolek.
	 */
	private final boolean debugLayout = ApplicationContext.getSettings().isLayoutDebugEnabled();

	/**
	 * Null until addListener receives the panel; closeWindow checks for that.
	 */
	private PanelView dialog = null;
	/**
	 * Built in addListener around barcodeInput. It is package-visible so the submit tasks can
	 * dispatch simulated Enter keys, and refresh pushes it onto the keypad for simulated services.
	 */
	ReceiptKeyBindings keyDispatcher = null;
	private JTable couponTable = null;
	/**
	 * Reads the coupons array by reference on every call, so after loadCoupons swaps the array the
	 * table shows the new rows at the next revalidate and repaint.
	 */
	private final CouponTableModel3 tableModel;
	/**
	 * The four keys are bound in addListener: close, delete (shared by both delete buttons), and
	 * up and down for moving through rows.
	 */
	private final pl.com.galnolix.keyboard.Key2 closeKeyboard;
	private final pl.com.galnolix.keyboard.Key2 deleteKeyboard;
	private final pl.com.galnolix.keyboard.Key2 upKeyboard;
	private final pl.com.galnolix.keyboard.Key2 downKeyboard;
	private final PosWindow messageBox;
	private final DocumentService4 couponService;
	/**
	 * Remaining receipt amount. It is set once at two decimals, lowered by each registered
	 * coupon's value, and a zero value blocks further coupons.
	 */
	INumber amountDue;
	private final SaleItemState couponRef;
	/**
	 * Array replaced by each loadCoupons call; table row i is element i, so the selected row index
	 * is used directly as an array index.
	 */
	SaleLine3[] coupons = null;
	/**
	 * Package-visible so track data, printer data and the submit tasks can read and set the code.
	 */
	JTextField codeField;
	private JTextField totalField;
	private KeyNavigable barcodeInput = null;
	private KeyboardButton upButton = null;
	private KeyboardButton downButton = null;
	private KeyboardButton closeButton = null;
	private KeyboardButton deleteButton = null;
	private KeyboardButton deleteAllButton = null;	
	
	/**
	 * Set to null when the service lookup throws FlaggedException.
	 */
	final CouponService couponType;

	private SaleTransaction receiptContext;
	
	CouponDialog(DocumentService4 couponService, SaleItemState couponRef, PosWindow messageBox, 
			pl.com.galnolix.keyboard.Key2 closeKb, pl.com.galnolix.keyboard.Key2 deleteKb, 
			pl.com.galnolix.keyboard.Key2 upKb, 
			pl.com.galnolix.keyboard.Key2 downKb, INumber amount, 
			SaleTransaction receiptContext) {
		
		this.closeKeyboard = closeKb;
		this.deleteKeyboard = deleteKb;
		this.upKeyboard = upKb;
		this.downKeyboard = downKb;
		this.messageBox = messageBox;
		// Rounded to two places, so the zero check and the comparison with an entered payment both
		// work at cent precision.
		amountDue = amount.round(2);
		this.receiptContext = receiptContext;		

		this.couponService = couponService;
		this.couponRef = couponRef;

		// The model reads coupons only when the table asks for rows, so building it before
		// loadCoupons is fine.
		tableModel = new CouponTableModel3(this);
		
		//Pobieramy definicję serwisu bonów
		String serviceName = couponRef.getPaymentType().getExternalId();
		CouponService cs;
		try {
			// The payment type's external id is the name used to look up the coupon service
			// definition.
			cs = this.couponService.findCouponService(serviceName);
		} catch (FlaggedException ex) {
			//nie ma jej
			cs = null;
		}
		
		couponType = cs;
		// Loads the coupons before addListener, which selects row 0 when the array is not empty.
		loadCoupons();
	}

	private void loadCoupons() {
		coupons = couponService.getCoupons(couponRef);
	}

	/**
	 * Reloads the coupons, shows the service total in 0.00 format and selects the last row. With
	 * three coupons, last is 2 and row 2 is selected. An empty list leaves the selection alone.
	 * Single-selection mode makes addRowSelectionInterval replace any earlier selection.
	 */
	private void refreshView() {
		loadCoupons();

		totalField.setText(couponService.getCouponsTotal(couponRef).toStringFormatted("0.00"));

		int last = coupons.length - 1;

		if (last >= 0)
			couponTable.addRowSelectionInterval(last, last);

		couponTable.revalidate();
		couponTable.repaint();
	}
	
	// implementacja WindowHandle

	@Override
	public void refresh() {
		if (!couponType.isSimulated()) {
			MainApplication.getPrinterHost().clearBuffer();
			MainApplication.getPrinterHost().addFilter(this);

			MainApplication.getHardwareRegistry().clearListeners();
			MainApplication.getHardwareRegistry().addListener(this);
		} else {
			MainApplication.getKeypad().pushBindings(keyDispatcher);

			MainApplication.getPrinterHost().clearBuffer();
			MainApplication.getPrinterHost().addFilter(this);

			MainApplication.getHardwareRegistry().clearListeners();
			MainApplication.getHardwareRegistry().addListener(this);
		}		
	}

	@Override
	public void close() {

		if (!couponType.isSimulated()) {
			MainApplication.getPrinterHost().clearBuffer();
			MainApplication.getHardwareRegistry().clearListeners();
		} else {
			MainApplication.getKeypad().popBindings();

			MainApplication.getPrinterHost().clearBuffer();
			MainApplication.getHardwareRegistry().clearListeners();
		}
	}

	@Override
	public void setResizable2(boolean r) {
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
	public Dimension getSize2() {
		return null;
	}

	@Override
	public Point getLocation() {
		return null;
	}

	@Override
	public Component getContentComponent() {
		return couponTable;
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
	 * Closes the window on any call, whether the argument is true or false.
	 */
	@Override
	public void setModal(boolean modal) {
		closeWindow();
	}

	// implementacja TrackDataListener

	@Override
	public void onTrackData(String track1, String track2, String track3, String cardType) {

		codeField.setText(track2);

		EventQueue.invokeLater(new CouponDialogRefreshTask(this));				
	}

	// implementacja MatchPredicate
	@Override
	public boolean matches(String data) {

		codeField.setText(data);
		EventQueue.invokeLater(new CouponCodeSubmitTask(this));

		return true;
	}

	final void closeWindow() {
		if (dialog != null)
			dialog.close();
	}

	/**
	 * Reads the code, disables the buttons and tries to register the code. The loop repeats only
	 * when a retryable FlaggedException is thrown and the operator answers yes; every return leads
	 * to the finally block. An empty code skips the loop but still refreshes and clears the field.
	 */
	final void addCoupon() {
		String code = codeField.getText();

		setButtonsEnabled(false);

		try {
			if (!code.isEmpty()) {
				while (true) {

					try {
						//sprawdzanie czy bon już wprowadzony
						SaleLine3[] sas = couponService.getAllCoupons();

						for (SaleLine3 sa : sas) {
							if (sa.getTransaction().getCode().equals(code)) //jest wprowadzony
								throw new FlaggedException("Ten bon został już wprowadzony.", false);
						}

						//obsługa kwoty paragonu ----------------------
						if (amountDue.isZero())
							throw new FlaggedException("Kwota paragonu już zapłacona.", false);						

						// Without a prompt the payment is the whole remaining amount.
						INumber amountPayment = amountDue;

						//opcjonalne pytanie o kwotę płatności
						if (couponType.supportsCancellation()) {
							AmountPromptListener amnlistener = new AmountPromptListener(this);

							// The prompt is given two decimal places and a length of 8. Cancelling
							// it returns null, which ends the add.
							amountPayment = ApplicationContext.getInstance().getNumberInput(
									messageBox, "", "Kwota płatności", amountDue, amnlistener, 2,
									8, false, false, false, true, true);		
							if (amountPayment == null)
								return; //operacja anulowana

							// A result of 1 means the entered amount is larger. With 50.00 due,
							// entering 60.00 raises a retryable error and the prompt returns on
							// retry, while 30.00 passes.
							if (amountPayment.compareTo(amountDue) == 1)
								throw new FlaggedException("Określona kwota płatności przekracza kwotę do zapłaty za rachunek", true);
						}
						//koniec - obsługa kwoty paragonu---------------------------------
												
						//bony PCL przy aktywnym programie lojalnościowym
						if (couponType instanceof PclCouponsPaymentService && MainApplication.getDialogFactory().isOnline()) {
							PcLoyaltyTerminal polint = MainApplication.getDialogFactory().getSettings();

							Voucher delvoc = MainApplication.getSyncService().checkVoucher(code, polint.getCoupons(receiptContext.getTransaction())).getVoucher();

							EventQueueCallback mpl = AppSettings.getAppSettings().createPanel("Reguły PCL", 50, true, true, true, true);
							ReceiptLine7 definition = MainApplication.getDatabase().getTerminal().findEntryBy("P" + delvoc.getRule().getId(), mpl);

							//Sprawdzanie godzin realizacji bonu
							CalendarDate tfrom = definition.getMoneyA();
							CalendarDate tto = definition.getMoneyB();
							CalendarDate tnow = DateFactory.now();

							if (tfrom != null && tto != null) {
								if (tfrom.compareDates(tnow) > 0 || tto.compareDates(tnow) < 0)
									throw new FlaggedException("Bon można wykorzystać w godzinach: " + tfrom.format2("HH:mm") + " - " + tto.format2("HH:mm"), false);
							} else if (tfrom == null && tto != null) {
								if (tto.compareDates(tnow) < 0)
									throw new FlaggedException("Bon można wykorzystać w godzinach: 00:00 - " + tto.format2("HH:mm"), false);
							} else if (tfrom != null && tto == null) {
								if (tfrom.compareDates(tnow) > 0)
									throw new FlaggedException("Bon można wykorzystać w godzinach: " + tfrom.format2("HH:mm") + " - 23:59", false);
							}

							//Sprawdzanie okresu ważności bonu      		    		
							CalendarDate vfrom = definition.getPrimaryAmount();
							CalendarDate vto = definition.getSecondaryAmount();

							if (vfrom != null && vto != null) {
								if (vfrom.compareDates(tnow) > 0 || vto.compareDates(tnow) < 0)
									throw new FlaggedException("Bon ważny w dniach: " + vfrom.format2("dd.MM.yyyy") + " - " + vto.format2("dd.MM.yyyy"), false);
							} else if (vfrom == null && vto != null) {
								if (vto.compareDates(tnow) < 0)
									throw new FlaggedException("Bon ważny do dnia " + vto.format2("dd.MM.yyyy"), false);
							} else if (vfrom != null && vto == null) {
								if (vfrom.compareDates(tnow) > 0)
									throw new FlaggedException("Bon ważny po dniu " + vfrom.format2("dd.MM.yyyy"), false);
							}

							// The value of tnow.getWeekNumber() must be one of the definition's
							// keys.
							Integer dnum = tnow.getWeekNumber();

							if (!definition.getKeys().contains(dnum))       		
								throw new FlaggedException("Nie można zrealizować bonu w dniu dzisiejszym.", false);

							// The loyalty terminal computes the voucher's value on the current
							// receipt. A null result or an invalid one is rejected without retry.
							PaymentValue pretest = polint.applyAmount(new LoyaltyTransInfoAdapter((ReceiptEditor2) receiptContext), receiptContext.getTransaction(), delvoc);

							if (pretest != null) {
								if (pretest.isValid()) {
									// Registers the voucher's own code with the computed value and
									// lowers amountDue by that value, so any amount entered in the
									// prompt is not used on this path.
									couponService.registerCoupon(new VoucherPaymentHandler(messageBox), couponRef, delvoc.getCode(), pretest.getValue(), receiptContext.getSaleId());
									amountDue = amountDue.subtract(pretest.getValue());
									return;
								} else
									throw new FlaggedException("Bon niezaakceptowany. " + pretest.getMessage(), false);
							} else							
								throw new FlaggedException("Bon niezaakceptowany. W oparciu o istniejące pozycje transakcji oraz ich wartości, "
										+ "wprowadzony bon nie może zostać wykorzystany na tym paragonie.", false);		    		

						}

						SaleLine3 sale = null;

						// Other services register the code with amountPayment.
						sale = couponService.registerCoupon(new VoucherPaymentHandler(messageBox), 
								couponRef, code, amountPayment, receiptContext.getSaleId());

						//obsługa kwoty paragonu:
						amountDue = amountDue.subtract(sale.getTransaction().getAmount());
						return;
					} catch (FlaggedException fex) {
						// A retryable error asks the operator whether to retry and loops on yes;
						// any other error is shown and ends the add.
						if (fex.isRetryable()) {
							boolean tryAgain = messageBox.askQuestion("Nie dodano bonu", fex.getMessage() + "\n\nCzy chcesz spróbować ponownie?") == YesNoOption.YES;

							if (!tryAgain)
								return;
						} else {
							messageBox.showError("Nie dodano bonu", fex.getMessage(), fex);
							return;
						}

					}
				}//while
			}//if
		} finally {
			// Runs on every exit, including cancel and error: it re-enables the controls, reloads
			// the view and clears the code for the next entry.
			setButtonsEnabled(true);
			refreshView();

			codeField.setText("");
		}
	}

	/**
	 * Cancels the selected coupon. It needs a non-empty list and a selected row (getSelectedRow
	 * returns -1 when none is selected). For online PCL services it then recalculates the loyalty
	 * data for the transaction. Retryable failures can be retried as in addCoupon, and the view is
	 * refreshed afterwards.
	 */
	final void removeSelectedCoupon() {
		int couponid = couponTable.getSelectedRow();

		if (!((coupons.length == 0) | (couponid == -1))) {
			setButtonsEnabled(false);

			try {
				while (true) {
					try {
						couponService.cancelCoupon(coupons[couponid]);

						if (couponType instanceof PclCouponsPaymentService && MainApplication.getDialogFactory().isOnline()) {
							PcLoyaltyTerminal polint = MainApplication.getDialogFactory().getSettings();

							Transaction2 trans = receiptContext.getTransaction();

							polint.recalculate(new LoyaltyTransInfoAdapter((ReceiptEditor2) receiptContext), trans);
						}
						//------------------------------------------------------------
						break;
					} catch (FlaggedException ex) {
						if (ex.isRetryable()) {
							boolean tryAgain = messageBox.askQuestion("Nie powiodła się anulacja", ex.getMessage() + "\n\nCzy chcesz spróbować ponownie?") == YesNoOption.YES;

							if (!tryAgain)
								break;
						} else {
							messageBox.showError("Nie można anulować transakcji bonem", ex.getMessage(), ex);
							break;
						}

					}
				}
			} finally {
				setButtonsEnabled(true);
				refreshView();
			}
		} else
			messageBox.showMessage("", NonFoodMessages.getInstance().getString("TVECouponCodes.Najpierw_zaznacz_pozycje_ktora_chcesz_usunac"));
	}

	/**
	 * Cancels coupons in array order. The first FlaggedException stops the loop, shows an error
	 * and leaves the remaining coupons in place. When every cancel succeeds, the loyalty terminal
	 * recalculation runs for any coupon service type, and there is no retry.
	 */
	final void removeAllCoupons() {
		if (coupons.length == 0) {
			messageBox.showMessage("Brak kuponów do usunięcia", "Brak kuponów do usunięcia");
			return;
		}
		try {
			setButtonsEnabled(false);

			for (SaleLine3 coupon : coupons)
				couponService.cancelCoupon(coupon);

			PcLoyaltyTerminal polint = MainApplication.getDialogFactory().getSettings();

			Transaction2 trans = receiptContext.getTransaction();

			polint.recalculate(new LoyaltyTransInfoAdapter((ReceiptEditor2) receiptContext), trans);
			//------------------------------------------------------------
		} catch (FlaggedException ex) {
			ex.printStackTrace();
			messageBox.showError("Nie można anulować transakcji bonem", ex.getMessage(), ex);
		} finally {
			setButtonsEnabled(true);
			refreshView();
		}
	}

	/**
	 * With no selection, before is -2 and nothing changes, and row 0 stays selected when it is the
	 * current row.
	 */
	final void selectPreviousRow() {
		int before = couponTable.getSelectedRow() - 1;

		if (before >= 0)
			couponTable.addRowSelectionInterval(before, before);
	}

	/**
	 * With no selection, after is 0, so the first row is selected if one exists. With three
	 * coupons and row 2 selected, after is 3 and the selection stays.
	 */
	final void selectNextRow() {
		int after = couponTable.getSelectedRow() + 1;

		if (after <= coupons.length - 1)
			couponTable.addRowSelectionInterval(after, after);
	}

	/**
	 * Receives the panel and builds the window. The order matters: codeField comes before
	 * barcodeInput, barcodeInput before keyDispatcher, and keyDispatcher before any bindKeys call.
	 * It ends by turning off barcode input for non-simulated services.
	 */
	@Override
	public void addListener(PanelView dialog) {
		Font menuBtnFont = ApplicationContext.getMenuFont();
		// The dialog font is the menu font scaled by 35 through ApplicationContext.scaleFont.
		Font menuBtnDlgFont = ApplicationContext.scaleFont(menuBtnFont, 35);

		this.dialog = dialog;
		this.dialog.setTitle("Bony płatnicze");
		this.dialog.getContainer().setLayout(new BorderLayout());

		codeField = messageBox.createTextField();
		codeField.setBackground(Color.WHITE);
		codeField.addKeyListener(new CodeFieldKeyFilter(this)); //ignoruje kropkę i przecinek

		// obsługa czytnika kodów kreskowych dla pola kodu
		try {
			// The document view edits codeField, and its accept action calls addCoupon through
			// BarcodeInputListener.
			barcodeInput = messageBox.createDocumentView(new BarcodeInputListener(this),
					codeField, true, false, false);
		} catch (PanelException e2) {
			e2.printStackTrace();
		}

		// Wraps the barcode input so that the keys bound to the buttons and the Enter keys
		// dispatched by the tasks go through the same object.
		keyDispatcher = new ReceiptKeyBindings(barcodeInput);
		
		ImageIcon bformIcon = new ImageIcon(couponType.getLogo().getImage());		
		JButton bformLabelButton = new JButton();
		bformLabelButton.setBorderPainted(false);
		bformLabelButton.setContentAreaFilled(false);
		bformLabelButton.setFocusable(false);
		bformLabelButton.setIcon(bformIcon);

		closeButton = messageBox.createButton(IconRegistry.closeIcon, IconPosition.ICON_ON_LEFT);
		closeButton.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Zamknij"));
		closeButton.bindKeys(closeKeyboard.getKeyCode(), keyDispatcher, closeKeyboard.getKeyLabel());
		closeButton.addActionListener(new CloseButtonListener4(this));
		
		deleteButton = messageBox.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
		deleteButton.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Usun"));
		deleteButton.bindKeys(deleteKeyboard.getKeyCode(), keyDispatcher, deleteKeyboard.getKeyLabel());
		deleteButton.addActionListener(new RemoveCouponListener(this));
		
		deleteAllButton = messageBox.createButton(IconRegistry.remove24, IconPosition.ICON_ON_LEFT);
		deleteAllButton.setText(NonFoodMessages.getInstance().getString("TVECouponCodes.Usun_wszystkie"));
		// This button gets no key here; it is bound only in the online PCL branch further down.
		deleteAllButton.addActionListener(new RemoveAllCouponsListener(this));
		
		upButton = messageBox.createButton(IconRegistry.upIcon, IconPosition.ICON_ON_LEFT);
		upButton.bindKeys(upKeyboard.getKeyCode(), keyDispatcher, "");
		upButton.addActionListener(new PreviousRowListener(this));
		
		downButton = messageBox.createButton(IconRegistry.downIcon, IconPosition.ICON_ON_LEFT);
		downButton.bindKeys(downKeyboard.getKeyCode(), keyDispatcher, "");
		downButton.addActionListener(new NextRowListener(this));
		
		//tabela
		Font tableFont = ApplicationContext.getSettings().getTableFont();
		couponTable = new JTable(tableModel);
		couponTable.setFocusable(false);
		// Single selection makes each addRowSelectionInterval call select just one row.
		couponTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The viewport is 450 pixels wide and ten font-sized rows high; a 20-point font gives 200
		// pixels with 20-pixel rows.
		couponTable.setPreferredScrollableViewportSize(new Dimension(450, tableFont.getSize() * 10));
		couponTable.setFont(tableFont);
		couponTable.setRowHeight(tableFont.getSize());
		couponTable.getTableHeader().setFont(tableFont);

		RowColorProvider5 rcolors = new CouponRowColorProvider(this);
		
		// Each of the three columns gets its own renderer with the model's alignment and width,
		// and all of them share one color provider.
		for (int i = 0; i < tableModel.getColumnCount(); i++) {
			QueueTableCellRenderer renderer = new QueueTableCellRenderer(tableModel.getColumnAlignment(i));
			renderer.setColorProvider(rcolors);
			couponTable.getColumnModel().getColumn(i).setCellRenderer(renderer);				

			couponTable.getColumnModel().getColumn(i).setResizable(true);
			couponTable.getColumnModel().getColumn(i).setPreferredWidth(tableModel.getColumnWidth(i));		
		}

		if (coupons.length != 0) 
			couponTable.addRowSelectionInterval(0, 0);

		int sbScale = ApplicationContext.getSettings().getScrollBarExtraSize();
		JScrollPane tableScrollPane = new JScrollPane(couponTable);
		tableScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

		Dimension vsbpsize = tableScrollPane.getVerticalScrollBar().getPreferredSize();

		// Both scroll bars grow by sbScale in each dimension; a 16-pixel-wide bar with a scale of
		// 10 becomes 26 pixels.
		tableScrollPane.getVerticalScrollBar().setPreferredSize(new Dimension(vsbpsize.width + sbScale, vsbpsize.height + sbScale));

		Dimension hsbpsize = tableScrollPane.getHorizontalScrollBar().getPreferredSize();

		tableScrollPane.getHorizontalScrollBar().setPreferredSize(new Dimension(hsbpsize.width + sbScale, hsbpsize.height + sbScale));
		//koniec tabela

		JLabel totalLabel = new JLabel("Razem:");
		totalLabel.setFont(menuBtnDlgFont);

		// Shows 0.00 until the first refreshView writes the service total; the operator cannot
		// edit it.
		totalField = new JTextField("0.00");
		totalField.setFont(menuBtnDlgFont);
		// The height is 1.5 times the font size; a 24-point font gives 36 pixels.
		totalField.setPreferredSize(new Dimension(120, (int) (totalField.getFont().getSize() * 1.5)));
		totalField.setHorizontalAlignment(SwingConstants.RIGHT);
		totalField.setOpaque(false);
		totalField.setEditable(false);
		totalField.setBorder(BorderFactory.createTitledBorder(""));
		
		JSeparator toSeparator = new JSeparator(JSeparator.HORIZONTAL);
		JPanel panSep = new JPanel(new BorderLayout());

		panSep.add(toSeparator, BorderLayout.CENTER);
		panSep.setBorder(BorderFactory.createEmptyBorder(10, 5, 10, 5));

		JPanel panUpDown = new JPanel(new SpringLayout());
		JPanel panSouth = new JPanel(new FlowLayout(FlowLayout.CENTER));
		JPanel panBtns2 = new JPanel(new SpringLayout());
		JPanel panTbl = new JPanel(new BorderLayout());
		JPanel panNorth = new JPanel(new BorderLayout());
		JPanel panTotal = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0));
		JPanel panBarcode = new JPanel(new BorderLayout());
		JPanel panImage = new JPanel(new BorderLayout());
		JPanel panCenter = new JPanel(new BorderLayout());

		//wiazanie
		panTotal.add(totalLabel);
		panTotal.add(totalField);

		panUpDown.add(upButton);
		panUpDown.add(downButton);

		panSouth.add(closeButton);

		// Loyalty vouchers can only be removed all at once; other services remove one selected
		// coupon.
		// Both delete buttons share one key. Usun bound it above; Usun wszystkie, when laid out,
		// binds it here, and a later binding of the key replaces the earlier one.
		if (couponType instanceof PclCouponsPaymentService && MainApplication.getDialogFactory().isOnline()) {
			deleteAllButton.bindKeys(deleteKeyboard.getKeyCode(), keyDispatcher, deleteKeyboard.getKeyLabel());
			panBtns2.add(deleteAllButton); //pcl
		} else
			panBtns2.add(deleteButton);
		
		panTbl.add(tableScrollPane, BorderLayout.NORTH);
		panTbl.add(panTotal, BorderLayout.SOUTH);

		panNorth.add(panBtns2, BorderLayout.EAST);
		panNorth.add(panTbl, BorderLayout.CENTER);
		panNorth.add(panUpDown, BorderLayout.WEST);

		// Added with no constraint, so BorderLayout places the code field in the center above the
		// document view's component.
		panBarcode.add(codeField);
		panBarcode.add(barcodeInput.getComponent(), BorderLayout.SOUTH);

		panImage.add(bformLabelButton, BorderLayout.CENTER);
		panCenter.add(panImage, BorderLayout.CENTER);
		panCenter.add(panBarcode, BorderLayout.EAST);
		panCenter.add(panSep, BorderLayout.NORTH);
		
		this.dialog.getContainer().add(panNorth, BorderLayout.NORTH);
		this.dialog.getContainer().add(panCenter, BorderLayout.CENTER);
		this.dialog.getContainer().add(panSouth, BorderLayout.SOUTH);

		//układa przyciski w jednej kolumnie
		SpringLayoutGrid.makeCompactGrid(panBtns2, panBtns2.getComponentCount(), 1, 10, 10, 10, 10);
		SpringLayoutGrid.makeCompactGrid(panUpDown, panUpDown.getComponentCount(), 1, 10, 10, 10, 10);

		panNorth.setBorder(BorderFactory.createTitledBorder("Lista wprowadzonych bonów serwisu \"" + couponType.getName() + "\""));
		panBarcode.setBorder(BorderFactory.createTitledBorder("Wprowadź/zeskanuj kod bonu"));

		//tutaj ramki ekranu - podgladowo
		if (debugLayout) {
			panSouth.setBorder(BorderFactory.createTitledBorder("panSouth"));
			panBtns2.setBorder(BorderFactory.createTitledBorder("panBtns2"));
			panTbl.setBorder(BorderFactory.createTitledBorder("panTbl"));
			panUpDown.setBorder(BorderFactory.createTitledBorder("panUpDown"));
			panNorth.setBorder(BorderFactory.createTitledBorder("panNorth"));
			panTotal.setBorder(BorderFactory.createTitledBorder("panTotal"));
			panBarcode.setBorder(BorderFactory.createTitledBorder("panBarcode"));
			panImage.setBorder(BorderFactory.createTitledBorder("panImage"));
			panCenter.setBorder(BorderFactory.createTitledBorder("panCenter"));
		}

		// Non-simulated services get codes through the printer host and hardware listeners that
		// refresh registers, so the on-screen input stays inactive.
		if(!(couponType.isSimulated()))
			barcodeInput.setActive(false);
	}

	/**
	 * Barcode input is turned on only for simulated services when enable is true and stays off
	 * otherwise. All five buttons are switched, including the delete button that was not laid out.
	 */
	void setButtonsEnabled(boolean enable) {
		if (!(couponType.isSimulated()))
			barcodeInput.setActive(false);
		else 
			barcodeInput.setActive(enable);
				
		closeButton.setEnabled(enable);
		upButton.setEnabled(enable);
		downButton.setEnabled(enable);
		deleteButton.setEnabled(enable);		
		deleteAllButton.setEnabled(enable);		
	}
}
