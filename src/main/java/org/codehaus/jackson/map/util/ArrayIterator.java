/*
 * Walks an array once from index 0 and acts as its own Iterable, so a second loop over it
 * continues from where the first one stopped.
 */
package org.codehaus.jackson.map.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an array that is also {@link Iterable}; remove is not supported.
 */
final class ArrayIterator<T> implements Iterable<T>, Iterator<T>
    {
    private final T[] _items;
    
    private int _index;
    
    public ArrayIterator(T[] items)
    {
        this._items = items;
        _index = 0;
    }

    @Override
    public boolean hasNext() { return (_index < _items.length); }

    @Override
    public Iterator<T> iterator() { return this; }
    
    @Override
    public T next() 
    {
        if (_index < _items.length) {
            // Returns the current element, then advances the cursor.
            return _items[_index++];
        }
        throw new NoSuchElementException();
    }
    
    @Override
    public void remove() { throw new UnsupportedOperationException(); }
}
