/*
 * Builds and exposes a fixed tree of hidden directories on external storage. There is a real media
 * root and a decoy media root nested inside it, each with Images, Videos, Audios and Documents
 * folders, plus DB and temporary-share folders. initDirs runs from the first static block when the
 * class loads, so every directory field is set before any other method runs. getMediaDirPath
 * chooses the real or decoy folder from MyApplication.ready, and countFiles, moveFile, copyFile
 * and copyFolderRecursive work on paths built from these fields.
 */
package app.gallery.popup;

import android.os.Environment;
import android.util.Log;

import com.brilalor.gallaryvault.safegallery.gallerylocker.videolocker.hidephotovideo.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorage {
	public static String externalStoragePath = "";
	public static File   dbDir , tmpShareDir;
	public static File myMediaDir;
	static {
		// This block runs before the declarations below. Those fields have no initializers, so the
		// values initDirs stores in them survive class loading. Giving any of them an initializer
		// would overwrite what initDirs set.
		initDirs();
	}

	public static String appDirName, fakeDirName;
	public static File hiddenRootDir, fakeRootDir;
	public static String appMediaRoot, fakeMediaRoot;
	public static File mediaRootDir, fakeMediaRootDir;
	public static File imagesDir, videosDir, audiosDir, documentsDir;
	public static File fakeImagesDir, fakeVideosDir, fakeAudiosDir, fakeDocumentsDir;

	public static String mediaFolderName;
	static {
			mediaFolderName = "My_Media";
	}
	public static File hiddenDbDir;

	/**
	 * Rebuilds the path on every call from externalStoragePath and mediaFolderName. It creates
	 * only the final folder level with mkdir.
	 */
	public static File getMyMediaDir(){
		myMediaDir = new File(externalStoragePath+"/"+mediaFolderName);
		if(!myMediaDir.exists())
			myMediaDir.mkdir();

		return myMediaDir;
	}


	/**
	 * Every folder is made with mkdir, which creates only the last path element. A folder appears
	 * only if its parent already exists when its line runs, so the order of these steps matters.
	 */
	public static void initDirs(){
		externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();

		//to hide data + db
		appDirName = ".SafeGalleryNova";
		// The decoy name contains the real folder name as its parent, so the decoy tree lives
		// inside the real app folder:
		// <storage>/.android_sfj/.SafeGalleryNova/.FakeSafeGalleryNova.
		fakeDirName = ".SafeGalleryNova/.FakeSafeGalleryNova";

		appMediaRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".android_sfj" + File.separator + appDirName;
		fakeMediaRoot = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".android_sfj" + File.separator + fakeDirName;

		//DB
		dbDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+".android_sfj" + File.separator + "/DB");
		if(!dbDir.exists())
			dbDir.mkdir();

		// This is the parent of the tmpShare folder and of hiddenDbDir.
		hiddenRootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+".android_sfj");
		if(!hiddenRootDir.exists())
			if(hiddenRootDir.mkdir())
				hiddenRootDir.mkdirs();

		//For temp file transfer between share and app
		tmpShareDir = new File(hiddenRootDir.getAbsolutePath() + "/.tmpShare");
		if(!tmpShareDir.exists()){
			tmpShareDir.mkdir();
		}

		//FAKE DATA
		fakeRootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".android_sfj" + File.separator + fakeDirName);
		if (!fakeRootDir.exists())
			fakeRootDir.mkdir();

			// fakeMediaRoot resolves to the same path as fakeRootDir, while mediaRootDir is the
			// real app folder that contains it.
			mediaRootDir = new File(appMediaRoot);
			if (!mediaRootDir.exists())
				mediaRootDir.mkdir();

		    fakeMediaRootDir = new File(fakeMediaRoot);
		    if (!fakeMediaRootDir.exists())
			    fakeMediaRootDir.mkdir();


		    // getMediaDirPath returns these real subfolders while MyApplication.ready is false.
		    imagesDir = new File(mediaRootDir.getAbsolutePath() + File.separator + "Images");
		    if (!imagesDir.exists())
		    	imagesDir.mkdir();

	    videosDir = new File(mediaRootDir.getAbsolutePath() + File.separator + "Videos");
	    if (!videosDir.exists())
		    videosDir.mkdir();

	    audiosDir = new File(mediaRootDir.getAbsolutePath() + File.separator + "Audios");
	    if (!audiosDir.exists())
		    audiosDir.mkdir();

		documentsDir = new File(mediaRootDir.getAbsolutePath() + File.separator + "Documents");
		if (!documentsDir.exists())
			documentsDir.mkdir();

		//fake medias
	    fakeImagesDir = new File(fakeMediaRootDir.getAbsolutePath() + File.separator + "Images");
	    // The decoy subfolders mirror the real ones, and getMediaDirPath returns them while
	    // MyApplication.ready is true.
	    if (!fakeImagesDir.exists())
		    fakeImagesDir.mkdir();

	    fakeVideosDir = new File(fakeMediaRootDir.getAbsolutePath() + File.separator + "Videos");
	    if (!fakeVideosDir.exists())
		    fakeVideosDir.mkdir();

	    fakeAudiosDir = new File(fakeMediaRootDir.getAbsolutePath() + File.separator + "Audios");
	    if (!fakeAudiosDir.exists())
		    fakeAudiosDir.mkdir();

		fakeDocumentsDir = new File(fakeMediaRootDir.getAbsolutePath() + File.separator + "Documents");
		if (!fakeDocumentsDir.exists())
			fakeDocumentsDir.mkdir();



		//DB + File Info  ::in Hidden dir
		hiddenDbDir = new File(hiddenRootDir.getAbsolutePath()+"/DB");
		// This is the same location as dbDir, because File collapses the doubled separator in
		// dbDir's path.
		if (!hiddenDbDir.exists())
			hiddenDbDir.mkdir();
	}

	/**
	 * Deletes only the direct entries of tmpShareDir, and File.delete fails on a subfolder that
	 * still has content. Any error is printed and swallowed, for example the NullPointerException
	 * thrown when listFiles returns null.
	 */
	public static void clearTmpShare() {
		try {
			if(tmpShareDir.isDirectory()) {
				File files[] = tmpShareDir.listFiles();
				for (File file : files) {
					file.delete();
				}
			}
		}catch (Throwable e){
			e.printStackTrace();
		}

	}
	public enum MediaType {
		IMAGE, VIDEO, AUDIO, DOCS
	}

	/**
	 * The result depends on MyApplication.ready, which PasscodeSetListener sets to true for the
	 * decoy passcode and false for the real one. The same type therefore maps to different folders
	 * per session: DOCS with ready false gives .../.SafeGalleryNova/Documents. Passing a null type
	 * throws NullPointerException at the switch.
	 */
	public static String getMediaDirPath(MediaType type) {
		switch (type) {
			case IMAGE:
				if(MyApplication.ready)
					return fakeImagesDir.getAbsolutePath();
				else

					return imagesDir.getAbsolutePath();
			case VIDEO:
				if(MyApplication.ready)
					return fakeVideosDir.getAbsolutePath();
				else
					return videosDir.getAbsolutePath();
			case AUDIO:
				if(MyApplication.ready)
					return fakeAudiosDir.getAbsolutePath();
				else
					return audiosDir.getAbsolutePath();
			case DOCS:
				if(MyApplication.ready)
					return fakeDocumentsDir.getAbsolutePath();
				else
					return documentsDir.getAbsolutePath();
			default:
				return null;
		}
	}

	/**
	 * Counts entries one level below the media folder's subfolders; loose files directly in the
	 * media folder are not counted. Example: Images holding folder A with 3 files, folder B with
	 * 2, and one loose file gives 5. A missing folder gives 0, because listFiles returns null.
	 */
	public static int countFiles(MediaType type) {
		String path = getMediaDirPath(type);
		File files[] = new File(path).listFiles();
		int count = 0;
		if (files != null && files.length > 0) {
			for (File file : files) {
				if (file.isDirectory() && file.listFiles() != null) {
					count += file.listFiles().length;
				}
			}
		}
		return count;
	}

	/**
	 * Writes the copy to outputFile with ".sfj" appended. The source is deleted only after the
	 * whole copy loop has finished, so if a read or write throws, the source stays in place.
	 */
	public static void moveFile(String inputFile, String outputFile) throws IOException {


		InputStream in = new FileInputStream(inputFile);
		OutputStream out = null;

		try {
			out = new FileOutputStream(outputFile +".sfj");

			// write the output file
			byte[] buffer = new byte[1024];
			int read;

			// read returns -1 at end of stream, which ends the loop. Each pass copies at most 1024
			// bytes.
			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}

			// delete the original file
			new File(inputFile).delete();

			out.close();
			in.close();

		}  finally {
			in.close();
			if (out != null) out.close();

		}
	}

	/**
	 * Performs the same byte copy as moveFile, but keeps the source and writes to outputFile
	 * unchanged. Failures are logged under the tag Main_issue_ and rethrown, so callers must
	 * handle Throwable.
	 */
	public static void copyFile(String inputFile, String outputFile) throws Throwable {

		InputStream in = new FileInputStream(inputFile);
		OutputStream out = null;

		try {
			out = new FileOutputStream(outputFile);

			// write the output file
			byte[] buffer = new byte[1024];
			int read;

			while ((read = in.read(buffer)) > 0) {
				out.write(buffer, 0, read);
			}

			out.close();
			in.close();

		}catch (Throwable e){
			Log.i("Main_issue_", String.valueOf(e.getMessage()));
			throw e;
		}finally {
			in.close();
			if (out != null) out.close();

		}
	}

	/**
	 * Recreates sourcePath under destinationPath by name, creating folders and descending into
	 * them. Each file goes through moveFile, so it gets the .sfj suffix and is removed from the
	 * source, while the emptied source folders remain. Example: /a/x/p.jpg with destination /b
	 * becomes /b/x/p.jpg.sfj.
	 */
	public static void copyFolderRecursive(String sourcePath,String destinationPath) throws IOException {
		try {
			File sourceFile=new File(sourcePath);
			File desFolder=new File(destinationPath);
			File desFile=new File(""+desFolder.getAbsolutePath()+File.separator+sourceFile.getName());
			if (sourceFile.isDirectory())
			{
				if (!desFile.exists())
				{
					desFile.mkdir();
				}
				File[] listFile = sourceFile.listFiles();
				// listFiles returns null for an unreadable folder. This loop then throws, and the
				// exception is printed and rethrown.
				for (int i=0; i<listFile.length;i++)
				{
					copyFolderRecursive(listFile[i].getAbsolutePath(), desFile.getAbsolutePath());
				}
			}
			else
			{
				FileStorage.moveFile(sourceFile.getAbsolutePath(), desFile.getPath());
			}
		}catch (Exception e){
			e.printStackTrace();
			throw e;
		}
	}
}
