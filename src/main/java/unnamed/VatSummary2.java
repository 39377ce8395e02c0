/*
 * Sums net and tax amounts per VAT rate (stawka). Each rate keeps one FieldStruct in byRate. The
 * ValueList3 constructor feeds every item through accumulate, and toArray2 returns one record per
 * rate.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

//---------------------------------------------------------------------------
class VatSummary2
  {
  //---------------------------------------------------------------------------
  private Map byRate;

  //---------------------------------------------------------------------------
  VatSummary2()
    {
    // The map is keyed by the autoboxed int rate.
    byRate = new HashMap();
    }

  //---------------------------------------------------------------------------
  VatSummary2( ValueList3 items ) throws DataException
    {
    this();
    for (int i = 0; i < items.size(); i++)
      {
      FieldAccessor rec = (FieldAccessor) items.getItem( i );
      int dokId = rec.getInteger( "DokId" );
      int stawka = rec.getInteger( "Stawka" );

      BigDecimal netto = rec.getBigDecimal( "Netto" );
      BigDecimal podatek = rec.getBigDecimal( "Podatek" );
      BigDecimal nettodet = rec.getBigDecimal( "Nettodet" );
      BigDecimal podatekdet = rec.getBigDecimal( "Podatekdet" );

      accumulate( dokId, stawka, netto, podatek, nettodet, podatekdet );
      }
    }

  //---------------------------------------------------------------------------
  void accumulate( int dokId, int stawka,
                   BigDecimal netto, BigDecimal podatek,
                   BigDecimal nettodet, BigDecimal podatekDet ) throws DataException
    {
    if (byRate.containsKey( stawka ))
      {
      FieldAccessor st = (FieldAccessor) byRate.get( stawka );

      // The existing entry is replaced by a new struct rather than updated in place. DokId ends up
      // holding the latest call's value.
      FieldStruct newst = new FieldStruct();
      newst.setInteger( "DokId", dokId );
      // Rate -100 is stored as -1 in the Stawka field, but the map key stays -100. This means -100
      // and a true -1 remain separate entries.
      if (stawka == -100)
        newst.setInteger( "Stawka", -1 );
      else
        newst.setInteger( "Stawka", stawka );
      // For example, an entry holding Netto 100.00 plus an incoming 20.50 is replaced by one
      // holding 120.50.
      newst.setBigDecimal( "Netto", netto.add( st.getBigDecimal( "Netto" ) ) );
      newst.setBigDecimal( "Podatek", podatek.add( st.getBigDecimal( "Podatek" ) ) );
      newst.setBigDecimal( "Nettodet", nettodet.add( st.getBigDecimal( "Nettodet" ) ) );
      newst.setBigDecimal( "podatekDet", podatekDet.add( st.getBigDecimal( "Podatekdet" ) ) );
      byRate.put( stawka, newst );
      }
    else
      {
      FieldStruct st_jpa = new FieldStruct();
      st_jpa.setInteger( "DokId", dokId );
      if (stawka == -100)
        st_jpa.setInteger( "Stawka", -1 );
      else
        st_jpa.setInteger( "Stawka", stawka );

      st_jpa.setBigDecimal( "Netto", netto );
      st_jpa.setBigDecimal( "Podatek", podatek );
      st_jpa.setBigDecimal( "Nettodet", nettodet );
      st_jpa.setBigDecimal( "podatekDet", podatekDet );

      byRate.put( stawka, st_jpa );
      }
    }

  //---------------------------------------------------------------------------
  FieldAccessor[] toArray2()
    {
    // The array is sized to the number of rates. Its order follows HashMap iteration, which is
    // unspecified.
    FieldAccessor[] result = new FieldAccessor[byRate.size()];
    return (FieldAccessor[]) byRate.values().toArray( result );
    }

  //---------------------------------------------------------------------------
  }
