/*
 * Exposes two settings to the settings page as one map. ImportHZC stands for the session's
 * application setting isHarmonogramOnPcm72OnSetting, and DistinguishProductPromotion for its
 * device setting. getValue builds a fresh map on each call, and setValue walks a map of the same
 * shape and writes each recognised key back.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import pl.com.galnolix.pcpos7.application.main.ApplicationSettingsException;

class HzcOptionsBinding extends ButtonBindingBase
{
  final PosSettingsPage page;

  HzcOptionsBinding(PosSettingsPage settingsPage)
  {
    super(settingsPage);
    page = settingsPage;
  }

  // Options are exchanged as "Y"/"N" flags keyed by option name
  @Override
  public Object getValue()
  {
    // A new map each time, so editing the returned map changes nothing until it is passed to
    // setValue.
    HashMap options = new HashMap();

    if (this.page.context.getSession().getApplicationSettings().isHarmonogramOnPcm72OnSetting())
    {
      options.put("ImportHZC", "Y");
    }
    else
    {
      options.put("ImportHZC", "N");
    }

    if (this.page.context.getSession().getDeviceSettings().isDistinguishProductPromotion())
    {
      options.put("DistinguishProductPromotion", "Y");
    }
    else
    {
      options.put("DistinguishProductPromotion", "N");
    }

    return options;
  }

  @Override
  public void setValue(Object value) throws CommandException
  {
    // The value must be a HashMap of String keys to String flags; any other type fails the cast.
    HashMap options = (HashMap) value;
    Iterator keys = options.keySet().iterator();

    while (keys.hasNext())
    {
      String key = (String) keys.next();
      String flag = (String) options.get(key);

      try
      {
        // Keys are matched ignoring case, so "importhzc" also counts, and keys other than the two
        // known names are skipped.
        if (key.compareToIgnoreCase("ImportHZC") == 0)
        {
          // Only "Y" in any case turns the option on; "N" or any other text turns it off, and a
          // null flag throws when compared.
          if (flag.compareToIgnoreCase("Y") == 0)
          {
            this.page.context.getSession().getApplicationSettings().setHarmonogramOnPcm72On(true);
          }
          else
          {
            this.page.context.getSession().getApplicationSettings().setHarmonogramOnPcm72On(false);
          }
        }

        if (key.compareToIgnoreCase("DistinguishProductPromotion") == 0)
        {
          if (flag.compareToIgnoreCase("Y") == 0)
          {
            this.page.context.getSession().getDeviceSettings().setDistinguishProductPromotion(true);
          }
          else
          {
            this.page.context.getSession().getDeviceSettings().setDistinguishProductPromotion(false);
          }
        }
      }
      catch (ApplicationSettingsException e)
      {
        // A failed write is only printed, and the loop goes on with the remaining keys, so
        // setValue does not rethrow it.
        e.printStackTrace();
      }
    }
  }
}
