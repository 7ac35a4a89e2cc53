package org.codehaus.jackson.map.util;

final class e<T>
{
    e<T> aGK;
    
    final T IF;
    
    final int IG;
    
    public e(T data, int len) {
        IF = data;
        IG = len;
    }

    /**
     * Copies the first IG elements into dst at ptr and returns the next write offset. Example: ptr
     * 10, IG 5 gives 15.
     */
    public int a(T dst, int ptr) {
        System.arraycopy(IF, 0, dst, ptr, IG);
        return IG + ptr;
    }
    
    /**
     * Links at most once; a second call throws IllegalStateException.
     */
    public void a(e<T> next) {
        if (this.aGK == null) {
            this.aGK = next;
        } else {
            throw new IllegalStateException();
        }
    }
    
    public T getData() { return IF; }
    public e<T> next() { return aGK; }
}
