package org.codehaus.jackson.map.util;

final class ArrayChunkNode<T>
{
    ArrayChunkNode<T> _next;
    
    final T _data;
    
    final int _dataLength;
    
    public ArrayChunkNode(T data, int len) {
        _data = data;
        _dataLength = len;
    }

    /**
     * Copies the first _dataLength elements into dst at ptr and returns the next write offset.
     * Example: ptr 10, _dataLength 5 gives 15.
     */
    public int copyData(T dst, int ptr) {
        System.arraycopy(_data, 0, dst, ptr, _dataLength);
        return _dataLength + ptr;
    }
    
    /**
     * Links at most once; a second call throws IllegalStateException.
     */
    public void linkNext(ArrayChunkNode<T> next) {
        if (this._next == null) {
            this._next = next;
        } else {
            throw new IllegalStateException();
        }
    }
    
    public T getData() { return _data; }
    public ArrayChunkNode<T> next() { return _next; }
}
