package org.codehaus.jackson.map.util;

final class ObjectArrayNode
{
    ObjectArrayNode _next;
    
    final Object[] _data;
    
    public ObjectArrayNode(Object[] data) {
        _data = data;
    }

    /**
     * Links at most once; a second call throws IllegalStateException.
     */
    public void linkNext(ObjectArrayNode next) {
        if (this._next == null) {
            this._next = next;
        } else {
            throw new IllegalStateException();
        }
    }
    
    public Object[] getData() { return _data; }
    public ObjectArrayNode next() { return _next; }
}
