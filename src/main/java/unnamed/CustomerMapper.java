/*
 * Converts one customer record from a source row into a fixed 67-column target record. mapColumns
 * declares the target layout: a name, position and type for each column. transform fills an array
 * whose slots follow those same positions, reading source cells by column name through the input
 * Row. Customers whose source Rola is 2 keep their name, address, bank, tax and phone fields,
 * while all others become an anonymous "Klient " plus card code entry. When a connection is
 * present, transform also loads contractor options, person types and bank accounts for the
 * customer id, and rethrows any failure there as DataException.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.ArrayList;

import lombok.SneakyThrows;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CustomerMapper implements RowTransformer {
	/**
	 * Source of the extra lookups in transform; when null, the contractor options, person types
	 * and bank accounts are not read and their slots keep the defaults set beforehand.
	 */
	private DbConnection connection=null;
	/**
	 * When true, slot 40 (TypKarty) takes the source PoziomRabatu value; otherwise it is 0.
	 */
	private boolean copyLevel=false;
	
	public CustomerMapper(DbConnection connection,boolean copyLevel) {
		this.connection=connection;
		this.copyLevel=copyLevel;
	}
	
	@Override
	public Row mapColumns(Row row)
	{
	    // Positions 0 to 66 here must match the array slots written by transform, which allocates
	    // exactly 67 entries; adding a column means growing that array and writing the new slot
	    // there as well.
	    Row rv = DataUtils.newBuilder();
	    rv.putColumn("Kontrid", new ColumnDescriptor4(0, DataType4.INTEGER));
	    rv.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
	    rv.putColumn("Kod", new ColumnDescriptor4(2, DataType4.STRING));
	    rv.putColumn("Miasto", new ColumnDescriptor4(3, DataType4.STRING));
	    rv.putColumn("Ulica", new ColumnDescriptor4(4, DataType4.STRING));
	    rv.putColumn("Bank", new ColumnDescriptor4(5, DataType4.STRING));
	    rv.putColumn("Konto", new ColumnDescriptor4(6, DataType4.STRING));
	    rv.putColumn("NIP", new ColumnDescriptor4(7, DataType4.STRING));
	    rv.putColumn("Telefon", new ColumnDescriptor4(8, DataType4.STRING));
	    rv.putColumn("KodKarty", new ColumnDescriptor4(9, DataType4.STRING));
	    rv.putColumn("KartaAktywna", new ColumnDescriptor4(10, DataType4.INTEGER));
	    rv.putColumn("TermWaznKarty", new ColumnDescriptor4(11, DataType4.DATE));
	    rv.putColumn("Zmiana", new ColumnDescriptor4(12, DataType4.DATE));
	    rv.putColumn("Aktywny", new ColumnDescriptor4(13, DataType4.INTEGER));
	    rv.putColumn("PoziomRabatu", new ColumnDescriptor4(14, DataType4.INTEGER));
	    rv.putColumn("Producent", new ColumnDescriptor4(15, DataType4.BOOLEAN));
	    rv.putColumn("Odbiorca", new ColumnDescriptor4(16, DataType4.BOOLEAN));
	    rv.putColumn("Staly", new ColumnDescriptor4(17, DataType4.BOOLEAN));
	    rv.putColumn("Dostawca", new ColumnDescriptor4(18, DataType4.BOOLEAN));
	    rv.putColumn("LoyaltyPoints", new ColumnDescriptor4(19, DataType4.BIGDECIMAL));
	    rv.putColumn("Skrot", new ColumnDescriptor4(20, DataType4.STRING));
	    rv.putColumn("KodKontr", new ColumnDescriptor4(21, DataType4.STRING));
	    rv.putColumn("Fax", new ColumnDescriptor4(22, DataType4.STRING));
	    rv.putColumn("EMail", new ColumnDescriptor4(23, DataType4.STRING));
	    rv.putColumn("IndeksCentr", new ColumnDescriptor4(24, DataType4.STRING));
	    rv.putColumn("Sklep", new ColumnDescriptor4(25, DataType4.BOOLEAN));
	    rv.putColumn("DiscountRate", new ColumnDescriptor4(26, DataType4.BIGDECIMAL));
	    // Declared as TABLE, but transform always fills this slot with an empty StructValue and
	    // leaves CarDriverNames empty.
	    rv.putColumn("LicensePlates", new ColumnDescriptor4(27, DataType4.TABLE));
	    rv.putColumn("CarDriverNames", new ColumnDescriptor4(28, DataType4.STRING));
	    rv.putColumn("RabatDost", new ColumnDescriptor4(29, DataType4.BIGDECIMAL));
	    rv.putColumn("TermPlatDost", new ColumnDescriptor4(30, DataType4.INTEGER));
	    rv.putColumn("CzasRealZam", new ColumnDescriptor4(31, DataType4.INTEGER));
	    rv.putColumn("RabatOdb", new ColumnDescriptor4(32, DataType4.BIGDECIMAL));
	    rv.putColumn("TermPlatOdb", new ColumnDescriptor4(33, DataType4.INTEGER));
	    rv.putColumn("MaxKredyt", new ColumnDescriptor4(34, DataType4.BIGDECIMAL));
	    rv.putColumn("MaxPoTermPlat", new ColumnDescriptor4(35, DataType4.INTEGER));
	    rv.putColumn("Rezerwa1", new ColumnDescriptor4(36, DataType4.STRING));
	    rv.putColumn("Rezerwa2", new ColumnDescriptor4(37, DataType4.STRING));
	    rv.putColumn("PoziomCenSprzedazy", new ColumnDescriptor4(38, DataType4.INTEGER));
	    rv.putColumn("MagazynCentralny", new ColumnDescriptor4(39, DataType4.BOOLEAN));
	    rv.putColumn("TypKarty", new ColumnDescriptor4(40, DataType4.INTEGER));
	    rv.putColumn("TylkoStaliKlienci", new ColumnDescriptor4(41, DataType4.BOOLEAN));
	    rv.putColumn("NrDomu", new ColumnDescriptor4(42, DataType4.STRING));
	    rv.putColumn("NrLokalu", new ColumnDescriptor4(43, DataType4.STRING));
	    rv.putColumn("Poczta", new ColumnDescriptor4(44, DataType4.STRING));
	    rv.putColumn("Wojewodztwo", new ColumnDescriptor4(45, DataType4.STRING));
	    rv.putColumn("Powiat", new ColumnDescriptor4(46, DataType4.STRING));
	    rv.putColumn("Gmina", new ColumnDescriptor4(47, DataType4.STRING));
	    rv.putColumn("isCustomerNoReplicateToPos", new ColumnDescriptor4(48, DataType4.BOOLEAN));

	    rv.putColumn("KontrKrajId", new ColumnDescriptor4(49, DataType4.INTEGER));
		rv.putColumn("KontrahentKontoId", new ColumnDescriptor4(50, DataType4.INTEGER));
		rv.putColumn("OdbPlatnik", new ColumnDescriptor4(51, DataType4.BOOLEAN));
		rv.putColumn("DostPlatnik", new ColumnDescriptor4(52, DataType4.BOOLEAN));
		rv.putColumn("ZgodaPrzetwarzania", new ColumnDescriptor4(53, DataType4.BOOLEAN));
		rv.putColumn("FormaPlatOdb", new ColumnDescriptor4(54, DataType4.INTEGER));
		rv.putColumn("CentralnyIdentyfikatorFlotowy", new ColumnDescriptor4(55, DataType4.STRING));
		rv.putColumn("CzynnyPodatnikUE", new ColumnDescriptor4(56, DataType4.BOOLEAN));
		rv.putColumn("CzynnyPodatnikNonUE", new ColumnDescriptor4(57, DataType4.BOOLEAN));
		rv.putColumn("CzynnyPodatnikVat", new ColumnDescriptor4(58, DataType4.INTEGER));
		rv.putColumn("BlokadaSprzedazy", new ColumnDescriptor4(59, DataType4.BOOLEAN));
		rv.putColumn("NaPrzelewie1", new ColumnDescriptor4(60, DataType4.STRING));
		rv.putColumn("NaPrzelewie2", new ColumnDescriptor4(61, DataType4.STRING));
		rv.putColumn("CzynnyPodatnikVatDataSpr", new ColumnDescriptor4(62, DataType4.DATE));
		rv.putColumn("Osoba", new ColumnDescriptor4(63, DataType4.INTEGER));
		// Filled from KontrTypOs only when a connection exists and that table exists; otherwise an
		// empty struct.
		rv.putColumn("KthTypOs", new ColumnDescriptor4(64, DataType4.TABLE));
		rv.putColumn("OkresRozliczeniowy", new ColumnDescriptor4(65, DataType4.STRING));
		// Holds one record per bank account found for the customer id, or an empty struct without
		// a connection or table.
		rv.putColumn("KontoBankoweKontr", new ColumnDescriptor4(66, DataType4.TABLE));
	    
	    return rv;
	}
	
    @SuppressWarnings("rawtypes")
    @SneakyThrows
    @Override
	public Object[] transform(Row row, Object[] inputRecord)
    {
    	// Slot numbers below are the positions declared in mapColumns, so each index must stay in
    	// step with that layout.
    	Object[] rv = new Object[67];
    	//----    	Konwersja bazowa   ----------------------------------------------------------------------------------
    	int iKontrid= DataUtils.toInt(inputRecord[row.getColumn("Kontrid").getIndex()]);
    	
	    rv[0] = iKontrid;
	    // Default anonymous name built from the card code; it is replaced by the real Nazwa only
	    // when slot 39 ends up true.
	    rv[1]=	"Klient "+inputRecord[row.getColumn("KodKarty").getIndex()];   
	    rv[2]= "";

	    rv[3]= inputRecord[row.getColumn("Miasto").getIndex()]; 
	    rv[4]= ""; 
	    rv[5]= ""; 
	    rv[6]= ""; 
	    rv[7]= "";
	    rv[8] = ""; 
	    rv[9]= inputRecord[row.getColumn("KodKarty").getIndex()];
	    rv[10]= inputRecord[row.getColumn("KartaAktywna").getIndex()];
	    // Slot 10 must be filled before this check; an inactive card (KartaAktywna 0) leaves the
	    // card code blank while the display name in slot 1 still carries it.
	    if ((Integer)rv[10] == 0)  {
	    	rv[9]="";
	    }
	    rv[11]= inputRecord[row.getColumn("TermWaznKarty").getIndex()];
	    rv[12]= inputRecord[row.getColumn("Zmiana").getIndex()];
	    rv[13]= inputRecord[row.getColumn("Aktywny").getIndex()];
	    rv[14]= inputRecord[row.getColumn("PoziomRabatu").getIndex()];
	    // The four role flags arrive as integers and become true only for exactly 1, so 0, 2 or
	    // any other value gives false.
	    rv[15]= ((Integer)inputRecord[row.getColumn("Producent").getIndex()]).intValue() == 1;
	    rv[16]= ((Integer)inputRecord[row.getColumn("Odbiorca").getIndex()]).intValue() == 1;
	    rv[17]= ((Integer)inputRecord[row.getColumn("Staly").getIndex()]).intValue() == 1;
	    rv[18]= ((Integer)inputRecord[row.getColumn("Dostawca").getIndex()]).intValue() == 1;
	    // Rezerwa1 carries packed flags that decodeFlags unpacks; the raw Rezerwa1 string is also
	    // copied unchanged into slot 36 further down.
	    FieldAccessor rez1 = CustomerDao.decodeFlags((String)inputRecord[row.getColumn("Rezerwa1").getIndex()]);
	    BigDecimal tempLoyalityPoints = BigDecimal.ZERO;
	    // A zero point count gives BigDecimal.ZERO directly; any failure while converting a
	    // nonzero count also falls back to zero.
	    if(rez1.getInteger("LoyaltyPoints").intValue()==0)
			tempLoyalityPoints = BigDecimal.ZERO;
		else
			try {
			tempLoyalityPoints = new BigDecimal(rez1.getInteger("LoyaltyPoints").intValue());
			} catch (Exception e) {
				tempLoyalityPoints = BigDecimal.ZERO;
			}
	    rv[19]= tempLoyalityPoints;
	    // Source trade levels 0 to 3 shift up by one to target levels 1 to 4, so 2 becomes 3; any
	    // other level leaves the default 1.
	    rv[38]= 1;
	    switch(rez1.getInteger("ReceiverDefaultTradeLevel")){
			case 0:
				rv[38]=1;
				break;
			case 1:
				rv[38]=2;
				break;
			case 2:
				rv[38]=3;
				break;
			case 3:
				rv[38]=4;
				break;
		}
	    rv[20]= ""; 
	    rv[21]= inputRecord[row.getColumn("KodKontr").getIndex()];
	    rv[22]= "";
	    rv[23]= ""; 
	    rv[24]= inputRecord[row.getColumn("IndeksCentr").getIndex()];
	    // Sklep is true when the source has an IsShop column whose cell is non-null, whatever that
	    // cell holds; without the column it is false.
	    rv[25]= row.getColumn("IsShop") != null ?  inputRecord[row.getColumn("IsShop").getIndex()] != null  : false;
	    rv[26] = BigDecimal.ZERO;    
	    // RabatOdb, when present and non-null, is shifted by two decimal places through
	    // TNumbersFactory into DiscountRate; otherwise DiscountRate stays zero.
	    if(row.hasColumn("RabatOdb") && inputRecord[row.getColumn("RabatOdb").getIndex()] != null)
			rv[26] = TNumbersFactory.createNumber((BigDecimal)inputRecord[row.getColumn("RabatOdb").getIndex()]).moveDecimalPoint(2).asBigDecimal();
            
    	// Struct creation errors are rethrown as DataException, keeping the original as the cause.
    	try {
	    	rv[27] = new StructValue(DataType4.STRUCT);
	    	rv[28] = ""; 
    	}catch(Throwable th) {
    		throw new DataException(th.getMessage(), th);
    	}
	    
            // These zero and empty defaults are replaced unconditionally by the source values just
            // below, so a null source cell ends up as null in these slots.
            rv[29] = TNumbersFactory.ZERO.asBigDecimal();
            rv[30] = 0;
            rv[31] = 0;
            rv[32] = TNumbersFactory.ZERO.asBigDecimal();
            rv[33] = 0;
            rv[34] = TNumbersFactory.ZERO.asBigDecimal();
            rv[35] = 0;
            rv[36] = "";
            rv[37] = "";
            
            
            // Direct casts assume the source cells hold BigDecimal, Integer and String of the
            // matching kind; a different type raises ClassCastException.
            rv[29]= (BigDecimal)inputRecord[row.getColumn("RabatDost").getIndex()];
            rv[30]= (Integer)inputRecord[row.getColumn("TermPlatDost").getIndex()];
            rv[31]= (Integer)inputRecord[row.getColumn("CzasRealZam").getIndex()];
            rv[32]= (BigDecimal)inputRecord[row.getColumn("RabatOdb").getIndex()];
            rv[33]= (Integer)inputRecord[row.getColumn("TermPlatOdb").getIndex()];
            rv[34]= (BigDecimal)inputRecord[row.getColumn("MaxKredyt").getIndex()];
            rv[35]= (Integer)inputRecord[row.getColumn("MaxPoTermPlat").getIndex()];
            rv[36]= (String)inputRecord[row.getColumn("Rezerwa1").getIndex()];
            rv[37]= (String)inputRecord[row.getColumn("Rezerwa2").getIndex()];
           
            
            // MagazynCentralny is true only when the source has a Rola column with value 2; a
            // missing column or null cell gives false.
            if ((row.getColumn("Rola") != null) && (inputRecord[row.getColumn("Rola").getIndex()]  != null)) {
            	rv[39] = ((Integer)inputRecord[row.getColumn("Rola").getIndex()]).intValue() == 2;
            } else {
                rv[39] = false;
            }
            
            // Only for such customers are the real name, postal code, street, bank, account, NIP
            // and phone copied over the anonymous defaults; Miasto is copied in both cases.
            if ((Boolean)rv[39]) {
                rv[1]= inputRecord[row.getColumn("Nazwa").getIndex()];
                rv[2]= inputRecord[row.getColumn("Kod").getIndex()];
                rv[3]= inputRecord[row.getColumn("Miasto").getIndex()]; 
                rv[4]= inputRecord[row.getColumn("Ulica").getIndex()]; 
                rv[5]= inputRecord[row.getColumn("Bank").getIndex()]; 
                rv[6]= inputRecord[row.getColumn("Konto").getIndex()]; 
                rv[7]= inputRecord[row.getColumn("NIP").getIndex()];
                rv[8] = inputRecord[row.getColumn("Telefon").getIndex()]; 
            }
            // Without copyLevel, TypKarty is 0; with it, the slot takes PoziomRabatu as it stands,
            // which may be null.
            rv[40] = new Integer(0);
            if (this.copyLevel) {
            	rv[40] = inputRecord[row.getColumn("PoziomRabatu").getIndex()];
            }
            // TylkoStaliKlienci is set to true for every record.
            rv[41] = new Boolean(true);
            
         	rv[42] = ""; 
        	// NrDomu, NrLokalu and Poczta are optional in the source; a missing column or null
        	// cell gives an empty string rather than null.
        	if (row.getColumn("NrDomu") != null && inputRecord[row.getColumn("NrDomu").getIndex()] != null) {
                rv[42] = (String)inputRecord[row.getColumn("NrDomu").getIndex()];
            }
            rv[43] = "";
            if (row.getColumn("NrLokalu") != null && inputRecord[row.getColumn("NrLokalu").getIndex()] != null) {
                rv[43] = (String)inputRecord[row.getColumn("NrLokalu").getIndex()];
            }
            
            rv[44] = "";
            if (row.getColumn("Poczta") != null && inputRecord[row.getColumn("Poczta").getIndex()] != null) {
                rv[44] = (String)inputRecord[row.getColumn("Poczta").getIndex()];
            }
            
    	    // Defaults for the option-driven slots; each stays as set here unless a matching
    	    // contractor option is read below.
    	    rv[45] = ""; 
    	    rv[46] = ""; 
    	    rv[47] = ""; 
    	    rv[48] = false;
    	    rv[51] = false;
    	    rv[52] = false;
            rv[55] = null;
            rv[56] = true;
            rv[57] = true;
            rv[58] = 1;
            rv[59] = false;
            rv[62] = null;
            rv[65] = "";
            

    	    
            /*
             * Odczyt danych z dodatkowej tabeli opcji kontrahenta
             */
            try {
				if (this.connection!=null) {
	    			// Every option code requested here needs a matching branch in the loop; a code
	    			// added to the array without a branch is fetched but never written.
	    			int [] meanings = {ContractorOption.znkoWojewodztwo.getCode(), ContractorOption.znkoPowiat.getCode(), ContractorOption.znkoGmina.getCode(),ContractorOption.znkoNieReplikowacDoPOS.getCode(),ContractorOption.znkoOdbPlatnik.getCode(),ContractorOption.znkoDostPlatnik.getCode(),ContractorOption.znkoCentralnyIdentyfikatorFlotowy.getCode(),ContractorOption.znkoCzynnyPodatnikUE.getCode(),ContractorOption.znkoCzynnyPodatnikNonUE.getCode(),ContractorOption.znkoCzynnyPodatnikVat.getCode(),ContractorOption.znkoBlokadaSprzedazy.getCode(),ContractorOption.znkoDataSprStatusuVat.getCode(),ContractorOption.znkoOkresRozliczeniowy.getCode()};
	    			 ArrayList<ContractorDescription> _contractorDescriptionsList = ContractorDescription.findByKeyAndMeanings(this.connection, iKontrid, meanings, false);
	     	    	// Records are applied in list order, so if one option code appears twice, the
	     	    	// later text overwrites the earlier one.
	     	    	for (int k=0; k < _contractorDescriptionsList.size(); k++) {
	     	    		ContractorDescription _contractorDescription = _contractorDescriptionsList.get(k);
	    				if (_contractorDescription.getMeaning() == ContractorOption.znkoWojewodztwo.getCode()) {
	                        rv[45]=_contractorDescription.getText();
	    				}
	    				else if (_contractorDescription.getMeaning() == ContractorOption.znkoPowiat.getCode()) {
	    					rv[46]=_contractorDescription.getText(); 	
	    				}
	    				else if (_contractorDescription.getMeaning() == ContractorOption.znkoGmina.getCode()) {
	    					rv[47]=_contractorDescription.getText();
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoNieReplikowacDoPOS.getCode()){
	    					// The NieReplikowacDoPOS, OdbPlatnik, DostPlatnik and BlokadaSprzedazy
	    					// flags are true only for the text "1"; any other text gives false.
	    					rv[48] = _contractorDescription.getText().equalsIgnoreCase("1");
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoOdbPlatnik.getCode()){
	    					rv[51] = _contractorDescription.getText().equalsIgnoreCase("1");	
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoDostPlatnik.getCode()){
	    					rv[52] = _contractorDescription.getText().equalsIgnoreCase("1");	    		
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoCentralnyIdentyfikatorFlotowy.getCode()){
	    					rv[55] = _contractorDescription.getText();    		
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoCzynnyPodatnikUE.getCode()) {
	    					// The two taxpayer flags work the other way round: only "0" gives
	    					// false, and any other text, including empty, gives true.
	    					rv[56] = !_contractorDescription.getText().equalsIgnoreCase("0");    		
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoCzynnyPodatnikNonUE.getCode()){
	    					rv[57] = !_contractorDescription.getText().equalsIgnoreCase("0");
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoCzynnyPodatnikVat.getCode()){
	    					// Text "0" gives status 0 and "2" gives status 2; any other text gives
	    					// 1, which is also the default without an option.
	    					int status = 1;
	    					if(_contractorDescription.getText().equalsIgnoreCase("0"))
	    						status = 0;
	    					else if(_contractorDescription.getText().equalsIgnoreCase("2"))
	    						status = 2;
	    					rv[58] = status;
	    					
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoBlokadaSprzedazy.getCode()){
	    					rv[59] = _contractorDescription.getText().equalsIgnoreCase("1");
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoDataSprStatusuVat.getCode()){
	    					// The check date is stored as yyyyMMdd text; text that does not parse
	    					// throws, and the catch below turns that into DataException.
	    					rv[62] = DateFactory.parseWithPattern("yyyyMMdd", _contractorDescription.getText()).toDate();
	    				} 
	    				else if(_contractorDescription.getMeaning() == ContractorOption.znkoOkresRozliczeniowy.getCode()){
	    	            	rv[65] = _contractorDescription.getText();        		
	    	            } 
					}
				}
    		} catch (Throwable th) {
        		// Lookup and parsing failures abort the whole record instead of leaving partial
        		// defaults.
        		throw new DataException(th.getMessage(), th);
        	}		
            
            // KontrKrajId, KontrahentKontoId and FormaPlatOdb stay null when the source lacks the
            // column or the cell is null; otherwise they are converted with DataUtils.toInt.
            rv[49] = null;
            if (row.getColumn("KontrKrajId") != null && inputRecord[row.getColumn("KontrKrajId").getIndex()] != null) {
            	rv[49] = DataUtils.toInt(inputRecord[row.getColumn("KontrKrajId").getIndex()]);
            }
            rv[50] = null;
            if (row.getColumn("KontrahentKontoId") != null && inputRecord[row.getColumn("KontrahentKontoId").getIndex()] != null) {
            	rv[50] = DataUtils.toInt(inputRecord[row.getColumn("KontrahentKontoId").getIndex()]);
            }
            // ZgodaPrzetwarzania is set to false for every record.
            rv[53] = false;
            rv[54] = null;
            if (row.getColumn("FormaPlatOdb") != null && inputRecord[row.getColumn("FormaPlatOdb").getIndex()] != null) {
            	rv[54] = DataUtils.toInt(inputRecord[row.getColumn("FormaPlatOdb").getIndex()]);
            }
            // NaPrzelewie1, NaPrzelewie2 and Osoba follow the same rule: null unless the source
            // column exists with a non-null cell.
            String column = "NaPrzelewie1";
    	    rv[60] = null;
    	    if (row.getColumn(column) != null && inputRecord[row.getColumn(column).getIndex()] != null) {
    	    	rv[60] = (String)inputRecord[row.getColumn(column).getIndex()];
    	    }
    	    column = "NaPrzelewie2";
    	    rv[61] = null;
    	    if (row.getColumn(column) != null && inputRecord[row.getColumn(column).getIndex()] != null) {
    	    	rv[61] = (String)inputRecord[row.getColumn(column).getIndex()];
    	    }
    	    column = "Osoba";
    	    rv[63] = null;
    	    if (row.getColumn(column) != null && inputRecord[row.getColumn(column).getIndex()] != null) {
    	    	rv[63] = DataUtils.toInt(inputRecord[row.getColumn(column).getIndex()]);
    	    }
    	    // Starts as an empty struct, so slot 64 holds an empty struct rather than null when
    	    // there is no connection or no KontrTypOs table.
    	    StructValue kthTypOsToCreate = new StructValue(DataType4.STRUCT);
    	    try {
    	    	if (this.connection!=null && KontrTypOs.isTableExists()) {
    	    		kthTypOsToCreate = KontrTypOs.toStructByKontrId(this.connection,iKontrid, false);
    	    	}
    	    }catch(Throwable th) {
        		throw new DataException(th.getMessage(), th);
        	}
    	    rv[64] = kthTypOsToCreate;
    	    
    	    /*
    	     * Obsluga rachunkow bankowych kontrahenta
    	     */
    	    try {
    	    	// Each account found for the customer id is converted with toRecord and added;
    	    	// with no connection, no table or no accounts, the struct stays empty.
    	    	StructValue bankAccountsToCreate = new StructValue(DataType4.STRUCT); ;
    	    	if (this.connection!=null && BankAccountContractor.isTableExists()) {
        	    	ArrayList<BankAccountContractor> listOfBankAccounts = BankAccountContractor.findByContractorId(this.connection, iKontrid, false);
        	    	for (BankAccountContractor currentBankAccount : listOfBankAccounts) {
        	    		bankAccountsToCreate.add(currentBankAccount.toRecord(false));
    				}	    	
    			}
    	    	rv[66] = bankAccountsToCreate;
    	    }catch(Throwable th) {
        		throw new DataException(th.getMessage(), th);
        	}
    	    
            // Every slot from 0 to 66 has been written at this point, though several may hold null
            // where the source cell was null.
            return rv;
    }
}
