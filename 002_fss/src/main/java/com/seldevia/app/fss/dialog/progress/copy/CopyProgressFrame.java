package com.seldevia.app.fss.dialog.progress.copy;

import com.seldevia.app.common.ui.graphical.managers.IconManager;
import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.fss.dialog.progress.ProgressFrame;
import com.jgoodies.uif.util.Resizer;

import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * The Copy progress dialog
 *
 */
public class CopyProgressFrame extends ProgressFrame
{
  //////////////////////////////////////////////////////////////////////////////
  //
  // Copying frame animation pieces
  //
  //////////////////////////////////////////////////////////////////////////////
  private static String COPYING_ICON_KEY_PREFIX = null;
  /**
   * Every animation frame key is the prefix, the frame index and this extension, so the static
   * block and getAnimationIcons build identical keys.
   */
  private static String COPYING_ICON_KEY_EXTENSION = ".gif";
  /**
   * Frames are numbered 0 to 16; both loops use this count, so it must match the number of image
   * files present.
   */
  private static int NUMBER_OF_IMAGES = 17;

  /**
   * Constructs a new progress frame with an optional indeterminate progress
   * bar. If <code>isDisplayElapsed</code> is <code>true</code>, an
   * estimation panel with an explanation of elapsed and remaining time is
   * added.
   *
   * @param theDialogTitle    the title of the document processing dialog
   * @param isIndeterminate   true if the progress bar is indeterminate,
   *                          false otherwise
   * @param theStatusMessage  A message describing the purpose of the dialog.
   * @param isDisplayElapsed     add a panel with an explanation of the remaining
   *                             time and the estimated time during the given
   *                             task
   * @param theLocale         describing the locale
   */
  public CopyProgressFrame(String theDialogTitle,
                           boolean isIndeterminate,
                           String theStatusMessage,
                           boolean isDisplayElapsed,
                           Locale theLocale)
  {
    super(theDialogTitle,
          isIndeterminate,
          theStatusMessage,
          isDisplayElapsed,
          theLocale);

    // don't allow resizing
    setResizable(false);
  }

  /**
   * Constructs a new progress frame with a determinate progress bar. This
   * frame with such a progress bar uses automatically an estimation panel
   * with an explanation of elapsed and remaining time.
   *
   * @param theDialogTitle     the title of the document processing dialog
   * @param theMaxValue         the initial maximum value of the progress bar
   * @param theStatusMessage   A description about display in the dialog
   * @param theLocale          describing the locale
   */
  public CopyProgressFrame(String theDialogTitle,
                           int theMaxValue,
                           String theStatusMessage,
                           Locale theLocale)
  {
    super(theDialogTitle, theMaxValue, theStatusMessage, theLocale);

    // don't allow resizing
    setResizable(false);
  }

  /**
   * Returns a Icon array to define the animation frames
   *
   * @return    the icons of the animation frames
   */
  protected Icon[] getAnimationIcons()
  {
    // create the icon array
    Icon[] theFrames = new Icon[NUMBER_OF_IMAGES];
    // Populate the array with Icons created from the Images
    for (int i = 0; i < NUMBER_OF_IMAGES; i++)
    {
      // The key must equal the one registered in the static block, e.g.
      // "com/seldevia/app/fss/dialog/progress/copy/images/Copying0.gif" up to "Copying16.gif"
      // outside the Mac.
      String iconKey = COPYING_ICON_KEY_PREFIX + i + COPYING_ICON_KEY_EXTENSION;
      theFrames[i] = IconManager.getInstance().getIcon(iconKey);
    }

    // return array of icons
    return theFrames;
  }

  /**
   * Hook provinding a possibility to customize resizing. This
   * implementation creates a resizer that resizes the component uniformly
   * by a factor of <code>2.5</code>.
   *
   * @param theBody   subcomponent of the dialog to be resized
   */
  protected void resizeHook(JComponent theBody)
  {
    // resize body content to make dialog bigger
    Resizer theResizer = new Resizer(2.5f);
    // Scales the body uniformly by 2.5, so a 100 by 40 pixel body would become 250 by 100.
    theResizer.resize(theBody);
  }

  //////////////////////////////////////////////////////////////////////////////
  // The main method to test the CopyProgressFrame
  //////////////////////////////////////////////////////////////////////////////
  public static void main(String[] args)
  {
    // create and display the frame
    CopyProgressFrame progressFrame = new CopyProgressFrame("Progess",
                                                            100,
                                                            "Processing",
                                                            Locale.getDefault());
    // Test driver: steps from 0 to 100 at 50 ms each, about five seconds in all, and changes the
    // message at the halfway step.
    progressFrame.showDialog();

    // update the progress to 100%
    for (int i = 0; i <= 100; i++)
    {
      progressFrame.updateValue(i);

      // artificial break
      try
      {
        Thread.sleep(50);
      }
      catch (Exception sleepExcp)
      {
        // do nothing, this is a test
      }

      // update the message used after 50% completed
      if (i == 50)
      {
        progressFrame.updateMessage("Printing Postscript");
      }
    }
  }

  /**
   * Cached class reference, filled the first time the static block runs.
   */
  static Class copyProgressFrameClass;

  /**
   * Runs once when the class loads, before any constructor, so the icons are registered before
   * getAnimationIcons looks them up.
   */
  static
  {
    // Construct the path to the default images - being sure that
    // the correct path separator is used.
    Class clazz = copyProgressFrameClass == null ?
      (copyProgressFrameClass = loadClass("com.seldevia.app.fss.dialog.progress.copy.CopyProgressFrame")) :
      copyProgressFrameClass;

    // loadClass throws instead of returning null, so this branch is always taken here.
    if( clazz != null )
    {
      String className = clazz.getName();
      int packageIndex = className.lastIndexOf('.');
      if( packageIndex != -1 )
      {
        String packageName = className.substring(0, packageIndex);
        // Turns the package name into a resource path, e.g.
        // "com.seldevia.app.fss.dialog.progress.copy" becomes
        // "com/seldevia/app/fss/dialog/progress/copy/".
        COPYING_ICON_KEY_PREFIX = packageName.replace('.', '/');
        COPYING_ICON_KEY_PREFIX = COPYING_ICON_KEY_PREFIX + "/";
      }
    }

    // choose the icons for the operating system
    String theOs = System.getProperty("os.name");
    // The Mac uses its own frame set under the "MacCopying" name; every other system uses the
    // "Copying" frames.
    if (OSAnalyzer.isMac(theOs))
    {
      // use the mac icons
      COPYING_ICON_KEY_PREFIX += "images/MacCopying";
    }
    else
    {
      // use the windows/unix icons
      COPYING_ICON_KEY_PREFIX += "images/Copying";
    }

    // add the icons to the icon manager
    for (int i = 0; i < NUMBER_OF_IMAGES; i++)
    {
      // Registers all 17 frame keys so that the later getIcon calls in getAnimationIcons can find
      // them.
      String iconKey = COPYING_ICON_KEY_PREFIX + i + COPYING_ICON_KEY_EXTENSION;
      IconManager.getInstance().addIcon(iconKey);
    }
  }
  static Class loadClass(String className)
  {
    try
    {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e)
    {
      // A static initializer cannot throw a checked exception, so the ClassNotFoundException is
      // rethrown as an Error.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
