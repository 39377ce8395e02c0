/*
 * Chooses, increments and stores document numbers. mapDocType first translates a document type
 * into a numbering code. That code keys a global counter and format in NumDok, and per-magId
 * counters kept through NumberingConfig or MagNumberService. loadDocNumbering and updateDocCounter
 * take the format from NumDok, then from the per-magId store, then from defaultFormat, and use the
 * per-magId counter when the format contains an \L placeholder. Each may open and finish its own
 * transaction only when isConnected() reports false. loadAllDocNumberings reads the numbering of a
 * fixed list of types into a DocNumberRowSet.
 */
package unnamed;

import java.sql.SQLException;
import java.util.ArrayList;

public class DocNumberService {
	/**
	 * These are mutable codes that mapDocType returns for document types 34 and 37; changing
	 * either one changes that mapping for every caller.
	 */
	public static int altCodeA = 8;
	public static int altCodeB = 9;

    /**
     * Unlisted types fall to 0, the same code as type 31, so they share one counter. Types 58 and
     * 80 both give 58, and 1001 keeps its own value. Example: 33 gives 6, and 34 gives whatever
     * altCodeA holds.
     */
    public static int mapDocType(int docType) {
        switch (docType) {
            case -11:
                return 150;
            case -10:
                return 139;
            case -9:
                return 142;
            case -8:
                return 141;
            case -7:
                return 144;
            case -6:
                return 143;
            case -5:
                return 138;
            case -4:
                return 27;
            case -3:
                return 26;
            case -2:
                return 34;
            case -1:
                return 33;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 2;
            case 5:
                return 12;
            case 6:
                return 13;
            case 7:
                return 10;
            case 8:
                return 11;
            case 9:
                return 17;
            case 10:
                return 18;
            case 11:
                return 21;
            case 14:
                return 24;
            case 16:
                return 22;
            case 18:
                return 19;
            case 19:
                return 20;
            case 20:
                return 30;
            case 21:
                return 31;
            case 23:
                return 16;
            case 24:
                return 25;
            case 25:
                return 41;
            case 26:
                return 37;
            case 28:
                return 43;
            case 31:
                return 0;
            case 32:
                return 1;
            case 33:
                return 6;
            case 34:
                return altCodeA;
            case 36:
                return 7;
            case 37:
                return altCodeB;
            case 45:
                return 54;
            case 49:
                return 38;
            case 50:
                return 35;
            case 51:
                return 28;
            case 52:
                return 29;
            case 53:
                return 32;
            case 55:
                return 49;
            case 56:
                return 52;
            case 58:
                return 58;
            case 59:
                return 53;
            case 73:
                return 80;
            case 75:
                return 68;
            case 76:
                return 69;
            case 77:
                return 67;
            case 78:
                return 61;
            case 80:
                return 58;
            case 100:
                return 71;
            case 101:
                return 93;
            case 112:
                return 99;
            case 113:
                return 100;
            case 122:
                return 132;
            case 981:
                return 140;
            case 993:
                return 121;
            case 994:
                return 122;
            case 995:
                return 123;
            case 996:
                return 124;
            case 1001:
                return 1001;
            default:
                return 0;
        }
    }

