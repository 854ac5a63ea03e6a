// Stand-in for the embedded SMB server library's disk driver interface; the driver class is named in the configuration file.
package com.starla.server.filesys;

import com.starla.server.SrvSession;
import com.starla.server.core.DeviceContext;
import com.starla.server.core.DeviceContextException;
import com.starla.util.NameValueList;

import java.io.FileNotFoundException;
import java.io.IOException;

public interface DiskInterface
{
	public void closeFile(SrvSession sess, TreeConnection tree, NetworkFile file) throws IOException;

	public void createDirectory(SrvSession sess, TreeConnection tree, FileOpenParams params) throws IOException;

	public NetworkFile createFile(SrvSession sess, TreeConnection tree, FileOpenParams params) throws IOException;

	public void deleteDirectory(SrvSession sess, TreeConnection tree, String dir) throws IOException;

	public void deleteFile(SrvSession sess, TreeConnection tree, String name) throws IOException;

	/** Returns 0 if the path does not exist, 1 for a file, 2 for a directory. */
	public int fileExists(SrvSession sess, TreeConnection tree, String name);

	public void flushFile(SrvSession sess, TreeConnection tree, NetworkFile file) throws IOException;

	public FileInfo getFileInformation(SrvSession sess, TreeConnection tree, String name) throws IOException;

	public boolean isReadOnly(SrvSession sess, DeviceContext ctx) throws IOException;

	public NetworkFile openFile(SrvSession sess, TreeConnection tree, FileOpenParams params) throws IOException;

	public int readFile(SrvSession sess, TreeConnection tree, NetworkFile file, byte[] buf, int bufPos, int siz, long filePos) throws IOException;

	public void renameFile(SrvSession sess, TreeConnection tree, String oldName, String newName) throws IOException;

	public long seekFile(SrvSession sess, TreeConnection tree, NetworkFile file, long pos, int typ) throws IOException;

	public void setFileInformation(SrvSession sess, TreeConnection tree, String name, FileInfo info) throws IOException;

	public SearchContext startSearch(SrvSession sess, TreeConnection tree, String searchPath, int attrib) throws FileNotFoundException;

	public void truncateFile(SrvSession sess, TreeConnection tree, NetworkFile file, long siz) throws IOException;

	public int writeFile(SrvSession sess, TreeConnection tree, NetworkFile file, byte[] buf, int bufoff, int siz, long fileoff) throws IOException;

	public DeviceContext createContext(NameValueList args) throws DeviceContextException;

	public void treeOpened(SrvSession sess, TreeConnection tree);

	public void treeClosed(SrvSession sess, TreeConnection tree);
}
