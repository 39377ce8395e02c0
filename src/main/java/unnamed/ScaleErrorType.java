package unnamed;

public enum ScaleErrorType {
	/**
	 * Each implementation of readWeight reports its failures with one of these categories.
	 */
	COMMUNICATION_ERROR, // problem z komunikacja

	SCALE_IS_EMPTY, // waga jest pusta

	MEASUREMENT_NOT_FINISHED, // pomiar jeszcze nie jest zakonczony

	OTHER // inny blad, nieokreslony
}
