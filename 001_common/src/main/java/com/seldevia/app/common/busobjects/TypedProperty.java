/*
 * Holds the five string attributes of a property (key, short and long description, value and type)
 * and has a main method that tries out replacing $NAME$ tokens in a sample path with Java system
 * properties. The fields are set and read only through plain accessors. PATH_TYPE is the type name
 * for values that contain such tokens.
 */
package com.seldevia.app.common.busobjects;

import java.io.Serializable;
import java.util.StringTokenizer;

public
class TypedProperty implements Serializable
{
  public static final String PATH_TYPE = "Path";

  private String myKey;
  private String myShortDesc;
  private String myDesc;
  private String myValue;
  private String myType;

  public
  String getKey() { return(myKey);}

  public
  void setKey(String theKey) { myKey = theKey; }

  public
  String getShortDescription() { return(myShortDesc); }

  public
  void setShortDescription(String theShortDesc) { myShortDesc = theShortDesc; }

  public
  String getDescription() { return(myDesc); }

  public
  void setDescription(String theDesc) { myDesc = theDesc; }

  public
  String getValue() { return(myValue); }

  public
  void setValue(String theValue) { myValue = theValue; }

  public
  String getType() { return(myType); }

  public
  void setType(String theType) { myType = theType; }


  public static void main(String[] args)
  {
    char START_CHAR = '$';
    char END_CHAR = START_CHAR;

    // Both chars are '$', so the tokenizer splits on '$' alone and, because returnDelims is true,
    // returns each '$' as a token of its own.
    String theDelims = new String(new char[]{START_CHAR, END_CHAR});
    String START = String.valueOf(START_CHAR);
    String END = String.valueOf(END_CHAR);

    String theValue =
					"$$\\$UCF_ROOT$\\$REG_FILENAME$\\$abc";

    StringTokenizer theTokenizer = new StringTokenizer(theValue, theDelims, true);
    StringBuffer theNewString = new StringBuffer();

    boolean inToken = false;
    String theString = "";

    // A '$' opens a name when outside one and closes it when inside one; text outside a name is
    // copied as is, while text inside is kept in theString.
    while (theTokenizer.hasMoreTokens())
    {
      String theToken = theTokenizer.nextToken();

      if (theToken.equals(START))
      {
        if (!inToken)
        {
          inToken = true;
          continue;
        }
      }

      if (theToken.equals(END))
      {
        if (inToken)
        {
          inToken = false;

          // For the sample's leading "$$" no name has been read yet, so theString is still empty
          // and "$$" is copied unchanged.
          if (theString.equals(""))
          {
            theNewString.append(START);
            theNewString.append(theString);
            theNewString.append(END);
          }
          else
          {
            // If the system property is unset or empty, the token stays as written, e.g.
            // $UCF_ROOT$ is kept when UCF_ROOT is not defined.
            String theProperty = System.getProperty(theString);
            if (theProperty != null && theProperty.length() > 0)
            {
              theNewString.append(theProperty);
            }
            else
            {
              theNewString.append(START);
              theNewString.append(theString);
              theNewString.append(END);
            }
          }
          continue;
        }
      }

      if (!inToken)
      {
        theNewString.append(theToken);
      }
      else
      {
        theString = theToken;
      }
    }
    // An unclosed name at the end, such as the trailing $abc, is copied back with only its opening
    // '$'.
    if (inToken)
    {
        theNewString.append(START);
        theNewString.append(theString);
    }

    System.out.println("theNewString = " + theNewString);
  }
}
