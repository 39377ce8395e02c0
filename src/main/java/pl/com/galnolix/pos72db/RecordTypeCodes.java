/*
 * Defines record type codes as string constants built at class initialisation. Each base code is a
 * number turned into a string. Variants add a ":A" or ":U" suffix, a ":n" or ":n:m" suffix, or
 * join two codes with "WITH". Four further constants hold report names. No methods use them here.
 */
package pl.com.galnolix.pos72db;

/** Kody typów rekordów, opcjonalnie z przyrostkiem statusu, np. ":A" lub ":U". */
public class RecordTypeCodes {
	/**
	 * String.valueOf on an int yields its decimal digits, so code1 is "1". Concatenation adds
	 * suffixes, so code1001Active is "1001:A".
	 */
	public final static String code1=String.valueOf(1);   
	public final static String code13=String.valueOf(13);  
	public final static String code14=String.valueOf(14);  
	public final static String code9=String.valueOf(9);   
	public final static String code12=String.valueOf(12);  
	public final static String code15=String.valueOf(15);  
	public final static String code8=String.valueOf(8);   
	public final static String code1001=String.valueOf(1001); 
	public final static String code1001Active=String.valueOf(1001)+":A";  
	public final static String code1001Update=String.valueOf(1001)+":U";
	public final static String code1008=String.valueOf(1008); 
	/**
	 * Joins two codes with no separator other than the literal, giving "1001WITH1008".
	 */
	public final static String code1001With1008=String.valueOf(1001)+"WITH"+String.valueOf(1008);
	public final static String code1006=String.valueOf(1006);  
	public final static String code1006Update= String.valueOf(1006)+":U";
	public final static String code1006Active= String.valueOf(1006)+":A";
	public final static String code1006Two=String.valueOf(1006)+":2";
	/**
	 * Concatenating an int literal onto a String converts it to decimal, giving "1006:6".
	 * code1006Four1 likewise becomes "1006:4:1".
	 */
	public final static String code1006Six=String.valueOf(1006)+":"+6;
	public final static String code1006Five=String.valueOf(1006)+":"+5;
	public final static String code1006Four1=String.valueOf(1006)+":"+4+":1";
	/**
	 * Gives "1010:1", and the next constant gives "1010:0".
	 */
	public final static String code1010One=String.valueOf(1010)+":"+String.valueOf(1);
	public final static String code1010Zero=String.valueOf(1010)+":"+String.valueOf(0);
	public final static String code1003=String.valueOf(1003); 
	public final static String code1003Active=String.valueOf(1003)+":A";  
	public final static String code1003Update=String.valueOf(1003)+":U";  	
	public final static String code33=String.valueOf(33);   
	public final static String code37=String.valueOf(37);   
	public final static String code33Active=String.valueOf(33)+":A";   
	public final static String code33Update=String.valueOf(33)+":U";   
	public final static String code37Active=String.valueOf(37)+":A";
	public final static String code1012=String.valueOf(1012);
    /**
     * String.valueOf on a String literal returns that string, so the value is "1012:A", the same
     * form as the other Active codes.
     */
    public final static String code1012Active=String.valueOf("1012:A");
	public final static String code1002=String.valueOf(1002);
	public final static String code1002Active=String.valueOf(1002)+":A";
	public final static String code1002Update=String.valueOf(1002)+":U";  
	public final static String code1004=String.valueOf(1004);
	/**
	 * Gives "1002WITH1004", built the same way as code1001With1008.
	 */
	public final static String code1002With1004=String.valueOf(1002)+"WITH"+String.valueOf(1004);
	public final static String code1009=String.valueOf(1009);
	public final static String code1015=String.valueOf(1015);
	public final static String code1007=String.valueOf(1007);
	public final static String code1007Active=String.valueOf(1007)+":A";  
	public final static String code1007Update=String.valueOf(1007)+":U";  
	public final static String code10=String.valueOf(10);
	public final static String code1013=String.valueOf(1013);	
	public final static String code1005=String.valueOf(1005);
    public final static String code1005Active=String.valueOf(1005)+":A";
    public final static String code1005Update=String.valueOf(1005)+":U"; 
    /**
     * Gives "1005:1", a numeric suffix in the same form as code1006Two.
     */
    public final static String code1005One=String.valueOf(1005)+":1"; 
    public final static String code1016=String.valueOf(1016);
    public final static String code1016Active=String.valueOf(1016)+":A";  
    public final static String code1016Update=String.valueOf(1016)+":U"; 
    public final static String code1020=String.valueOf(1020);
    public final static String code1021=String.valueOf(1021);
    public final static String code3=String.valueOf(3);
    public final static String code31=String.valueOf(31);
    
    /**
     * Report names rather than numeric codes; String.valueOf returns each literal unchanged.
     */
    public final static String aggregatedListReport=String.valueOf("AggregatedList");
    public final static String transactionHistoryReport=String.valueOf("TransactionHistory");
    public final static String reportProductDiscountedByRule=String.valueOf("ReportProductDiscountedByRule");
    public final static String serviceExportDocumentListReport= String.valueOf("ServiceExportDocumentList");
    
}
