package com.synoro.libary.util;

import com.synoro.libary.media.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

	/**
	 * Copies source over target; a failure is logged and may leave target partly written.
	 */
	public static void copyFile(File source, File target) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new FileInputStream(source);
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			int len;
			// A read can return fewer bytes than the buffer holds, so only len bytes are written.
			// -1 means the end of the source.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
		} catch (IOException e) {
			Logger.logError(e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				Logger.logError(e);
			}
		}
	}

	/**
	 * The part of the path after its last separator.
	 */
	public static String getFileName(String path) {
		// With no separator, lastIndexOf gives -1 and the whole path comes back. A path ending in
		// a separator gives "".
		return path.substring(path.lastIndexOf(File.separatorChar) + 1);
	}
}
