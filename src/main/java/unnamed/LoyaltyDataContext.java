package unnamed;

/**
 * Tryb pracy kart i ustawienia lojalnościowe domyślnej obsługi lojalnościowej
 * (DefaultLoyaltyService) i jej sesji rabatowych. Tryb karty ("Standard", "Cardless",
 * "Anonymous", "Guest", "Restricted") pochodzi z konfiguracji, praca na kontach klientów
 * i reguły rabatowe z parametrów bazy danych.
 */
public class LoyaltyDataContext implements LoyaltySettings {

	private final boolean rulesEnabled;
	private final boolean guestSale;
	private final boolean multipleAccounts;
	private final String cardMode;
	private final boolean accountsEnabled;
	private final boolean withOtherSystem;
	private final VatRate4 rounding;
	private final boolean perLine;

	/**
	 * @param withOtherSystem obsługa działa obok innego systemu kart, który obsługuje karty
	 *            klientów; sama pracuje wtedy bez karty
	 */
	public LoyaltyDataContext(boolean rulesEnabled, boolean guestSale, boolean multipleAccounts,
			String cardMode, boolean accountsEnabled, boolean withOtherSystem, VatRate4 rounding,
			boolean perLine) {
		this.rulesEnabled = rulesEnabled;
		this.guestSale = guestSale;
		this.multipleAccounts = multipleAccounts;
		this.cardMode = cardMode == null ? "Standard" : cardMode.trim();
		this.accountsEnabled = accountsEnabled;
		this.withOtherSystem = withOtherSystem;
		this.rounding = rounding == null ? VatRate4.NO : rounding;
		this.perLine = perLine;
	}

	/** Reguły rabatowe systemu lojalnościowego; bez nich tylko stałe poziomy rabatu. */
	@Override
	public boolean isEnabled() {
		return rulesEnabled;
	}

	public VatRate4 getRounding() {
		return rounding;
	}

	/** Kilka kont na kliencie: sesja rozlicza punkty na kontach wskazanych przez kartę. */
	public boolean isValueEnabled() {
		return multipleAccounts;
	}

	public boolean isPerLineEnabled() {
		return perLine;
	}

	public boolean isAccountMode() {
		return accountsEnabled;
	}

	public boolean isStandardMode() {
		return !accountsEnabled && "Standard".equalsIgnoreCase(cardMode);
	}

	public boolean isCardlessMode() {
		return withOtherSystem || "Cardless".equalsIgnoreCase(cardMode);
	}

	public boolean isAnonymousMode() {
		return "Anonymous".equalsIgnoreCase(cardMode);
	}

	public boolean isGuestMode() {
		return guestSale || "Guest".equalsIgnoreCase(cardMode);
	}

	public boolean isRestrictedMode() {
		return "Restricted".equalsIgnoreCase(cardMode);
	}
}
