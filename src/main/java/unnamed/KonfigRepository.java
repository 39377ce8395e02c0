/*
 * Reads and writes the Konfig table, whose rows are keyed by a group and a name and carry a string
 * value. Each method builds SQL text, binds parameters and hands both to DbFactory or
 * SqlDbQueries, with a mapper class shaping the rows. Card formats are stored one per row in a
 * single group under a numeric name, with the value written by encodeCardFormat and read back by
 * CardFormatMapper. Many methods take a connectionClose flag that closes the connection after the
 * call, either in a finally block here or by passing it on. String helpers build and split keys,
 * shortening five module names to codes and back.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class KonfigRepository {
   /**
    * Group that holds card formats; loadCardFormats reads it and saveCardFormat writes into it, so
    * both must use this value.
    */
   private static String customerCardFormat = "PosCustomerCardFormat";
   
   private static String paymentFormQuery(){
	      StringBuilder sb = new StringBuilder("");
	      // No placeholders, so callers pass an empty parameter list.
	      sb.append("SELECT parnazwa,parwartosc FROM Konfig where pargrupa='PosPaymentForm'");
	      return sb.toString();
	   }
   
   private static String paymentFormAuthQuery(){
	      StringBuilder sb = new StringBuilder("");
	      sb.append("SELECT parnazwa,parwartosc FROM Konfig where pargrupa='PosPaymentFormAuth'");
	      return sb.toString();
   }

   private static String konfigValueQuery() {
	  StringBuilder sb = new StringBuilder("");
	  // Positional placeholders; readKonfigValue binds 1 to the group and 2 to the name.
	  sb.append("SELECT parwartosc FROM Konfig WHERE pargrupa=? AND parnazwa=? ");
	  return sb.toString();
   }
   
    private static  String docTextQuery(int textNumber){
	      StringBuilder sb = new StringBuilder("");
	      // Under SQL LIKE an '_' matches any one character, and ParNazwa must start with "Tekst".
	      sb.append("SELECT * FROM Konfig WHERE ParGrupa LIKE 'TekstyDok_Tekst"+ Integer.toString(textNumber)+"'");
	      sb.append(" AND ParNazwa LIKE 'Tekst%'");
	      return sb.toString();
	    }
     
	private static String konfigByGroupQuery(){
        StringBuilder sb = new StringBuilder("");
        // One positional placeholder for the group; used for both cash discount levels and card
        // formats.
        sb.append("select * from Konfig where ParGrupa = ?");
        return sb.toString();
    }
	
	private static String discountCardTypeQuery(){
        StringBuilder sb = new StringBuilder("");
        // Keeps only names starting with "TypKarty" within the bound group.
        sb.append("select * from Konfig where ParGrupa = ? and ParNazwa like 'TypKarty%'");
        return sb.toString();
    }
	
   /**
    * The flag picks UPDATE or INSERT instead of checking for an existing row; an UPDATE of a pair
    * that is not present changes no row.
    */
   private static String upsertKonfigQuery(boolean update) {
		if (update) {
			return "UPDATE Konfig SET ParWartosc=:ParWartosc WHERE ParGrupa=:ParGrupa AND ParNazwa=:ParNazwa";
		} else {
			return "INSERT INTO Konfig (ParGrupa,ParNazwa,ParWartosc) VALUES (:ParGrupa,:ParNazwa,:ParWartosc)";
		}
   }
    
  /******Metody publiczne ******/
  public static RefreshableView loadPaymentForms(DbConnection dbl,boolean connectionClose) throws SqlParseException{
	  // Empty list, since the query text has no placeholders.
	  ArrayList params = DbFactory.newParamList();
	  return DbFactory.readIterator(dbl,KonfigRepository.paymentFormQuery(),params,new KonfigPairMapper(),connectionClose);
  }
  
  public static RefreshableView loadPaymentFormsAuth(DbConnection dbl,boolean connectionClose) throws SqlParseException{
	  ArrayList params = DbFactory.newParamList();
	  return DbFactory.readIterator(dbl,KonfigRepository.paymentFormAuthQuery(),params,new KonfigPairMapper(),connectionClose);
  }
   
  /** 
   * Czyta z ustawień system wartość parametru odpowiedzialnego za wyświetlanie w pasku opisu
   */
   public static boolean isExtraTextsEnabled(DbConnection dbl,boolean connectionClose) {
		String strValue = "0";
		boolean extraText = false;
		try {
			// Czy stale teksty dokumentow sa pobierane z centrali		
			if(Config.getOrCreate(dbl, "PoleceniaZCentrali", "StaleTekstyDokZCentrali", false).getValue().equalsIgnoreCase("1")) {
				Config theConfig2 = Config.getOrCreate(dbl, "PoleceniaZCentrali", "StaleTekstyDokParamZCentrali", connectionClose);
				if (theConfig2.getValue().length() > 0){
					strValue  = theConfig2.getValue();
				}
			} else {
				StringBuilder sql = new StringBuilder("");		
				sql.append("SELECT ParWartosc\n");
				sql.append("FROM Konfig\n");
				sql.append("WHERE ParGrupa LIKE 'Inne' AND ParNazwa LIKE 'TekstyDodatkowe'\n");
				
				// A null transformer leaves the raw columns, read by name below.
				FieldAccessor strucData = DbFactory.readStructOrNull(dbl,sql.toString(),DbFactory.newParamList(),(RowTransformer) null, connectionClose);
				if (strucData != null) {
					strValue  = strucData.getString("ParWartosc");
				}
			}
			
			// strValue starts at "0", so a missing row or an empty central value gives true; "2"
			// gives false, and any other value such as "1" leaves the initial false.
			if (strValue.equalsIgnoreCase("0")) {
				extraText = true;
			} else if (strValue.equalsIgnoreCase("2")) {
				extraText = false;
			}

		} catch (DataException  | SqlParseException e ) {			
			// Read or parse failures default to showing the extra texts.
			extraText = true;
		}

		return extraText;
	}
   
   /** 
    * Zwraca typ dokumentu, flagę czy komentarz jest obowiązkowy i listę opisów
    * @param dbl - locker
    * @param documentType - wartość przekazywana z GUI klienta (np. 72)
    * @return dane - struktura z polami DocumentType, CommentObligatory i DescriptionsTab
   */ 
   public static FieldAccessor readCommentForDoc2(DbConnection dbl, Logger2 logger, int documentType, int koduTypuDokumentu, boolean ifPreference)
      throws SqlParseException {
      // DocumentType in the result is always the passed documentType, not anything read from the
      // table.
      FieldStruct dane = new FieldStruct();
      try {
         StringBuilder sb = new StringBuilder("");
         ArrayList params = SqlDbQueries.newParamList();
         String typDokumentu = "";
         boolean czyKomentarz = false;
         
         // With ifPreference, group names are "TekstyDok_Tekst" plus one or two characters;
         // otherwise they also end in "_td_" and the document type code. In both cases only the
         // Opis row whose value starts with KOMENTARZ is used.
         if (ifPreference){
            sb.append("SELECT ParGrupa, ParWartosc\n");
            sb.append("FROM Konfig\n");
            sb.append("WHERE (ParGrupa LIKE 'TekstyDok_Tekst_' OR ParGrupa LIKE 'TekstyDok_Tekst__')\n");
            sb.append("AND ParNazwa LIKE 'Opis'\n");
            sb.append("AND ParWartosc LIKE 'KOMENTARZ%'\n");
         }
         else{
            sb.append("SELECT ParGrupa, ParWartosc\n");
            sb.append("FROM Konfig\n");
            sb.append("WHERE (ParGrupa LIKE 'TekstyDok_Tekst__td_" + Integer.toString(koduTypuDokumentu) + "' OR ParGrupa LIKE 'TekstyDok_Tekst___td_" + Integer.toString(koduTypuDokumentu) + "')\n");
            sb.append("AND ParNazwa LIKE 'Opis'\n");
            sb.append("AND ParWartosc LIKE 'KOMENTARZ%'\n");
         }
         
         FieldAccessor strucData = SqlDbQueries.readStructOrNull(dbl, sb.toString(), params, null, false);
         
         if(strucData != null) {
             typDokumentu = strucData.getString("ParGrupa");
             String opis = strucData.getString("ParWartosc");
             // Strips the fixed parts to leave the text number, e.g. "TekstyDok_Tekst3_td_5" with
             // code 5 gives "3".
             if(ifPreference)
                 typDokumentu = typDokumentu.replace("TekstyDok_Tekst", "");
             else
                 typDokumentu = typDokumentu.replace("TekstyDok_Tekst", "").replace("_td_" + Integer.toString(koduTypuDokumentu), "");
             
             // Removes "komentarz" ignoring case and treats anything left as an obligatory
             // comment: "KOMENTARZ" gives false, "KOMENTARZ1" gives true.
             String str = opis.toLowerCase().replaceAll("KOMENTARZ".toLowerCase(), "");
             if (str.length() <= 0){
                 czyKomentarz = false;
             }
             else{
                 czyKomentarz = true;
             }
             
             // The second query reuses the text number to fetch names of "Tekst" plus exactly
             // three characters, ordered by ParNazwa, so descriptions come in name order.
             sb = new StringBuilder("");
             if(ifPreference){
                 sb.append("SELECT ParWartosc\n");
                 sb.append("FROM Konfig\n");
                 sb.append("WHERE ParGrupa LIKE 'TekstyDok_Tekst" + typDokumentu + "'\n");
                 sb.append("AND ParNazwa LIKE 'Tekst___'\n");
                 sb.append("ORDER BY ParNazwa\n");
             }
             else{
                 sb.append("SELECT ParWartosc\n");
                 sb.append("FROM Konfig\n");
                 sb.append("WHERE ParGrupa LIKE 'TekstyDok_Tekst" + typDokumentu + "_td_" + Integer.toString(koduTypuDokumentu) + "'\n");
                 sb.append("AND ParNazwa LIKE 'Tekst___'\n");
                 sb.append("ORDER BY ParNazwa\n");
             }
             // Reuses the same empty parameter list, as the query text has no placeholders.
             RefreshableView ri = SqlDbQueries.openRowIterator(dbl, sb.toString(), params, null, false); 
             
             dane.setInteger("DocumentType", new Integer(documentType));
             dane.setBoolean("CommentObligatory", new Boolean(czyKomentarz));

             StructValue descritpionsTab = new StructValue(DataType4.STRING);
             
             if(ri != null) {
                 while(ri.next()) {
                     FieldAccessor row = ri.getModel();
                     descritpionsTab.add(row.getString("ParWartosc"));
                 }
             }
             
             dane.setTable("DescriptionsTab", descritpionsTab);
         }
         else
         {
             // No matching Opis row gives the defaults: comment not obligatory and an empty
             // description table.
             dane.setInteger("DocumentType", new Integer(documentType));
             dane.setBoolean("CommentObligatory", Boolean.FALSE);
             dane.setTable("DescriptionsTab", new StructValue(DataType4.STRING));
         }
         
      } catch(DataException f) {
         // DataException is logged and rewrapped so callers only see SqlParseException.
         logger.log(Level.SEVERE, "B\u0142\u0105d w metodzie TPcmDbLibKonfig -> readCommentForDoc()", f);
         throw new SqlParseException(f.getMessage(), f);
      } catch (SqlParseException e) {
         logger.log(Level.SEVERE, "B\u0142\u0105d w metodzie TPcmDbLibKonfig -> readCommentForDoc()", e);
         throw e;
      }
      
      return dane;
   }
   
   /** 
   * Zwraca kod typu tekstu dokumentu dla przekazywanego kodu typu dokumentu
   * @param dbl - locker
   * @param koduTypuDokumentu - kod typu dokumentu
   * @return kod typu tekstu dokumentu (71-80) albo null
  */  
  public static Integer mapDocTextTypeToId(DbConnection dbl, Logger2 logger, int koduTypuDokumentu, boolean ifPreference){
     // Runs the same Opis lookup as readCommentForDoc2 and turns the text number found into a
     // document text type code.
     try {       
        StringBuilder sb = new StringBuilder("");
        ArrayList params = SqlDbQueries.newParamList();
        String typDokumentu = "";
        
        if (ifPreference){
               sb.append("SELECT ParGrupa, ParWartosc\n");
               sb.append("FROM Konfig\n");
               sb.append("WHERE (ParGrupa LIKE 'TekstyDok_Tekst_' OR ParGrupa LIKE 'TekstyDok_Tekst__')\n");
               sb.append("AND ParNazwa LIKE 'Opis'\n");
               sb.append("AND ParWartosc LIKE 'KOMENTARZ%'\n");
        }
        else{
               sb.append("SELECT ParGrupa, ParWartosc\n");
               sb.append("FROM Konfig\n");
               sb.append("WHERE (ParGrupa LIKE 'TekstyDok_Tekst__td_" + Integer.toString(koduTypuDokumentu) + "' OR ParGrupa LIKE 'TekstyDok_Tekst___td_" + Integer.toString(koduTypuDokumentu) + "')\n");
               sb.append("AND ParNazwa LIKE 'Opis'\n");
               sb.append("AND ParWartosc LIKE 'KOMENTARZ%'\n");
        }
        
        FieldAccessor strucData = SqlDbQueries.readStructOrNull(dbl, sb.toString(), params, null, false);
        
        // No matching Opis row means no mapping.
        if(strucData == null) {
        	return null;
        }
        
        typDokumentu = strucData.getString("ParGrupa");
        if(ifPreference)
        	typDokumentu = typDokumentu.replace("TekstyDok_Tekst", "");
        else
        	typDokumentu = typDokumentu.replace("TekstyDok_Tekst", "").replace("_td_" + Integer.toString(koduTypuDokumentu), "");
        
        // A non-numeric text number throws NumberFormatException, which the catch below turns into
        // null.
        Integer result = Integer.valueOf(typDokumentu);
        Integer ret = null;
        // Maps text numbers 1 to 10 onto 71 to 80, e.g. "TekstyDok_Tekst4" gives 74; any other
        // number leaves ret null.
        switch (result)
         { 
            case 1:
            {
               ret = new Integer(71);
               break;
            }
            case 2:
            {
               ret = new Integer(72);
               break;
            }
            case 3:
            {
               ret = new Integer(73);
               break;
            }
            case 4:
            {
               ret = new Integer(74);
               break;
            }
            case 5:
            {
               ret = new Integer(75);
               break;
            }
            case 6:
            {
               ret = new Integer(76);
               break;
            }
            case 7:
            {
                ret = new Integer(77);
                break;
            }
            case 8:
            {
                ret = new Integer(78);
                break;
            }
            case 9:
            {
                ret = new Integer(79);
                break;
            }
            case 10:
            {
                ret = new Integer(80);
                break;
            }
        }
        return ret;
     }
     catch (Exception e)
     {
    	 // Any failure is printed and reported as null, the same as "not found".
    	 e.printStackTrace();
     }
     return null;
  }

  public static FieldAccessor loadDocTextType1(DbConnection dbl, boolean doZamkniecia){   
     FieldAccessor dane = null;
     try {
        // A SqlParseException is swallowed and the method returns null, as do the other
        // loadDocTextType methods.
        dane = DbFactory.readStruct(dbl, KonfigRepository.docTextQuery(1),DbFactory.newParamList(),new DocTextMapper(),"",doZamkniecia);
     } catch (SqlParseException e) {}
     
     return dane;
  }
  
  public static FieldAccessor loadDocTextType2(DbConnection dbl, boolean doZamkniecia){   
     FieldAccessor dane =  null;
     try {
        dane =  DbFactory.readStruct(dbl, KonfigRepository.docTextQuery(2),DbFactory.newParamList(),new DocTextMapper(),"",doZamkniecia);
     } catch (SqlParseException e) {}
     
     return dane;
  }
  
  public static FieldAccessor loadDocTextType3(DbConnection dbl, boolean doZamkniecia){   
     FieldAccessor dane = null;
     try {
       dane =  DbFactory.readStruct(dbl, KonfigRepository.docTextQuery(3),DbFactory.newParamList(),new DocTextMapper(),"",doZamkniecia);
     } catch (SqlParseException e) {}
     
     return dane;
  }
  /**
   * Same as loadDocTextType1, for text number 20.
   */
  public static FieldAccessor loadDocTextType20(DbConnection dbl, boolean doZamkniecia){   
     FieldAccessor dane = null;
     try {
       dane =  DbFactory.readStruct(dbl, KonfigRepository.docTextQuery(20),DbFactory.newParamList(),new DocTextMapper(),"",doZamkniecia);
     } catch (SqlParseException e) {}
     
     return dane;
  }
  public static FieldAccessor loadDocTextType4(DbConnection dbl, boolean doZamkniecia){   
     FieldAccessor dane = null;
     try {
       dane =  DbFactory.readStruct(dbl, KonfigRepository.docTextQuery(4),DbFactory.newParamList(),new DocTextMapper(),"",doZamkniecia);
     } catch (SqlParseException e) {}
     
     return dane;
  }
  public static FieldAccessor loadDocTextType5(DbConnection dbl, boolean doZamkniecia){   
     FieldAccessor dane = null;
     try {
       dane =  DbFactory.readStruct(dbl, KonfigRepository.docTextQuery(5),DbFactory.newParamList(),new DocTextMapper(),"",doZamkniecia);
     } catch (SqlParseException e) {}
     
     return dane;
  }
  public static FieldAccessor loadDocTextType6(DbConnection dbl, boolean doZamkniecia){   
     FieldAccessor dane = null;
     try {
       dane =  DbFactory.readStruct(dbl, KonfigRepository.docTextQuery(6),DbFactory.newParamList(),new DocTextMapper(),"",doZamkniecia);
     } catch (SqlParseException e) {}
     
     return dane;
  }


  
  
  
  public static RefreshableView loadDiscountRules(DbConnection dbl, boolean connectionClose)
			throws SqlParseException, DataException {
		RefreshableView resultSet;
		String discountLevel = "0";
		try {
			// Passes false so the connection stays open for the readIterator call below.
			discountLevel = readKonfigValue("Inne", "RegulyRabatowe", dbl, false);
																				
		} catch (DataException f) {
			// A DataException keeps discountLevel at "0"; a SqlParseException, including more than
			// one RegulyRabatowe row, propagates.
			f.printStackTrace();
		}		
		// readKonfigValue returns null when no row exists, which counts as "0".
		if (discountLevel == null)
			discountLevel = "0";
		boolean zeroDiscountsAllowed = discountLevel.equals("1");
		// Level "1" reads the TypKarty rows of the loyalty group; any other value reads the whole
		// cash discount group. Each mapper receives the flag, which is true in the first branch
		// and false in the second.
		if (zeroDiscountsAllowed) {
			ArrayList params3 = DbFactory.newParamList();
			params3.add(DbFactory.createParam(1, "RabatyLojalnosciowe"));
				resultSet = DbFactory.readIterator(dbl,KonfigRepository.discountCardTypeQuery(),params3,new ZeroValueDiscountLevelMapper(zeroDiscountsAllowed),connectionClose);									
		} else {
				ArrayList params1 = DbFactory.newParamList();
				params1.add(DbFactory.createParam(1, "RabatyKasowe"));
				resultSet = DbFactory.readIterator(dbl,KonfigRepository.konfigByGroupQuery(),params1,new DiscountLevelMapper(zeroDiscountsAllowed),connectionClose);			
			}

		return resultSet;
	}

  public static void saveCashDiscountLevels(DbConnection dbl, ValueList3 data, boolean connectionClose) throws SqlParseException {
		try {
			for (int i = 0; i < data.size(); i++) {
				FieldAccessor fa = (FieldAccessor) data.getItem(i);
				Config theConfig = new Config();
				theConfig.setGroup("RabatyKasowe");
				// Only levels 0 to 9 are stored, as names "Poziom0" to "Poziom9"; other numbers
				// are skipped silently.
				int levelNumber = fa.getInteger("LevelNumber");
				if (levelNumber < 0 || levelNumber > 9)
					continue;
				theConfig.setName("Poziom"+levelNumber);
					
				// DiscountValue is converted through TNumbersFactory, with the decimal point moved
				// by -2 and formatted to 6 places without trailing zeros.
				theConfig.setValue(TNumbersFactory.createNumber(fa.getBigDecimal("DiscountValue")).moveDecimalPoint(-2).toStringFormattedNoTrailingZeros(6));
				theConfig.save(true, dbl, false);
			}
		} catch (Throwable e) {
			// Any failure, including a bad item type, surfaces as SqlParseException, and items
			// already saved stay saved.
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (connectionClose)
				dbl.close();
		}
	}
  
  public static ValueList3 loadCardFormats(DbConnection dbl, boolean connectionClose) throws SqlParseException {
		try {
			ArrayList paramList = DbFactory.newParamList();
            paramList.add(DbFactory.createParam(1, customerCardFormat));
            StructValue result = new StructValue(DataType4.STRUCT);
            // Opened with close false so the finally block alone decides whether the connection
            // closes.
            RefreshableView resultSet = DbFactory.readIterator(dbl,KonfigRepository.konfigByGroupQuery(),paramList,new CardFormatMapper(),false);
                                    
            while (resultSet.next()){    
            	result.add(resultSet.getModel());
            }
            // Closed only on the success path; on failure the exception is rewrapped without
            // closing the iterator.
            resultSet.close();						
			return result;
		} catch (Throwable e) {
			throw new SqlParseException(e.getMessage(), e);
		} finally {
			if (connectionClose)
				dbl.close();
		}
	}
  
  private static int nextCardFormatId(DbConnection dbl) throws Exception {
      // Returned only when every id from 1 to 999 is taken.
      int result = -1;
      ValueList3 formats = null;
      try {
          formats = loadCardFormats(dbl, false);
          HashSet usedIds = new HashSet(); // represent used format ids
          for (int i=0; i<formats.size(); i++) {
              FieldAccessor cf = (FieldAccessor) formats.getItem(i);
              // Ids are compared as strings, so a stored name like "01" does not block id 1.
              usedIds.add(cf.getString("CardFormatExtId"));
          }
          for (int i=1; i<1000; i++) {
              // Picks the smallest free id, e.g. with "1", "2" and "4" in use it returns 3.
              if (!usedIds.contains(Integer.toString(i))) {
                  // free id found
                  return i;
              }
          }
      }
      catch (Throwable e) {
          throw new Exception(e.getMessage(),e);
      }
      
      return result;
  }
  
  public static FieldAccessor saveCardFormat(DbConnection dbl, FieldAccessor format, boolean connectionClose) throws SqlParseException {
      try {
          // A fresh id is taken on each call, so every save inserts a new format rather than
          // updating one; loadCardFormats runs with close false, so the connection is still open
          // for the save.
          int id = nextCardFormatId(dbl);          
          Config theConfig = new Config();
          theConfig.setGroup(KonfigRepository.customerCardFormat);
          theConfig.setName(Integer.toString(id));
          theConfig.setValue(encodeCardFormat(format));
          theConfig.save(true, dbl, false);          
          // The result carries only the assigned CardFormatExtId.
          FieldStruct result = new FieldStruct();
          result.setString("CardFormatExtId",theConfig.getName());          
          return result;
      }
      catch (Throwable e) {
          throw new SqlParseException(e.getMessage(),e);
      }
      finally{
    	  if (connectionClose) {		  
	            dbl.close();
    	  }
      }
  }
  
  /**
   * Produces "A:name|B:mask|C:code|D:discount|E:prefix|F:date|G:codeType|H:control", the tag order
   * CardFormatMapper reads. A value holding '|' or ':' will not read back, because
   * CardFormatMapper splits on both.
   */
  public static String encodeCardFormat(FieldAccessor f) throws DataException{
	  String el = "";
	  
	  String sName = f.getString("Name");
      // Names longer than 60 characters are shortened before encoding.
      if (sName.length() > 60)
          sName = sName.substring(0, 59);
      el += "A:" + sName + "|";
      
	  el += "B:" +  f.getString("Mask") + "|";
	  el += "C:" +  f.getString("Code") + "|";
	  el += "D:" +  f.getString("Discount") + "|";
	  el += "E:" +  f.getString("Prefix") + "|";
	  el += "F:" +  f.getString("Date") + "|";
	  el += "G:" +  f.getInteger("CodeType").toString() + "|";
	  el += "H:" +  f.getString("Control");
	  	  
	  return el;	  
  }
  
  public static String readKonfigValue(String paramGroup, String paramName, DbConnection dbl, boolean connectionClose) throws SqlParseException, DataException {
		try {
			ArrayList params = DbFactory.newParamList();
			params.add(DbFactory.createParam(1, paramGroup));
			params.add(DbFactory.createParam(2, paramName));

			RefreshableView ci = DbFactory.readIterator(dbl, KonfigRepository.konfigValueQuery(),params,(RowTransformer) null, connectionClose);
	
			// Counts every matching row so that duplicates can be rejected after the loop.
			int il = 0;
	
			String konfigValue = null;
			while (ci.next()) {
				FieldAccessor dane = ci.getModel();
				konfigValue = dane.getString("parwartosc");
				il++;
			}
			ci.close();
	
			// No row returns null, one row returns its value, and two or more throw
			// SqlParseException.
			if (il <= 1) {
				return konfigValue;
			} else {
				throw new SqlParseException( "Zbyt duza ilo\u015b\u0107 parametr\u00f3w dla nazwy " + paramName + " w grupie " + paramGroup);
			}
		} finally {
			// Runs even when the read throws, so the connection is closed on the failure path too.
			if (connectionClose) {
				dbl.close();
			}
		}
	}

  public static void writeKonfigValue(DbConnection dbl, String paramGroup, String paramName, String paramValue, boolean useDynamicCursor) throws SqlParseException {
		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramString("ParGrupa", paramGroup));
		params.add(SqlDbQueries.paramString("ParNazwa", paramName));
		params.add(SqlDbQueries.paramString("ParWartosc", paramValue));
		// The flag chooses UPDATE when true and INSERT when false, and this method never closes
		// the connection.
		SqlDbQueries.executeWrite(dbl, KonfigRepository.upsertKonfigQuery(useDynamicCursor), params, "", false);
	}

  public static void deleteKonfigValue(String paramGroup, String paramName, DbConnection dbl, boolean connectionClose) throws SqlParseException {
		String sUpdate = "DELETE FROM Konfig WHERE ParGrupa=:ParGrupa AND ParNazwa=:ParNazwa";

		ArrayList params = SqlDbQueries.newParamList();
		params.add(SqlDbQueries.paramString("ParGrupa", paramGroup));
		params.add(SqlDbQueries.paramString("ParNazwa", paramName));
		SqlDbQueries.executeWrite(dbl, sUpdate, params, "", connectionClose);
	}
  
  public static String buildKey(String sep, String where, String el2) {
		// Example: buildKey("|", "PcPos7Conf", "X") gives "PcPos7Conf|X".
		return new String(where + sep + el2);
	}
  
  public static String buildKeyWithCode(String sep, String where, String el2, String el3, boolean isWeb) {
		// With isWeb the first part is shortened, e.g. ("|", "Application", "b", "c", true) gives
		// "A|b|c".
		if (isWeb)
			return new String(KonfigRepository.toModuleCode(where) + sep + el2 + sep + el3);
		else
			return new String(where + sep + el2 + sep + el3);
	}
  
  public static String buildCodedKey(String key, String el2, String el3) {
		// The key goes between the coded module and el3, e.g. ("|", "UiNonFood", "x") gives
		// "UNF|x".
		return new String(KonfigRepository.toModuleCode(el2) + key + el3);
	}
  
  public static String[] splitCardFormatParts(String key) {
	  // Inverts the coded key's first part, e.g. "KR|b|c" gives ["KeyboardRemapper", "b", "c"];
	  // String.split drops trailing empty parts, so "A||" gives just ["Application"].
	  String []str = key.split("\\|");
      str[0] = KonfigRepository.fromModuleCode(str[0]);
      return str;
	}
  
  public static boolean isSpecialModule(String moduleName) {
		// True for exactly the five names toModuleCode shortens, compared ignoring case.
		if (moduleName.equalsIgnoreCase("UiNonFood"))
			return true;
		if (moduleName.equalsIgnoreCase("Application"))
			return true;
		if (moduleName.equalsIgnoreCase("KeyboardRemapper"))
			return true;
		if (moduleName.equalsIgnoreCase("DefaultLoyaltyService"))
			return true;
		if (moduleName.equalsIgnoreCase("ComarchLoyaltyService"))
			return true;
		return false;
	}

  public static String toModuleCode(String name)
	{
		// Matches ignoring case and returns other names unchanged, so "uinonfood" becomes "UNF"
		// and fromModuleCode turns it back into "UiNonFood".
		if (name.equalsIgnoreCase("UiNonFood"))
			return "UNF";
		if (name.equalsIgnoreCase("Application"))
			return "A";
		if (name.equalsIgnoreCase("KeyboardRemapper"))
			return "KR";
		if (name.equalsIgnoreCase("DefaultLoyaltyService"))
			return "DLS";
		if (name.equalsIgnoreCase("ComarchLoyaltyService"))
			return "CLS";
		return name;
	}

  public static String fromModuleCode(String name)
	{
		// An unlisted name that equals a code, such as "a", is still expanded here.
		if (name.equalsIgnoreCase("UNF")) // UiNonFood
			return "UiNonFood";
		if (name.equalsIgnoreCase("A")) // Aplikacja
			return "Application";
		if (name.equalsIgnoreCase("KR")) // KeyboardRemapper
			return "KeyboardRemapper";
		if (name.equalsIgnoreCase("DLS")) // DefaultLoyaltyService
			return "DefaultLoyaltyService";
		if (name.equalsIgnoreCase("CLS")) // ComarchLoyaltyService
			return "ComarchLoyaltyService";
		return name;
	}
  
  public static RefreshableView loadUdrConfig(DbConnection dbl, String configGroup, boolean connectionClose) throws SqlParseException, DataException {
	   if (dbl == null) {
	            throw new SqlParseException("[TPcmDbLib:udrconfigRead] Niepoprawny locker");
	        }
	        
	        String sUpdate = "Select ParGrupa,ParNazwa,ParWartosc From Konfig Where ParGrupa like ? Order By ParNazwa";
	        // The group becomes "PcPos7Conf|" plus configGroup and is matched with LIKE, so any
	        // '%' or '_' in configGroup acts as a wildcard.
	        String group = buildKey("|", "PcPos7Conf", configGroup);
	        ArrayList params = DbFactory.newParamList();
	        params.add(DbFactory.createParam(1, group));
	           
	        // connectionClose is handed to the ParamRowBuilder, while the readIterator flag is
	        // fixed at true.
	        return DbFactory.readIterator(dbl, sUpdate, params, new ParamRowBuilder(connectionClose),true);
	  
  }
}
