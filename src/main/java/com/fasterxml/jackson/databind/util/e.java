package com.fasterxml.jackson.databind.util;

/**
 * Simple {@link NameTransformer} implementation that just adds specified
 * Strings as prefix and suffix of property names.
 */
final class e extends NameTransformer {
   final String Iy;
   final String Iz;

   /**
    * Constructor for creating transformer with given prefix and suffix to add.
    */
   e(String prefix, String suffix)
   {
      Iy = prefix;
      Iz = suffix;
   }

   @Override
   public String reverse(String transformed)
   {
      if (transformed.startsWith(Iy))
      {
         String str = transformed.substring(Iy.length());

         if (str.endsWith(Iz))
         {
            return str.substring(0, str.length() - Iz.length());
         }
      }
      // no match
      return null;
   }

   @Override
   public String transform(String name)
   {
      return Iy + name + Iz;
   }

   @Override
   public String toString()
   {
      return "[PreAndSuffixTransformer('" + Iy + "','" + Iz + "')]";
   }

}
