/*
 * Builds SQL text and ordered parameter lists to read, save and deactivate rows of the KONTRAHENT
 * table from customer data read through FieldAccessor. Each save builder pairs with a parameter
 * builder whose list must match its placeholders in count and order: buildSaveSql with
 * toSqlParams, buildSaveWithIdSql with toSqlParamsWithId, and updateActiveSql with
 * deactivateParams. Within a pair, INSERT or UPDATE is chosen by the same test, either a null
 * CustomerId or the exists flag, so both calls must get the same customer or flag. All methods are
 * static and keep no state between calls.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;

import unnamed.CalendarDate;
import unnamed.DataException;
import unnamed.DateException;
import unnamed.DateFactory;
import unnamed.DetailedException;
import unnamed.FieldAccessor;
import unnamed.UdrIdFactory;
import unnamed.Value2;
import unnamed.ValueList3;

class CustomerSql {

    /**
     * Reads every customer row, active or not, with the oldest change first by Zmiana. Most
     * columns come back under upper-case aliases, while Staly, Dostawca, Producent and Odbiorca
     * keep their own names. The statement has no placeholders.
     */
    public static String selectCustomers(){
        String sqlstr="";
        sqlstr +="SELECT KontrId as KONTRID,Nazwa as NAZWA ,Miasto as MIASTO,Kod as KOD,Ulica as ULICA";
        sqlstr +=",Bank as BANK, Skrot as SKROT, Konto as KONTO,Nip as NIP,Telefon as TELEFON,Aktywny as AKTYWNY ";
        sqlstr +=",KodKarty as KODKARTY,KartaAktywna as KARTAAKTYWNA,TermWaznKarty as TERMKARTY ,Staly, Dostawca, Producent, Odbiorca,";
        // This scalar subselect yields the SklepId of a Sklep row that shares this customer's id,
        // and NULL when no such row exists.
        sqlstr +=" (select SklepId from Sklep where SklepId=KontrId) as SklepId  ";
        sqlstr +=",RabatOdb as RABATODB,PoziomRabatu as POZIOMRABATU, Zmiana as ZMIANA ";
        sqlstr +=" FROM KONTRAHENT Order by Zmiana";
        return sqlstr;
    }
    
//-----------------------------------------------------------------
    public static String selectInactiveCustomers(){
        // Same columns in the same order as selectCustomers, limited to rows with AKTYWNY=0 and
        // ordered by Zmiana.
        String sqlstr="";
        sqlstr +="SELECT KontrId as KONTRID,Nazwa as NAZWA ,Miasto as MIASTO,Kod as KOD,Ulica as ULICA";
        sqlstr +=",Bank as BANK, Skrot as SKROT, Konto as KONTO,Nip as NIP,Telefon as TELEFON,Aktywny as AKTYWNY ";
        sqlstr +=",KodKarty as KODKARTY,KartaAktywna as KARTAAKTYWNA,TermWaznKarty as TERMKARTY ,Staly, Dostawca, Producent, Odbiorca,";
        sqlstr +=" (select SklepId from Sklep where SklepId=KontrId) as SklepId ";
        sqlstr +=",RabatOdb as RABATODB,PoziomRabatu as POZIOMRABATU ,Zmiana as ZMIANA";
        sqlstr +=" FROM KONTRAHENT WHERE AKTYWNY=0 Order by Zmiana";
        return sqlstr;
    }    
    
//-----------------------------------------------------------------
    public static String selectCustomerById(Integer KontrId){
        // KontrId is written into the text rather than bound, so the statement takes no
        // parameters. A null KontrId throws NullPointerException at toString. The query returns
        // the rows whose KONTRID equals it, and none if there is no such row.
        String sqlstr="";
        sqlstr +="SELECT KontrId as KONTRID,Nazwa as NAZWA ,Miasto as MIASTO,Kod as KOD,Ulica as ULICA";
        sqlstr +=",Bank as BANK, Skrot as SKROT,Konto as KONTO,Nip as NIP,Telefon as TELEFON,Aktywny as AKTYWNY ";
        sqlstr +=",KodKarty as KODKARTY,KartaAktywna as KARTAAKTYWNA,TermWaznKarty as TERMKARTY ,Staly, Dostawca";
        sqlstr +=", Producent, Odbiorca, (select SklepId from Sklep where SklepId=KontrId) as SklepId";
        sqlstr +=" ,RabatOdb as RABATODB,PoziomRabatu as POZIOMRABATU,Zmiana as ZMIANA ";
        sqlstr +=" FROM KONTRAHENT WHERE KONTRID="+KontrId.toString();
        return sqlstr;
    }

