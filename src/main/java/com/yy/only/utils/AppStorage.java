/*
 * Builds absolute path strings for the app's storage tree under one root directory, and creates
 * the folders. initDirectories must run first because it sets rootDir; before that, every getter
 * that starts from rootDir returns a string beginning with "null". The root is the app's external
 * files directory when external storage is mounted, otherwise a private internal directory named
 * by appDirName. Each location is rootDir plus a folder name plus separator, and the per-item
 * getters append a name, id or random UUID to it. getBkgDefaultPath and newShapedImagePath return
 * paths relative to a theme folder, not absolute ones.
 */
package com.yy.only.utils;

import android.content.Context;
import android.os.Environment;

import com.yy.only.common.OnlyApplication;

import java.io.File;
import java.util.UUID;

public final class AppStorage {
	/**
	 * Name parts used to compose every path below; they are public and non-final, and each getter
	 * reads them at call time, so reassigning one changes every later result.
	 */
	public static String appDirName = "Only";
	public static String cacheDirName = "Cache";
	public static String bkgDirName = "Bkg";
	public static String shapedImageDirName = "ShapedImage";
	public static String themeDirName = "Theme";
	public static String themePackageDirName = "ThemePackage";
	public static String snapshotDirName = "Snapshot";
	public static String smallSnapshotDirName = "SmallSnapshot";
	public static String imageCacheDirName = "ImageCache";
	public static String separator = "/";
	public static String versionKey = "OnlyVersion";
	public static String apkExtension = ".apk";
    public static String updateDirName = "Update";
    public static String typefaceDirName = "Typeface";
    public static String apkDirName = "Apk";
    public static String notNewUserDirName = "NOT_NEW_USER";
    public static String didReportDirName = "DID_REPORT";
    public static String webImageDirName = "WebImage";
	public static String bkgFileName = "bkg";
	public static String snapshotSuffix = "_snapshot";
	public static String zipExtension = ".zip";
    /**
     * Absolute root that always ends in separator once set; null until initDirectories runs.
     */
    private static String rootDir;

    /**
     * mkdirs results are ignored, so a folder that already exists or cannot be made does not stop
     * the later steps.
     */
    public static void initDirectories() {
        if (isExternalStorageMounted()) {
            // Example: with storage mounted, rootDir is the external files path plus "/", so
            // getThemeDir() gives that path followed by "Theme/".
            rootDir = OnlyApplication.getInstance().getExternalFilesDir(null).getAbsolutePath() + separator;
        } else {
            rootDir = OnlyApplication.getInstance().getDir(appDirName, Context.MODE_PRIVATE).getAbsolutePath() + separator;
        }

        new File(rootDir).mkdirs();
        new File(getThemeDir()).mkdirs();
        new File(getCacheDir()).mkdirs();
        new File(getSnapshotDir()).mkdirs();
        new File(getTypefaceDir()).mkdirs();
        new File(getThemePackageDir()).mkdirs();
        new File(getSmallSnapshotDir()).mkdirs();
        new File(getApkDir()).mkdirs();
        new File(getImageCacheRoot()).mkdirs();
        new File(getWebImageDir()).mkdirs();
        // Runs after the folders exist and removes plain files left in the theme package folder,
        // so zip files from a previous run do not survive a restart; subfolders there are kept.
        clearFiles(getThemePackageDir());
    }

    /**
     * mkdirs also creates the theme's own folder, so both "<theme>/Bkg/" and
     * "<theme>/ShapedImage/" exist afterwards; these match the relative paths from
     * getBkgDefaultPath and newShapedImagePath.
     */
    public static void createThemeDirs(String themeName) {
        String pathName;
        pathName = getThemeBkgDir(themeName);
        new File(pathName).mkdirs();

        pathName = getThemeDir() + themeName + separator + shapedImageDirName + separator;
        new File(pathName).mkdirs();
    }

    /**
     * Only MEDIA_MOUNTED counts, so storage that is mounted read-only is treated as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * Always the internal app directory, whatever rootDir points at; Context.getDir creates the
     * folder if it is missing.
     */
    public static String getInternalThemeRoot() {
        Context context = OnlyApplication.getInstance();
        return context.getDir(appDirName, Context.MODE_PRIVATE).getAbsolutePath() + separator + themeDirName + separator;
    }

    public static String getThemeRootDir() {
        return getThemeDir();
    }

    public static String getTypefaceDir() {
        return rootDir + typefaceDirName + separator;
    }

