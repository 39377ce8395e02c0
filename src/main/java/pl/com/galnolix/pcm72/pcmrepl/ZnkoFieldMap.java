/*
 * Indexes contractor option records by their integer Znaczenie code and answers lookups by code.
 * The constructor fills a map from code to record and a list of codes sorted ascending. The named
 * getters turn a ContractorOption code into that record's Tekst value. The block methods collect
 * whole records for fixed code sets into a new StructValue. Missing codes give null from the
 * getters and are left out of the blocks.
 */
package pl.com.galnolix.pcm72.pcmrepl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lombok.SneakyThrows;
import unnamed.ContractorOption;
import unnamed.FieldAccessor;
import unnamed.DataType4;
import unnamed.StructValue;
import unnamed.ValueList3;
import unnamed.DataException;

public class ZnkoFieldMap {

	/**
	 * Keyed by autoboxed int code. A repeated code keeps only the last record here, while codes
	 * gets that code twice.
	 */
	private HashMap itemsByCode = new HashMap();
	/**
	 * Every entry is also a key in itemsByCode, since both are filled in the same step.
	 */
	private ArrayList codes = new ArrayList();
	
	@SneakyThrows
	public ZnkoFieldMap(ValueList3 vlist) {

		// Any failure while reading records or sorting is rethrown as a plain Exception with the
		// same message. SneakyThrows lets the constructor throw it without declaring it.
		try {
			for (int i = 0; i < vlist.size(); i++) {

				FieldAccessor rec = (FieldAccessor) vlist.getItem(i);
				int znaczenie = rec.getInteger("Znaczenie");
				itemsByCode.put(znaczenie, rec);
				codes.add(znaczenie);
			}

			// Ascending order makes the 8000 to 9999 block come out sorted by code.
			Collections.sort(codes, new ZnkoFieldComparator(this));
		} catch (Throwable e) {
			throw new Exception(e.getMessage(), e);
		}
	}
	
	/**
	 * Takes the raw code, so callers can ask for any code, including ones that no named getter
	 * covers.
	 */
	public String getText(int znaczenie) throws DataException {
		
		// A code with no record gives null rather than an exception.
		FieldAccessor rec = (FieldAccessor) itemsByCode.get(znaczenie);
		if (rec == null)
			return null;
		else
			return rec.getString("Tekst");
	}
	
	/**
	 * Each named getter is getText for one ContractorOption code.
	 */
	public String getDataUrodzenia() throws DataException {
		return getText(ContractorOption.znkoDataUrodzenia.getCode());
	}
	
	public String getWiek() throws DataException {
		return getText(ContractorOption.znkoWiek.getCode());
	}
	
	public String getKartaMatka() throws DataException {
		return getText(ContractorOption.znkoKartaMatka.getCode());
	}
	
	public String getNaszeKonto() throws DataException {
		return getText(ContractorOption.znkoNaszeKonto.getCode());
	}
	
	public String getNumerObcySklepu() throws DataException {
		return getText(ContractorOption.znkoNumerObcySklepu.getCode());
	}
	
	public String getRezerwa8() throws DataException {
		return getText(ContractorOption.znkoRezerwa8.getCode());
	}
	
	public String getNieReplikowacDoPOS() throws DataException {
		return getText(ContractorOption.znkoNieReplikowacDoPOS.getCode());
	}
	
	public String getDostPlatnik() throws DataException {
		return getText(ContractorOption.znkoDostPlatnik.getCode());
	}
	
	public String getOdbPlatnik() throws DataException {
		return getText(ContractorOption.znkoOdbPlatnik.getCode());
	}
	
	public String getNrSeryjnyCentraliMM() throws DataException {
		return getText(ContractorOption.znkoNrSeryjnyCentraliMM.getCode());
	}
	
	public String getCentralnyIdentyfikatorFlotowy() throws DataException {
		return getText(ContractorOption.znkoCentralnyIdentyfikatorFlotowy.getCode());
	}
	
	public String getBlokadaSprzedazy() throws DataException {
		return getText(ContractorOption.znkoBlokadaSprzedazy.getCode());
	}

	public String getPotwierdzenieWSAD() throws DataException {
		return getText(ContractorOption.znkoPotwierdzenieWSAD.getCode());
	}

	public String getRozliczacPelnyVATMPP() throws DataException {
		return getText(ContractorOption.znkoRozliczacPelnyVATMPP.getCode());
	}

	public String getDataSprStatusuVat() throws DataException {
		return getText(ContractorOption.znkoDataSprStatusuVat.getCode());
	}
	