//-----------------------------------------------------------------
    public static String buildSaveSql(FieldAccessor xbCustomer){
        String sql="";
        boolean newRecord;
        try{
            Value2 CustomerId = xbCustomer.getValue("CustomerId");
            // A null CustomerId means a new record. This must agree with the isNull test in
            // toSqlParams, so that the INSERT gets its 37 values and the UPDATE gets its 16.
            newRecord = CustomerId.isNull();
        }
        catch(DataException ex){
            //identyfikator nieczytelny - zapis jako nowy rekord
            newRecord = true;
        }
        //wstawianie nowego rekordu
        if (newRecord){
            // The INSERT leaves KONTRID out of its 37 columns, so no id is sent. The columns run
            // in exactly the order in which toSqlParams adds values in its new-record branch, so a
            // column moved here must be moved there too.
            sql +="INSERT INTO KONTRAHENT(Nazwa,NaPrzelewie1,NaPrzelewie2,Skrot,Ulica,Kod,Miasto";
            sql +=",Telefon,Fax,EMail,Bank,Konto,NIP,Staly,Dostawca,RabatDost,FormaPlatDost,TermPlatDost";
            sql +=",CzasRealZam,Producent,Odbiorca,RabatOdb,FormaPlatOdb,TermPlatOdb,MaxKredyt,MaxPoTermPlat";
            sql +=",KodKarty,KartaAktywna,TermWaznKarty,PoziomRabatu";
            sql +=", NrAnalityki, KodKontr,ZakPracChron,Aktywny,Rezerwa1,Rezerwa2,Zmiana)";
            sql +=" VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?";
            sql +=",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
        //poprawianie istniejacego rekordu
        else{
            // Updates 15 columns and binds the id last, in the WHERE clause, as parameter 16.
            // Aktywny is not among the SET columns, so a save through this statement leaves the
            // customer's active state as it was.
            sql += "UPDATE KONTRAHENT SET ";
            sql +="NAZWA = ?,";//1
            sql +="MIASTO=?,";//2
            sql +="KOD=?,";//3
            sql +="ULICA=?,";//4
            sql +="BANK=?,";//5
            sql +="KONTO=?,";//6
            sql +="NIP=?,";//7
            sql +="TELEFON=?,";//8
            sql +="KODKARTY=?,";//9
            sql +="KARTAAKTYWNA=? ,";//10
            sql +="Zmiana=?,";//11
            sql +="TermWaznKarty=?, ";//12
            sql +="RabatOdb=?,";//13
            sql +="PoziomRabatu=?, ";//14
            sql +="Skrot=? ";//15
            sql +="WHERE ";
            sql +="KONTRID=?";//16
        }
        return sql;
    }

//-----------------------------------------------------------------
    public static String buildSaveWithIdSql(Boolean exists) {
        String sql = "";
        // exists is unboxed here, so a null flag throws NullPointerException. The INSERT puts
        // KONTRID first, giving 38 columns, and toSqlParamsWithId adds that id as its first value.
        if(!exists){
            sql += "INSERT INTO KONTRAHENT(KONTRID,Nazwa,NaPrzelewie1,NaPrzelewie2,Skrot,Ulica,Kod,Miasto";
            sql += ",Telefon,Fax,EMail,Bank,Konto,NIP,Staly,Dostawca,RabatDost,FormaPlatDost,TermPlatDost";
            sql += ",CzasRealZam,Producent,Odbiorca,RabatOdb,FormaPlatOdb,TermPlatOdb,MaxKredyt,MaxPoTermPlat";
            sql += ",KodKarty,KartaAktywna,TermWaznKarty,PoziomRabatu";
            sql += ", NrAnalityki, KodKontr,ZakPracChron,Aktywny,Rezerwa1,Rezerwa2,Zmiana)";
            sql += " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?";
            sql += ",?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        }
        else {
            // Same SET list as the UPDATE in buildSaveSql plus Aktywny as parameter 16, which
            // moves the id in the WHERE clause to parameter 17.
            sql += "UPDATE KONTRAHENT SET ";
            sql += "NAZWA = ?,";//1
            sql += "MIASTO=?,";//2
            sql += "KOD=?,";//3
            sql += "ULICA=?,";//4
            sql += "BANK=?,";//5
            sql += "KONTO=?,";//6
            sql += "NIP=?,";//7
            sql += "TELEFON=?,";//8
            sql += "KODKARTY=?,";//9
            sql += "KARTAAKTYWNA=?,";//10
            sql += "Zmiana=?,";//11
            sql += "TermWaznKarty=?, ";//12
            sql += "RabatOdb=?,";//13
            sql += "PoziomRabatu=?, ";//14
            sql += "Skrot=?, ";//15
            sql += "Aktywny=? ";//16
            sql += "WHERE ";
            sql += "KONTRID=?";//17
        }
        return sql;
    }
    
//-----------------------------------------------------------------
    public static ArrayList toSqlParams(FieldAccessor xbCustomer,UdrIdFactory idFactory) throws DetailedException {
        // Reads the customer and its first card, derives the stored values and returns them as
        // SqlParam objects in the order that buildSaveSql's statement for the same customer
        // expects. Any DataException from a field read is rethrown as DetailedException, so a
        // caller gets either the full list or an exception and never a partial list.
        ArrayList sqlParams = new ArrayList();
        
        // Today is read once here and used for zmiana, so the stored change time is fixed at the
        // start of the call.
        CalendarDate Today = DateFactory.now();
        CalendarDate dataWaznProg; //domyślny termin ważności karty
        try{//Ustawienie daty ważności na 31 grudnia bieżącego roku + 4 lata
            dataWaznProg = DateFactory.of(DateFactory.now().getYear()+4, 12, 31);}
        catch(DateException de)
        {//Ustawienie daty ważności jako dzisiejsza
              dataWaznProg = DateFactory.now();}
        
        //opcjonalne
        String NaPrzelewie1="";
        String NaPrzelewie2="";
        String Skrot="";
        String EMail="";
        String Fax="";
        Integer Staly=0;
        Integer Dostawca=0;//zawsze 0
        BigDecimal RabatDost=new BigDecimal(0);//zawsze 0
        Integer FormaPlatDost=0;//zawsze 0
        Integer TermPlatDost=0;//zawsze 0
        Integer CzasRealZam=0;
        Integer Producent=0;
        Integer Odbiorca=1;//zawsze 1
        BigDecimal RabatOdb=new BigDecimal(0);
        Integer FormaPlatOdb=0;//zawsze 0
        Integer TermPlatOdb=0;//zawsze 0
        BigDecimal MaxKredyt=new BigDecimal(0);//zawsze 0 
        Integer MaxPoTermPlat=0;//zawsze 0
        // This single Timestamp instance is later changed in place by setTime in both card
        // branches below, and that changed instance is the one added to the list.
        Timestamp TermWaznKarty= new Timestamp(dataWaznProg.toJavaDate().getTime());
        Integer PoziomRabatu=0;
        String NrAnalityki="";
        String KodKontr="";
        Integer Aktywny=0;
        String Rezerwa1="";
        String Rezerwa2="";
        // The time of this call is stored as Zmiana in both branches, so each save stamps the row
        // with the moment its parameters were built.
        Timestamp zmiana=new Timestamp(Today.toJavaDate().getTime());

        Value2 CustomerId=null;
        String Name="";
        String AbbrevName="";
        String City="";
        String ZIPCode="";
        String Street="";
        String BankName="";
        String BankAccount="";
        String NIP="";
        String PhoneNumber="";
        // These locals start unassigned. Every path through the try sets them before they are
        // used, and the compiler enforces that.
        String CardCode;
        Integer CardType=0;
        Integer CardBlock ;
        BigDecimal DiscountRate;
        Integer DiscountLevel;
        Integer IsDeleted;
        // Position counter: the first add gets 1 and each i++ moves to the next position, matching
        // the 1-based numbering of JDBC placeholders.
        int i=1;
        try{
            
            //----------------------------------------------------------//
            CustomerId=xbCustomer.getValue("CustomerId");
            Name=xbCustomer.getString("Name");
            AbbrevName=xbCustomer.getString("AbbrevName");
            City=xbCustomer.getString("City");
            ZIPCode=xbCustomer.getString("ZIPCode");
            Street=xbCustomer.getString("Street");
            BankName=xbCustomer.getString("BankName");
            BankAccount=xbCustomer.getString("BankAccount");
            NIP=xbCustomer.getString("NIP");
            PhoneNumber=xbCustomer.getString("PhoneNumber");
            // Only item 0 of the Cards table is read, so any further cards are ignored. An empty
            // table falls through to the no-card values.
            ValueList3 xbCards = xbCustomer.getTable("Cards");
            if (xbCards.size() > 0) {
                FieldAccessor xbCard = (FieldAccessor) xbCards.getItem(0);
                CardCode=xbCard.getString("CardCode"); 
                CardType=xbCard.getInteger("CardType");
                // Worked through: a Lock of true makes blkd false and CardBlock 0, while a Lock of
                // false gives CardBlock 1. blkd holds the negated Lock value, not the lock itself.
                Boolean blkd = !(xbCard.getBoolean("Lock"));  //KartaAktywna: 1 gdy karta nie jest zablokowana
                if(blkd == true) {
                    CardBlock = 1;
                }
                else {
                    CardBlock = 0;
                }
                // A card with a Date takes that date as its expiry. A card without one takes the
                // current time.
                if (xbCard.hasValue("Date")) {
                  CalendarDate CartdDate = DateFactory.fromDate(xbCard.getDate("Date")); //Data z karty
                  TermWaznKarty.setTime(CartdDate.toJavaDate().getTime());
                } else {
                  CalendarDate CartdDate = DateFactory.now();//Data aktualna
                  TermWaznKarty.setTime(CartdDate.toJavaDate().getTime());
                }  
            }
            else {
               // No card: the card code is empty, CardType is 0, CardBlock is 1 because !false is
               // true, and the expiry is set to the current time.
               CardCode="";
               CardType=0;
               Boolean blkd = ! false;  //KartaAktywna: 1 gdy karta nie jest zablokowana
               if(blkd == true) {
                   CardBlock = 1;
               }
               else {
                   CardBlock = 0;
               }
               CalendarDate CartdDate = DateFactory.now();//Data aktualna
               TermWaznKarty.setTime(CartdDate.toJavaDate().getTime());
            }
            boolean isDel = xbCustomer.getBoolean("IsDeleted");
            // IsDeleted is stored inverted, as the Aktywny value: a deleted customer gives 0 and a
            // kept one gives 1.
            IsDeleted = (isDel) ? 0 : 1;
            // The rate is divided by 100 by moving the decimal point: a DiscountRate of 15 becomes
            // 0.15, and 7.5 becomes 0.075.
            DiscountRate=xbCustomer.getBigDecimal("DiscountRate").movePointLeft(2);
            DiscountLevel=xbCustomer.getInteger("DiscountLevel");
                             
            // A missing discount level is stored as 0 rather than bound as null.
            if (DiscountLevel==null) DiscountLevel=new Integer(0);
            // Same null test as buildSaveSql. The new-record branch adds 37 values in INSERT
            // column order, and the other branch adds 16 in UPDATE order, ending with the id.
            if (CustomerId.isNull()){
                //nowy rekord
                sqlParams.add(new SqlParam(FieldType.STRING, Name,i++));                 //Nazwa
                sqlParams.add(new SqlParam(FieldType.STRING, NaPrzelewie1,i++));         //NaPrzelewie1
                sqlParams.add(new SqlParam(FieldType.STRING, NaPrzelewie2,i++));         //NaPrzelewie2
                sqlParams.add(new SqlParam(FieldType.STRING, AbbrevName,i++));           //Skrot
                sqlParams.add(new SqlParam(FieldType.STRING, Street,i++));                 //Ulica
                sqlParams.add(new SqlParam(FieldType.STRING, ZIPCode,i++));                 //Kod
                sqlParams.add(new SqlParam(FieldType.STRING, City,i++));                //Miasto
                sqlParams.add(new SqlParam(FieldType.STRING, PhoneNumber,i++));          //Telefon
                sqlParams.add(new SqlParam(FieldType.STRING, EMail,i++));                //Fax
                sqlParams.add(new SqlParam(FieldType.STRING, Fax,i++));                  //EMail
                sqlParams.add(new SqlParam(FieldType.STRING, BankName,i++));          //Bank
                sqlParams.add(new SqlParam(FieldType.STRING, BankAccount,i++));               //Konto
                sqlParams.add(new SqlParam(FieldType.STRING, NIP,i++)); //NIP
                sqlParams.add(new SqlParam(FieldType.INTEGER, Staly,i++)); //Staly  
                sqlParams.add(new SqlParam(FieldType.INTEGER, Dostawca,i++)); //Dostawca
                sqlParams.add(new SqlParam(FieldType.NUMBER, RabatDost,i++)); //RabatDost
                sqlParams.add(new SqlParam(FieldType.INTEGER, FormaPlatDost,i++)); //FormaPlatDost
                sqlParams.add(new SqlParam(FieldType.INTEGER, TermPlatDost,i++)); //TermPlatDost 
                sqlParams.add(new SqlParam(FieldType.INTEGER, CzasRealZam,i++)); //CzasRealZam
                sqlParams.add(new SqlParam(FieldType.INTEGER, Producent,i++)); //Producent
                sqlParams.add(new SqlParam(FieldType.INTEGER, Odbiorca,i++)); //Odbiorca 1=odbiorca
                sqlParams.add(new SqlParam(FieldType.NUMBER, DiscountRate,i++)); //RabatOdb
                sqlParams.add(new SqlParam(FieldType.INTEGER, FormaPlatOdb,i++)); //FormaPlatOdb
                sqlParams.add(new SqlParam(FieldType.INTEGER, TermPlatOdb,i++)); //TermPlatOdb
                sqlParams.add(new SqlParam(FieldType.NUMBER, MaxKredyt,i++)); //MaxKredyt
                sqlParams.add(new SqlParam(FieldType.INTEGER, MaxPoTermPlat,i++)); //MaxPoTermPlat
                sqlParams.add(new SqlParam(FieldType.STRING, CardCode,i++));             //KodKarty
                sqlParams.add(new SqlParam(FieldType.INTEGER, CardBlock,i++));        //KartaAktywna
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, TermWaznKarty,i++));        //TermWaznKarty
                sqlParams.add(new SqlParam(FieldType.INTEGER, DiscountLevel,i++));            //PoziomRabatu
                sqlParams.add(new SqlParam(FieldType.STRING, NrAnalityki,i++)); //NrAnalityki
                sqlParams.add(new SqlParam(FieldType.STRING, KodKontr,i++)); //KodKontr
                // The local Aktywny, which is 0, fills ZakPracChron, while the derived IsDeleted
                // value fills the Aktywny column.
                sqlParams.add(new SqlParam(FieldType.INTEGER, Aktywny,i++));                    //ZakPracChron
                sqlParams.add(new SqlParam(FieldType.INTEGER, IsDeleted,i++));                    //Aktywny
                sqlParams.add(new SqlParam(FieldType.STRING, Rezerwa1,i++)); //Rezerwa1
                sqlParams.add(new SqlParam(FieldType.STRING, Rezerwa2,i++)); //Rezerwa2
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, zmiana,i++));                    //Zmiana
            }
            else{
                //poprawa istniejacego
                sqlParams.add(new SqlParam(FieldType.STRING, Name,i++));                 //Nazwa
                sqlParams.add(new SqlParam(FieldType.STRING, City,i++));                 //Miasto
                sqlParams.add(new SqlParam(FieldType.STRING, ZIPCode,i++));              //KodPocztowy
                sqlParams.add(new SqlParam(FieldType.STRING, Street,i++));               //Ulica
                sqlParams.add(new SqlParam(FieldType.STRING, BankName,i++));             //Bank
                sqlParams.add(new SqlParam(FieldType.STRING, BankAccount,i++));          //Konto
                sqlParams.add(new SqlParam(FieldType.STRING, NIP,i++));                  //NIP
                sqlParams.add(new SqlParam(FieldType.STRING, PhoneNumber,i++));          //phoneNumber
                sqlParams.add(new SqlParam(FieldType.STRING, CardCode,i++));             //KodKarty
                sqlParams.add(new SqlParam(FieldType.INTEGER, CardBlock,i++));        //KartaAktywna
                // In the update, Zmiana comes before TermWaznKarty, following the SET order of the
                // UPDATE rather than the column order of the INSERT.
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, zmiana,i++));        //Zmiana
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, TermWaznKarty,i++));        //TermWaznKarty
                sqlParams.add(new SqlParam(FieldType.NUMBER, DiscountRate,i++));         //RabatOdb
                sqlParams.add(new SqlParam(FieldType.INTEGER, DiscountLevel,i++));            //PoziomRabatu
                sqlParams.add(new SqlParam(FieldType.STRING,AbbrevName,i++));           //Skrot
                // The id goes last to fill WHERE KONTRID=?. getIntValue turns the Value2 into an
                // int, which is then passed as its decimal text.
                sqlParams.add(new SqlParam(FieldType.STRING, new Integer(idFactory.getIntValue(CustomerId)).toString(),i++)); //KontrId
                
            }
        }
        catch(DataException ex){
            // Any failed read in the try ends here, so no list is returned once a field cannot be
            // read.
            throw new DetailedException("[TPcmCustomer:saveObjectLista] Błąd odczytu kontrahenta",ex);
        }
        return sqlParams;
    }

