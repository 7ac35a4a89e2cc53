package com.fasterxml.jackson.databind.util;

/**
 * Simple {@link NameTransformer} implementation that just adds specified
 * String as prefix of property name.
 */
final class PrefixTransformer extends NameTransformer {
   final String _prefix;

   /**
    * Constructor for creating transformer with given prefix to add.
    */
   PrefixTransformer(String prefix)
   {
      _prefix = prefix;
   }

   @Override
   public String reverse(String transformed)
   {
      if (transformed.startsWith(_prefix))
      {
         return transformed.substring(_prefix.length());
      }

      return null;
   }

   @Override
   public String transform(String name)
   {
      return _prefix + name;
   }

   @Override
   public String toString()
   {
      return "[PrefixTransformer('" + _prefix + "')]";
   }
}
