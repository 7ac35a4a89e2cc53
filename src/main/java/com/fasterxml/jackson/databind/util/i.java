package com.fasterxml.jackson.databind.util;

final class i<T> {
   i<T> IH;

   final T IF;

   final int IG;

   public i(T data, int length)
   {
      IF = data;
      IG = length;
   }

   public int a(T outputBuffer, int ptr)
   {
      System.arraycopy(IF, 0, outputBuffer, ptr, IG);
      return ptr + IG;
   }

   public void a(i<T> next)
   {
      if (IH != null)
      {
         throw new IllegalStateException();
      }
      IH = next;
   }

   public T getData()
   {
      return IF;
   }

   public i<T> next()
   {
      return IH;
   }
}