//-----------------------------------------------------------------
    public static ArrayList toSqlParamsWithId(FieldAccessor xbCustomer, Boolean exists, UdrIdFactory idFactory) throws DetailedException{
        // Works like toSqlParams, except that the exists flag, not a null CustomerId, picks the
        // branch. The insert also carries the id as its first value, and the update also writes
        // Aktywny. Pair it with buildSaveWithIdSql called with the same flag, which needs 38
        // values for an insert and 17 for an update.
        ArrayList sqlParams = new ArrayList();
        
        CalendarDate Today = DateFactory.now();
        CalendarDate dataWaznProg; //domyślny termin ważności karty

        try {
            dataWaznProg = DateFactory.of(DateFactory.now().getYear() + 4, 12, 31);
        } catch (DateException ex) {
            dataWaznProg = DateFactory.now();
        }
        
        //opcjonalne
        String NaPrzelewie1 = "";
        String NaPrzelewie2 = "";
        String Skrot = "";
        String EMail = "";
        String Fax = "";
        Integer Staly = 0;
        Integer Dostawca = 0;//zawsze 0
        BigDecimal RabatDost = new BigDecimal(0);//zawsze 0
        Integer FormaPlatDost = 0;//zawsze 0
        Integer TermPlatDost = 0;//zawsze 0
        Integer CzasRealZam = 0;
        Integer Producent = 0;
        Integer Odbiorca = 1;//zawsze 1
        BigDecimal RabatOdb = new BigDecimal(0);
        Integer FormaPlatOdb = 0;//zawsze 0
        Integer TermPlatOdb = 0;//zawsze 0
        BigDecimal MaxKredyt = new BigDecimal(0);//zawsze 0 
        Integer MaxPoTermPlat = 0;//zawsze 0
        Timestamp TermWaznKarty = new Timestamp(dataWaznProg.toJavaDate().getTime());
        Integer PoziomRabatu = 0;
        String NrAnalityki = "";
        String KodKontr = "";
        Integer Aktywny = 0;
        String Rezerwa1 = "";
        String Rezerwa2 = "";
        Timestamp zmiana = new Timestamp(Today.toJavaDate().getTime());
        
        Value2 CustomerId = null;
        String Name = "";
        String AbbrevName = "";
        String City = "";
        String ZIPCode = "";
        String Street = "";
        String BankName = "";
        String BankAccount = "";
        String NIP = "";
        String PhoneNumber = "";
        String CardCode;
        Integer CardType = 0;
        Integer CardBlock;
        BigDecimal DiscountRate;
        Integer DiscountLevel;
        Integer IsDeleted;
        int i = 1;

        try {
            CustomerId = xbCustomer.getValue("CustomerId");
            Name = xbCustomer.getString("Name");
            AbbrevName = xbCustomer.getString("AbbrevName");
            City = xbCustomer.getString("City");
            ZIPCode = xbCustomer.getString("ZIPCode");
            Street = xbCustomer.getString("Street");
            BankName = xbCustomer.getString("BankName");
            BankAccount = xbCustomer.getString("BankAccount");
            NIP = xbCustomer.getString("NIP");
            PhoneNumber = xbCustomer.getString("PhoneNumber");
            ValueList3 xbCards = xbCustomer.getTable("Cards");
            if (xbCards.size() > 0) {
                FieldAccessor xbCard = (FieldAccessor) xbCards.getItem(0);
                CardCode = xbCard.getString("CardCode");
                CardType = xbCard.getInteger("CardType");
                Boolean blkd = !(xbCard.getBoolean("Lock"));  //KartaAktywna: 1 gdy karta nie jest zablokowana
                if (blkd == true) {
                    CardBlock = 1;
                } else {
                    CardBlock = 0;
                }
                // As in toSqlParams, a card with no Date gets today as its expiry.
                CalendarDate CartdDate = xbCard.hasValue("Date") ? DateFactory.fromDate(xbCard.getDate("Date")) : DateFactory.now();
                TermWaznKarty.setTime(CartdDate.toJavaDate().getTime());
            } else {
                CardCode = "";
                CardType = 0;
                Boolean blkd = !false;  //KartaAktywna: 1 gdy karta nie jest zablokowana
                if (blkd == true) {
                    CardBlock = 1;
                } else {
                    CardBlock = 0;
                }
                CalendarDate CartdDate = DateFactory.now();//Data aktualna
                TermWaznKarty.setTime(CartdDate.toJavaDate().getTime());
            }
            boolean isDel = xbCustomer.getBoolean("IsDeleted");
            IsDeleted = (isDel) ? 0 : 1;
            DiscountRate = xbCustomer.getBigDecimal("DiscountRate").movePointLeft(2);
            DiscountLevel = xbCustomer.getInteger("DiscountLevel");

            if (DiscountLevel == null) {
                DiscountLevel = 0;
            }
            // exists is unboxed here, so a null flag throws NullPointerException before either
            // branch adds a value.
            if (!exists) {
                //nowy rekord
                sqlParams.add(new SqlParam(FieldType.INTEGER, new Integer(idFactory.getIntValue(CustomerId)), i++));   //KontrId
                sqlParams.add(new SqlParam(FieldType.STRING, Name,i++));                 //Nazwa
                sqlParams.add(new SqlParam(FieldType.STRING, NaPrzelewie1,i++));         //NaPrzelewie1
                sqlParams.add(new SqlParam(FieldType.STRING, NaPrzelewie2,i++));         //NaPrzelewie2
                sqlParams.add(new SqlParam(FieldType.STRING, AbbrevName,i++));           //Skrot
                sqlParams.add(new SqlParam(FieldType.STRING, Street,i++));               //Ulica
                sqlParams.add(new SqlParam(FieldType.STRING, ZIPCode,i++));              //Kod
                sqlParams.add(new SqlParam(FieldType.STRING, City,i++));                 //Miasto
                sqlParams.add(new SqlParam(FieldType.STRING, PhoneNumber,i++));          //Telefon
                sqlParams.add(new SqlParam(FieldType.STRING, EMail,i++));                //Fax
                sqlParams.add(new SqlParam(FieldType.STRING, Fax,i++));                  //EMail
                sqlParams.add(new SqlParam(FieldType.STRING, BankName,i++));             //Bank
                sqlParams.add(new SqlParam(FieldType.STRING, BankAccount,i++));          //Konto
                sqlParams.add(new SqlParam(FieldType.STRING, NIP,i++));                  //NIP
                sqlParams.add(new SqlParam(FieldType.INTEGER, Staly, i++));                  //Staly  
                sqlParams.add(new SqlParam(FieldType.INTEGER, Dostawca,i++));                  //Dostawca
                sqlParams.add(new SqlParam(FieldType.NUMBER, RabatDost,i++));               //RabatDost
                sqlParams.add(new SqlParam(FieldType.INTEGER, FormaPlatDost,i++));             //FormaPlatDost
                sqlParams.add(new SqlParam(FieldType.INTEGER, TermPlatDost,i++));              //TermPlatDost 
                sqlParams.add(new SqlParam(FieldType.INTEGER, CzasRealZam,i++));               //CzasRealZam
                sqlParams.add(new SqlParam(FieldType.INTEGER, Producent,i++));                 //Producent
                sqlParams.add(new SqlParam(FieldType.INTEGER, Odbiorca,i++));                  //Odbiorca 1=odbiorca
                sqlParams.add(new SqlParam(FieldType.NUMBER, DiscountRate, i++));           //RabatOdb
                sqlParams.add(new SqlParam(FieldType.INTEGER, FormaPlatOdb, i++));              //FormaPlatOdb
                sqlParams.add(new SqlParam(FieldType.INTEGER, TermPlatOdb, i++));               //TermPlatOdb
                sqlParams.add(new SqlParam(FieldType.NUMBER, MaxKredyt,i++));                //MaxKredyt
                sqlParams.add(new SqlParam(FieldType.INTEGER, MaxPoTermPlat,i++));              //MaxPoTermPlat
                sqlParams.add(new SqlParam(FieldType.STRING, CardCode, i++));                //KodKarty
                sqlParams.add(new SqlParam(FieldType.INTEGER, CardBlock, i++));                //KartaAktywna
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, TermWaznKarty, i++));             //TermWaznKarty
                sqlParams.add(new SqlParam(FieldType.INTEGER, DiscountLevel, i++));            //PoziomRabatu
                sqlParams.add(new SqlParam(FieldType.STRING, NrAnalityki, i++));            //NrAnalityki
                sqlParams.add(new SqlParam(FieldType.STRING, KodKontr, i++));               //KodKontr
                sqlParams.add(new SqlParam(FieldType.INTEGER, Aktywny,i++));                //ZakPracChron
                sqlParams.add(new SqlParam(FieldType.INTEGER, IsDeleted, i++));                //Aktywny
                sqlParams.add(new SqlParam(FieldType.STRING, Rezerwa1,i++));             //Rezerwa1
                sqlParams.add(new SqlParam(FieldType.STRING, Rezerwa2,i++));             //Rezerwa2
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, zmiana,i++));                //Zmiana

            } else {
                //poprawa istniejacego
                sqlParams.add(new SqlParam(FieldType.STRING, Name,i++));                 //Nazwa
                sqlParams.add(new SqlParam(FieldType.STRING, City,i++));                 //Miasto
                sqlParams.add(new SqlParam(FieldType.STRING, ZIPCode,i++));              //KodPocztowy
                sqlParams.add(new SqlParam(FieldType.STRING, Street,i++));               //Ulica
                sqlParams.add(new SqlParam(FieldType.STRING, BankName,i++));             //Bank
                sqlParams.add(new SqlParam(FieldType.STRING, BankAccount,i++));          //Konto
                sqlParams.add(new SqlParam(FieldType.STRING, NIP,i++));                  //NIP
                sqlParams.add(new SqlParam(FieldType.STRING, PhoneNumber,i++));          //phoneNumber
                sqlParams.add(new SqlParam(FieldType.STRING, CardCode,i++));             //KodKarty
                sqlParams.add(new SqlParam(FieldType.INTEGER, CardBlock,i++));         //KartaAktywna
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, zmiana,i++));         //Zmiana
                sqlParams.add(new SqlParam(FieldType.DATE_TIME, TermWaznKarty,i++));         //TermWaznKarty
                sqlParams.add(new SqlParam(FieldType.NUMBER, DiscountRate,i++));          //RabatOdb
                sqlParams.add(new SqlParam(FieldType.INTEGER, DiscountLevel,i++));        //PoziomRabatu
                sqlParams.add(new SqlParam(FieldType.STRING,AbbrevName,i++));            //Skrot              
                // Aktywny and then the id close the list as parameters 16 and 17, in the order of
                // the UPDATE's SET and WHERE parts.
                sqlParams.add(new SqlParam(FieldType.INTEGER, IsDeleted,i++));           //Aktywny
                sqlParams.add(new SqlParam(FieldType.INTEGER, Integer.valueOf(idFactory.getIntValue(CustomerId)),i++)); //KontrId
            }
        } catch (DataException ex) {
            throw new DetailedException("[TPcmCustomer:saveObjectListaWithId] Błąd odczytu kontrahenta", ex);
        }
        return sqlParams;
    }

