package com.fasterxml.jackson.databind.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A simple LRU (least-recently-used) cache.  This map has an upper-bound to the number
 * of entries it will cache.  When the maximum number of entries is reached, the least-recently
 * used entry is removed.
 *<p>
 * This implementation is not synchronized. If multiple threads access the map
 * concurrently, and at least one of the threads modifies the map structurally, 
 * it <i>must</i> be synchronized externally.
 */
public class LRUMap<K,V>
    extends LinkedHashMap<K,V>
    implements Serializable
{
   /**
    * Max-entries value kept in transient storage; restoring an instance
    * after JDK deserialization uses the serialized max entries instead.
    */
   protected transient int _jdkSerializeMaxEntries;

   protected final int _maxEntries;

   public LRUMap(int initialEntries, int maxEntries)
   {
      super(initialEntries, 0.8f, true);

      _maxEntries = maxEntries;
   }

   @Override
   protected boolean removeEldestEntry(Map.Entry<K,V> eldest)
   {
      return size() > _maxEntries;
   }

   /*
   /**********************************************************************
   /* Support for JDK serialization
   /**********************************************************************
    */
   
   protected Object readResolve()
   {
      return new LRUMap<K,V>(_maxEntries, _maxEntries);
   }

}
