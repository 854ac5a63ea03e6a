/*
 * Formats and filters a JFormattedTextField that holds one boxed number type (Byte, Short,
 * Integer, Long, Float or Double). A static map picks a parser for the type given to the
 * constructor. The inner NumberFilter checks each insert, remove and replace by building the text
 * as it would be after the edit, applying the optional length limit and then the parser, and drops
 * edits that fail. stringToValue uses the same parser, so empty text or a lone minus sign becomes
 * a null value.
 */
package com.seldevia.app.fss.dialog.ingest.widgets;

import com.seldevia.app.common.util.logging.Log;

import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFormattedTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.DocumentFilter;

/**
 * Implements formatter for Number to validate on the basis of the input values<br>
 * Used with JFormattedTextField for Number fields(Byte, Short, Integer, Long, Float, Double)
 */
public class SimpleNumberFormatter extends JFormattedTextField.AbstractFormatter
{
   /**
    * Zero means no length limit, which is why the constructor accepts zero but rejects negative
    * lengths.
    */
   public static final int UNBOUNDED = 0;
   
   /**
    * Created once per formatter and handed to the field through getDocumentFilter; it reads this
    * formatter's parser and length limit.
    */
   private DocumentFilter myDocumentFilter;
   private int myMaxLength;
   private Parser myParser;
   /**
    * Keyed by the exact wrapper Class, so a primitive class such as int.class finds no parser and
    * the constructor throws.
    */
   private static Map myParserMap = new HashMap();
   
   /**
    * Each cached Class is assigned by the static block below the first time its lookup runs.
    */
   private static Class byteClass;
   private static Class doubleClass;
   private static Class floatClass;
   private static Class integerClass;
   private static Class longClass;
   private static Class shortClass;
   
   static
   {
      // Registers one parser for each of the six supported wrapper types.
      myParserMap.put(byteClass == null ? (byteClass = classForName("java.lang.Byte")) : byteClass, new ByteParser());
      myParserMap.put(doubleClass == null ? (doubleClass = classForName("java.lang.Double")) : doubleClass, new DoubleParser());
      myParserMap.put(floatClass == null ? (floatClass = classForName("java.lang.Float")) : floatClass, new FloatParser());
      myParserMap.put(integerClass == null ? (integerClass = classForName("java.lang.Integer")) : integerClass,  new IntegerParser());
      myParserMap.put(longClass == null ? (longClass = classForName("java.lang.Long")) : longClass, new LongParser());
      myParserMap.put(shortClass == null ? (shortClass = classForName("java.lang.Short")) : shortClass, new ShortParser());
   }
   
   public SimpleNumberFormatter(Class theNumberType)
   {
      // Passes UNBOUNDED, so input length is limited only by what the parser accepts.
      this(theNumberType, UNBOUNDED);
   }
   
   /**
    * Constructor for Numerical formatter field
    * @param theNumberType Number type class. e.g. Integer.class
    * @param theMaxLength Maximum length to accept for field input
    */
   public SimpleNumberFormatter(Class theNumberType, int theMaxLength)
   {
      myDocumentFilter = new NumberFilter();
      // A type missing from the map yields null here, which becomes an IllegalArgumentException.
      myParser = (Parser) myParserMap.get(theNumberType);
      if (myParser == null)
      {
         throw new IllegalArgumentException("Unsupported type: " + theNumberType);
      }
      
      if (theMaxLength < UNBOUNDED)
      {
         throw new IllegalArgumentException("The maximum length must be >= 0");
      }
      myMaxLength = theMaxLength;
   }
   
   public Object stringToValue(String theText) throws ParseException
   {
      // Empty text or a lone "-" gives null, and a NumberFormatException comes back as a
      // ParseException.
      return myParser.parse(theText);
   }
   
   public String valueToString(Object theValue) throws ParseException
   {
      // Null shows as an empty string, the same text that stringToValue turns back into null.
      return theValue == null ? "" : theValue.toString();
   }
   
   public DocumentFilter getDocumentFilter()
   {
      return myDocumentFilter;
   }
   
   /**
    * Turns the checked ClassNotFoundException into a NoClassDefFoundError so the static block
    * needs no try.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
   }
   
   private abstract static class Parser
   {
      /**
       * Returns the boxed value; a NumberFormatException reports text the type cannot hold.
       */
      protected abstract Number doParse(String theValue);
      /**
       * Called only to see whether it throws NumberFormatException; nothing is returned.
       */
      public abstract void doValidate(String theValue);
      
      public Number parse(String theValue) throws ParseException
      {
         // For example "-" gives null here instead of a ParseException from the number parser.
         if (theValue == null || theValue.length() == 0 || isNegativeStart(theValue))
         {
            return null;
         }
         
         try
         {
            return doParse(theValue);
         }
         catch (NumberFormatException theError)
         {
            // Offset 0 is used because the whole text is parsed in one call.
            throw new ParseException(theError.getMessage(), 0);
         }
      }
      
      public boolean validate(String theValue)
      {
         // Empty text and a lone "-" count as valid, so the user can clear the field or start a
         // negative number.
         if (theValue == null || theValue.length() <= 0 || isNegativeStart(theValue))
         {
            return true;
         }
         
         boolean isValid = true;
         try
         {
            doValidate(theValue);
         }
         catch (NumberFormatException theError)
         {
            // For example, with ByteParser, "128" is out of the -128 to 127 range, so the edit
            // that produced it is refused.
            isValid = false;
         }
         
         return isValid;
      }
      
