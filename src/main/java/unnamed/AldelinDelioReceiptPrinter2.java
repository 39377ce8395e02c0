package unnamed;

import pl.com.galnolix.serialport.ISerialPort;

/**
 * Sterownik drukarki fiskalnej Delio 403: protokół Thermal 1.02 z liniami wydruków niefiskalnych
 * formatowanymi rozkazem $w. Bazowy dla sterownika K17.
 */
public class AldelinDelioReceiptPrinter2 extends PosnetThermalPrinter2 {

	public AldelinDelioReceiptPrinter2(SectionParams config, SectionParams params2, Logger2 log, ISerialPort device) {
		super(config, params2, log, device);
	}

	/**
	 * Wysyła jedną linię wydruku niefiskalnego rozkazem $w. Pola: numer wydruku, typ czcionki,
	 * pogrubienie, podwójna wysokość, dodatkowy odstęp, wyśrodkowanie i tryb druku.
	 */
	protected void printLineWith(int printout, int fontType, String text, boolean bold, boolean doubleHeight,
			int extraSpacing, boolean centered, int printMode) throws ReceiptHandledException {
		String payload = String.format("\u001bP%d;%d;%d;%d;%d;%d;%d$w%s\r",
				printout,
				fontType,
				bold ? 1 : 0,
				doubleHeight ? 1 : 0,
				extraSpacing,
				centered ? 1 : 0,
				printMode,
				applyVariables(text));
		writeLine(wrapWithChecksum(payload));
	}

	/**
	 * Drukuje NIP nabywcy z linii dodatkowych rozkazem $z, przed linią zamknięcia transakcji; bez
	 * linii NIP nic nie jest wysyłane.
	 */
	protected void printTaxIdLine(ReceiptExtra[] extraLines) throws ReceiptHandledException {
		String nip = findNipLine(extraLines, 20, false);
		if (nip != null) {
			writeLine(wrapWithChecksum(String.format("\u001bP100;1$z%s\r", nip)));
		}
	}

	/**
	 * Linie rabatów z płatności: format tej linii nie jest znany w tym sterowniku, więc nic nie
	 * jest wysyłane.
	 */
	protected void printDiscountLines(Payment4[] payments) throws ReceiptHandledException {
	}
}
