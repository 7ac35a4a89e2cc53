package com.fasterxml.jackson.databind.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Small helper class that encapsulates details of iterating over an array of
 * Objects.
 * <p>
 * Note that while helper does implement {@link Iterable} (as well as
 * {@link Iterator}, marked as read-only); trying to create multiple iterator
 * instances for the same instance will simply reuse the first one, without
 * resetting the iterator.
 */
final class b<T> implements Iterable<T>, Iterator<T>
{
   private final T[] Io;
   
   private int _index;

   public b(T[] items)
   {
      Io = items;
      _index = 0;
   }
   
   @Override
   public boolean hasNext() {
       return _index < Io.length;
   }

   @Override
   public Iterator<T> iterator() {
       return this;
   }

   @Override
   public T next() {
       if (_index >= Io.length) {
           throw new NoSuchElementException();
       }
       return Io[_index++]; 
   }

   @Override
   public void remove() {
       throw new UnsupportedOperationException();
   }
}
