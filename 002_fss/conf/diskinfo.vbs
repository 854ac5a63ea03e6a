' Prints "<free bytes> <total bytes>" of the drive holding the path given as argument
' (read by Win32DiskInfo through cscript.exe).
Set theFileSystem = CreateObject("Scripting.FileSystemObject")
Set theDrive = theFileSystem.GetDrive(theFileSystem.GetDriveName(theFileSystem.GetAbsolutePathName(WScript.Arguments(0))))
WScript.Echo theDrive.FreeSpace & " " & theDrive.TotalSize
