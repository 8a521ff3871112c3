/*
 * Extends an insertion-ordered map so that an entry or its value can be looked up by position in
 * iteration order, found by walking the entry set from the start.
 */
package google.android.goshoppilibrary.landingpage;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"hiding", "serial"})
public class CustomHashMap<K, V> extends LinkedHashMap<K,V>{
//Returns Value for given index
 public V getValue(int index) {
     Map.Entry<K, V> entry = getEntry(index);
     return entry == null ? null : entry.getValue();
 }

//Returns the Entry at the given index
 public Map.Entry<K, V> getEntry(int index) {
   Set<Map.Entry<K, V>> entries = entrySet();
   int currentPosition = 0;

   for (Map.Entry<K, V> entry : entries) {
       // The cost grows with the index. An index below zero or past the last entry matches
       // nothing, so the method returns null.
       if (currentPosition++ == index) {
       return entry;
       }
  }
  return null;
 }
}
