/*
 * Plain holder for a payment's type, amount, voided flag and Detail, filled in through setters.
 * type has a setter but no getter.
 */
package pl.com.galnolix.positab;

import pl.com.galnolix.utilities.numbers.INumber;

public class Transaction {
	PaymentType type;
	INumber amount;
	boolean voided = false;
	Detail detail;

	public Transaction() {

	}

	public void setType(PaymentType type) {
		this.type = type;
	}

	public INumber getAmount() {
		return amount;
	}

	public void setAmount(INumber amount) {
		this.amount = amount;
	}

	public boolean isVoided() {
		return voided;
	}

	public void setVoided(boolean voided) {
		this.voided = voided;
	}

	public Detail getDetail() {
		return detail;
	}

	public void setDetail(Detail detail) {
		this.detail = detail;
	}

}