      /**
       * A lone minus sign is accepted as the start of a negative number.
       */
      private boolean isNegativeStart(String theString)
      {
         // Only the exact one-character string "-" matches; "--" still goes to the number parser
         // and fails.
         return theString.length() == 1 && theString.charAt(0) == '-';
      }
   }
   
   private static class ShortParser extends Parser
   {
      protected Number doParse(String theValue)
      {
         return Short.valueOf(theValue);
      }
      
      public void doValidate(String theValue)
      {
         Short.parseShort(theValue);
      }
   }
   
   private static class LongParser extends Parser
   {
      protected Number doParse(String theValue)
      {
         return Long.valueOf(theValue);
      }
      
      public void doValidate(String theValue)
      {
         Long.parseLong(theValue);
      }
   }
   
   private static class IntegerParser extends Parser
   {
      protected Number doParse(String theValue)
      {
         return Integer.valueOf(theValue);
      }
      
      public void doValidate(String theValue)
      {
         Integer.parseInt(theValue);
      }
   }
   
   private static class FloatParser extends Parser
   {
      protected Number doParse(String theValue)
      {
         return Float.valueOf(theValue);
      }
      
      public void doValidate(String theValue)
      {
         // The float and double parsers also accept a decimal point, as in "1." while typing
         // "1.5".
         Float.parseFloat(theValue);
      }
   }
   
   private static class DoubleParser extends Parser
   {
      protected Number doParse(String theValue)
      {
         return Double.valueOf(theValue);
      }
      
      public void doValidate(String theValue)
      {
         Double.parseDouble(theValue);
      }
   }
   
   private static class ByteParser extends Parser
   {
      protected Number doParse(String theValue)
      {
         return Byte.valueOf(theValue);
      }
      
      public void doValidate(String theValue)
      {
         Byte.parseByte(theValue);
      }
   }
   
   private class NumberFilter extends DocumentFilter
   {
      public void insertString(FilterBypass theFilterBypass, 
                               int theOffset,
                               String theString,
                               AttributeSet theAttrSet)
         throws BadLocationException
      {
         try
         {
            // Rebuilds the text as it would read after the insert; for "12" with "5" inserted at
            // offset 1 the result is "152".
            Document theDocument = theFilterBypass.getDocument();
            String thePrefix = theDocument.getText(0, theOffset);
            String thePostfix = theDocument.getText(theOffset,
                                                    theDocument.getLength() - theOffset);
            
            String theContent = thePrefix + theString + thePostfix;
            if (validateContent(theContent))
            {
               // The insert goes ahead only if the new text is valid; otherwise it is dropped
               // without any message.
               super.insertString(theFilterBypass, theOffset, theString, theAttrSet);
            }
         }
         catch (BadLocationException theError)
         {
            // A bad offset is logged and the edit is dropped instead of being passed to the
            // caller.
            Log.logError(this, theError);
         }
      }
      
      public void remove(FilterBypass theFilterBypass,
                         int theOffset,
                         int theLength)
         throws BadLocationException
      {
         try
         {
            Document theDocument = theFilterBypass.getDocument();
            String thePrefix = theDocument.getText(0, theOffset);
            // For "1234" with offset 1 and length 2, the prefix is "1", the postfix starts at 3,
            // and the result is "14".
            int thePostfixStart = theOffset + theLength;
            String thePostfix = theDocument.getText(thePostfixStart,
                                                    theDocument.getLength() - thePostfixStart);
            
            // Removing text can also make it invalid, for example "1e5" minus "5" gives "1e" for a
            // Double field, so removals are checked too.
            String theContent = thePrefix + thePostfix;
            if (validateContent(theContent))
            {
               super.remove(theFilterBypass, theOffset, theLength);
            }
         }
         catch (BadLocationException theError)
         {
            Log.logError(this, theError);
         }
      }
      
      public void replace(FilterBypass theFilterBypass,
                          int theOffset,
                          int theLength,
                          String theText,
                          AttributeSet theAttrSet)
         throws BadLocationException
      {
         try
         {
            // A replace, such as pasting over a selection, removes and inserts at once, so both
            // pieces go into the text that is checked.
            Document theDocument = theFilterBypass.getDocument();
            String thePrefix = theDocument.getText(0, theOffset);
            int thePostfixStart = theOffset + theLength;
            String thePostfix = theDocument.getText(thePostfixStart,
                                                    theDocument.getLength() - thePostfixStart);
            
            String theContent = thePrefix + theText + thePostfix;
            if (validateContent(theContent))
            {
               super.replace(theFilterBypass, theOffset, theLength, theText, theAttrSet);
            }
         }
         catch (BadLocationException theError)
         {
            Log.logError(this, theError);
         }
      }
      
      private boolean validateContent(String theContent)
      {
         // Length is checked before parsing; with a limit of 3, "1234" is refused even though it
         // fits an Integer.
         if (myMaxLength != UNBOUNDED && theContent.length() > myMaxLength)
         {
            return false;
         }
         
         // Uses the parser chosen in the constructor, so every edit follows the same rule as
         // stringToValue.
         return myParser.validate(theContent);
      }
   }
}
