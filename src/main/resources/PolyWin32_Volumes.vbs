' Lists the volumes through WMI, a line per volume in the columns of the volumes command definition:
' volume name, used, free and total size in KB, file system type.
Option Explicit
Dim wmi, volume, totalKB, freeKB
Set wmi = GetObject("winmgmts:{impersonationLevel=impersonate}!\\.\root\cimv2")
For Each volume In wmi.ExecQuery("SELECT Name, Capacity, FreeSpace, FileSystem FROM Win32_Volume WHERE Capacity IS NOT NULL")
    totalKB = Fix(CDbl(volume.Capacity) / 1024)
    freeKB = Fix(CDbl(volume.FreeSpace) / 1024)
    WScript.Echo volume.Name & " " & (totalKB - freeKB) & " " & freeKB & " " & totalKB & " " & volume.FileSystem
Next
