/*
 * Parses one raw terminal reply in the constructor. A two-byte response code is read from bytes 4
 * and 5, and the TLV items from offset 6 are decoded one after another into a fixed array that
 * findTag searches by tag number. The static describeError and describeStatus methods turn numeric
 * codes into Polish user-facing text, and an unknown code gets a message showing it in hex.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Klasa przechowuje odpowiedz otrzymana z terminala
 */
class TerminalResponse4 {

	/**
	 * Example: byte 4 = 0x10 and byte 5 = 0x55 give 0x10 * 256 + 0x55 = 0x1055. describeError
	 * turns that into "Nieprawidłowy PIN." (invalid PIN).
	 */
	final int responseCode;
	final TlvItem[] tags;

	/**
	 * The buffer must hold at least six bytes, or reading the response code throws
	 * ArrayIndexOutOfBoundsException before any TLV is parsed.
	 */
	TerminalResponse4( byte[] buffer ) {

		final List<TlvItem> result = new ArrayList<TlvItem>();

		/* Kod odpowiedzi zapisany w bajtach 4-5 (starszy bajt pierwszy),
		 * od bajtu 6 nastepuja pola TLV
		 */
		responseCode = (buffer[5] & 0xFF) + (buffer[4] & 0xFF) * 256;

		// Bytes 0-5 hold the header and the response code, so TLV parsing starts at offset 6. The
		// second argument, buffer.length - 8, bounds the region, so some trailing bytes are never
		// read as TLV.
		final byte[] tlvs = StringUtils.subArray( buffer, 6, buffer.length - 8 );

		// pos moves forward by the full encoded size of each parsed item, so the next parse starts
		// right after the previous item's value. An empty region gives an empty tags array.
		for ( int pos = 0; pos < tlvs.length;) {
			final TlvItem tlv = TlvItem.parse( tlvs, pos );
			result.add( tlv );
			pos += tlv.getBytes().length;
		}

		this.tags = result.toArray( new TlvItem[result.size()] );
	}

	/**
	 * Linear search that returns the first item with a matching tag, so a later duplicate tag is
	 * never returned. If no item matches, it throws ServiceException7 instead of returning null.
	 */
	TlvItem findTag( int tag ) throws ServiceException7 {

		for ( TlvItem item: tags ) {
			if ( item.getTag() == tag )
				return item;
		}

		throw new ServiceException7( "Nie znaleziono pola (TAG-u) w otrzymanej odpowiedzi terminala." );
	}

	/**
	 * Splits the code into a group in the high byte (error & 0xFF00) and a detail in the low byte
	 * (error & 0x00FF). Example: 0x0252 gives group 0x0200 and detail 0x52, so the result is "PIN
	 * za krótki." (PIN too short). 0x0205 matches no detail, so the result is "Nieznany kod błędu:
	 * 0x0205".
	 */
	public static String describeError( int error ) {

		String description = "";

		// A group not listed here, such as 0x0600, leaves description empty, and the code is then
		// reported as unknown.
		switch ( error & 0xFF00 ) {
			// General results. 0x0000 is success and also gets its own description.
			case 0x0000:
				switch ( error & 0x00FF ) {
					case 0x0000: description = "Transakcja wykonana poprawnie"; break;
					case 0x0001: description = "Błąd ogólny"; break;
					case 0x0002: description = "Jeden z modułów mPOS nieosiągalny"; break;
					case 0x0003: description = "Moduł zajęty, operacja niemożliwa"; break;
					case 0x0004: description = "Aplikacja lub urządzenie w trakcie inicjalizacji"; break;
					case 0x0010: description = "Operacja anulowana po stronie POS"; break;
					case 0x00FF: description = "Timeout"; break;
				}
				break;

			// Errors in parsing or validating the mPOS message.
			case 0x0100:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Błąd parsowania wiadomości mPOS"; break;
					case 0x0002: description = "Błędny/nie wspierwany typ wiadomości"; break;
					case 0x0003: description = "Brak danych (pusta wiadomość)"; break;
					case 0x0004: description = "Brak wymaganych danych protokołu"; break;
				}
				break;

			// PIN pad and card reader (PED) errors, including a customer cancel and a card removed
			// during the operation.
			case 0x0200:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Błąd otwarcia portu PIN pada"; break;
					case 0x0010: description = "Błąd wysyłania danych do PIN pada"; break;
					case 0x0011: description = "Błąd odbioru danych z PIN pada"; break;
					case 0x0012: description = "Błąd komunikacji z PIN padem"; break;
					case 0x0041: description = "Usterka PIN pada"; break;
					case 0x0042: description = "Usterka czytnika kart PED"; break;
					case 0x0051: description = "Anulowanie przez klienta (np. \"cancel\" podczas wprowadzania PINu)"; break;
					case 0x0052: description = "PIN za krótki"; break;
					case 0x0053: description = "Brak załadowanych kluczy do PIN pada"; break;
					case 0x0054: description = "Zły KCV dla wybranego indeksu klucza"; break;
					case 0x0055: description = "Karta usunięta podczas operacji"; break;
					case 0x0056: description = "Zły MAC"; break;
					case 0x0057: description = "Niedopasowany SN, wykryto inny PED"; break;
					case 0x00FF: description = "Timeout podczas komunikacji z PIN padem"; break;
				}
				break;