	/**
	 * Stores counter as the current number for docType. The target is chosen by the format rules:
	 * the per-magId counter when the format has an \L placeholder, a new NumDok row when none
	 * exists, otherwise an update of the existing NumDok row.
	 */
	public static void updateDocCounter(DbConnection dbCent, int docType
			,int magId, int counter, boolean addCrc) throws SqlParseException,DataException
	{
		boolean localTx=false;
		try
		{
		// A transaction is started only when isConnected() is false. localTx records that this
		// method owns it and must commit or roll it back.
		if (!dbCent.isConnected())
		{
			localTx=true;
			dbCent.beginTransaction();
		}
		ArrayList typeNums = DbFactory.newParamList();
		typeNums.add(DbFactory.createParam(1, mapDocType(docType)));  //typNumeru
		String sql = "SELECT FORMAT,Licznik FROM NumDok Where TypNumeru=?";
		FieldAccessor model= DbFactory.readStructOrNull(dbCent, sql, typeNums, (RowTransformer) null, false);
		
		//wybor formatu
		String format=null;
		boolean newNum=false;
		if (model!=null)
		{
			// An empty stored format counts as missing, so the lookup falls through to NumMag and
			// then to defaultFormat.
			if ( model.hasValue("format")  && model.getString("format").length()>0)
				format=model.getString("format");
		}else
		{
			newNum=true;
		}
		
		boolean perMagNumering=false;
		
		//jezeli w NumDok nie ma formatu to wyszukaj w NumMag
		if (format==null || format.length()==0)
		{
			// With preparenew false, loadMagCounter only reads the NumMag row and does not bump
			// its counter; a missing row yields an empty format.
			FieldAccessor counterAndFormat= MagNumberService.loadMagCounter(dbCent, mapDocType(docType),
												magId,false,false,false);
			format=counterAndFormat.getString("format");
		}
		
		if (format==null || format.length()==0)
			format=defaultFormat(docType);
			
		StringBuffer formatBuffer= new StringBuffer(format);

		// findPlaceholder ignores case here, so \l also selects per-magId numbering.
		if (DocNumberService.findPlaceholder(formatBuffer, "L", true)[0]>-1)
			perMagNumering=true;
			
		boolean formatKeyed= PlaceholderFormatter.hasKeyPlaceholder(format);
			
		// The key marker changes only this local string, which is saved only when a new NumDok row
		// is created below.
		if (!formatKeyed && addCrc)
			format= PlaceholderFormatter.appendKeyMarker(format);
		
		
		// The per-magId branch wins even when NumDok had no row, so nothing is created in NumDok
		// then; saveMagCounter inserts or updates the NumMag row.
		if (perMagNumering)
		{
			MagNumberService.saveMagCounter(dbCent, counter, mapDocType(docType), magId, false);
		}else if (newNum)		
		{
		   //utwórz numeracja dla toego typu dokum.
			DocNumbering dn= new DocNumbering();
			dn.setTypNumeru(mapDocType(docType));
			dn.setLicznik(counter);
			dn.setFormat(format);
			dn.save(true, dbCent, false);
		}else
		{
			//zapisz  licznik dla numeracji globalenj
			ArrayList modParams= DbFactory.newParamList();
			modParams.add( DbFactory.createParam(1, counter));
			// This reuses the mapped type already bound for the select, so the update targets the
			// row that was read.
			modParams.add( DbFactory.createParam(2, (Integer)((IntegerParameter)typeNums.get(0)).getIntValue()));
			sql = "Update NumDok SET licznik = ? WHERE typnumeru = ?";
			DbFactory.write(dbCent, sql, modParams, "", false);
		}
		
		if (localTx)
			dbCent.commit();
			
		}catch (Exception err)
		{
			try
			{
				// A rollback failure is thrown in place of the original error.
				if (localTx)
					dbCent.rollback();
			}
			catch (Exception err1)
			{
			 throw new SqlParseException(err1.getMessage(),err1);	
			}
			
			// Declared exception types pass through unchanged; anything else is wrapped with its
			// message.
			if (err instanceof SqlParseException	)
				throw (SqlParseException)err;
			else if (err instanceof DataException)
				throw (DataException)err;
			else
			{
				throw new SqlParseException(err.getMessage(),err);	
			}
			
		}
	}