	public String getDataSprStatusuUE() throws DataException {
		return getText(ContractorOption.znkoDataSprStatusuUE.getCode());
	}
	
	public String getDataSprStatusuNonUE() throws DataException {
		return getText(ContractorOption.znkoDataSprStatusuNonUE.getCode());
	}
	
	public String getDomyslnieZobowDost() throws DataException {
		return getText(ContractorOption.znkoDomyslnieZobowDost.getCode());
	}
	
	public String getDomyslnieZobowOdb() throws DataException {
		return getText(ContractorOption.znkoDomyslnieZobowOdb.getCode());
	}
	
	public String getPracownik() throws DataException {
		return getText(ContractorOption.znkoPracownik.getCode());
	}
	
	public String getPesel() throws DataException {
		return getText(ContractorOption.znkoPesel.getCode());
	}
	
	public String getPodmiotPowiazany() throws DataException {
		return getText(ContractorOption.znkoPodmiotPowiazany.getCode());
	}
	
	public String getNrPRIORiN() throws DataException {
		return getText(ContractorOption.znkoNrPRIORiN.getCode());
	}
	
	public String getNaliczacOplateCukrowa() throws DataException {
		return getText(ContractorOption.znkoNaliczacOplateCukrowa.getCode());
	}
	
	public String getNaliczacOplateOdMalpek() throws DataException {
		return getText(ContractorOption.znkoNaliczacOplateOdMalpek.getCode());
	}
	
	public ValueList3 getBlock63To77() throws DataException {
		// Result order follows the array, not the input order. Absent codes are skipped, so the
		// result may be empty.
		StructValue result = new StructValue(DataType4.STRUCT);
		
		int[] coded = {63,64,65,66,67,68,69,70,71,72,73,74,75,76,77};
		for (int i = 0; i < coded.length; i++) {
			if (itemsByCode.containsKey(coded[i]))
				result.add(itemsByCode.get(coded[i]));
		}
		
		return result;
	}
		
	/**
	 * Collects the two fixed codes first, then every code in the 8000..9999 range.
	 */
	public ValueList3 getBlock61To62AndRange8000() throws DataException {
		StructValue result = new StructValue(DataType4.STRUCT);
		
		int[] coded = {61,62};
		for (int i = 0; i < coded.length; i++) {
			if (itemsByCode.containsKey(coded[i]))
				result.add(itemsByCode.get(coded[i]));
		}
		
		for (int i = 0; i < codes.size(); i++) {
			// Scans the sorted codes for the inclusive 8000..9999 range, e.g. input codes 61,
			// 8005, 8001 give 61, then 8001, then 8005.
			int c = (int) codes.get(i);
			
			// A code that appeared twice in the input is listed twice in codes, so its record is
			// added twice here.
			if ((c >= 8000) && (c <= 9999)) {
				if (itemsByCode.containsKey(c))
					result.add(itemsByCode.get(c));
			}
		}
		
		return result;
	}

	public ValueList3 getBlock115To117() throws DataException {
		StructValue result = new StructValue(DataType4.STRUCT);
		
		int[] coded = {115,116,117};
		for (int i = 0; i < coded.length; i++) {
			if (itemsByCode.containsKey(coded[i]))
				result.add(itemsByCode.get(coded[i]));
		}

		return result;
	}	

	public ValueList3 getBlock127To130() throws DataException {
		StructValue result = new StructValue(DataType4.STRUCT);
		
		// The array holds 127, 129 and 130, so code 128 is not collected.
		int[] coded = {127,129,130};
		for (int i = 0; i < coded.length; i++) {
			if (itemsByCode.containsKey(coded[i])) {
				result.add(itemsByCode.get(coded[i]));
			}
		}
		return result;
	}
	
	public ValueList3 getBlock1To4() throws DataException {
		StructValue result = new StructValue(DataType4.STRUCT);
		int[] coded = {1,2,3,4};
		for(int i=0; i<coded.length; i++) {
			if (itemsByCode.containsKey(coded[i])) {
				result.add(itemsByCode.get(coded[i]));
			}
		}
		return result;
	}

	public ValueList3 getBlock106To109() throws DataException {
		StructValue result = new StructValue(DataType4.STRUCT);
		int[] coded = {106,107,108,109};
		for(int i=0; i<coded.length; i++) {
			if (itemsByCode.containsKey(coded[i])) {
				result.add(itemsByCode.get(coded[i]));
			}
		}
		return result;
	}

}
