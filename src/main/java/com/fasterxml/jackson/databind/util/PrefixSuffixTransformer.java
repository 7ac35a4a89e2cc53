package com.fasterxml.jackson.databind.util;

/**
 * Simple {@link NameTransformer} implementation that just adds specified
 * Strings as prefix and suffix of property names.
 */
final class PrefixSuffixTransformer extends NameTransformer {
   final String _prefix;
   final String _suffix;

   /**
    * Constructor for creating transformer with given prefix and suffix to add.
    */
   PrefixSuffixTransformer(String prefix, String suffix)
   {
      _prefix = prefix;
      _suffix = suffix;
   }

   @Override
   public String reverse(String transformed)
   {
      if (transformed.startsWith(_prefix))
      {
         String str = transformed.substring(_prefix.length());

         if (str.endsWith(_suffix))
         {
            return str.substring(0, str.length() - _suffix.length());
         }
      }
      // no match
      return null;
   }

   @Override
   public String transform(String name)
   {
      return _prefix + name + _suffix;
   }

   @Override
   public String toString()
   {
      return "[PreAndSuffixTransformer('" + _prefix + "','" + _suffix + "')]";
   }

}
