package com.fasterxml.jackson.databind.util;

final class h {
   h IE;

   final Object[] ID;

   public h(Object[] data)
   {
      ID = data;
   }

   public void a(h next)
   {
      if (IE != null)
      {
         throw new IllegalStateException();
      }
      IE = next;
   }

   public Object[] hW()
   {
      return ID;
   }

   public h next()
   {
      return IE;
   }
}
