package com.fasterxml.jackson.databind.util;

/**
 * Simple {@link NameTransformer} implementation that just adds specified
 * String as prefix of property name.
 */
final class f extends NameTransformer {
   final String Iy;

   /**
    * Constructor for creating transformer with given prefix to add.
    */
   f(String prefix)
   {
      Iy = prefix;
   }

   @Override
   public String reverse(String transformed)
   {
      if (transformed.startsWith(Iy))
      {
         return transformed.substring(Iy.length());
      }

      return null;
   }

   @Override
   public String transform(String name)
   {
      return Iy + name;
   }

   @Override
   public String toString()
   {
      return "[PrefixTransformer('" + Iy + "')]";
   }
}
