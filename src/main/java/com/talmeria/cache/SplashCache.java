package com.talmeria.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.synoro.libary.media.BitmapUtil;
import com.synoro.libary.media.NetworkUtil;
import com.talmeria.ku.R;
import com.talmeria.activity.MainActivity;
import com.talmeria.model.ShareLink;
import com.talmeria.util.AppConstants;
import com.talmeria.util.ScheduleUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps downloaded splash images on external storage in sync with the server list and picks the
 * one valid for today.
 */
public class SplashCache {
	private static SplashCache instance = null;

	public static SplashCache getInstance() {
		if (instance == null) {
			synchronized (SplashCache.class) {
				if (instance == null) {
					instance = new SplashCache();
				}
			}
		}
		return instance;
	}

	private SplashCache() {
	}

	/**
	 * Returns null when the directory is missing, so callers must null-check. Any entry whose name
	 * fails isSplashFileName is deleted as a side effect of listing.
	 */
	public List<String> listSplashFiles(File dir) {
		List<String> files = null;
		if (dir == null || !dir.exists() || !dir.isDirectory()) {
			return files;
		} else {
			File[] subs = dir.listFiles();
			files = new ArrayList<String>();
			for (File sub : subs) {
				String fileName = sub.getName();
				if (isSplashFileName(fileName)) {
					files.add(fileName);
				}
				else {
					try {
						sub.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return files;
	}

	/**
	 * if the file name has format such as splashyyyy-mm-dd-index-suffix, it is
	 * some splash assets
	 */
	public boolean isSplashFileName(String fileName) {
		// Example match: "splash2024-01-05-3-v2.jpg". The index allows 1 to 3 digits, and the
		// unescaped dot before "jpg" matches any character.
		boolean result = Pattern.matches("^splash\\d{4}-\\d{2}-\\d{2}-\\d{1,3}-(.*).jpg$", fileName);
		return result;
	}

	/**
	 * extract the date part
	 */
	public String extractDate(String fileName) {
		String dateStr = null;
		Pattern pattern = Pattern.compile("\\d{4}-\\d{2}-\\d{2}");
		Matcher matcher = pattern.matcher(fileName);
		if (matcher.find()) {
			dateStr = matcher.group();
		}
		return dateStr;
	}

	/**
	 * extract the suffix (version) of the splash file name
	 */
	public String extractSuffix(String fileName) {
		// Takes the text after the last hyphen and strips ".jpg", so "splash2024-01-05-3-v2.jpg"
		// gives "v2". Any failure leaves the empty string.
		String splashId = "";
		try {
			splashId = fileName.substring(fileName.lastIndexOf("-") + 1)
					.replaceAll(".jpg", "");
		} catch (Exception e) {
		}
		return splashId;
	}

	
	/**
	 * e.g. splashyyyy-MM-dd-index-version.jpg: extract the index part,
	 * 0 if it cannot be parsed
	 */
	public Integer extractIndex(String fileName) {
		// Splitting "splash2024-01-05-3-v2.jpg" on "-" gives "3" at position 3; a name with fewer
		// parts falls back to 0.
		String[] names = fileName.split("-");
		Integer index = 0;
		try {
			index = Integer.parseInt(names[3]);
		} catch (Exception e) {
			index = 0;
		}
		return index;
	}
	
	public String buildFilePrefix(){
		String prefix = null;
		// Produces, for example, "splash2024-01-05" in the device's default time zone.
		prefix = "splash"+new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		return prefix;
	}
	
	/**
	 * get splash image path, it must be in valid period
	 */
	public String getSplashImagePath(Context context) {
		String path = null;
		File dir = StorageManager.getInstance().getSplashDir();
		if (dir == null) {
			return null;
		} else {
			List<String> files = listSplashFiles(dir);
			if (files != null ) {
				String target = null;
				// The first file in listing order whose date and index are in period wins; target
				// is reset so a loop with no match leaves it null.
				for (int i = 0; i < files.size(); i++) {
					target = files.get(i);
					int index = extractIndex(target);
					String dateStr = extractDate(target);
					boolean inPeriod = ScheduleUtil.getInstance().isInPeriod(dateStr,index);
					if (inPeriod) {
						break;
					}
					target = null;
				}
				
				if( target != null){
					File file;
					try {
						file = new File(dir + File.separator + target);
						if (file.exists() && file.isFile() && file.canRead()) {
							path = file.getAbsolutePath();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		return path;
	}
	
	public Bitmap getDefaultBitmap(Context context){
		return BitmapUtil.decodeRawResource(context, R.drawable.splash);
	}
	
	/**
	 * requests the splash list from the server, the response is handled by
	 * SplashListCallback
	 */
	public void showSplashAd(final Context context) {
		try {
			AppConstants.PageUrls pageUrls = null;
			MainActivity mainActivity = (MainActivity) context;
			mainActivity.getHttpClient().get(
					mainActivity,
					String.format(pageUrls.PAGE_LIST_URL, context.getPackageName()),
					new SplashListCallback(this, mainActivity,context));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * update the files in the splash directory to keep them in sync with the server
	 * this method can only be invoked in background thread
	 */
	void updateSplashFiles(Context context,Map<Integer,ShareLink> links) {
		
		// Local files are keyed by version (url) in systemFiles, and the server map by the
		// version's hashCode.
		File dir = StorageManager.getInstance().getSplashDir();
		List<String> files = listSplashFiles(dir);
		if (files != null) {
			//collect the local splash files
			Map<String,ShareLink> systemFiles = new HashMap<String,ShareLink>();
			for (String file : files) {
				ShareLink link = new ShareLink();
				if (isSplashFileName(file)) {
					link.setSubtitle(extractDate(file));
					link.setUrl(extractSuffix(file));
					link.setImageUrl(ScheduleUtil.getInstance().getEndDate(
							link.getSubtitle(), extractIndex(file)));
					link.setLinkUrl(file);
					systemFiles.put(link.getUrl(), link);
				}
			}
			
			//check the different part
			//case 1: totally not in the list: server do not have this url anymore, delete this file
			//case 3: need download: client do not have, need download
			//case 2: need rename: client rename it, rename it accord to server
			Map<Integer,ShareLink> needDealWithFiles = new HashMap<Integer,ShareLink>();
			List<String> needDeleteFiles = new ArrayList<String>();
			Map<String,String> needFixNames = new HashMap<String,String>();
			
			for(Map.Entry<String, ShareLink> entry : systemFiles.entrySet()){
				ShareLink systemMatch = links.get(entry.getKey().hashCode());
				if( systemMatch == null){
					//case 1: totally not in the list: server do not have this url anymore, delete this file
					needDeleteFiles.add(entry.getValue().getLinkUrl());
				}
				else {
					// A version mismatch schedules the local file for deletion and the server
					// entry for download.
					if (!systemMatch.getUrl().equals(entry.getValue().getUrl())) {
						needDeleteFiles.add(entry.getValue().getLinkUrl());
						needDealWithFiles.put(entry.getValue().hashCode(),
								systemMatch);
						links.remove(entry.getKey().hashCode());
						continue;
					}

					// A changed start or end date keeps the image and only renames it to the
					// server's file name; both checks write the same target.
					if (!systemMatch.getSubtitle().equals(
							entry.getValue().getSubtitle())) {
						needFixNames.put(entry.getValue().getLinkUrl(),
								systemMatch.getLinkUrl());
					}
					if (!systemMatch.getImageUrl().equals(
							entry.getValue().getImageUrl())) {
						needFixNames.put(entry.getValue().getLinkUrl(),
								systemMatch.getLinkUrl());
					}
					links.remove(entry.getKey().hashCode());
				}
			}
			
			//case 3: need download: client do not have, need download
			for(Map.Entry<Integer, ShareLink> entry : links.entrySet()){
				needDealWithFiles.put(entry.getKey(), entry.getValue());
			}
			
			//now deal with all three kinds of cases
			deleteFiles(dir,needDeleteFiles);
			if( NetworkUtil.isNetworkAvailable(context)){
				downloadFiles(dir,needDealWithFiles);
			}
			
			renameFiles(dir,needFixNames);
		}
	}
	
	private void deleteFiles(File dir,List<String> needDeleteFiles){
		File target = null;
		if ( dir != null){
			for(String dfile : needDeleteFiles){
				target = new File(dir.getAbsolutePath()+ File.separator + dfile);
				if(target.exists()){
					try {
						target.delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	
	private void renameFiles(File dir,Map<String,String> needFixNames){
		if(dir != null){
			for(Map.Entry<String, String> entry : needFixNames.entrySet()){
				File old = new File(dir + File.separator + entry.getKey());
				File newFile = new File(dir + File.separator + entry.getValue());
				// Both names are resolved canonically and must stay under the splash directory, so
				// a server-supplied name containing "../" cannot move files elsewhere.
				if (!isInsideDir(dir, old) || !isInsideDir(dir, newFile)) {
					continue;
				}
				old.renameTo(newFile);
			}
		}
	}
	
	private static boolean isInsideDir(File dir, File file) {
		try {
			String base = dir.getCanonicalPath();
			String target = file.getCanonicalPath();
			// Appending the separator stops a sibling such as "splash2" from passing as inside
			// "splash".
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	private void downloadFiles(File dir,Map<Integer, ShareLink> needDealWithFiles){
		if( dir != null){
			for(Map.Entry<Integer, ShareLink> entry : needDealWithFiles.entrySet()){
				// The target name comes from the server-built linkUrl and the source from title,
				// which holds the server's imageUrl.
				final String path = dir.getAbsolutePath() + File.separator + entry.getValue().getLinkUrl();
				final String url = entry.getValue().getTitle();
				if (!isInsideDir(dir, new File(path))) {
					continue;
				}
				final FileOutputStream output;
				InputStream input = null;
				File tmp;
				try {
					tmp = new File(path);
					if(tmp.exists()){
						tmp.delete();
						tmp.createNewFile();
					}
					
					output = new FileOutputStream(path);
					try {
						input = new URL(url).openStream();
						int bytesRead = -1;
						byte[] buffer = new byte[4096];
						// Copies in 4 KB chunks until end of stream; on a read failure the partial
						// file is deleted.
						while ((bytesRead = input.read(buffer)) != -1) {
							output.write(buffer, 0, bytesRead);
						}
					} catch (Exception e) {
						e.printStackTrace();
						tmp.delete();
					}

					// If openStream threw, input is still null here, so input.close() throws and
					// is caught by the outer handler.
					output.flush();
					output.close();
					input.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	}
}
