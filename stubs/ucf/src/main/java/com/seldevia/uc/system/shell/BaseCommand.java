// Stand-in for the maker's framework class com.seldevia.uc.system.shell.BaseCommand.
package com.seldevia.uc.system.shell;

import com.seldevia.app.common.ui.console.util.Arguments;

/**
 * A shell command: subclasses register their arguments in myArgs in their constructor and parse
 * them in run.
 */
public abstract class BaseCommand
{
  protected Arguments myArgs = new Arguments();

  public BaseCommand()
  {
  }

  public abstract void run(String[] theArgs) throws Exception;
}