//-----------------------------------------------------------------
    public static String updateActiveSql(){
        // Three placeholders in this order: AKTYWNY, Zmiana, then KONTRID. deactivateParams fills
        // them in that same order.
        String sqlstr="";
        sqlstr += "UPDATE KONTRAHENT SET ";
        sqlstr +="AKTYWNY=?, ";//1
        sqlstr +="Zmiana=? ";//2
        sqlstr +="WHERE KONTRID=? ";//3
        return sqlstr;
    }
    
//-----------------------------------------------------------------
    public static ArrayList deactivateParams(Integer KontrId) throws DetailedException{
        // Always sets Aktywny to 0 and Zmiana to the current time, so this list can only
        // deactivate. KontrId must not be null, since toString is called on it, and it is passed
        // as text.
        ArrayList sqlParams = new ArrayList();
        int i=1;
        
        Integer Aktywny=0;
        Timestamp Zmiana=new Timestamp(DateFactory.now().toJavaDate().getTime());
        String id = KontrId.toString();

        sqlParams.add(new SqlParam(FieldType.INTEGER, Aktywny,i++));    //Aktywny
        sqlParams.add(new SqlParam(FieldType.DATE_TIME, Zmiana,i++)); //Zmiana
        sqlParams.add(new SqlParam(FieldType.STRING, id,i++));                   //KontrId
        return sqlParams;
    }
    
