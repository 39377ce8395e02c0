/*
 * Decodes one terminal reply at a time into a progress state, result, message and error data.
 * parse sorts text into an end-of-transaction reply (chars 1–2 "33", LRC-checked), a user-ended
 * marker, or a one-character progress code. The getters read whatever the latest parse left, since
 * fields are only overwritten, never reset.
 */
package unnamed;

public class TransactionResponse6 {

	/**
	 * Until parse runs, state is StartApplication, result None, message and data null.
	 */
	private ProgressState state = ProgressState.StartApplication;
	private ResultCode6 result = ResultCode6.None;
	private String message;
	private String data;

	TransactionResponse6() {
	}

	/**
	 * The end branch needs more than three characters; short or other text falls through to the
	 * progress codes.
	 */
	public void parse(byte[] bytes) {

		// Otrzymujemy odpowiedź w postaci kodów ascii
		String text = StringUtils.toText(bytes);

		// Odebrane zostało zakończenie transakcji
		if (text.length() > 3 && text.substring(1, 3).equals("33")) {
			if (this.checkLrc(text)) {

				// Characters 11–16 are read as a number; "000000" gives 0 and means success, and
				// non-digits make parseInt throw.
				String diagCode = text.substring(11, 17);
				if (Integer.parseInt(diagCode) == 0) {
					this.state = ProgressState.EndTransaction;
					this.result = ResultCode6.Success;
				} else {
					this.state = ProgressState.EndTransaction;
					this.result = ResultCode6.Failed;
					// Text from index 83 up to the last three characters becomes the error data,
					// with 0x1C separators removed.
					this.data = text.substring(83, text.length() - 3).replaceAll("\u001c", "");
				}
			} else {
				// Błędna suma kontrolna
				this.state = ProgressState.EndTransaction;
				this.result = ResultCode6.FailedLRC;
			}
		}
		// Zakończenie przez użytkownika
		else if (text.equals("EndedByUser")) {
			// The literal "EndedByUser" is matched exactly; it is treated as a user-ended success.
			this.state = ProgressState.EndTransaction;
			this.result = ResultCode6.SuccessByUser;
		}
		// Otrzymano komunikat o stanie transakcji, dekodujemy go
		// na podstawie kodów - liter.
		else {
			// An unknown code still moves the state to Progress, with a generic message.
			this.state = ProgressState.Progress;
			if (text.equals("#"))
				this.message = "Odczytano kartę.";
			else if (text.equals("!"))
				this.message = "Wprowadzono PIN.";
			else if (text.equals("%"))
				this.message = "Zaakceptowano kwotę transakcji.";
			else if (text.equals("1"))
				this.message = "Rozpoczęcie 1 próby połączenia.";
			else if (text.equals("2"))
				this.message = "Rozpoczęcie 2 próby połączenia.";
			else if (text.equals("3"))
				this.message = "Rozpoczęcie 3 próby połączenia.";
			else if (text.equals("*"))
				this.message = "Trwa autoryzacja głosowa.";
			else if (text.equals("$"))
				this.message = "Przesłano żądanie.";
			else if (text.equals("@"))
				this.message = "Rozpoczęto sprawdzanie podpisu klienta.";
			else if (text.equals("^"))
				this.message = "Rozpoczęto sprawdzanie tożsamości klienta.";
			else if (text.equals("="))
				this.message = "Oczekiwanie na potwierdzenie transakcji przez klienta.";
			else if (text.equals("O"))
				this.message = "Wprowadzono stan licznika km.";
			else if (text.equals("R"))
				this.message = "Wprowadzono kwotę do wypłaty w gotówce.";
			else
				this.message = "Operacja w toku...";
		}
	}

	public String getMessage() {
		return this.message;
	}

	/**
	 * data is set only by a failed end reply, so this conversion receives null in every other
	 * case.
	 */
	public String getData() {
		return StringUtils.convert(this.data, Encoding.ISO_8859_2, Encoding.UTF8).replaceAll("\u001c", "");
	}

	public ProgressState getState() {
		return this.state;
	}

	public ResultCode6 getResult() {
		return this.result;
	}

	/**
	 * XORs every byte except the last three characters and compares the result, as two uppercase
	 * hex digits, with the two characters before the final one; a sum of 0x4A must appear as "4A".
	 */
	private boolean checkLrc(String data) {
		byte[] bytes = StringUtils.toBytes(data.substring(0, data.length() - 3));
		byte lrc = 0;
		for (int i = 0; i < bytes.length; i++)
			lrc ^= bytes[i];
		if (!String.format("%02X", lrc).equals(data.substring(data.length() - 3, data.length() - 1))) {
			return false;
		} else {
			return true;
		}
	}
}
