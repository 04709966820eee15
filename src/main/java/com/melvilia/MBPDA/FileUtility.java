/*
 * Wraps file work on external storage for the app's data directory, whose relative path comes from
 * the BEACON_PATH string resource: creating, appending, deleting, renaming, moving, backing up and
 * restoring files. Every path is built by joining the external storage root and a relative
 * directory string directly, so a directory passed in must begin with a separator. After nearly
 * every change the affected paths are handed to MediaScannerConnection, so the media index sees
 * the new or removed file. I/O errors are caught and dropped, and no method returns a status apart
 * from IsFileExist. CreateBackupFile and RestoreFromBackupFile pair up through the ".BACKUP"
 * suffix on a file kept beside the original.
 */
package com.melvilia.MBPDA;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtility
{
  /**
   * Used both to read the BEACON_PATH resource and as the context for media scans, so it must stay
   * valid for as long as this object is used.
   */
  private Context m_context;

  public FileUtility(Context context)
  {
    this.m_context = context;
  }

  public void RenameFile(String old_file_name, String new_file_name)
  {
    File from = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), old_file_name);

    File to = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), new_file_name);

    // The rename result is not checked, but both old and new paths are scanned, so the index drops
    // the old name and picks up the new one.
    from.renameTo(to);
    MediaScannerConnection.scanFile(this.m_context, new String[] { from.getAbsolutePath() }, null, null);

    MediaScannerConnection.scanFile(this.m_context, new String[] { to.getAbsolutePath() }, null, null);
  }

  public void WriteBlankFile(String file_name)
  {
    // An empty path makes the two-argument overload fall back to BEACON_PATH.
    WriteBlankFile(file_name, "");
  }

  public void WriteBlankFile(String file_name, String path)
  {
    String file_path = "";

    // An empty string, not null, selects the default directory. A null path would throw at
    // length().
    if (path.length() > 0) {
      file_path = path;
    }
    else
    {
      file_path = this.m_context.getString(R.string.BEACON_PATH);
    }
    File file = new File(Environment.getExternalStorageDirectory() + file_path, file_name);
    try
    {
      // A FileWriter opened without append truncates an existing file, so this leaves an empty
      // file whether or not one was there before.
      FileWriter file_writer = new FileWriter(file);

      file_writer.flush();

      file_writer.close();
      // The false owner-only flag widens execute, read and write to all users. The chmod that
      // follows asks the shell for the same mode on the whole path.
      file.setExecutable(true, false);
      file.setReadable(true, false);
      file.setWritable(true, false);
      Runtime.getRuntime().exec("chmod 777 " + file);
    }
    catch (IOException e)
    {
    }
    MediaScannerConnection.scanFile(this.m_context, new String[] { file.getAbsolutePath() }, null, null);
  }

  public void WriteToFile(String file_name, String TextToWrite)
  {
    WriteToFile(file_name, "", TextToWrite);
  }

  public void WriteToFile(String file_name, String path, String TextToWrite)
  {
    String file_path = "";

    if (path.length() > 0) {
      file_path = path;
    }
    else
    {
      file_path = this.m_context.getString(R.string.BEACON_PATH);
    }
    File file = new File(Environment.getExternalStorageDirectory() + file_path, file_name);
    try
    {
      // The pattern gives day/month/year, a 12-hour clock with milliseconds and an AM/PM marker.
      // Upper-casing the result makes the marker capital in locales that print it in lower case.
      DateFormat df_timestamp = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss.SSS aa");
      Date date = new Date();
      String value = df_timestamp.format(date);
      value = value.toUpperCase();

      // Append mode, so each call adds to the end of the file. No line break is added, so entries
      // run together unless TextToWrite carries its own.
      FileWriter file_writer = new FileWriter(file, true);
      BufferedWriter buf = new BufferedWriter(file_writer);

      buf.write(value + ": " + TextToWrite);
      buf.flush();
      buf.close();

      file_writer.flush();
      file_writer.close();
    }
    catch (IOException e)
    {
    }
    MediaScannerConnection.scanFile(this.m_context, new String[] { file.getAbsolutePath() }, null, null);
  }

  public void DeleteFile(String file_name)
  {
    DeleteFile(file_name, "");
  }

  public void DeleteFile(String file_name, String path)
  {
    String file_path = "";

    if (path.length() > 0) {
      file_path = path;
    }
    else
    {
      file_path = this.m_context.getString(R.string.BEACON_PATH);
    }
    File file = new File(Environment.getExternalStorageDirectory() + file_path, file_name);

    // The scan only runs when a file was actually there to delete, so a missing file is a silent
    // no-op.
    if (file.exists())
    {
      file.delete();

      MediaScannerConnection.scanFile(this.m_context, new String[] { file.getAbsolutePath() }, null, null);
    }
  }

  public void CleanupSyncFiles()
  {
    // Passing BEACON_PATH explicitly resolves to the same directory as the one-argument overload.
    // Absent files are simply skipped.
    DeleteFile("ANDROID_SYNC_START", this.m_context.getString(R.string.BEACON_PATH));

    DeleteFile("ANDROID_SYNC_COMPLETE", this.m_context.getString(R.string.BEACON_PATH));

    DeleteFile("ANDROID_SYNC_CANCEL", this.m_context.getString(R.string.BEACON_PATH));
  }

  public void UpdateFilePermission(String file_name, String file_path)
  {
    // Unlike the other methods, file_path has no default here and is used exactly as given. Only
    // the world-readable bit is widened.
    File file = new File(Environment.getExternalStorageDirectory() + file_path, file_name);

    file.setReadable(true, false);

    MediaScannerConnection.scanFile(this.m_context, new String[] { file.getAbsolutePath() }, null, null);
  }

  public void RestoreFromBackupFile(String file_name)
  {
    // Reads the ".BACKUP" copy that CreateBackupFile writes beside the original in BEACON_PATH.
    File from = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), file_name + ".BACKUP");
    File to = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), file_name);

    if (from.exists()) {
      // Deleting the current file first means the rename never has to replace an existing target.
      if (to.exists())
      {
        to.delete();
      }
      from.renameTo(to);

      MediaScannerConnection.scanFile(this.m_context, new String[] { to.getAbsolutePath() }, null, null);

      // Scanning the old ".BACKUP" path as well lets the index forget it after the rename.
      MediaScannerConnection.scanFile(this.m_context, new String[] { from.getAbsolutePath() }, null, null);
    }
  }

  public void MoveFileFromDirToDir(String file_name, String FromDirectory, String ToDirectory)
  {
    File from = new File(Environment.getExternalStorageDirectory() + FromDirectory, file_name);
    File to = new File(Environment.getExternalStorageDirectory() + ToDirectory, file_name);

    // Going through DeleteFile also triggers a scan of the removed target before the new copy is
    // written.
    if (to.exists())
    {
      DeleteFile(file_name, ToDirectory);
    }
    try
    {
      // Copies by channel transfer and then deletes, instead of renaming, so the move also works
      // between separate directories or storage volumes.
      FileChannel src = new FileInputStream(from).getChannel();
      FileChannel dst = new FileOutputStream(to).getChannel();

      dst.transferFrom(src, 0L, src.size());
      src.close();
      dst.close();

      // The source is removed only if the destination exists after the copy, so a copy that never
      // created the target keeps the original.
      if ((from.exists()) && (to.exists()))
      {
        from.delete();
      }
      MediaScannerConnection.scanFile(this.m_context, new String[] { from.getAbsolutePath() }, null, null);

      MediaScannerConnection.scanFile(this.m_context, new String[] { to.getAbsolutePath() }, null, null);
    }
    catch (IOException e)
    {
    }
  }

  /**
   * Moves BEACON.DB and BEACON_CHANGE.DB from the storage root into BEACON_PATH. Each file moves
   * only when the destination is still absent, so an existing copy there is never overwritten and
   * repeat calls do nothing once both are moved. Each file has its own try, so a failure with the
   * first does not stop the second.
   */
  public void MoveDatabaseFromRootDirectory()
  {
    File from = new File(Environment.getExternalStorageDirectory(), "BEACON.DB");
    File to = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), "BEACON.DB");

    if ((from.exists()) && (!to.exists())) {
      try
      {
        FileChannel src = new FileInputStream(from).getChannel();
        FileChannel dst = new FileOutputStream(to).getChannel();

        dst.transferFrom(src, 0L, src.size());
        src.close();
        dst.close();

        if ((from.exists()) && (to.exists()))
        {
          from.delete();
        }
        MediaScannerConnection.scanFile(this.m_context, new String[] { from.getAbsolutePath() }, null, null);

        MediaScannerConnection.scanFile(this.m_context, new String[] { to.getAbsolutePath() }, null, null);
      }
      catch (IOException e)
      {
      }

    }

    // The same copy-then-delete steps as above, applied to the second database file.
    from = new File(Environment.getExternalStorageDirectory(), "BEACON_CHANGE.DB");
    to = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), "BEACON_CHANGE.DB");

    if ((from.exists()) && (!to.exists()))
      try {
        FileChannel src = new FileInputStream(from).getChannel();
        FileChannel dst = new FileOutputStream(to).getChannel();

        dst.transferFrom(src, 0L, src.size());
        src.close();
        dst.close();

        if ((from.exists()) && (to.exists()))
        {
          from.delete();
        }
        MediaScannerConnection.scanFile(this.m_context, new String[] { from.getAbsolutePath() }, null, null);

        MediaScannerConnection.scanFile(this.m_context, new String[] { to.getAbsolutePath() }, null, null);
      }
      catch (IOException e)
      {
      }
  }

  public boolean IsFileExist(String file_name)
  {
    // Checks only inside BEACON_PATH. There is no overload for other directories.
    File file = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), file_name);

    return file.exists();
  }

  /**
   * Makes two copies of a file in BEACON_PATH. One is a ".BACKUP" file beside it, which
   * RestoreFromBackupFile can later rename back. The other goes under the fixed /Beacon/Backup
   * directory and replaces any earlier copy there.
   */
  public void CreateBackupFile(String file_name)
  {
    File from = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), file_name);

    File to = new File(Environment.getExternalStorageDirectory() + this.m_context.getString(R.string.BEACON_PATH), file_name + ".BACKUP");

    File to_in_backup_directory = new File(Environment.getExternalStorageDirectory() + "/Beacon/Backup/", file_name);

    File backup_directory = new File(Environment.getExternalStorageDirectory() + "/Beacon/Backup");

    // mkdir creates only the last level, so this relies on /Beacon already existing.
    if (!backup_directory.exists()) {
      backup_directory.mkdir();
    }
    if (from.exists()) {
      try {
        FileChannel src = new FileInputStream(from).getChannel();
        FileChannel dst = new FileOutputStream(to).getChannel();

        dst.transferFrom(src, 0L, src.size());
        src.close();
        dst.close();

        // A fresh input channel is opened because the first one was closed after the first copy.
        src = new FileInputStream(from).getChannel();
        dst = new FileOutputStream(to_in_backup_directory).getChannel();

        dst.transferFrom(src, 0L, src.size());
        src.close();
        dst.close();

        MediaScannerConnection.scanFile(this.m_context, new String[] { from.getAbsolutePath() }, null, null);

        MediaScannerConnection.scanFile(this.m_context, new String[] { to.getAbsolutePath() }, null, null);

        // The directory is scanned rather than the single file inside it.
        MediaScannerConnection.scanFile(this.m_context, new String[] { backup_directory.getAbsolutePath() }, null, null);
      }
      catch (IOException e)
      {
      }
    }
  }
}