//-----------------------------------------------------------------
    public static String selectChangedCustomers(){
        String sqlstr="";
        
        sqlstr += "SELECT KontrId as KONTRID,Nazwa as NAZWA ,Miasto as MIASTO,Kod as KOD,Ulica as ULICA,";
        sqlstr +="Bank as BANK, Skrot as SKROT, Konto as KONTO,Nip as NIP,Telefon as TELEFON,Aktywny as AKTYWNY ";//1
        sqlstr +=",KodKarty as KODKARTY,KartaAktywna as KARTAAKTYWNA,TermWaznKarty as TERMKARTY";//2
        sqlstr +=",Staly, Dostawca, Producent, Odbiorca, (select SklepId from Sklep where SklepId=KontrId) as SklepId " ;//3
        sqlstr +=",RabatOdb as RABATODB,PoziomRabatu as POZIOMRABATU ,Zmiana as ZMIANA ";//4
        // The single placeholder takes a timestamp. The bound is inclusive, so a row changed
        // exactly at that instant is returned again, and results come with the oldest change
        // first.
        sqlstr +="From Kontrahent Where Zmiana>=? Order by Zmiana";
        
        return sqlstr;
    }
    
//-----------------------------------------------------------------
    public static String selectIdSql(){
        String sqlstr="";
        // One placeholder, the id. An empty result means no row has that id.
        sqlstr +="SELECT KONTRID FROM KONTRAHENT WHERE KONTRID=? ";
        return sqlstr;
    }

