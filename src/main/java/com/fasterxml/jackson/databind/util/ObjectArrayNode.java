package com.fasterxml.jackson.databind.util;

final class ObjectArrayNode {
   ObjectArrayNode _next;

   final Object[] _data;

   public ObjectArrayNode(Object[] data)
   {
      _data = data;
   }

   public void linkNext(ObjectArrayNode next)
   {
      if (_next != null)
      {
         throw new IllegalStateException();
      }
      _next = next;
   }

   public Object[] getData()
   {
      return _data;
   }

   public ObjectArrayNode next()
   {
      return _next;
   }
}
