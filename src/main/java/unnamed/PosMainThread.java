/*
 * Runs the cashier terminal's main loop on its own thread and drives a four-line text display
 * through four screens: cashier login, item entry, payment totals and receipt browsing. On each
 * pass, run() dispatches on the state field to one screen method. That method reads keys through
 * display.readNumber or waitForKey, acts on the sale through display.cancelFlag and the
 * MainApplication services, and may change state to decide the next screen. Pending item modifiers
 * live in fields that the item screen sets and addItem consumes, and resetItemState clears them
 * after each use. Another thread ends the loop through shutdown or holds it through setPaused.
 */
package unnamed;

import java.util.logging.Level;

import pl.com.galnolix.keyboard.Key2;
import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.pcpos7.application.main.PosKeyDefinitions;
import pl.com.galnolix.pcpos7.application.main.PosServices;
import pl.com.galnolix.pcpos7.application.main.PrivilegeController2;
import pl.com.galnolix.pcpos7.application.main.StartupReason;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PosMainThread extends Thread implements BooleanCondition
{
	/**
	 * Current screen, read by run() on every pass. It starts at Login, so no item can be entered
	 * before a cashier logs in. Only the screen methods on this thread change it.
	 */
	private AppView state = AppView.Login;
	private final CashierScreen display;
	/**
	 * Volatile because shutdown writes it from another thread, while the pause loop, waitForKey
	 * and the receipt browser poll it here.
	 */
	private volatile boolean stopped = false;
	/**
	 * Volatile for the same reason: setPaused is called from outside, and run() spins on it every
	 * 10 ms.
	 */
	private volatile boolean paused = false;
	/**
	 * When set, the next item is sold as a packaging return. A shortcut entry flagged isReturn
	 * also sets it, and it stays on for the rest of that shortcut's entries.
	 */
	private boolean returnPackaging = false;
	private INumber quantity = TNumbersFactory.ONE;
	/**
	 * Unit price that replaces the product's own price for the next item. Null means no override.
	 */
	private INumber priceOverride = null;
	/**
	 * Percentage discount for the next item, or null for none. setDiscount only stores values
	 * strictly between 0 and 100.
	 */
	private INumber discount = null;
	/**
	 * When set, the next code entered removes matching lines from the receipt instead of selling.
	 * addItem checks this mode before checkItem.
	 */
	private boolean stornoByCode = false;
	/**
	 * When set, the next code entered only shows product information. toggleStornoByCode and
	 * handleCode both reset all modifiers before setting their own flag, so this flag and
	 * stornoByCode are never on together.
	 */
	private boolean checkItem = false;

	PosMainThread( CashierScreen display ) {
		this.display = display;
		setName( "DUI4x20-Main-Thread" );
	}

	@Override
	public void run() {
		// The splash screens block until two key presses before the first login screen appears.
		showSplash();
		while( true ) {
			try {
				// While paused, the thread sleeps in 10 ms steps. The stopped check lets a
				// shutdown during a pause still end the thread.
				while( this.paused && !this.stopped ) {
					TextUtils2.sleep( 10 );
				}
				if( !this.stopped ) {
					// Each screen method handles one key action and returns, so the loop re-reads
					// state and picks up any screen change on the next pass.
					switch( state ) {
					case Login:
						loginCashier();
						break;
					case Items:
						showItems();
						break;
					case Totals:
						showTotals();
						break;
					case ReceiptView:
						showReceiptView();
						break;
					}
				}
			}
			catch( Throwable e ) {
				// Any Throwable from a screen, including an interruption caused by shutdown, is
				// logged at WARNING and the loop continues. Only the stopped flag ends the thread.
				display.logger.log( Level.WARNING, "Próba przerwania głównego wątku aplikacji", e );
			}
			if( stopped ) {
				break;
			}
		}
		// Once the loop ends, the display is left showing that the station is switched off.
		display.clearDisplay();
		display.addLine( 1, "STANOWISKO WYŁĄCZONE", TextAlign.LEFT, false, true );
	}

	/**
	 * stopped is set before the interrupt, so a wait that wakes because of the interrupt already
	 * sees the flag and returns. The method shares its monitor with setPaused.
	 */
	synchronized void shutdown() {
		this.stopped = true;
		TextUtils2.interruptThread( this );
	}

	synchronized void setPaused( boolean paused ) {
		this.paused = paused;
	}

	/**
	 * readNumber receives this object as its condition; it reports true once shutdown has been
	 * requested.
	 */
	@Override
	public boolean isSatisfied() {
		return this.stopped;
	}

	/**
	 * Repeats the closed-station prompt until a login succeeds, the exit is confirmed or the
	 * thread is stopped. Login failures reported as PosOperationException or
	 * OperatorLoginException are shown and the prompt returns. Other exceptions propagate to
	 * run().
	 */
	private void loginCashier() throws PosOperationException, SaleException {
		boolean loggedIn = false;
		try {
			do {
				// wyświetl komunikat
				display.clearDisplay();
				display.addLine( 1, "STANOWISKO NIECZYNNE", TextAlign.CENTER, false, true );
				display.addLine( 2, "(kasjer wylogowany)", TextAlign.CENTER, false, true );
				// oczekuj na klawisz
				waitForKey( false );
				if( stopped ) {
					break;
				}
				// czy wyjście?
				if( display.keyReader.takeKey() == PosKeyDefinitions.EXIT ) {
					// A confirmed exit has already started shutdown, so the loop is left with
					// loggedIn still false.
					if( confirmExit() ) {
						break;
					}
					// A declined exit skips the login attempt and redraws the prompt.
					continue;
				}
				// zaloguj
				try {
					// Opens the cashier session with a program-start reason, using
					// ShiftOpenStepFactory for the shift-opening steps. If it throws, loggedIn
					// stays false and the loop retries.
					MainApplication.getCoreService().login( StartupReason.LDC_ProgramStarting, new ShiftOpenStepFactory() );
					loggedIn = true;
					break;
				}
				catch( PosOperationException receiptError ) {
					display.showInfo( "", receiptError.getMessage() );
				}
				catch( OperatorLoginException loginError ) {
					display.showInfo( "", loginError.getMessage() );
				}
			}
			while( !loggedIn );
		}
		finally {
			// The screen moves to Items only after a successful login. After an exit or a stop,
			// state stays Login.
			if( loggedIn ) {
				state = AppView.Items;
			}
		}
		display.clearDisplay();
	}

	private void showItems() throws ValidationException2, ValidationException, PosOperationException, DeviceException {
		// Every key that ends number entry on the item screen, including forty shortcut keys. A
		// key missing from this array cannot reach any branch below.
		Key2 keys[] = { PosKeyDefinitions.CLEAR, PosKeyDefinitions.EXIT, PosKeyDefinitions.ENTER, PosKeyDefinitions.SUBTOTAL, PosKeyDefinitions.CANCEL_RECEIPT, PosKeyDefinitions.RETURN_PACKAGING, PosKeyDefinitions.QUANTITY, PosKeyDefinitions.PRICE,
				PosKeyDefinitions.DISCOUNT, PosKeyDefinitions.VOID_LAST, PosKeyDefinitions.STORNO, PosKeyDefinitions.DAILY_REPORT, PosKeyDefinitions.PERIODIC_REPORT, PosKeyDefinitions.CLOSE_SHIFT, PosKeyDefinitions.CHECK_ITEM, PosKeyDefinitions.CASH_IN, PosKeyDefinitions.CASH_OUT,
				PosKeyDefinitions.CASH_STATE, PosKeyDefinitions.SCALE, PosKeyDefinitions.OPEN_DRAWER, PosKeyDefinitions.LEFT, PosKeyDefinitions.RIGHT, PosKeyDefinitions.UP, PosKeyDefinitions.DOWN, PosKeyDefinitions.TEST_FUNCTION, PosKeyDefinitions.SHORTCUT_1,
				PosKeyDefinitions.SHORTCUT_2, PosKeyDefinitions.SHORTCUT_3, PosKeyDefinitions.SHORTCUT_4, PosKeyDefinitions.SHORTCUT_5, PosKeyDefinitions.SHORTCUT_6, PosKeyDefinitions.SHORTCUT_7, PosKeyDefinitions.SHORTCUT_8, PosKeyDefinitions.SHORTCUT_9, PosKeyDefinitions.SHORTCUT_10,
				PosKeyDefinitions.SHORTCUT_11, PosKeyDefinitions.SHORTCUT_12, PosKeyDefinitions.SHORTCUT_13, PosKeyDefinitions.SHORTCUT_14, PosKeyDefinitions.SHORTCUT_15, PosKeyDefinitions.SHORTCUT_16, PosKeyDefinitions.SHORTCUT_17, PosKeyDefinitions.SHORTCUT_18, PosKeyDefinitions.SHORTCUT_19,
				PosKeyDefinitions.SHORTCUT_20, PosKeyDefinitions.SHORTCUT_21, PosKeyDefinitions.SHORTCUT_22, PosKeyDefinitions.SHORTCUT_23, PosKeyDefinitions.SHORTCUT_24, PosKeyDefinitions.SHORTCUT_25, PosKeyDefinitions.SHORTCUT_26, PosKeyDefinitions.SHORTCUT_27, PosKeyDefinitions.SHORTCUT_28,
				PosKeyDefinitions.SHORTCUT_29, PosKeyDefinitions.SHORTCUT_30, PosKeyDefinitions.SHORTCUT_31, PosKeyDefinitions.SHORTCUT_32, PosKeyDefinitions.SHORTCUT_33, PosKeyDefinitions.SHORTCUT_34, PosKeyDefinitions.SHORTCUT_35, PosKeyDefinitions.SHORTCUT_36, PosKeyDefinitions.SHORTCUT_37,
				PosKeyDefinitions.SHORTCUT_38, PosKeyDefinitions.SHORTCUT_39, PosKeyDefinitions.SHORTCUT_40 };
		// wyświetl wartości zapamiętane i przygotuj komunikat wsadowy
		if( quantity.compareTo( TNumbersFactory.ONE ) != 0 || priceOverride != null ) {
			String s;
			if( priceOverride == null ) {
				// ilość
				s = String.format( "%s x", quantity.toStringFormattedNoTrailingZeros( 3 ) );
			}
			else {
				// ilość x cena
				s = String.format( "%s x %s x", quantity.toStringFormattedNoTrailingZeros( 3 ), priceOverride.toStringFormatted( "0.00" ) );
			}
			display.addLine( 0, s, TextAlign.RIGHT, true, true );
		} else {
			display.clearLine( 0 );
		}
		if( discount != null ) {
			String s = String.format( "-%s%%", discount.toStringFormattedNoTrailingZeros( 2 ) );
			display.addLine( 1, s, TextAlign.LEFT, true, true );
		} else {
			display.addLine( 1, "       ", TextAlign.LEFT, true, true );
		}
		// wprowadź liczbę lub odczytaj dane
		ReadResult result = display.readNumber( 1, 13, 3, TextAlign.RIGHT, keys, this, true, true );
		// Each branch handles one key and returns to run(). Keys that only set a modifier keep it
		// for the next pass. Branches that add, sell or void reset the modifiers afterwards.
		if( result.key == PosKeyDefinitions.EXIT ) {
			// zakończ program
			confirmExit();
		} else if( result.key == PosKeyDefinitions.CLEAR ) {
			// zresetuj trwające stany
			resetItemState();
		} else if( result.key == PosKeyDefinitions.ENTER ) {
			// odczyt kodu towaru lub wywołanie informacji o cenie
			addItem( result.text, true );
			// zresetuj trwające stany
			resetItemState();
		} else if( result.key == PosKeyDefinitions.SUBTOTAL ) {
			// START sprzedaży
			startSale();
			// zresetuj trwające stany
			resetItemState();
			// startSale may have moved state to Totals, so the item screen is cleared before the
			// payment screen draws.
			display.clearDisplay();
		} else if( result.key == PosKeyDefinitions.RETURN_PACKAGING ) {
			// zmień status opcji zwrotu opakowania
			toggleReturnPackaging();
		} else if( result.key == PosKeyDefinitions.QUANTITY ) {
			// ustaw ilość
			setQuantity( result.number );
		} else if( result.key == PosKeyDefinitions.PRICE ) {
			// ustaw cenę jednostkową
			setPriceOverride( result.number );
		} else if( result.key == PosKeyDefinitions.DISCOUNT ) {
			// ustaw rabat na towar
			setDiscount( result.number );
		} else if( result.key == PosKeyDefinitions.VOID_LAST ) {
			// anuluj ostatnią pozycję paragonu
			deleteLastItem();
			// zresetuj trwające stany
			resetItemState();
			// The void dialogs leave text on screen, so the display is cleared before the item
			// screen redraws.
			display.clearDisplay();
		} else if( result.key == PosKeyDefinitions.STORNO ) {
			// włącz / wyłącz storno po kodzie
			toggleStornoByCode();
		} else if( result.key == PosKeyDefinitions.CHECK_ITEM ) {
			// włącz / wyłącz tryb sprawdzania towaru
			handleCode( result.text );
		} else if( result.key == PosKeyDefinitions.UP || result.key == PosKeyDefinitions.DOWN || result.key == PosKeyDefinitions.LEFT || result.key == PosKeyDefinitions.RIGHT ) {
			// przejdź do przeglądania paragonu
			enterReceiptView();
		} else if( result.key == PosKeyDefinitions.DAILY_REPORT ) {
			// raport dobowy
			dailyReport( true );
		} else if( result.key == PosKeyDefinitions.PERIODIC_REPORT ) {
			// raport okresowy
			periodReport();
		} else if( result.key == PosKeyDefinitions.CLOSE_SHIFT ) {
			// zamykanie zmiany
			closeShift();
		} else if( result.key == PosKeyDefinitions.CANCEL_RECEIPT ) {
			// anuluj bieżący paragon
			cancelReceipt();
		} else if( result.key == PosKeyDefinitions.OPEN_DRAWER ) {
			// otwarcie szuflady
			openDrawer();
		} else if( result.key == PosKeyDefinitions.CASH_IN ) {
			// wpłata gotówki
			cashInOut( true );
		} else if( result.key == PosKeyDefinitions.CASH_OUT ) {
			// wypłata gotówki
			cashInOut( false );
		} else if( result.key == PosKeyDefinitions.CASH_STATE ) {
			// stan kasy
			checkCashState();
		} else if( result.key == PosKeyDefinitions.SCALE ) {
			// ilość z wagi
			applyScaleQuantity( result.number );
		} else if( result.key == PosKeyDefinitions.TEST_FUNCTION ) {
			// funkcja testowa
			runTestFunction();
		} else if( result.key.getName().startsWith( "Shcut_K" ) ) {
			// klawisze skrótów towarowych
			BarcodeEntry2 entries[] = display.printerHelper.getShortcutEntries( result.key );
			// Each shortcut entry is added in turn with the same pending quantity, price and
			// discount, because the reset happens only after the loop. The second argument is true
			// only for the last entry, so addItem waits for a key once, after the final item is
			// shown.
			for( int i = 0; i < entries.length; i++ ) {
				// check returnPackaging flag
				if( entries[i].isReturn ) {
					// An entry flagged as a return turns the return mode on for this entry and all
					// later entries of the shortcut.
					returnPackaging = true;
				}
				// add to receipt
				addItem( entries[i].barcode, i == entries.length - 1 );
			}
			// zresetuj trwające stany
			resetItemState();
		}
	}

	/**
	 * A typed value of zero means the scale is read: a positive weight becomes the quantity, and a
	 * zero or negative reading leaves the quantity unchanged. Any other typed value is used
	 * directly as the quantity.
	 */
	private void applyScaleQuantity( INumber scaleQuantity ) {
		if( scaleQuantity.isZero() ) {
			try {
				INumber number = display.keyboardDevice.readWeight();
				// Every weight read is recorded to monitoring, formatted to two decimals, before
				// it is checked, so zero readings are recorded too.
				MonitoringFactory.builder.addSimpleRecord( ModuleRegistry.undefinedModule, ScaleOperationRegistry.weightOperation, number.toStringFormatted( "0.00" ) );
				if( number.isPositive() ) {
					quantity = number;
				}
			}
			catch( ScaleException scaleError ) {
				// A scale failure is shown and the quantity is left as it was.
				display.showError( "", scaleError.getMessage(), scaleError );
			}
		} else {
			quantity = scaleQuantity;
		}
	}

	/**
	 * After cashChecking authorization, reports the cash amount of the station's current shift
	 * from the database. Any failure in the lookup is shown as an error.
	 */
	private void checkCashState() {
		INumber amount = null;
		if( display.requestAuthorization( PrivilegeController2.cashChecking, "Kontrola stanu kasy" ) ) {
			try {
				// zaciągnij dane z bazy o bieżącym punkcie kasowym
				PosDataService posData = MainApplication.getDatabase().getCustomers();
				ShiftStatus status;
				Value2 station = MainApplication.getDatabase().getStationId();
				status = posData.findPrice( station );
				// A sales document is read only when the shift status is open or closed. Any other
				// status shows that the shift is settled or that there is no sales data.
				if( status == ShiftStatus.SHIFT_STATUS_CLOSED || status == ShiftStatus.SHIFT_STATUS_OPEN ) {
					SaleDocument2 change = posData.findDocument( posData.resolveStation( station ), null );
					SalePart part = null;
					SalePart cashPart = null;
					SaleItem5 item = null;
					// The last CASH item in a default-currency part wins; the symbol printed comes
					// from the part that supplied the amount.
					for( int i = 0; i < change.getIndex(); i++ ) {
						part = change.getPart( i );
						if( part.getPartKey().isDefault() ) {
							for( int j = 0; j < part.getIndex(); j++ ) {
								item = part.getItem( j );
								if( item.getTaxGroup().getType() == PaymentFormType.CASH ) {
									amount = item.getAmount();
									cashPart = part;
								}
							}
						}
					}
					// Both values stay null when no default-currency part holds a CASH item, which
					// shows the missing-cash-form message instead.
					if( amount != null && cashPart != null ) {
						display.showMessage( "", "Stan kasy:\n" + amount.toStringFormatted( "0.00" ) + " " + cashPart.getPartKey().getAbbreviation() );
					} else {
						display.showInfo( "", "Brak formy GOTÓWKA!" );
					}
				} else {
					display.showMessage( "", "Zmiana rozliczona lub brak danych ze sprzedaży" );
				}
			}
			catch( Exception e ) {
				display.showError( "", e.getMessage(), e );
			}
		}
	}

	/**
	 * Shows one receipt line at a time with index i and lets the cashier scroll, delete or leave.
	 * The finally block clears the display and returns to Items on every exit path, including a
	 * stop or an exception.
	 */
	private void showReceiptView() throws SaleException, PosOperationException {
		int i = 0;
		try {
			ReceiptRepository items = display.cancelFlag.receipt.getLines();
			// An empty receipt returns at once, so the finally block sends the user straight back
			// to item entry.
			if( items.count() == 0 ) {
				// nie wykonuj nic dla pustego paragonu
				return;
			}
			while( true ) {
				// wygeneruj podgląd dla elementu paragonu
				try {
					// Row 0 holds the name cut to 20 characters, rows 1 and 2 hold quantity and
					// price, and row 3 holds the position and scroll marks.
					display.addLine( 0, TextUtils2.truncate( items.getNameAt( i ), 20 ), TextAlign.LEFT, true, false );
					display.addLine( 1, "Ilość:", TextAlign.LEFT, true, false );
					display.addLine( 1, items.getQuantityAt( i ).toStringFormatted( "0.000 " ), TextAlign.RIGHT, false, false );
					display.addLine( 2, "Cena:", TextAlign.LEFT, true, false );
					// 'R' after the price marks a line that carries a discount.
					int priceMark = items.getDiscountAt( i ).isZero() ? ' ' : 'R';
					INumber itemQuantity = items.getQuantityAt( i );
					INumber linePrice;
					// A discounted line shows its total divided by quantity, rounded to two
					// places. For example, a total of 10.00 over quantity 4 shows 2.50R. An
					// undiscounted line shows its unit price.
					if( items.getDiscountAt( i ).isZero() ) {
						// cena jednostkowa
						linePrice = items.getPriceAt( i );
					} else {
						// cena po rabacie
						linePrice = items.getTotalAt( i ).divideStd( itemQuantity, 2 );
					}
					String s = String.format( "%s%c", linePrice.toStringFormatted( "0.00" ), priceMark );
					display.addLine( 2, s, TextAlign.RIGHT, false, false );
					// numer pozycji i strzałki przewijania
					s = String.format( "%d/%d ", i + 1, items.count() );
					display.addLine( 3, s, TextAlign.LEFT, true, false );
					// Arrows appear only where more lines exist. The first of three lines shows "
					// >", the middle one "<>", and the last "< ".
					int leftMark = i > 0 ? '<' : ' ';
					int rightMark = i < items.count() - 1 ? '>' : ' ';
					s = String.format( "%c%c ", leftMark, rightMark );
					display.addLine( 3, s, TextAlign.RIGHT, false, false );
					display.flushLines();
				}
				catch( Exception e ) {
					// A drawing error is shown and replaced by an error text, but the key loop
					// still runs, so the user can scroll away or leave.
					display.showError( "", e.getMessage(), e );
					display.clearDisplay();
					display.addLine( 2, "Błąd!", TextAlign.CENTER, false, true );
				}
				// pętla oczekiwania na klawisz
				while( true ) {
					waitForKey( false );
					if( stopped ) {
						return;
					}
					Key2 key = display.keyReader.takeKey();
					if( key == PosKeyDefinitions.DOWN || key == PosKeyDefinitions.RIGHT ) {
						// przewiń w przód
						if( i < items.count() - 1 ) {
							i++;
							break;
						}
					} else if( key == PosKeyDefinitions.UP || key == PosKeyDefinitions.LEFT ) {
						// przewiń wstecz
						if( i > 0 ) {
							i--;
							break;
						}
					} else if( key == PosKeyDefinitions.STORNO || key == PosKeyDefinitions.VOID_LAST || key == PosKeyDefinitions.VOID_ITEM ) {
						// usuń wybrany element paragonu
						String s = "";
						try {
							s = items.getNameAt( i );
						}
						catch( ReceiptEditingException e ) {
							e.printStackTrace();
						}
						if( display.createDialog( "", "Czy usunąć towar\n" + s ) == YesNoOption.YES ) {
							try {
								if( display.requestAuthorization( PrivilegeController2.stornoAnyItem, "Usunięcie towaru\n" + items.getNameAt( i ) ) ) {
									// After a removal, an empty receipt leaves the browser.
									// Otherwise the index steps back when it is at or past the new
									// last index. Removing index 4 of 5 leaves 4 lines and i
									// becomes 3; removing index 3 of 5 also moves i to 2.
									items.removeLine( i, true );
									if( items.count() == 0 ) {
										return;
									}
									if( i >= items.count() - 1 ) {
										i--;
									}
								}
							}
							catch( ReceiptEditingException e ) {
								display.showError( "", e.getMessage(), e );
							}
							// After a confirmed delete, the loop always breaks to redraw, whether
							// or not authorization or removal succeeded. Answering no stays in the
							// loop without a redraw.
							break;
						}
					} else if( display.keyReader.isEditKey( key ) ) {
						// zakończ (aktywny klawisz edycji)
						return;
					} else if( key == PosKeyDefinitions.CANCEL_RECEIPT ) {
						// zakończ (anuluj paragon)
						cancelReceipt();
						// The browser is left after the cancel attempt even if the cancel was
						// declined, and the finally block returns to Items.
						return;
					} else if( key == PosKeyDefinitions.OPEN_DRAWER ) {
						// otwarcie szuflady
						openDrawer();
					}
				}
			}
		}
		finally {
			// wyczyść wyświetlacz
			display.clearDisplay();
			// pokaż pozycje paragonu
			state = AppView.Items;
		}
	}

	private void showTotals() throws ValidationException2, ValidationException, PosOperationException, ReceiptEditingException {
		TotalsHolder sum = display.cancelFlag.getTotals();
		// The session is taken before input, so that the same session is committed after the
		// payment is recorded.
		SaleSession session = display.cancelFlag.receipt.getSession();
		display.addLine( 0, "DO ZAPŁATY:", TextAlign.LEFT, true, false );
		// changeAmount is the figure shown as the amount due, and cashAmount, on the next line, is
		// shown as the amount still remaining.
		display.addLine( 0, sum.changeAmount.toStringFormatted( "0.00" ), TextAlign.RIGHT, false, false );
		display.addLine( 1, "POZOSTAŁO:", TextAlign.LEFT, true, false );
		display.addLine( 1, sum.cashAmount.toStringFormatted( "0.00" ), TextAlign.RIGHT, false, false );
		display.addLine( 2, "=========", TextAlign.RIGHT, true, false );
		display.addLine( 3, "WPŁATA:", TextAlign.LEFT, true, false );
		display.flushLines();
		Key2 keys[] = { PosKeyDefinitions.CLEAR, PosKeyDefinitions.PAY_CASH, PosKeyDefinitions.PAY_CREDIT, PosKeyDefinitions.PAY_CARD, PosKeyDefinitions.PAY_CHECK, PosKeyDefinitions.PAY_COUPON, PosKeyDefinitions.PAY_TRANSFER, PosKeyDefinitions.PAY_OTHER,
				PosKeyDefinitions.PAY_CASH_EUR,
				PosKeyDefinitions.CANCEL_RECEIPT, PosKeyDefinitions.OPEN_DRAWER };
		ReadResult result = display.readNumber( 3, 8, 2, TextAlign.RIGHT, keys, this, false, false );
		if( result.key == PosKeyDefinitions.CLEAR ) {
			// powrót do pozycji paragonu
			display.cancelFlag.receipt.getSession().closeAll();
			// CLEAR closes the session's pending items and goes back to item entry, leaving the
			// receipt open.
			state = AppView.Items;
			display.clearDisplay();
		} else if( result.key == PosKeyDefinitions.CANCEL_RECEIPT ) {
			// anulowanie paragonu
			cancelReceipt();
			// powrót do stanu oczekiwania na paragon
			state = AppView.Items;
			// wyczyść wyświetlacz
			display.clearDisplay();
		} else if( result.key == PosKeyDefinitions.OPEN_DRAWER ) {
			// otwarcie szuflady
			openDrawer();
		} else if( result.key == PosKeyDefinitions.PAY_CASH ||
				result.key == PosKeyDefinitions.PAY_CREDIT ||
				result.key == PosKeyDefinitions.PAY_CARD ||
				result.key == PosKeyDefinitions.PAY_CHECK ||
				result.key == PosKeyDefinitions.PAY_COUPON ||
				result.key == PosKeyDefinitions.PAY_TRANSFER ||
				result.key == PosKeyDefinitions.PAY_OTHER ||
				result.key == PosKeyDefinitions.PAY_CASH_EUR ) {
			// rozpocznij płatność
			try {
				// wybierz walutę płatności
				SaleItemView currencyView = selectCurrency( result.key );
				// dodaj formę płatności
				SaleItemState paymentState = display.cancelFlag.addPayment( currencyView, paymentTypeFor( result.key ), "" );
				INumber change; // reszta
				TotalsHolder sum1 = display.cancelFlag.getTotals();
				INumber amount;
				// Pressing a payment key with nothing typed pays exactly the remaining amount. For
				// example, with 30.00 remaining it pays 30.00.
				if( result.number.isZero() ) {
					// zasugeruj wpłatę brakującej kwoty do pełnej sumy
					amount = sum1.cashAmount;
				} else {
					// kwota płatności
					amount = result.number;
				}
				// oblicz resztę
				change = sum1.changeAmount.subtract( sum1.tipAmount.add( amount ) );
				// The change is changeAmount minus the sum of tipAmount and amount. With 50.00
				// due, 20.00 already paid and 40.00 entered, 50 - 60 = -10, so the change is
				// 10.00. Entering 20.00 leaves +10, which means still short, and the change
				// becomes zero.
				if( change.signum() < 0 ) {
					// nadpłata - reszta do wydania, odwracany znak
					change = change.negate();
				} else if( change.signum() > 0 ) {
					// wciąż brakująca kwota - brak reszty
					change = TNumbersFactory.ZERO;
				}
				// dopisz kwotę na formie płatności
				paymentState.setAmount( paymentState.getAmount().add( amount ) );
				// ustaw ewentualnie kwotę reszty
				if( !change.isZero() ) {
					currencyView.setChange( change );
				}
				// The payment is applied first, then the currency view is committed, then the
				// session, so each level is saved after the one it contains.
				paymentState.apply();
				currencyView.commit();
				session.commit();
				TotalsHolder sum2 = display.cancelFlag.getTotals();
				// When nothing remains to pay, the screen switches to a summary. tipAmount is
				// shown as the amount paid and cardAmount as the change.
				if( !sum2.cashAmount.isPositive() ) {
					display.addLine( 0, "DO ZAPŁATY:", TextAlign.LEFT, true, false );
					display.addLine( 0, sum2.changeAmount.toStringFormatted( "0.00" ), TextAlign.RIGHT, false, false );
					display.addLine( 1, "ZAPŁACONO:", TextAlign.LEFT, true, false );
					display.addLine( 1, sum2.tipAmount.toStringFormatted( "0.00" ), TextAlign.RIGHT, false, false );
					display.addLine( 2, "=========", TextAlign.RIGHT, true, false );
					display.addLine( 3, "RESZTA:", TextAlign.LEFT, true, false );
					display.addLine( 3, sum2.cardAmount.toStringFormatted( "0.00" ), TextAlign.RIGHT, false, false );
					display.flushLines();
				}
				// finishReceipt prints only when the remaining sum is zero or less. Otherwise
				// state stays Totals and the next pass asks for another payment.
				if( finishReceipt() ) {
					// paragon zakończony
					display.addLine( 2, "---------", TextAlign.RIGHT, true, true );
					state = AppView.Items;
					// Waits for a key so the summary stays readable before the screen is cleared.
					waitForKey( false );
					display.clearDisplay();
				}
			}
			catch( Exception e ) {
				// Any failure while paying is shown. state is unchanged, so the payment screen is
				// drawn again.
				display.showError( "", e.getMessage(), e );
			}
		}
	}

	private SaleItemView selectCurrency( Key2 key ) {
		// Only the EUR cash key uses a named currency; all other keys pay in the default currency.
		return key == PosKeyDefinitions.PAY_CASH_EUR ? display.cancelFlag.getCurrency( "EUR" ) : display.cancelFlag.getDefaultCurrency();
	}

	/**
	 * Na podstawie wartości klawisza zwraca formę płatności.
	 */
	private PaymentFormType paymentTypeFor( Key2 key ) throws Exception {
		if( key == PosKeyDefinitions.PAY_CASH ) {
			return PaymentFormType.CASH;
		}
		if( key == PosKeyDefinitions.PAY_CREDIT ) {
			return PaymentFormType.CREDIT;
		}
		if( key == PosKeyDefinitions.PAY_CARD ) {
			return PaymentFormType.CARD;
		}
		if( key == PosKeyDefinitions.PAY_CHECK ) {
			return PaymentFormType.CHECK;
		}
		if( key == PosKeyDefinitions.PAY_COUPON ) {
			return PaymentFormType.COUPON;
		}
		if( key == PosKeyDefinitions.PAY_TRANSFER ) {
			return PaymentFormType.MONEY_TRANSFER;
		}
		if( key == PosKeyDefinitions.PAY_OTHER ) {
			return PaymentFormType.OTHER;
		}
		// The EUR cash key maps to CASH as well; the currency chosen by selectCurrency is what
		// tells the two cash keys apart.
		if( key == PosKeyDefinitions.PAY_CASH_EUR ) {
			return PaymentFormType.CASH;
		}
		// Reaching this line means a key without a payment form. showTotals catches the exception
		// and shows it.
		throw new Exception( "Brak formy płatności dla klawisza" );
	}

	/**
	 * Wywołuje zatwierdzenie paragonu, jeśli suma do zapłaty została osiągnięta.
	 */
	private boolean finishReceipt() {
		// The session's remaining amount decides completion: zero or an overpayment counts as
		// paid.
		INumber cashAmount = display.cancelFlag.receipt.getSession().getRemaining();
		try {
			if( cashAmount.signum() <= 0 ) {
				// zapisz sprzedaż
				WaitableCallback callback = new WaitableCallback();
				// Printing reports through the callback, and awaitCompletion blocks until it
				// finishes, so the receipt is closed only after the print has ended.
				display.cancelFlag.receipt.print( callback, null, DocumentType6.RECEIPT );
				callback.awaitCompletion();
				display.cancelFlag.closeReceipt();
				return true;
			}
		}
		catch( Exception e ) {
			// If printing or closing throws, the error is shown, false is returned and the receipt
			// stays open.
			display.showError( "", e.getMessage(), e );
		}
		return false;
	}

	/**
	 * Empty input returns at once, without clearing the display. Otherwise it opens a receipt if
	 * none is open, then removes, checks or sells by the given code depending on the active mode.
	 * For a sale, the pending modifiers are applied before the line is committed.
	 */
	private void addItem( String search, boolean isFirstItem ) {
		if( search.length() == 0 ) {
			return;
		}
		try {
			if( !display.cancelFlag.isReceiptOpen() ) {
				display.cancelFlag.openReceipt();
			}
			if( stornoByCode ) {
				// usuwanie towaru wg kodu
				if( !display.requestAuthorization( PrivilegeController2.stornoAnyItem, "Usunięcie towaru" ) ) {
					display.clearDisplay();
					return;
				}
				// The code decides which receipt lines are removed. The confirmation then shows
				// the new receipt sum.
				display.cancelFlag.receipt.getLines().removeByBarcode( search );
				// wyczyść wyświetlacz
				display.clearDisplay();
				// pokaż potwierdzenie
				TotalsHolder sum = display.cancelFlag.getTotals();
				display.addLine( 2, "STORNO OK", TextAlign.CENTER, false, false );
				display.addLine( 3, "SUMA:", TextAlign.LEFT, true, false );
				display.addLine( 3, sum.changeAmount.toStringFormatted( "0.00 " ), TextAlign.RIGHT, false, false );
				display.flushLines();
			} else if( checkItem ) {
				// sprawdzanie ceny towaru
				showProductPrice( search );
				// zresetuj trwające stany
				resetItemState();
			} else {
				// The scan loads the product into the editor's provider. The pending return flag,
				// quantity, price and discount are all set on the editor before commit.
				display.cancelFlag.itemEditor.getProvider().scan( search, new FoodSetSaleHandler(), AddMode.NO, false );
				Product2 saleItem = display.cancelFlag.itemEditor.getProvider().getProduct();
				display.cancelFlag.itemEditor.setReturnPackaging( returnPackaging );
				// The quantity is always set, so an item without a typed quantity is sold with
				// ONE.
				display.cancelFlag.itemEditor.setQuantity( quantity );
				if( priceOverride != null ) {
					display.cancelFlag.itemEditor.setUnitPrice( priceOverride );
				}
				if( discount != null ) {
					// The pending value is applied as a percentage rate.
					display.cancelFlag.itemEditor.applyDiscount( DiscountMode.RATE, discount, true, DiscountSource2.NOT_DEFINED );
				}
				INumber saleQuantity = display.cancelFlag.itemEditor.getQuantity();
				INumber linePrice;
				// The shown price is worked out before commit, the same way as in the receipt
				// browser: the unit price, or for a discounted line its total divided by quantity,
				// rounded to two places.
				if( display.cancelFlag.itemEditor.getDiscount().isZero() ) {
					// cena jednostkowa
					linePrice = display.cancelFlag.itemEditor.getPrice();
				} else {
					// cena po rabacie
					// wartość linii po rabacie (SaleLine.getTotal) podzielona przez ilość
					linePrice = display.cancelFlag.itemEditor.getTotal().divideStd( saleQuantity, 2 );
				}
				int priceMark = display.cancelFlag.itemEditor.getDiscount().isZero() ? ' ' : 'R';
				String price = String.format( "%s%c", linePrice.toStringFormatted( "0.00" ), priceMark );
				// The totals are read after commit, so the SUMA line includes the new item.
				display.cancelFlag.itemEditor.commit();
				// wyświetl informację o towarze i sumie
				TotalsHolder sum = display.cancelFlag.getTotals();
				display.addLine( 0, saleItem.getName(), TextAlign.LEFT, true, false );
				display.addLine( 1, "Ilość:", TextAlign.LEFT, true, false );
				display.addLine( 1, saleQuantity.toStringFormatted( "0.000" ), TextAlign.RIGHT, false, false );
				display.addLine( 2, "Cena:", TextAlign.LEFT, true, false );
				display.addLine( 2, price, TextAlign.RIGHT, false, false );
				display.addLine( 3, "SUMA:", TextAlign.LEFT, true, false );
				display.addLine( 3, sum.changeAmount.toStringFormatted( "0.00 " ), TextAlign.RIGHT, false, false );
				display.flushLines();
			}
			// When true, pending keystrokes are dropped and the item summary stays until a fresh
			// key press. The display is cleared afterwards.
			if( isFirstItem ) {
				waitForKey( true );
			}
		}
		catch( SaleException e ) {
			// For a barcode lookup failure, the cause's message is shown in place of the outer one
			// when the cause is a different exception.
			if( e.getErrorType() == SaleErrorCode.ITEM_SET_PRODUCT_BY_BARCODE_ERROR && e.getCause() != e ) {
				display.showError( "", e.getCause().getMessage(), e );
			} else {
				display.showError( "", e.getMessage(), e );
			}
		}
		catch( Exception e ) {
			display.showError( "", e.getMessage(), e );
		}
		// The display is cleared after every path past the empty check, including errors and early
		// storno returns.
		display.clearDisplay();
	}

	/**
	 * Records a cash pay-in or pay-out. It requires the matching privilege, then checks that no
	 * receipt is in progress, then reads an amount.
	 */
	private void cashInOut( boolean isCashIn ) throws ValidationException {
		try {
			Key2 keys[] = { PosKeyDefinitions.CLEAR, PosKeyDefinitions.ENTER, PosKeyDefinitions.PAY_CASH };
			String header = isCashIn ? "Wpłata gotówki" : "Wypłata gotówki";
			Identifiable authRequest = isCashIn ? PrivilegeController2.cashIn : PrivilegeController2.cashOut;
			if( !display.requestAuthorization( authRequest, header ) ) {
				return;
			}
			if( !checkNoOpenReceipt() ) {
				return;
			}
			display.clearDisplay();
			display.addLine( 0, "--------------------", TextAlign.LEFT, false, false );
			display.addLine( 0, isCashIn ? " WPŁATA " : " WYPŁATA ", TextAlign.CENTER, false, false );
			display.addLine( 2, "Podaj kwotę " + (isCashIn ? "wpłaty" : "wypłaty") + ":", TextAlign.LEFT, false, false );
			display.flushLines();
			try {
				ReadResult result = display.readNumber( 3, 9, 2, TextAlign.RIGHT, keys, this, false, false );
				// ENTER and the cash key both accept the amount; CLEAR falls through and does
				// nothing.
				if( result.key == PosKeyDefinitions.ENTER || result.key == PosKeyDefinitions.PAY_CASH ) {
					if( result.number.isZero() ) {
						display.showInfo( "", "Wprowadzono zerową kwotę!" );
						// A zero amount is shown as an error and thrown as ValidationException2,
						// which the outer catch drops to leave the method.
						throw new ValidationException2( "" );
					}
					try {
						// The cash document is created only while the cashier session settings
						// report open; otherwise a message is shown.
						if( MainApplication.getCoreService().getSession().getSettings().isOpen() ) {
							ReceiptFormView doc = ReceiptRefundFactory.createDocumentByType( isCashIn ? DocumentType7.PAY_IN : DocumentType7.PAY_OUT );
							doc.setView( MainApplication.getCoreService().getSession().getCashierView() );
							ReceiptCutLine cashDocument = PosServices.createCashDocumentFromHeader( doc, MainApplication.getCashierEventSource(), ApplicationContext.getSettings().getCashDocumentMode(), true );
							SaleItemView currencyView = cashDocument.getDefaultCurrency();
							if( currencyView == null ) {
								display.showInfo( "", "Brak waluty domyślnej!" );
								// Without a default currency, the same throw-and-drop exit is
								// used.
								throw new ValidationException2( "" );
							}
							// Only the first CASH payment form of the default currency gets the
							// amount. If there is none, nothing is committed and nothing is shown.
							for( int i = 0; i < currencyView.getPaymentCount(); i++ ) {
								SaleItemState paymentState = currencyView.getPayment( i );
								if( paymentState.getPaymentType().getType() == PaymentFormType.CASH ) {
									paymentState.setAmount( result.number );
									paymentState.apply();
									currencyView.commit();
									cashDocument.commit();
									break;
								}
							}
						} else {
							display.showMessage( "", "Zmiana kasjera nie jest otwarta" );
						}
					}
					catch( Exception e ) {
						display.showError( "", e.getMessage(), e );
					}
				} else if( result.key == PosKeyDefinitions.CLEAR ) {
				}
			}
			catch( ValidationException2 e ) {
			}
		}
		finally {
			display.clearDisplay();
		}
	}

	private void handleCode( String search ) throws DeviceException {
		if( search.length() != 0 ) {
			// na wpisanym kodzie wyświetl stan towaru
			showProductPrice( search );
			// przywróc stan normalnej sprzedaży
			resetItemState();
		} else if( !checkItem ) {
			// wybrano tryb sprawdzania towaru
			resetItemState();
			checkItem = true;
			display.addLine( 2, ">  SPRAWDŹ TOWAR   <", TextAlign.LEFT, true, true );
		} else {
			// wybrano anulowanie trybu
			checkItem = false;
			display.addLine( 2, "", TextAlign.LEFT, true, true );
		}
	}

	private void showProductPrice( String search ) throws DeviceException {
		try {
			// Only the first product found for the code is shown. No match returns without any
			// message or key wait.
			ReceiptSummary5 products[] = PosServices.loadItemsByBarcode( search );
			if( products.length != 0 ) {
				ReceiptSummary5 product = products[0];
				// nazwa towaru
				display.addLine( 0, TextUtils2.truncate( product.getName(), 20 ), TextAlign.LEFT, true, false );
				// cena brutto/jedn. miary
				display.addLine( 1, "Cena:", TextAlign.LEFT, true, false );
				String s = String.format( "%s zł/%s", product.getPrice().toStringFormatted( "0.00" ), product.getCategory().getName() );
				display.addLine( 1, s, TextAlign.RIGHT, false, false );
				// precyzja jedn. miary
				display.addLine( 2, "Precyzja:", TextAlign.LEFT, true, false );
				String qtyPrecison;
				// The category's precision code is shown as the quantity step from this table. For
				// example, -2 shows "0.01" and 1 shows "0.5"; any code outside -3 to 2 shows "?".
				switch( product.getCategory().getPrecision() ) {
				case -3:
					qtyPrecison = "0.001";
					break;
				case -2:
					qtyPrecison = "0.01";
					break;
				case -1:
					qtyPrecison = "0.1";
					break;
				case 0:
					qtyPrecison = "1";
					break;
				case 1:
					qtyPrecison = "0.5";
					break;
				case 2:
					qtyPrecison = "0.25";
					break;
				default:
					qtyPrecison = "?";
				}
				display.addLine( 2, qtyPrecison, TextAlign.RIGHT, false, false );
				// ilość na magazynie
				display.addLine( 3, "Ilość:", TextAlign.LEFT, true, false );
				String stockQty;
				// Stock is shown with the unit name only for stock-tracked products; others show
				// "- ".
				if( product.isStockTracked() ) {
					stockQty = String.format( "%s %s", product.getStock().toStringFormatted( "0.000" ), product.getCategory().getName() );
				} else {
					stockQty = "- ";
				}
				display.addLine( 3, stockQty, TextAlign.RIGHT, false, false );
				display.flushLines();
				// Pending keys are dropped, so the information stays until a new key press.
				waitForKey( true );
				display.clearDisplay();
			}
		}
		catch( SaleException | ReceiptEditingException e ) {
			display.showError( "", e.getMessage(), e );
		}
	}

	/**
	 * Needs openDrawer authorization. After the drawer opens, a failure to record the event is
	 * only logged at INFO; the drawer stays open.
	 */
	private void openDrawer() throws PosOperationException {
		if( !display.requestAuthorization( PrivilegeController2.openDrawer, "Otwarcie szuflady" ) ) {
			return;
		}
		ReceiptController license = MainApplication.getCardPrinter();
		license.openDrawer();
		// zaznacz otwarcie szuflady
		MainApplication.getDatabase().getDiscounts().clearEditor();
		// zapisz zdarzenie otwarcia szuflady
		try {
			MainApplication.getCashierEventSource().openDrawer( MainApplication.getCoreService().getSession().getOperator().getCode() );
		}
		catch( PosOperationException e ) {
			display.logger.log( Level.INFO, "Błąd podczas zapisu zdarzenia otwarcia szuflady", e );
		}
	}

	private void cancelReceipt() {
		// Does nothing when no receipt is open. Otherwise it asks for confirmation, then
		// receiptCancel authorization. A refusal at either step keeps the receipt.
		if( display.cancelFlag.isReceiptOpen() ) {
			display.clearDisplay();
			if( display.createDialog( "", "Czy anulować\nPARAGON?" ) == YesNoOption.YES ) {
				if( !display.requestAuthorization( PrivilegeController2.receiptCancel, "Anulowanie paragonu" ) ) {
					return;
				}
				try {
					// anuluj paragon
					display.cancelFlag.closeReceipt();
					display.showMessage( "", "Paragon został ANULOWANY " );
				}
				catch( ReceiptEditingException e ) {
					display.showError( "", e.getMessage(), e );
				}
			}
		}
	}

	/**
	 * After confirmation and authorization, logs the cashier out. Only on success does state
	 * return to Login, so run() shows the login prompt next. A LogoutException is shown and the
	 * current screen stays.
	 */
	private void closeShift() throws PosOperationException {
		if( display.createDialog( "", "Czy zamknąć\nzmianę kasjera?" ) == YesNoOption.YES ) {
			if( !display.requestAuthorization( PrivilegeController2.cashierShiftClose, "Zamknięcie zmiany" ) ) {
				return;
			}
			try {
				display.clearDisplay();
				display.showWrappedText( 1, 2, "Trwa zamykanie zmiany kasjera...", TextAlign.CENTER, false );
				try {
					MainApplication.getCoreService().logout( new CashierShiftListener( display ), true );
					state = AppView.Login;
				}
				catch( LogoutException e ) {
					display.showError( "", e.getMessage(), e );
				}
			}
			finally {
				display.clearDisplay();
			}
		}
	}

	/**
	 * askUser false skips the confirmation dialog but still requires fiscalDailyReport
	 * authorization. Any FiscalReportException is logged as SEVERE and shown, and the finally
	 * block clears the display on every path, including the open-receipt return.
	 */
	void dailyReport( boolean askUser ) throws PosOperationException {
		YesNoOption doReport = askUser ? display.createDialog( "", "Czy wykonać RAPORT\nDOBOWY FISKALNY?" ) : YesNoOption.YES;
		if( doReport == YesNoOption.YES ) {
			if( !display.requestAuthorization( PrivilegeController2.fiscalDailyReport, "Raport dobowy" ) ) {
				return;
			}
			try {
				display.clearDisplay();
				display.showWrappedText( 1, 2, "Trwa wykonywanie\nRAPORTU DOBOWEGO...", TextAlign.CENTER, true );
				if( !checkNoOpenReceipt() ) {
					return;
				}
				try {
					ConnectionControl control = ReceiptRefundFactory.createOperation( MainApplication.getCardPrinter() );
					// A control that is not ready shows a message about zero sales counters, and
					// no report runs.
					if( control.isReady() ) {
						control.open();
						boolean doVerify;
						// isConnected decides whether the cashier is asked to confirm the
						// printout. If it throws, the question is asked anyway.
						try {
							doVerify = control.isConnected();
						}
						catch( FiscalReportException e ) {
							display.logger.log( Level.SEVERE, e.getMessage(), e );
							doVerify = true;
						}
						// A "no" answer throws a verify error, which is caught below; the control
						// is then not closed and no event is recorded.
						if( doVerify && display.createDialog( "", "Czy raport został poprawnie wydrukowany?" ) == YesNoOption.NO ) {
							throw new FiscalReportException( FiscalErrorCode.FISCAL_REPORT_VERIFY_ERROR );
						} else {
							control.close();
						}
						// zapisz zdarzenie wykonania raportu dobowego
						try {
							MainApplication.getCashierEventSource().dailyFiscalReport( MainApplication.getCoreService().getSession().getOperator().getCode() );
						}
						catch( PosOperationException e ) {
							display.logger.log( Level.INFO, "Błąd podczas zapisu zdarzenia raportu dobowego", e );
						}
					}
					else {
						display.showInfo( "", "Niemożliwe. Zerowe liczniki sprzedaży na drukarce." );
					}
				}
				catch( FiscalReportException e ) {
					display.logger.log( Level.SEVERE, "Błąd wykonania raportu dobowego", e );
					display.showError( "", e.getMessage(), e );
				}
			}
			finally {
				display.clearDisplay();
			}
		}
	}

	private void periodReport() throws ValidationException {
		Key2 keys[] = { PosKeyDefinitions.CLEAR, PosKeyDefinitions.ENTER };
		try {
			display.clearDisplay();
			display.addLine( 0, "Data pocz.: YYYYMMDD", TextAlign.LEFT, false, false );
			display.addLine( 2, "Data końc.: YYYYMMDD", TextAlign.LEFT, false, false );
			display.flushLines();
			// Both are reset to null when the order check fails, so the loop asks for both dates
			// again.
			CalendarDate init = null;
			CalendarDate last = null;
			try {
				while( true ) {
					// A null condition is passed here, unlike the sale screens.
					ReadResult result = display.readNumber( 1, 8, 0, TextAlign.RIGHT, keys, null, false, false );
					if( result.key == PosKeyDefinitions.CLEAR ) {
						return;
					}
					try {
						// An unparsable date is shown and init stays null, so the outer loop asks
						// for the start date again.
						init = result.parseDate();
					}
					catch( ValidationException2 e ) {
						display.showError( "", e.getMessage(), e );
					}
					if( init != null ) {
						// Repeats the end-date prompt until it parses.
						do {
							result = display.readNumber( 3, 8, 0, TextAlign.RIGHT, keys, null, false, false );
							if( result.key == PosKeyDefinitions.CLEAR ) {
								return;
							}
							try {
								last = result.parseDate();
							}
							catch( ValidationException2 e ) {
								display.showError( "", e.getMessage(), e );
							}
						}
						while( last == null );
						// A start later than the end, such as a start one day after the end,
						// clears both entry lines and restarts from the start date.
						if( init.compareDates( last ) > 0 ) {
							display.showInfo( "", "Data pocz. jest późniejsza, niż data końc." );
							display.clearLine( 1 );
							display.clearLine( 3 );
							init = null;
							last = null;
							continue;
						}
						// Yes chooses the short report and no the full one. This choice is made
						// before the final confirmation.
						YesNoOption confirm = display.createDialog( "", "Czy raport skrócony?" );
						String message = String.format( "Od: %s\nDo: %s\nWykonać?", init.format2( "yyyy.MM.dd" ), last.format2( "yyyy.MM.dd" ) );
						boolean hasToPerform = display.createDialog( "", message ) == YesNoOption.YES;
						if( hasToPerform ) {
							display.clearDisplay();
							display.addLine( 1, "Czekaj...", TextAlign.CENTER, false, true );
							ReceiptController printer = MainApplication.getCardPrinter();
							try {
								printer.transferAmount( init, last, confirm == YesNoOption.YES ? ReceiptLength.SHORT : ReceiptLength.FULL );
							}
							catch( Exception e ) {
								display.showError( "", e.getMessage(), e );
							}
						}
						// After one attempt, run or declined, the method returns.
						return;
					}
				}
			}
			catch( ValidationException2 e ) {
				display.showError( "", e.getMessage(), e );
				return;
			}
		}
		finally {
			display.clearDisplay();
		}
	}

	private void enterReceiptView() {
		// The arrow keys switch to the browser only while a receipt is open; otherwise they do
		// nothing.
		if( display.cancelFlag.isReceiptOpen() ) {
			state = AppView.ReceiptView;
		}
	}

	private void toggleStornoByCode() {
		// Turning the mode on first clears every other pending modifier, including quantity, price
		// and discount.
		if( !stornoByCode ) {
			// wybrano tryb usuwania towaru wg kodu
			// zresetuj trwające stany
			resetItemState();
			stornoByCode = true;
			display.addLine( 2, "> STORNO PO KODZIE <", TextAlign.LEFT, true, true );
		} else {
			// wybrano anulowanie trybu
			stornoByCode = false;
			display.addLine( 2, "", TextAlign.LEFT, true, true );
		}
	}

	private void deleteLastItem() {
		// Asks for confirmation, then stornoLastItem authorization, before voiding the last line.
		// A voiding error is shown.
		if( display.createDialog( "", "Czy usunąć ostatnią pozycję paragonu?" ) == YesNoOption.YES ) {
			if( !display.requestAuthorization( PrivilegeController2.stornoLastItem, "Usunięcie towaru" ) ) {
				return;
			}
			try {
				display.cancelFlag.receipt.getLines().voidLast();
			}
			catch( ReceiptEditingException e ) {
				display.showError( "", e.getMessage(), e );
			}
		}
	}

	private void setDiscount( INumber value ) {
		// Zero clears the discount. A value strictly between 0 and 100, such as 15, asks for
		// authorization showing "15%". Values of 100 or more, or below zero, are ignored and keep
		// the earlier discount.
		if( value.isZero() ) {
			discount = null;
		}
		else if( value.compareTo( TNumbersFactory.ZERO ) > 0 && value.compareTo( TNumbersFactory.HUNDRED ) < 0 ) {
			if( display.requestAuthorization( PrivilegeController2.discountItemAnyValue, "Rabat na towar\n" + value.toStringFormattedNoTrailingZeros( 2 ) + "%" ) ) {
				discount = value;
			}
		}
	}

	private void setPriceOverride( INumber price ) {
		// Zero clears the override. Any other value, negative included, needs itemPriceChange
		// authorization before it is stored.
		if( price.isZero() ) {
			priceOverride = null;
		}
		else if( display.requestAuthorization( PrivilegeController2.itemPriceChange, "Zmiana ceny na\n" + price.toStringFormatted( "0.00 zł" ) ) ) {
			priceOverride = price;
		}
	}

	private void setQuantity( INumber value ) {
		// Zero restores the default of ONE. Any other value, negative included, is stored as is.
		if( value.isZero() ) {
			quantity = TNumbersFactory.ONE;
		}
		else {
			quantity = value;
		}
	}

	private void toggleReturnPackaging() {
		// Unlike the storno and check modes, this toggle leaves the other pending modifiers
		// untouched.
		if( !returnPackaging ) {
			// wybrano tryb zwrotu opakowań
			returnPackaging = true;
			display.addLine( 2, "> ZWROT OPAKOWANIA <", TextAlign.LEFT, true, true );
		} else {
			// wybrano anulowanie trybu
			returnPackaging = false;
			display.addLine( 2, "", TextAlign.LEFT, true, true );
		}
	}

	private void startSale() {
		// Payment starts only with an open receipt and sales authorization. Otherwise state stays
		// Items.
		if( display.cancelFlag.isReceiptOpen() ) {
			if( display.requestAuthorization( PrivilegeController2.sales, "Sprzedaż" ) ) {
				// przejdź do edycji płatności
				state = AppView.Totals;
			}
		}
	}

	private void runTestFunction() {
		display.showMessage( "", "Funkcja testowa" );
	}

	/**
	 * Polls every 5 ms until a key is available or a stop is requested. The key is not consumed;
	 * callers take it themselves. endWait runs even if the wait throws.
	 */
	private void waitForKey( boolean drainBuffer ) throws SaleException {
		// Dropping the buffer makes the wait need a new key press instead of a key pressed
		// earlier.
		if( drainBuffer ) {
			display.keyReader.clearBuffer();
		}
		try {
			while( !display.keyReader.hasKey() ) {
				if( stopped ) {
					break;
				}
				TextUtils2.sleep( 5 );
			}
		}
		finally {
			display.keyReader.endWait();
		}
	}

	/**
	 * Returns true only after a yes answer and programExit authorization. The shutdown thread
	 * receives this object, and callers break out of their loops on true.
	 */
	private boolean confirmExit() {
		if( display.createDialog( "", "Czy na pewno chcesz zamknąć program?" ) == YesNoOption.YES ) {
			if( !display.requestAuthorization( PrivilegeController2.programExit, "Zamknięcie programu" ) ) {
				return false;
			}
			// zamykanie programu w osobnym wątku
			new Thread( new ShutdownRunnable( this ) ).start();
			return true;
		}
		return false;
	}

	/**
	 * Shows two splash screens, each held until a key arrives. That key is taken, so it does not
	 * trigger the login screen.
	 */
	private void showSplash() {
		display.clearDisplay();
		display.addLine( 1, "PC-POS 7", TextAlign.CENTER, true, true );
		String version = String.format( "Wersja: %s", MainApplication.getVersion() );
		display.addLine( 2, TextUtils2.truncate( version, 20 ), TextAlign.CENTER, true, true );
		while( !display.keyReader.hasKey() )
			;
		display.keyReader.takeKey();
		display.clearDisplay();
		display.addLine( 1, "POSWARE", TextAlign.CENTER, true, true );
		display.addLine( 2, "www.vendor.example", TextAlign.CENTER, true, true );
		while( !display.keyReader.hasKey() )
			;
		display.keyReader.takeKey();
		display.clearDisplay();
	}

	/**
	 * A printer that reports isFiscal as true counts as a receipt in progress, which blocks the
	 * operation and shows a message. If the printer query throws, the check passes.
	 */
	private boolean checkNoOpenReceipt() {
		try {
			if( MainApplication.getCardPrinter().isFiscal() ) {
				display.showMessage( "", "Najpierw zakończ paragon" );
				return false;
			}
		}
		catch( PrinterException2 e ) {
		}
		return true;
	}

	/**
	 * Returns all six item modifiers to their defaults: quantity ONE, no price override, no
	 * discount and all three modes off.
	 */
	private void resetItemState() {
		returnPackaging = false;
		quantity = TNumbersFactory.ONE;
		priceOverride = null;
		discount = null;
		stornoByCode = false;
		checkItem = false;
	}
}
