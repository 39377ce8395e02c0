/*
 * Holds one key string and one value string, both set at construction.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

class StringPair {
  String key;
  String value;

  StringPair(RunDataUpdate owner, String pKey, String pValue){
    key = pKey;
    value = pValue;
  }
}
