/*
 * Grants a loyalty points rebate on the receipt through the PC-Loyalty settings object.
 * actionPerformed runs the precondition checks, loads the current rule and the rebate the loyalty
 * session offers, then reconciles them: a rebate no longer backed by the rule, or one from a
 * different rule, is removed first. A non-zero rebate is then edited in a record view dialog and
 * the whole screen is refreshed; data errors end the action with a printed trace.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PointsDiscountAction implements ActionListener {
	
	final GastroReceiptPanel screen;
	
	PointsDiscountAction(GastroReceiptPanel screen) {
		this.screen = screen;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		if (!checkPreconditions())
			return;
		try {
			Amounts rule = loadLoyaltyRule();
			AmountSummary2 rebate = loadPointsRebate(rule);
			boolean discountSwitched = false;
			
			// Reconciliation runs only when the rule has a product (isNull false); without one a
			// null rebate just ends the action below.
			if (!rule.getProduct().isNull()) {
				if (rebate == null) {
					screen.dialogs.showWarning("Uwaga", "Parametry wyzwalaj\u0105ce dzia\u0142anie regu\u0142y rabat za punkty, nie s\u0105 ju\u017c spe\u0142nione.  Wprowadzona warto\u015b\u0107 rabatu zostanie usuni\u0119ta.");
					// If removal fails it throws DataException, which skips this return and lands
					// in the catch below after its own warning.
					removePointsRebate();
					return;
				} else {
					// A rebate whose breakdown product differs from the rule's is removed, and
					// discountSwitched then keeps the rule's valueB from being copied into it.
					if (rebate.getBreakdown().getProduct().compareTo(rule.getProduct()) != 0) {
						// Informacja o zmianie regu\u0142y rabatu na punkty
						screen.dialogs.showWarning("Uwaga", "Obecnie obowi\u0105zuje inna regu\u0142a rabat za punkty. Rabat wynikaj\u0105cy z dzia\u0142ania starej regu\u0142y zostanie usuni\u0119ty.");
						// Usuni\u0119cie starego rabatu
						removePointsRebate();
						discountSwitched = true;
					}
				}
			}
			
			if (rebate == null)
				return;

			// A zero net rebate only warns that the customer has too few points; no dialog is
			// opened.
			if (rebate.getNet().isZero()) {
				screen.dialogs.showWarning("Ma\u0142a ilo\u015b\u0107 punkt\u00f3w", "Ilo\u015b\u0107 punkt\u00f3w zgromadzonych na koncie klienta jest zbyt ma\u0142a do udzielenia rabatu za punkty.");
			} else {
				// valueB is copied from the rule into the rebate only when the rebate was not just
				// switched.
				if (!discountSwitched)
					rebate.getBreakdown().setValueB(rule.getValueB());
				// Utworzenie dialogu punkt\u00f3w
				WindowHandle window = ApplicationContext.getInstance().createRecordView(screen.dialogs, screen.receipt, rebate);
				// Wywo\u0142anie dialogu
				screen.dialogs.showTabDialog(window, true);
				// Od\u015bwie\u017cenie widoku na ekranie
				screen.refreshAll();
			}
		} catch (DataException e1) {
			// DataException here comes from removing the rebate, which has already been shown to
			// the cashier, so only the trace is printed.
			e1.printStackTrace();
		}
	}
	
	/**
	 * Every exception becomes null; a warning is shown only when the rule has no product, so with
	 * a product set a failed load is treated above as an unmet rule.
	 */
	private AmountSummary2 loadPointsRebate(Amounts rule) throws DataException {
		try {
			return MainApplication.getDialogFactory().getSettings().openLoyaltySession(screen.receipt.getTransaction(),  new LoyaltyTransInfoAdapter((ReceiptEditor2) screen.receipt));
		} catch(NumberFormatException e) {
			if (rule.getProduct().isNull()) {
				// B\u0142\u0105d inwokacji PC-Loyalty
				e.printStackTrace();
				screen.dialogs.showWarning("B\u0142\u0105d odczytu parametr\u00f3w regu\u0142y", "B\u0142\u0105d odczytu parametr\u00f3w regu\u0142y.");
				return null;
			} else {
				return null;
			}
		} catch(Exception e) {
			if (rule.getProduct().isNull()) {
				// B\u0142\u0105d inwokacji PC-Loyalty
				e.printStackTrace();
				screen.dialogs.showWarning("B\u0142\u0105d", e.getMessage());
				return null;
			} else {
				return null;
			}
		}
	}

	private Amounts loadLoyaltyRule() {
		return MainApplication.getDialogFactory().getSettings().getPaymentInfo(screen.receipt.getTransaction());
	}

	/**
	 * Checks run in order and stop at the first failure with its own message: module licence,
	 * loyalty settings, a card on the receipt header, the connection, card verification and the
	 * points rule.
	 */
	private boolean checkPreconditions() {
		// Sprawdzenie serializacji na modu\u0142 PC-Loyalty
		if (!MainApplication.isModuleGEnabled()) {
			screen.dialogs.showWarning("Brak serializacji na modu\u0142 PC-Loyalty", "Brak serializacji na modu\u0142 PC-Loyalty");
			return false;
		}
		// Sprawdzenie czy zdefiniowany system PC-Loyalty online
		// lojalno\u015bci
		PcLoyaltyTerminal yv = MainApplication.getDialogFactory().getSettings();
		if (yv == null) {
			screen.dialogs.showWarning("System lojalno\u015bciowy PC-Loyalty online musi by\u0107 w\u0142\u0105czony", "System lojalno\u015bciowy PC-Loyalty online musi by\u0107 w\u0142\u0105czony");
			return false;
		}
		// Sprawdzenie czy paragon ma do\u0142\u0105czon\u0105 kart\u0119
		// lojalno\u015bci
		try {
			// Only the exception matters; a ReceiptException2 from reading the note text is
			// treated as no card assigned, and the value itself is discarded.
			screen.receipt.getHeader().getNoteText();
		} catch (ReceiptException2 e1) {
			screen.dialogs.showWarning("Karta klienta nie zosta\u0142a przypisana", "Karta klienta nie zosta\u0142a przypisana");
			return false;
		}
		// Sprawdzenie czy istnieje po\u0142\u0105czenie z
		// systemem
		// lojalno\u015bci
		PCLoyaltyService yp = MainApplication.getSyncService();
		// An offline service is pinged once and rechecked; only a second offline reading fails the
		// check.
		if (!yp.isOnline()) {
			yp.ping();
			if (!yp.isOnline()) {
				screen.dialogs
						.showWarning("Brak po\u0142\u0105czenia z system lojalno\u015bciowym PC-Loyalty online.", "Brak po\u0142\u0105czenia z system lojalno\u015bciowym PC-Loyalty online.");
				return false;
			}
		}
		// Sprawdzenie czy karta lojalno\u015bci
		// przypisana
		// do paragonu jest zarejstrowana w systemie
		if (!yv.isRedeemed(screen.receipt.getTransaction())) {
			// Reached when the settings report the receipt's transaction as not redeemed.
			screen.dialogs.showError("Karta niezaakceptowana przez system PC-Loyalty",
					"Karta przypisana do paragonu nie zosta\u0142a zweryfikowana przez system PC-Loyalty online.");
			return false;
		}
		// Sprawdzenie czy istnieje zdefiniowana
		// regu\u0142a rabatu
		// za punkty
		if (!yv.isPartial(screen.receipt.getTransaction())) {
			// Reached when the settings report no partial rule for the receipt's transaction.
			screen.dialogs.showError("Brak regu\u0142y systemu PC-Loyalty online: rabat za punkty", "Brak regu\u0142y systemu PC-Loyalty online: rabat za punkty");
			return false;
		}
		return true;
	}

    /**
     * Removes the rebate by setting both amounts to zero under a new id; failures are shown and
     * thrown as DataException, so actionPerformed stops.
     */
    private void removePointsRebate() throws DataException {
        try {
            MainApplication.getDialogFactory().getSettings().addPayment(new LoyaltyTransInfoAdapter((ReceiptEditor2)screen.receipt), screen.receipt.getTransaction(), TNumbersFactory.ZERO, TNumbersFactory.ZERO, UdrIdFactoryProvider.create().nextId());
            // The screen is refreshed only when addPayment returns without an exception.
            screen.refreshAll();
        } catch (Exception ee) {
            ee.printStackTrace();
            screen.dialogs.showWarning("B\u0142\u0105d", ee.getMessage());
            throw new DataException(ee.getMessage(), ee);
        }
    }
}
