/*
 * Maps each response kind to a fixed integer code from 0 to 7, which getCode returns.
 */
package unnamed;

/**
 * ID rodzaju faktury.
 */
enum ResponseType {
	rspFaktura(0), rspRachunek(1), rspWewnWspDostawa(2), rspEksportUslug(3), rspOdwrotneObciazenie(
			4), rspEksportTowarow(5), rspPodzielnaPlatnosc(6), rspFakturaFiskalna(
			7);

	int code = 0;

	ResponseType(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
