package org.codehaus.jackson.map.util;

import java.lang.reflect.Array;

final class c
{
    final Object In;
    final int Im;

    c(Object a, int len) {
        In = a;
        Im = len;
    }

    @Override
    public boolean equals(Object o)
    {
        if (o == this) return true;
        if (o == null) return false;
        // The class check makes sure o is an array of the same type before Array.getLength is
        // called.
        if (o.getClass() != In.getClass()) return false;
        if (Array.getLength(o) != Im) return false;
        
        // Only the first Im elements are compared.
        for (int i = 0; i < Im; ++i) {
            Object ob1 = Array.get(In, i);
            Object ob2 = Array.get(o, i);
            if (ob1 == ob2) continue;
            if (ob1 == null) return false;
            if (!ob1.equals(ob2)) return false;
        }
        return true;
    }
}
