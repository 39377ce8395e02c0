package pl.com.galnolix.pinpad;

import java.io.File;

/**
 * Najniższego poziomu komunikacja z pinpadem typu Omnikey 3821
 */
class TPinpadOmnikey3821Native {

	/**
	 * Konstruktor klasy obsługi sterownika OMNIKEY 3821
	 *
	 * @param libdir
	 * katalog zawierający bibliotekę SPEAdapter (.dll lub .so)
	 */
	@SuppressWarnings("StringConcatenationMissingWhitespace")
	TPinpadOmnikey3821Native(final String libdir) throws PinpadException {
		// załadowanie biblioteki adaptującej sterownik do interfejsu JNI
		String libExt;
		// Only names containing Windows or Linux are supported; any other system fails here before
		// a load is attempted.
		final String system = System.getProperty("os.name");
		if (system.contains("Windows")) {
			libExt = ".dll";
		} else if (system.contains("Linux")) {
			libExt = ".so";
		} else {
			throw new PinpadException("Niezdefiniowana nazwa biblioteki dla systemu: " + system);
		}
		String specialLib = libdir;
		// Adds a trailing separator so a directory given without one still joins correctly, e.g.
		// "/opt/lib" becomes "/opt/lib/SPEAdapter.so".
		if (!specialLib.endsWith(File.separator)) {
			specialLib += File.separator;
		}
		specialLib += "SPEAdapter" + libExt;
		try {
			// System.load takes an absolute file path, not a bare library name.
			System.load(specialLib);
		} catch (final Exception e) {
			throw new PinpadException("Błąd podczas ładowania biblioteki " + specialLib, e);
		} catch (final Throwable e) {
			throw new PinpadException("Błąd typu \"throwable\" podczas ładowania biblioteki " + specialLib, e);
		}
	}

	native long sEstablishContext();

	native long sCardConnect(final long context, final String reader);

	native void sCardDisconnect(final long context, final int disposition);

	native void sCardAcquireDisplay(final long context);

	native char sCardGetKey(final long context, final int option, final int timeOutS, final int atCol, final int atRow);

	native void sCardWriteDisplay(final long context, final int option, final int atCol, final int atRow,
			final String msg);

	/**
	 * Pobranie PIN-u
	 *
	 * @param ctx
	 * identyfikator kontekstu
	 * @param mode
	 * tryb pracy
	 * @param timeout
	 * czas oczekiwania na wprowadzanie danych, w sekundach
	 * @return
	 * wprowadzony PIN
	 */
	String readPin(final long ctx, final int mode, final int timeout, final int x0, final int y0, final int maxLength) {

		// pozycja kursora na wyświetlaczu
		int xpos = x0;
		// wprowadzone cyfry
		final StringBuilder pin = new StringBuilder();

		char key;
		do {
			// po wpisaniu pełnego PIN-u zamiast czasu oczekiwania przekazywana jest wartość 2
			final int nmode = pin.length() < maxLength ? timeout : 2;
			key = sCardGetKey(ctx, mode, nmode, xpos, y0);
			switch (key) {
				// Escape clears the digits and also ends the loop, so this path returns an empty
				// string.
				case '\u001b':
					// 0x1B = kasowanie
					pin.setLength(0);
					break;
				case '.':
				case '*':
					// 0x2E = kropka (nie wykorzystywane)
					// 0x2A = gwiazdka (nie wykorzystywane)
					sCardWriteDisplay(ctx, mode, xpos, y0, " ");
					break;
				case '\b':
					// 0x08 = cofnij
					if (pin.length() > 0) {
						// The cursor only moves back when a digit is removed, keeping xpos equal
						// to x0 plus the PIN length.
						xpos--;
						pin.deleteCharAt(pin.length() - 1);
						sCardWriteDisplay(ctx, mode, xpos, y0, " ");
					}
					break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					// przyjęcie cyfry na pozycję kursora
					if (pin.length() < maxLength) {
						pin.append(key);
						xpos++;
					}
					break;
				default:
					break;
			}
		} while (key != '\r' && key != '\u001b' && key != '\0');

		// zwrot wprowadzonego PIN-u
		return pin.toString();
	}
}
