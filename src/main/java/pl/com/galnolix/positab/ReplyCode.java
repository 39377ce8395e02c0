package pl.com.galnolix.positab;

/**
 * Numeric reply codes of the text protocol; a reply line starts with the number. Codes 2xx
 * confirm a request, 4xx and 5xx report a failure.
 */
public enum ReplyCode {
	ID_201(201),
	ID_202(202),
	ID_210(210),
	ID_212(212),
	ID_213(213),
	ID_214(214),
	ID_220(220),
	ID_221(221),
	ID_230(230),
	ID_231(231),
	ID_232(232),
	ID_233(233),
	ID_240(240),
	ID_250(250),
	ID_251(251),
	ID_260(260),
	ID_261(261),
	ID_270(270),
	ID_450(450),
	ID_500(500),
	ID_502(502),
	ID_510(510),
	ID_511(511),
	ID_512(512),
	ID_513(513),
	ID_531(531),
	ID_540(540),
	ID_542(542),
	ID_550(550),
	ID_551(551),
	ID_561(561);

	private final int number;

	ReplyCode(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}

	public boolean isError() {
		return number >= 400;
	}
}
