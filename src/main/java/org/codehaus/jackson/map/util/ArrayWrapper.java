/*
 * Compares arrays of any element type by content through reflection.
 */
package org.codehaus.jackson.map.util;

import java.lang.reflect.Array;

final class ArrayWrapper
{
    final Object _array;
    final int _length;

    ArrayWrapper(Object a, int len) {
        _array = a;
        _length = len;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // Equality is tested against a raw array of the same class and length, not another
        // wrapper. Two null elements count as a match.
        if (o.getClass() != _array.getClass()) return false;
        if (Array.getLength(o) != _length) return false;
        
        // Only the first _length elements are compared.
        for (int i = 0; i < _length; ++i) {
            Object ob1 = Array.get(_array, i);
            Object ob2 = Array.get(o, i);
            if (ob1 == ob2) continue;
            if (ob1 == null) return false;
            if (!ob1.equals(ob2)) return false;
        }
        return true;
    }
}