    /**
     * Each call gives a new UUID file name with no extension; the file itself is not created.
     */
    public static String newWebImagePath() {
        return getWebImageDir() + UUID.randomUUID().toString();
    }

    private static String getWebImageDir() {
        return rootDir + webImageDirName + separator;
    }

    public static String getInternalThemePath(String themeName) {
        return getInternalThemeRoot() + themeName + separator;
    }

    public static String getThemePath(String themeName) {
        return getThemeDir() + themeName + separator;
    }

    private static String getThemeDir() {
        return rootDir + themeDirName + separator;
    }

    public static String getCacheDir() {
        return rootDir + cacheDirName + separator;
    }

    private static String getThemePackageDir() {
        return rootDir + separator + themePackageDirName + separator;
    }

    /**
     * Example: "abc" gives the theme package folder plus "abc.zip"; files here are deleted at the
     * next initDirectories.
     */
    public static String getThemePackageFile(String name) {
        return getThemePackageDir() + name + zipExtension;
    }

    private static String getThemeBkgDir(String themeName) {
        return getThemeDir() + themeName + separator + bkgDirName + separator;
    }

    public static String getThemeBkgPath(String themeName) {
        return getThemeBkgDir(themeName) + bkgFileName;
    }

    /**
     * Relative "Bkg/bkg"; appended to getThemePath(name) it gives the same file as
     * getThemeBkgPath(name).
     */
    public static String getBkgDefaultPath() {
        return bkgDirName + separator + bkgFileName;
    }

    /**
     * Relative "ShapedImage/<uuid>", which lands in the folder createThemeDirs makes once it is
     * joined to a theme path.
     */
    public static String newShapedImagePath() {
        return shapedImageDirName + separator + UUID.randomUUID().toString();
    }

    public static String getApkDir() {
        return rootDir + separator + apkDirName + separator;
    }

    public static String getApkPath(String name) {
        return getApkDir() + name + apkExtension;
    }

    public static String getImageCacheDirectory() {
        return getImageCacheRoot();
    }

    public static String getImageCacheRoot() {
        return rootDir + separator + imageCacheDirName + separator;
    }

    private static String getSnapshotDir() {
        return rootDir + separator + snapshotDirName + separator;
    }

    /**
     * Example: id "42" gives the snapshot folder plus "42_snapshot"; small snapshots use the same
     * suffix in their own folder.
     */
    public static String getSnapshotPath(String id) {
        return getSnapshotDir() + id + snapshotSuffix;
    }

    private static String getSmallSnapshotDir() {
        return rootDir + separator + smallSnapshotDirName + separator;
    }

    public static String getSmallSnapshotPath(String id) {
        return getSmallSnapshotDir() + id + snapshotSuffix;
    }

    /**
     * Builds the same prefix as getThemeFolder(id) and getThemePath(id), then adds the fixed file
     * name.
     */
    public static String getThemeBinPath(String id) {
        return getThemeDir() + id + separator + "Theme.bin";
    }

    public static String getThemeFolder(String id) {
        return getThemeDir() + id + separator;
    }

    /**
     * initDirectories does not create this folder or the NOT_NEW_USER one, so callers must create
     * them before writing.
     */
    public static String getDidReportDir() {
        return rootDir + didReportDirName + separator;
    }

    public static String getNotNewUserDir() {
        return rootDir + notNewUserDirName + separator;
    }

    /**
     * 删除文件夹和文件夹里面的文件
     */
    public static boolean deleteRecursively(String pPath) {
        // A missing path counts as success. For a folder, each child's result is ANDed in, so one
        // failed delete makes the result false while the rest still get deleted.
        boolean result = true;
        File dir = new File(pPath);

        if (!dir.exists()) {
            return result;
        }

        if (dir.isFile()) {
            return dir.delete();
        }

        if (dir.isDirectory()) {
            for (File file : dir.listFiles()) {
                result &= deleteRecursively(file.getAbsolutePath());
            }
            result &= dir.delete();
            return result;
        }

        return false;
    }

    /**
     * Returns false when the path is missing or is not a directory; otherwise it returns true even
     * if a delete fails, because delete results are not checked.
     */
    private static boolean clearFiles(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }

        if (dir.isDirectory()) {
            for (File f : dir.listFiles()) {
                if (f.isFile()) {
                    f.delete();
                }
            }
            return true;
        }
        return false;
    }
}