	/**
	 * Returns the format and counter for docType; when prepareNewNumber is true, it also
	 * increments that counter and saves it. Example: a NumDok row with counter 41 and format
	 * FV/\r/\N returns 41. With prepareNewNumber it returns 42 and saves 42.
	 */
	public static FieldAccessor loadDocNumbering(DbConnection dbCent, int docType
			,int magId, boolean prepareNewNumber, boolean clone) throws SqlParseException, DbConnectionException
	{
		
		boolean localTx=false;
		try
		{
		if (prepareNewNumber && !dbCent.isConnected())
		{
			localTx=true;
			dbCent.beginTransaction();
		}

		DocNumbering docNum =null;
		String format="";
			
		int typeNumer= mapDocType(docType);
			
		int counter=0;
	
		// With no NumDok row, counter stays 0 and the format stays empty, which later becomes
		// defaultFormat(docType).
		docNum  = DocNumbering.findByTypNumeru(dbCent,mapDocType(docType),false);
		if (docNum!=null)
		{
			counter= docNum.getLicznik();
			format=docNum.getFormat();
		}
	
		//wybor formatu
	
		NumberingConfig cs=null;
		
		// NumberingConfig is consulted for the format only when a NumDok row exists with an empty
		// format.
		if (docNum!=null && docNum.getFormat().length()==0)
		{
			cs= NumberingConfig.findByKey(dbCent, mapDocType(docType),magId, false);
		}

		if (cs!=null)
			format=cs.getFormat();

		boolean perMagNumering=false;
			
		if (format.length()==0)
			format=defaultFormat(docType);
		
		StringBuffer formatBuffer= new StringBuffer(format);

		if (DocNumberService.findPlaceholder(formatBuffer, "L", true)[0]>-1)
		{
			perMagNumering=true;
			// With \L the NumDok counter is discarded in favour of the NumberingConfig counter, or
			// 0 when there is none, so the first prepared number is 1.
			counter=0;
			
			if (cs==null)
				cs= NumberingConfig.findByKey(dbCent, mapDocType(docType),magId, false);
			
			if (cs!=null)	
					counter=cs.getLicznik();				
		}

		if (prepareNewNumber)
		{
			counter++;
	
				if (perMagNumering)
				{
			 		// A missing NumberingConfig is created with the default format, the mapped
			 		// type and magId, and then gets the counter and is saved.
			 		if (cs!=null)
			 			cs.resetAll();
			 		else
			 		{
			 			cs=new NumberingConfig();
			 			cs.setFormat(defaultFormat(docType));
			 			cs.setTypNumeru(mapDocType(docType));
			 			cs.setMagId(magId);
			 		}
			 		cs.setLicznik(counter);
			 	cs.save(true,dbCent,false);
			 }else
			{
				if (docNum!=null)
					docNum.resetAll();
				else
				{
					docNum= new DocNumbering();
					docNum.setFormat(defaultFormat(docType));
					docNum.setTypNumeru(mapDocType(docType));
				}
				
				 docNum.setLicznik(counter);
				 docNum.save(true,dbCent,false);
			}
		}
		
			// counter and countermag always carry the same value; TypNumeru is the mapped code,
			// not docType.
			FieldStruct modelRow = new FieldStruct();
			modelRow.setString("format",format);
			modelRow.setInteger("TypNumeru",Integer.valueOf(typeNumer));
			modelRow.setInteger("counter",Integer.valueOf(counter));
			modelRow.setInteger("countermag",Integer.valueOf(counter));
		
		if (localTx)
			dbCent.commit();
		
		return modelRow;
		}
		catch (Throwable ex)
		{
			try
			{
				// SQLException and DbConnectionException from the rollback are ignored, so the
				// original Throwable is the one reported.
				if (localTx)
					dbCent.rollback();
			}
			catch (SQLException ex1)
			{
			}
			catch (DbConnectionException ex1)
			{
			}

			throw new SqlParseException(ex.getMessage(), ex);
		}
		
	}
	
	public static DisplayLayout getDefaultFormatter() {
		return PlaceholderFormatter.createPlaceholderValues();
	}

	public static String applyFormatter(String template, DisplayLayout formatter) {
		return PlaceholderFormatter.format(template, formatter);
	}

