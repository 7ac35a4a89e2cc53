package org.codehaus.jackson.map.util;

final class d
{
    d aGH;
    
    final Object[] ID;
    
    public d(Object[] data) {
        ID = data;
    }

    /**
     * Links at most once; a second call throws IllegalStateException.
     */
    public void a(d next) {
        if (this.aGH == null) {
            this.aGH = next;
        } else {
            throw new IllegalStateException();
        }
    }
    
    public Object[] hW() { return ID; }
    public d next() { return aGH; }
}
