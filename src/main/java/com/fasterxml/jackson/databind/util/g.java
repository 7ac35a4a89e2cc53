package com.fasterxml.jackson.databind.util;

/**
 * Simple {@link NameTransformer} implementation that just adds specified
 * String as suffix of property name.
 */
final class g extends NameTransformer {
   final String Iz;

   /**
    * Constructor for creating transformer with given suffix to add.
    */
   g(String suffix)
   {
      Iz = suffix;
   }

   @Override
   public String reverse(String transformed)
   {
      if (transformed.endsWith(Iz))
      {
         return transformed.substring(0, transformed.length() - Iz.length());
      }
      return null;
   }

   @Override
   public String transform(String name)
   {
      return name + Iz;
   }

   @Override
   public String toString()
   {
      return "[SuffixTransformer('" + Iz + "')]";
   }

}
