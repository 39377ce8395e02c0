/*
 * Lists the seven invoice field kinds in their declared order.
 */
package unnamed;

	public enum InvoiceFieldKind {
		ifkIloscZwrot,
		ifkIloscNadwyzka,
		ifkCena,
		ifkCenaIIlosc,
		ifkStawkaVAT,
		ifkDaneKontrahenta,
		ifkRabatSprzedaz
	}
