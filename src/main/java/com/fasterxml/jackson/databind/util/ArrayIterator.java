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
final class ArrayIterator<T> implements Iterable<T>, Iterator<T>
{
   private final T[] _items;
   
   private int _index;

   public ArrayIterator(T[] items)
   {
      _items = items;
      _index = 0;
   }
   
   @Override
   public boolean hasNext() {
       return _index < _items.length;
   }

   @Override
   public Iterator<T> iterator() {
       return this;
   }

   @Override
   public T next() {
       if (_index >= _items.length) {
           throw new NoSuchElementException();
       }
       return _items[_index++]; 
   }

   @Override
   public void remove() {
       throw new UnsupportedOperationException();
   }
}
