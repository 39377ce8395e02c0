package unnamed;

import java.util.List;

/**
 * Wysyła zapisane wydruki do drukarki, gdy ta przestanie być zajęta.
 */
class PendingSender implements Runnable {
	private List records;
	private String fileName;

	PendingSender(PendingRecordQueue owner, List records, String fileName) {
		this.owner = owner;
		this.records = records;
		this.fileName = fileName;
	}

	@Override
	public void run() {
		try {
			// co 2 sekundy sprawdzamy, czy drukarka jest jeszcze zajęta
			do {

				try {
					while (!owner.link.isReady()) {
						StringUtils.sleep(2000);
					}
					break;
				}
				catch (Exception e)
				{
				}
			} while (true);

			owner.link.printBarcodes((Barcode[]) records.toArray(new Barcode[records.size()]));

			// usunięcie wysłanego pliku z wydrukami, dzięki czemu po
			// ponownym uruchomieniu nie zostanie on wysłany jeszcze raz
			ProtocolUtils.deleteFile(owner.fileName, fileName);
		} catch (FiscalException3 ex)
		{
			// błąd drukowania: plik zostaje do ponownej wysyłki
		}
	} private final PendingRecordQueue owner;
	
	
}
