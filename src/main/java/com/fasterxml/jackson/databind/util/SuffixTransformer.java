package com.fasterxml.jackson.databind.util;

/**
 * Simple {@link NameTransformer} implementation that just adds specified
 * String as suffix of property name.
 */
final class SuffixTransformer extends NameTransformer {
   final String _suffix;

   /**
    * Constructor for creating transformer with given suffix to add.
    */
   SuffixTransformer(String suffix)
   {
      _suffix = suffix;
   }

   @Override
   public String reverse(String transformed)
   {
      if (transformed.endsWith(_suffix))
      {
         return transformed.substring(0, transformed.length() - _suffix.length());
      }
      return null;
   }

   @Override
   public String transform(String name)
   {
      return name + _suffix;
   }

   @Override
   public String toString()
   {
      return "[SuffixTransformer('" + _suffix + "')]";
   }

}