	//----------------------
	public static String defaultFormat(int t) {
        // Takes the unmapped document type; types without a case here, such as 4 or 6, get the
        // generic pattern after the switch.
        switch (t) {
            case -11: return "ZWPARNIP/\\r/\\N";
            case -10: return "\\BKOFVKLN/\\r/\\N";
            case -9: return "\\ZFDPPKOR/\\r/\\N";
            case -8: return "\\ZFDPP/\\r/\\N";
            case -7: return "\\ZFDPPKOR/\\r/\\N";
            case -6: return "\\BFVPP/\\r/\\N";
            case -5: return "\\BFVKLN/\\r/\\N";
            case -4: return "KW/\\r\\M\\D/\\N";
            case -3: return "KP/\\r\\M\\D/\\N";
            case -2: return "WYP/\\r\\M\\D/\\N/\\k";
            case -1: return "WPL/\\r\\M\\D/\\N/\\k";
            case 2: return "PZ/\\r/\\N";
            case 3: return "MP/\\r/\\N";
            case 5: return "WZ/\\r/\\N";
            case 8: return "ZWPAR/\\r/\\N/\\k";
            case 10: return "RW/\\r/\\N";
            case 11: return "MM/\\r/\\N";
            case 14: return "BO/\\r/\\N";
            case 20: return "PARAGON/\\r\\M\\D/\\B/\\k";
            case 21: return "DF/PAR/\\r\\M\\D/\\N/\\k";
            case 25: return "REC/\\r/\\N/\\k";
            case 26: return "ROZBD/\\r/\\N";
            case 28: return "DF/WZPAR/\\r\\M\\D/\\N/\\k";
            case 31: return "FD/\\r/\\N";
            case 32: return "KORFD/\\r/\\N";
            case 33: return "FV/\\r/\\N/\\k";
            case 36: return "FVKL/\\r/\\N/\\k";
            case 37: return "KOFV/\\r/\\N/\\k";
            case 45: return "ODBCZ/\\r/\\N";
            case 51: return "PLAT/\\r\\M\\D/\\N";
            case 52: return "KASY/UTARG/\\r\\M\\D/\\k";
            case 53: return "DF/UTARG/\\r\\M\\D/\\N/\\k";
            case 55: return "WP_LOJAL/\\r/\\N";
            case 56: return "ZMKAS/\\r/\\N/\\k";
            case 58: return "KORWZ/\\r/\\N";
            case 59: return "ANUL/PAR/\\r\\M\\D/\\N\\k";
            case 73: return "KOR_PRT/\\r\\M\\D/\\N";
            case 75: return "SP_WIN/\\r/\\N/\\k";
            case 76: return "ZW_WIN/\\r/\\N/\\k";
            case 77: return "ZUZ_OPAK/\\r/\\N";
            case 78: return "PRZES/\\r/\\N";
            case 80: return "KORWZ/\\r/\\N";
            case 100: return "ZM_ST_VAT/\\r/\\N";
            case 101: return "\\k\\2N";
            case 112: return "F/\\4C/\\M/\\r/K\\k";
            case 113: return "FK/\\4C/\\M/\\r/K\\k";
            case 122: return "ROZ_OBC/\\r\\M\\D/\\N";
            case 981: return "INW_MOB/\\r/\\N";
            case 993: return "O/\\r/\\C/\\k";
            case 994: return "Z/\\r/\\C/\\k";
            case 995: return "ZG/\\r/\\C/\\k";
            case 996: return "ZP/\\4C/\\M/\\r/K\\k";
            case 1001: return "\\9N/\\R";
		}
		return "/\\r\\M\\D/\\N/\\k";
	}
	
