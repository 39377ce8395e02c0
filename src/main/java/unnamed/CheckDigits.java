package unnamed;

/**
 * Checksum helpers for digit strings; any non-digit character makes toDigits throw
 * NumberFormatException.
 */
public class CheckDigits {

	/**
	 * Sprawdza poprawność barkodu EAN-13
	 * @param str złożony z cyfr 12 + cyfra kontrolna
	 * @return true jeśli barkod ma poprawny format
	 */
	public static boolean isValidEan13(String str) {
		return CheckDigits.isValidEan13Digits(toDigits(str));
	}
	
	
	/**
	 * Sprawdza zgodność ciągu znaków algorytmem Luhn
	 * @param str złożony z cyfr
	 * @return true jeśli ostatnia cyfra jest zgodna z algorytmem Luhn
	 */
	public static boolean isValidLuhn(String str) {
		return CheckDigits.isValidLuhnDigits(toDigits(str));
	}
	
	/**
	 * Czy ciąg cyfr rozpoczyna się jednym z podanych prefiksów
	 */
	public static boolean startsWithAny(String digits, String prefixes[]) {
		for (int i = 0; i<prefixes.length; ++i) {
			if (digits.startsWith(prefixes[i])) return true;
		}
		return false;
	}
	
	// Zgodność algorytmem Luhn
	private static boolean isValidLuhnDigits(int[] digits) {
		int checksum = 0;
		boolean isOdd = false;
		// Doubles every second digit from the right, subtracting 9 above 9; for 79927398713 the
		// sum is 70, so it is valid.
		for (int i = digits.length - 1; i >= 0; --i, isOdd = !isOdd) {
			if (isOdd) {
				// Changes the array in place; it is a fresh copy from toDigits, so callers see no
				// effect.
				digits[i] *= 2;
				if (digits[i] > 9) digits[i] -= 9;
			}
			checksum += digits[i];
		}
		return checksum % 10 == 0;
	}

	// Zgodność algorytmem EAN13
	private static boolean isValidEan13Digits(int[] digits) {
		// Only exactly 13 digits pass; shorter or longer input returns false without computing
		// anything.
		if (digits.length != 13) return false;
		int[] base = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
		int k = digits.length - 1;
		int controlDigit = digits[k];
		for (int i = base.length - 1; i >= 0; i--) {
			// Copies the first 12 digits, leaving the 13th as the check digit to compare.
			base[i] = digits[--k];  
		}
		if (CheckDigits.calculateEan13Digit(base) == controlDigit) return true;
		return false;
	}
	
	// Obliczanie cyfry kontrolnej EAN13
	private static int calculateEan13Digit(int[] digits) {
		int checksum = 0;
		boolean isBase = true;
		// Weights alternate 1 and 3 from the left; for 400638133393 the sum is 89, giving check
		// digit 1.
		for (int i = 0; i < digits.length; i++, isBase = !isBase) {
			if (isBase) {
				checksum += digits[i];
			} else {
				checksum += 3 * digits[i];
			}
		}
		int controlDigit = checksum % 10;
		// A sum ending in 0 gives 0, not 10, so the result is always 0 to 9.
		return controlDigit == 0 ? 0 : 10 - (checksum % 10); 
	}
	
	private static int[] toDigits(String str) {
		int[] digits = new int[str.length()];
		for (int i=0; i < str.length(); ++i) 
			digits[i] = new Integer(str.substring(i,i+1)).intValue();
		return digits;
	}		
	
}
