// Stand-in for the Windows JDK's sun.awt.shell.Win32ShellFolderManager; it uses the platform's default shell folders.
package sun.awt.shell;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * The Windows shell folder manager exists only in Windows JDKs. This one hands out the default
 * shell folders of whichever JDK runs it. The package belongs to java.desktop on JDK 9 and
 * later, so the class loads only when patched into that module.
 */
public class Win32ShellFolderManager extends ShellFolderManager
{
    public ShellFolder createShellFolder(File theFile) throws FileNotFoundException
    {
        return super.createShellFolder(theFile);
    }
}
