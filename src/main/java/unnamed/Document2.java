package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Interfejs jednego dokumentu
 * 
 *  
 */
public interface Document2 {
	/**
	 * Zwraca kod dokumentu.
	 * @return kod
	 */
	String getCode();
	
	/**
	 * Zwraca sumę dokumentu.
	 * @return kwota
	 */
	INumber getAmount();
	
	/**
	 * Zwraca ilość przedmiotów.
	 * @return ilość
	 */
	int getCount();
	
	/**
	 * Zwraca walutę, w której zapisywane są kwoty dokumentu.
	 * 
	 * @return symbol waluty
	 */
	Value2 getCurrency();
	
	/**
	 * Ustala datę rozliczenia
	 * 
	 * @param date data rozliczenia
	 */
	void setDate(CalendarDate date);
	
	/**
	 * Zwraca liczbę porządkową dokumentu.
	 * @return liczba porządkowa
	 */
	int getIndex();
	
	/**
	 * Zwraca datę dokumentu
	 * @return data
	 */
	CalendarDate getDate();
	
	/**
	 * The size pair is separate from getItemCount; the setter's parameter is named id.
	 */
	int getSize();
	
	void setSize(int id);
	
	/**
	 * Zwraca przedmiot
	 * @param index indeks (od 0)
	 * @return przedmiot
	 */
	Item getItem(int index);
	
	/**
	 * Zwraca liczbę przedmiotów w dokumencie
	 * @return liczba przedmiotów 
	 */
	int getItemCount();
	
	/**
	 * Resetuje dokument
	 */
	void reset();
	
	/**
	 * Sprawdza, czy dokument został zmieniony
	 * 
	 * @return true: zmieniony
	 */
	boolean isModified();
	
	/**
	 * Sprawdza, czy dokument jest poprawny.
	 * 
	 * @return true: dokument poprawny
	 */
	boolean isValid();
	
	/**
	 * Sprawdza, czy dokument jest zamknięty.
	 * 
	 * @return prawda: zamknięty
	 */
	boolean isClosed();

	/**
	 * Zwraca stan dokumentu
	 * 
	 * @return stan dokumentu
	 */
	DocumentState getState();

	/**
	 * Publikuje widok dokumentu drukowanego w obecnym momencie
	 * 
	 * @return widok dokumentu
	 * @throws DataException nie można obliczyć
	 */
	FieldAccessor getPrintData() throws DataException;

	/**
	 * Sprawdza, czy można przyjąć podany dokument
	 */
	boolean canAccept(Document2 doc) throws DataException;

	/**
	 * Kończy dokument
	 */
	void finish();

	/**
	 * Scal dokument z innym.
	 * @param document2
	 */
	Document2 merge(Document2 document2) throws DataException;

	/**
	 * Dodaj przedmioty z innego dokumentu
	 * @param dc
	 */
	void addDocument(Document2 dc) throws DataException;

	/**
	 * Sprawdza, czy dokument jest zakończony.
	 * 
	 * @return true: dokument zakończony
	 */
	boolean isFinished();
	
	/**
	 * Zwraca informację, czy jest opłacony daną walutą.
	 * 
	 * @param value
	 */
	boolean isPaidBy(Value2 value);
	
	/**
	 * Zwraca przedmioty dokumentu
	 */
	Item[] getItems() throws DataException;

	/**
	 * Zwraca komentarz do dokumentu
	 */
	String getComment();

	/**
	 * Zwraca nazwę operatora
	 */
	String getCashier();
	
	/**
	 * Zwraca nazwę odbiorcy usług
	 */
	String getCustomerName();
	
	/**
	 * Zwraca krótki komentarz na dole dokumentu
	 */
	String getFooter();
	
	/**
	 * Zwraca krótki nagłówek dokumentu
	 */
	String getHeader();
	
	/**
	 * Sprawdza, czy paragon należy do wersji demo.
	 * 
	 * @return true: paragon z wersji dema
	 */
	boolean isTraining();
	
	/**
	 * Zapisuje komentarz do dokumentu
	 */
	void setComment(String text);

	/**
	 * Ustala, czy dokument jest zakończony.
	 * @param isFinished
	 */
	void setFinished(boolean isFinished);
	
	/**
	 * Czy dokument jest zwrotem
	 */
	boolean isRefund();
	
	/**
	 * Zwraca prawdę, jeśli dokument został podpisany.
	 */
	boolean isSigned();
	
	/**
	 * Ustala, czy dokument został podpisany.
	 */
	void setSigned(boolean state);
	
	/**
	 * Wymuszenie odświeżenia listy przedmiotów dokumentu
	 */
	void refresh() throws DataException;	

	/**
	 * Informuje, czy dokument był już uregulowany
	 *
	 * @return status rozliczenia
	 */
	boolean isPaid();

	/**
	 * Odnotowuje zmianę stanu rozliczenia
	 *
	 * @param state nowy stan
	 */
	void setPaid(boolean state);

	/**
	 * Podaje liczbę wydruków
	 *
	 * @return liczba wydruków
	 */
	Integer getPrintCount();

	/**
	 * Zwraca prawdę, jeśli dokument jest zwrócony
	 */
	boolean isReturned();
	
	/**
	 * Pozwala zmienić status zwrotu
	 */
	void setReturned(boolean b);	
	
	/**
	 * Zwraca prawdę, jeśli dokument otwarty
	 */
	boolean isOpen();
	
	/**
	 * Ustawia nagłówek dokumentu.
	 */
	void setTitle(String header);

	/**
	 * Zwraca nagłówek dokumentu.
	 */
	String getTitle();

	/**
	 * Zwraca nazwę drukarki, na której może być drukowany.
	 */
	String getPrinterName();
	
	/**
	 * Ustala, czy dokument jest zamknięty
	 */
	void setClosed(boolean b);
	
	/**
	 * Sprawdza status anulacji.
	 * 
	 * @return true: paragon anulowany
	 */
	boolean isCancelled();
	
	/**
	 * Ustala krótki komentarz na dole dokumentu
	 */
	void setFooter(String footer);
	
	/**
	 * Zwraca podtytuł dokumentu
	 */
	String getSubtitle();
}
