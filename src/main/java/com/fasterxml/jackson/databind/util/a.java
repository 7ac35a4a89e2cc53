package com.fasterxml.jackson.databind.util;

import java.lang.reflect.Array;

final class a {
   final Class Il;
   final int Im;
   final Object In;

   a(final Class arrayType, final int length, final Object array)
   {
      Il = arrayType;
      Im = length;
      In = array;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj != this)
      {
         if (obj == null || obj.getClass() != Il || Array.getLength(obj) != Im)
         {
            return false;
         }

         for (int i = 0; i < Im; i++)
         {
            Object value1 = Array.get(In, i);
            Object value2 = Array.get(obj, i);

            // a null element of this array is not compared
            if (value1 != value2 && value1 != null && !value1.equals(value2))
            {
               return false;
            }
         }
      }

      return true;
   }
}