//-----------------------------------------------------------------
    public static String buildDeactivateSql(ValueList3 xbCustomers, Boolean inactive, UdrIdFactory idFactory) throws DataException{
        String sql;
        // The list starts with 0 so it is never empty: with no ids it reads (0), which keeps the
        // IN clause valid SQL.
        String inSql="(0";
        for (int j = 0; j < xbCustomers.size(); j++) {
            Value2 customerId = (Value2)xbCustomers.getItem(j);
            // Each id is converted by idFactory and written straight into the text, and a
            // DataException from the conversion reaches the caller. For ids 5 and 7 the list
            // becomes (0,5,7).
            inSql = inSql + "," + new Integer(idFactory.getIntValue(customerId)).toString();
        }
        inSql += ")";

        // When inactive is true, NOT IN is used, so every customer outside the list is
        // deactivated. When it is false, only the listed ones are. For (0,5,7) and true, all rows
        // except ids 0, 5 and 7 get AKTYWNY=0. The one remaining placeholder is Zmiana.
        sql = String.format("%s%s%s","UPDATE KONTRAHENT SET AKTYWNY=0, Zmiana=? WHERE KONTRID ",
                    (inactive)?"NOT IN ":"IN ", inSql);
        return sql;
    }
    
//-----------------------------------------------------------------
    public static ArrayList timestampParams() throws DetailedException {
        // Builds a one-entry list holding the current time as parameter 1. It fits a statement
        // whose only placeholder is a Zmiana timestamp, such as the one from buildDeactivateSql.
        ArrayList sqlParams = new ArrayList();
        int i=1;
        Timestamp Zmiana=new Timestamp(DateFactory.now().toJavaDate().getTime());
        sqlParams.add(new SqlParam(FieldType.DATE_TIME, Zmiana,i++)); //Zmiana
        return sqlParams;
    }
}
