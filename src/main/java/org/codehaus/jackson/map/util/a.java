package org.codehaus.jackson.map.util;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over an array that is also {@link Iterable}; remove is not supported.
 */
final class a<T> implements Iterable<T>, Iterator<T>
    {
    private final T[] Io;
    
    private int _index;
    
    /**
     * iterator() returns this object, so a second for-each over it yields nothing.
     */
    public a(T[] items)
    {
        this.Io = items;
        _index = 0;
    }

    @Override
    public boolean hasNext() { return (_index < Io.length); }

    @Override
    public Iterator<T> iterator() { return this; }
    
    @Override
    public T next() 
    {
        // Once the array is exhausted, next() throws instead of returning null.
        if (_index < Io.length) {
            return Io[_index++];
        }
        throw new NoSuchElementException();
    }
    
    @Override
    public void remove() { throw new UnsupportedOperationException(); }
}