			// Errors in building or reading a message, a user cancel, and a user interface
			// timeout.
			case 0x0300:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Niemożliwe zbudowanie wiadomości"; break;
					case 0x0002: description = "Niemożliwe odczytanie wiadomości"; break;
					case 0x0051: description = "Anulowanie przez użytkownika"; break;
					case 0x00FF: description = "Timeout interfejsu użytkownika"; break;
				}
				break;

			// Printer errors.
			case 0x0400:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Błąd danych wysłanych do drukarki"; break;
					case 0x0002: description = "Brak papieru w drukarce"; break;
					case 0x0003: description = "Brak wymaganych pól (dla wydruku)"; break;
					case 0x00FF: description = "Timeout wydruku"; break;
				}
				break;

			// Errors in the connection and data exchange with the host.
			case 0x0500:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Błąd połączenia z hostem"; break;
					case 0x0002: description = "Błąd ustawiana socketu"; break;
					case 0x0010: description = "Błąd wysyłania danych"; break;
					case 0x0011: description = "Błąd odbierania danych"; break;
					case 0x0012: description = "Host zakończył połaczenia (DLE EOT)"; break;
					case 0x0013: description = "Błąd SSL hosta"; break;
					case 0x00FF: description = "Timeou komunikacji z hostem"; break;
				}
				break;

			// Authorization and card outcomes, the largest group. Several details share one text,
			// for example 0x01 and 0x02, 0xA0 and 0xA1, and 0xB0 and 0xB1.
			case 0x1000:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Odpowiedź serwera: \"referral\""; break;
					case 0x0002: description = "Odpowiedź serwera: \"referral\""; break;
					case 0x0043: description = "Karta zatrzymana"; break;
					case 0x0051: description = "Odpowiedź serwera: \"odmowa\""; break;
					case 0x0054: description = "Karta przeterminowana"; break;
					case 0x0055: description = "Nieprawidłowy PIN"; break;
					case 0x0058: description = "Transakcja niedozwolona"; break;
					case 0x0061: description = "Zły kod kuponu"; break;
					case 0x0062: description = "Kupon anulowany"; break;
					case 0x0063: description = "Złe hasło kuponu"; break;
					case 0x0064: description = "Kupony nie obsługiwane"; break;
					case 0x0065: description = "Kupon nie może być anulowany"; break;
					case 0x0095: description = "Odpowiedź hosta (uzgadnianie): Host niezgodny z wymaganiami"; break;
					case 0x00A0: description = "Brak danych karty"; break;
					case 0x00A1: description = "Brak danych karty"; break;
					case 0x00A2: description = "Nieprawidłowe dane karty"; break;
					case 0x00A3: description = "Karta nieobsługiwana"; break;
					case 0x00A4: description = "Błąd odczytu karty"; break;
					case 0x00A5: description = "Karta nieważna"; break;
					case 0x00A6: description = "Karta ICC - proszę włożyć"; break;
					case 0x00A7: description = "Awaria Contactless"; break;
					case 0x00A8: description = "Karta czasowo zablokowane z powodu konfiguracji limitów"; break;
					case 0x00AF: description = "Timeout odczytu karty"; break;
					case 0x00B0: description = "Głowna operacja musi być wykonana przed transakcją"; break;
					case 0x00B1: description = "Głowna operacja musi być wykonana przed transakcją"; break;
					case 0x00C0: description = "Zła wartość"; break;
					case 0x00C1: description = "Kwota napiwku za mała"; break;
					case 0x00C2: description = "Kwota napiwku za duża"; break;
					case 0x00C3: description = "Zły kod autoryzacji"; break;
					case 0x00C4: description = "Próba ponownego anulowania transakcji"; break;
					case 0x00F0: description = "Transakcja nieobsługiwana"; break;
					case 0x00F1: description = "Kod karty nie może być wpisany ręcznie"; break;
					case 0x00F2: description = "Zbyt mała kwota"; break;
					case 0x00F3: description = "Zbyt duża kwota"; break;
					case 0x00F4: description = "Zbyt mała kwota cashback"; break;
					case 0x00F5: description = "Zbyt duża kwota cashback"; break;
					case 0x00F6: description = "Transakcja anulowana"; break;
					case 0x00F7: description = "Błąd biblioteki EMV"; break;
					case 0x00F8: description = "Błąd komunikacji EMV"; break;
					case 0x00F9: description = "Nieudane potwierdzenie kwoty"; break;
					case 0x00FA: description = "Nieobsługiwana aplikacja na karcie"; break;
					case 0x00FB: description = "Błąd karty ICC"; break;
					case 0x00FC: description = "Karta ICC zablokowana"; break;
					case 0x00FD: description = "Zły podpis"; break;
					case 0x00FE: description = "Złe ID"; break;
					case 0x00FF: description = "Upłynął czas oczekiwania"; break;
				}
				break;

			// Terminal configuration, activation code and EMV setup errors.
			case 0x1500:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Błąd konfiguracji terminala"; break;
					case 0x0002: description = "Konflikt wymagań PIN"; break;
					case 0x0010: description = "Nieznany błąd podczas sprawdzania kodu aktywacyjnego"; break;
					case 0x0011: description = "Brak kodu aktywacyjnego"; break;
					case 0x0012: description = "Kod aktywacyjny wygasł"; break;
					case 0x0013: description = "Niewłaściwy kod aktywacyjny"; break;
					case 0x0080: description = "Brak konfiguracji EMV"; break;
					case 0x0081: description = "Typ biblioteki EMV nie jest ustawiony"; break;
				}
				break;

			// Errors reading or writing the log.
			case 0x1600:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Nie można odczytać danych z dziennika"; break;
					case 0x0002: description = "Nie można zapisać danych w dzienniku"; break;
				}
				break;

			// SAM card and SAM reader errors.
			case 0x1900:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Nieokreślony błąd SAM"; break;
					case 0x0002: description = "Czytnik kart SAM nie wykryty"; break;
					case 0x0003: description = "Brak karty SAM w czytniku"; break;
					case 0x0004: description = "Nieobsługiwany SAM"; break;
					case 0x0005: description = "Brak aplikacji SAM"; break;
					case 0x0006: description = "PIN reciphering failed"; break;
					case 0x0007: description = "Nie można pobrać TID z SAM"; break;
				}
				break;

			// System and console failures.
			case 0x2000:
				switch ( error & 0x00FF ) {
					case 0x0001: description = "Błąd systemu"; break;
					case 0x0002: description = "Konsola zawiodła"; break;
				}
				break;
		}

		// An empty description marks a code with no match. Any matched text gets a trailing
		// period, and the success text does too.
		if ( description.length() == 0 )
			description = String.format( "Nieznany kod błędu: 0x%04X", error );
		else
			description = String.format( "%s.", description );

		return description;
	}

	/**
	 * Unlike describeError, the whole value is matched without a split into group and detail. The
	 * known statuses are multiples of 0x10 from 0x0000 to 0x00D0. No period is added, since each
	 * text already ends with "...".
	 */
	public static String describeStatus( int status ) {

		String description = "";

		switch ( status ) {
			case 0x0000: description = "stan bezczynności..."; break;
			case 0x0010: description = "Oczekiwanie na potwierdzenie kwoty..."; break;
			case 0x0020: description = "Oczekiwanie na odczyt karty..."; break;
			case 0x0030: description = "Oczekiwanie na PIN..."; break;
			case 0x0040: description = "Łączenie..."; break;
			case 0x0050: description = "Wysyłanie danych..."; break;
			case 0x0060: description = "Odbiór danych..."; break;
			case 0x0070: description = "Rozłączanie..."; break;
			case 0x0080: description = "Oczekiwanie na reakcję klienta..."; break;
			case 0x0090: description = "Przetwarzanie..."; break;
			case 0x00A0: description = "Oczekiwanie na usnięcie karty..."; break;
			case 0x00B0: description = "Drukowanie potwierdzenia (oryginał)..."; break;
			case 0x00C0: description = "Drukowanie potwierdzenia (kopia)..."; break;
			case 0x00D0: description = "Odpowiedź z hosta autoryzacji..."; break;

		}

		if ( description.length() == 0 )
			description = String.format( "Nieznany kod statusu: 0x%04X", status );

		return description;
	}
}
