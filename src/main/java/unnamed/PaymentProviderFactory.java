/*
 * Always builds a Przelewy24Provider, whatever the settings contain.
 */
package unnamed;

public class PaymentProviderFactory {

	public static Driver createProvider(SectionParams settings, FiscalPrinter2 context, Logger2 logger) {
		return new Przelewy24Provider(settings, context, logger);
	}
}
