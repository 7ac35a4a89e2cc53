/*
 * Holds an array with its runtime class and length so equals can compare it element by element,
 * through reflection, against a raw array (not another wrapper) of exactly that class and length.
 */
package com.fasterxml.jackson.databind.util;

import java.lang.reflect.Array;

final class ArrayWrapper {
   final Class _arrayType;
   final int _length;
   final Object _array;

   ArrayWrapper(final Class arrayType, final int length, final Object array)
   {
      _arrayType = arrayType;
      _length = length;
      _array = array;
   }

   @Override
   public boolean equals(Object obj)
   {
      if (obj != this)
      {
         // Checking the class and length first keeps the reflective reads below inside both
         // arrays; for a wrapped int[3], an int[4] or long[3] fails here.
         if (obj == null || obj.getClass() != _arrayType || Array.getLength(obj) != _length)
         {
            return false;
         }

         for (int i = 0; i < _length; i++)
         {
            Object value1 = Array.get(_array, i);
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
