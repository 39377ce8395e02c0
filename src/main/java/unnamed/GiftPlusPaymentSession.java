/*
 * A payment session handed out by GiftPlusPmtService.openSession, using that service's client, PIN
 * setting, shop id and user id. createPayment charges a card and falls back to the card's whole
 * balance when the server reports too little money. Successful payments are kept in memory so that
 * findPayment can cancel one on the server. commit forgets them; rollback does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

import pl.com.galnolix.utilities.numbers.INumber;

class GiftPlusPaymentSession implements CouponSession {
	private final GiftPlusPmtService service;
	/**
	 * A raw list of PromotionEntry. Entries are added only after a successful pay, removed after a
	 * successful cancel, and cleared on commit.
	 */
	private final ArrayList transactions = new ArrayList();

	GiftPlusPaymentSession(GiftPlusPmtService service) {
		this.service = service;
	}

	/*
	 * Pobieranie serwisu
	 */
	@Override
	public CouponService getService() {
		return service;
	}

	/**
	 * Tworzenie płatności, wykorzystuje dane podane przez użytkownika, numer
	 * karty i wyznaczoną kwotę.
	 *
	 * @param amountIn źródło informacji
	 * @param id identyfikator kuponu
	 * @param amount zadana kwota
	 * @param trId identyfikator transakcji
	 * @return wykonana płatność
	 * @throws ConfigException3 jeśli wystąpił problem z parsowaniem, przesyłem,
	 * lub komunikacją
	 */
	@Override
	public PromotionEntry createPayment(
			CouponValueResolver amountIn, String id,
			SaleDocument saleDocument, INumber amount, UUID trId)
			throws ConfigException3 {
		try {
			INumber ambiguity = null;
			// The PIN is asked for through the resolver only when the service is configured to use
			// PINs.
			if (service.usePin)
				// o ile wykorzystujemy PIN
				ambiguity = amountIn.resolveAmount("Podaj PIN", 4, true);

			if (ambiguity == null && service.usePin)
				throw new ConfigException3("Nie podano PINu.", null, false);

			// The PIN is formatted with no decimals and the amount with two. The transaction UUID
			// is sent as recNr and reused unchanged by the balance retry below.
			GiftPlusResponse2 result1 = service.client.pay(id,
					ambiguity != null ? ambiguity.toStringFormatted("0") : null,
					amount.toStringFormatted("0.00"),
					service.shopId, trId.toString(), service.userId);
			if (result1.status.equals("success")) {
				PromotionEntry entry = CouponsFactory
						.createPaymentResult(
								id,
								amount,
								result1.activationDate,
								result1.utilizationDate,
								Integer.toString(result1.transNr), true,
								"Karta podarunkowa zaakceptowana",
								DateFactory.now(), this, trId);
				transactions.add(entry);
				return entry;
			} else if (result1.errorCode == 202) {
				// Code 202 means the balance does not cover the amount, so the card details are
				// fetched to offer a partial payment; a failed lookup surfaces as
				// GiftPlusStatusException.
				GiftPlusResponse2 result2 = service.client.getCardDetails(id, ambiguity != null ? ambiguity.toStringFormatted("0") : null);

				// No resolver means nobody can confirm, so the balance is reported. A null or zero
				// balance ends the payment. Otherwise the user is asked, through isValidBarcode,
				// whether to take the whole balance.
				if (amountIn == null && result2.balance != null)
					throw new ConfigException3("Brak wystarczających środków na karcie. Saldo karty:\n"
							+ result2.balance.toStringFormatted("0.00"), null, false);
				else if (result2.balance == null || result2.balance.isZero())
					throw new ConfigException3("Brak wystarczających środków na karcie.", null, false);
				else if (!amountIn.isValidBarcode("Na karcie znajduje się tylko " + result2.balance.toStringFormatted("0.00") + " PLN" + "\n"
						+ "Czy chcesz tyle ściągnąć?"))
					throw new ConfigException3("Brak wystarczających środków na karcie. Saldo karty:"
							+ result2.balance.toStringFormatted("0.00") + " PLN", null, false);
				else {
					// Example: a requested 50.00 against a balance of 30.00 that the user confirms
					// is paid as 30.00, and the entry records 30.00, not 50.00.
					INumber accepted = result2.balance;

					GiftPlusResponse2 result3 = service.client.pay(id,
							ambiguity != null ? ambiguity.toStringFormatted("0") : null,
							accepted.toStringFormatted("0.00"),
							service.shopId, trId.toString(), service.userId);

					if (result3.status.equals("success")) {
						PromotionEntry entry = CouponsFactory
								.createPaymentResult(
										id,
										accepted,
										result3.activationDate,
										result3.utilizationDate,
										Integer.toString(result3.transNr), true,
										"Karta podarunkowa zaakceptowana",
										DateFactory.now(), this, trId);
						transactions.add(entry);
						return entry;
					} else
						throw new GiftPlusStatusException(
								result3.errorCode, service.client.getErrorMessage(result3.errorCode));
				}
			} else
				throw new GiftPlusStatusException(
						result1.errorCode, service.client.getErrorMessage(result1.errorCode));
		} catch (GiftPlusStatusException ex) {
			// Status errors keep their message, protocol errors get a retry hint, and both are
			// wrapped as ConfigException3.
			throw new ConfigException3(ex.getMessage(), ex, false);
		} catch (GiftPlusProtocolException ex) {
			throw new ConfigException3("Problem z komunikacją podczas transakcji. Spróbuj jeszcze raz. "
					+ ex.getMessage(), ex, false);
		}
	}

	@Override
	public PromotionEntry findPayment(String id)
			throws ConfigException3 {
		PromotionEntry entry = null;
		// Scans the whole list and keeps the last entry whose description equals the id.
		for (Iterator it = transactions.iterator(); it.hasNext();) {
			PromotionEntry transaction = (PromotionEntry) it.next();
			if (transaction.getDescription().equals(id))
				entry = transaction;
		}
		if (entry != null) {
			try {
				// The entry leaves the list only after the server confirms the cancellation, so a
				// failed call can be retried on the same entry.
				service.client.cancelTransaction(entry.getDescription());
				transactions.remove(entry);
				return entry;
			} catch (GiftPlusStatusException ex) {
				throw new ConfigException3(ex.getMessage(), ex, false);
			} catch (GiftPlusProtocolException ex) {
				throw new ConfigException3("Problem z komunikacją. Spróbuj jeszcze raz. "
						+ ex.getMessage(), ex, false);
			}
		} else {
			throw new ConfigException3("Nie znaleziono transakcji o ID=" + id, false);
		}
	}

	@Override
	public void commit()
			throws ConfigException3 {
		// Every recorded payment is released from the session; the payments themselves stay on the server.
		transactions.clear();
	}

	@Override
	public void rollback() {
		/* nie zaczyna transakcji, więc i nie ma nawet co wycofywać */
	}
}
