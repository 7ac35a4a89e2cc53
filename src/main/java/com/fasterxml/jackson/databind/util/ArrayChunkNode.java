package com.fasterxml.jackson.databind.util;

final class ArrayChunkNode<T> {
   ArrayChunkNode<T> _next;

   final T _data;

   final int _dataLength;

   public ArrayChunkNode(T data, int length)
   {
      _data = data;
      _dataLength = length;
   }

   public int copyData(T outputBuffer, int ptr)
   {
      System.arraycopy(_data, 0, outputBuffer, ptr, _dataLength);
      return ptr + _dataLength;
   }

   public void linkNext(ArrayChunkNode<T> next)
   {
      if (_next != null)
      {
         throw new IllegalStateException();
      }
      _next = next;
   }

   public T getData()
   {
      return _data;
   }

   public ArrayChunkNode<T> next()
   {
      return _next;
   }
}
