package unnamed;

/**
 * Passes phone and tariff change events unchanged to the target's handle method. The owner frame
 * is kept but not used here.
 */
class EventForwarder implements SelectionListener3 {

	final Target target;
	final MainAppFrame owner;

	EventForwarder(MainAppFrame owner, Target target) {
		this.owner = owner;
		this.target = target;
	}

	public void onPhoneChanged(Phone phone) {
		target.handle(phone);
	}

	public void onTariffChanged(Tariff2 tariff) {
		target.handle(tariff);
	}

}