	/**
	 * Finds a placeholder written as a backslash plus the name, or a backslash, a digit 1 to 9 and
	 * the name. It returns {position, length, digit}, with digit 0 for the bare form. Example: in
	 * F/\4C/\M with name C, \C is absent and \4C is found, giving {2, 3, 4}; no match gives {-1,
	 * 0, 0}.
	 */
	static private int[]	findPlaceholder(StringBuffer src, String placeholder, boolean caseInsensitive) 
	{
		int[] placeholderMatch = new int[3];		
		StringBuffer match = src;
		if (caseInsensitive) {
			String m = src.toString().toLowerCase();
			match = new StringBuffer(m);
		}

		int pos=-1;
		int len=0;
		int posch=0;
		// The bare form is tried first, and the first form found anywhere wins, even if a digit
		// form appears earlier in the text.
		for(int i=0;i<=9;i++) {
			String s="\\";
			if (i>0)
				s+=Integer.toString(i);
			s+=placeholder;

			if (caseInsensitive) {
				pos = match.indexOf(s.toLowerCase());
			} else {
				pos = match.indexOf(s);
			}
			if (pos!=-1) {
				len=s.length();
				posch=i;
				break;
			}
		}
		placeholderMatch[0] = pos;
		placeholderMatch[1] = len;
		placeholderMatch[2] = posch;
		return placeholderMatch;
	}	
		
	/**
	 * Builds one row per slot 0 to 42 holding the slot as DocumentType, the raw type as TypDokPcm,
	 * its format and its mapped code. Types 25, 26 and 78 fill two slots each, so each yields two
	 * rows. loadDocNumbering gets prepareNewNumber false, so no counter changes and no transaction
	 * starts. The prepareNewNumber argument here only decides whether the connection is closed.
	 */
	public static RefreshableView loadAllDocNumberings(DbConnection dbCent, int mag
			, boolean prepareNewNumber) throws SqlParseException
	{
		try
		{
			DocNumberRowSet rs= new DocNumberRowSet();
			// This must match the number of switch cases below; a slot without a case would query
			// docType 0.
			final int count = 43;
			 
			for (int i=0; i < count; i++)
			{
				//for all doc types
				int docType=0;

				switch (i)
				{
					case 0: docType= -1; break;
					case 1: docType=-2; break;
					case 2: docType= 21; break;
					case 3: docType=36; break;
					case 4: docType=8; break;
					case 5: docType=56; break;
					case 6: docType= 45; break;
					case 7: docType=53; break;
					case 8: docType=25; break;
					case 9: docType=25; break;
					case 10: docType=2; break;
					case 11: docType=10;break;
					case 12: docType=28;break;
					case 13: docType=5; break;
					case 14: docType=75; break;
					case 15: docType=55; break;
					case 16: docType=77; break;
					case 17: docType=78; break;
					case 18: 
						docType=3; break;
					case 19: docType=49; break;
					case 20: docType=26; break;
					case 21: docType=16; break;
					case 22: docType=24; break;
					case 23: docType=23; break;
					case 24: docType=26; break;
					case 25: docType=6; break;
					case 26: docType=4; break;
					case 27: docType=78; break;
					case 28: docType=37; break;
					case 29: docType=1001; break;
					case 30: docType=33; break;
					case 31: docType=51; break;
					case 32: docType=993; break;
					case 33: docType=994; break;
					case 34: docType=995; break;
					case 35: docType=996; break;
					case 36: docType=112; break;
					case 37: docType=113; break;
					
					case 38: docType=-5; break; 
					case 39: docType=981; break; 
					case 40: docType=-6; break;
					case 41: docType=-10; break;
					case 42: docType=-11; break;
				}
				FieldAccessor docNumer= loadDocNumbering(dbCent, docType, mag, false, false);
				
				if (docNumer!=null)
				{
					String format=docNumer.getString("format");
					
					FieldStruct autoInc = new FieldStruct();
					autoInc.setInteger("DocumentType",Integer.valueOf(i));
					autoInc.setInteger("TypDokPcm",Integer.valueOf(docType));
					autoInc.setString("DocNumberFormat",format);
					autoInc.setInteger("TypNumeruPcm",docNumer.getInteger("TypNumeru"));
					rs.addRow(autoInc);
				}
			}
			// The iterator must be created after all rows are added, or next() would fail.
			rs.reset();
			return rs;
		}
		catch (Throwable err)
		{
			throw new SqlParseException(err.getMessage(),err);
		}
		finally
		{
			if (prepareNewNumber)
				dbCent.close();
		}
	}
	
}
