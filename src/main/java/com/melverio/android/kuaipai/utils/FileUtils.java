/*
 * Static helpers for app file storage: they resolve and create storage directories, copy and write
 * files from streams, bytes or strings, read and write java.util.Properties files, and save
 * bitmaps as JPEG. Directory getters build a path from the external storage root plus ROOT_DIR
 * when storage is mounted, or from the app's internal cache directory otherwise, and create the
 * directory as a side effect. Most methods catch exceptions, log them through LogUtils, and report
 * failure only through a false or null return, so callers must check results. Several methods rely
 * on UIUtils for the application context, package name and strings.
 */
package com.melverio.android.kuaipai.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.Formatter;

import com.melverio.android.kuaipai.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FileUtils {

    /**
     * Evaluated once when the class loads, so UIUtils must already be able to supply the package
     * name before any FileUtils member is first used; it is relative and only becomes a full path
     * inside getExternalStoragePath.
     */
    public static final String ROOT_DIR = "Android/data/" + UIUtils.getPackageName();
    public static final String CACHE_DIR = "cache";
    public static final String ICON_DIR = "icon";

    /**
     * SD卡是否存在且可用
     */
    public static boolean isSDCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDir() {
        return getDir(CACHE_DIR);
    }

    /**
     * 获取图标目录
     */
    public static String getIconDir() {
        return getDir(ICON_DIR);
    }

    /**
     * 获取指定目录
     */
    public static String getDir(String cacheDirName) {
        // Both base paths end with a separator, so the name can be appended directly; for "cache"
        // on mounted storage the result is the external root, then Android/data/<package>/cache/,
        // and null is returned only if the directory cannot be created.
        StringBuilder path = new StringBuilder();
        if (isSDCardAvailable()) {
            path.append(getExternalStoragePath());
        } else {
            path.append(getCachePath());
        }
        path.append(cacheDirName);
        path.append(File.separator);
        return createDirs(path.toString()) ? path.toString() : null;
    }

    /**
     * 获取根目录(SD卡)
     */
    public static String getExternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ROOT_DIR + File.separator;
    }

    /**
     * Builds the external root followed by DCIM/<app name>/; the mkdirs result is ignored, so the
     * path is returned even when the directory could not be created.
     */
    public static String getAndroidOpenDir() {
        StringBuilder path = new StringBuilder();
        path.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                .append(File.separator)
                .append("DCIM")
                .append(File.separator)
                .append(UIUtils.getString(R.string.app_name))
                .append(File.separator);

        File dirFile = new File(path.toString());
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        return path.toString();
    }

    /**
     * 获取缓存目录
     *
     * @return
     */
    public static String getCachePath() {
        File cacheFile = UIUtils.getContext().getCacheDir();
        // Adds a trailing slash to match getExternalStoragePath, so getDir can append a directory
        // name to either base the same way.
        return cacheFile == null ? null : cacheFile.getAbsolutePath() + "/";
    }

    /**
     * 创建目录
     */
    public static boolean createDirs(String dirPath) {
        File dir = new File(dirPath);
        // An existing directory counts as success without calling mkdirs; if the path exists as a
        // regular file, mkdirs fails and false is returned.
        return (dir.exists() && dir.isDirectory()) ? true : dir.mkdirs();
    }

    public static boolean copyFile(String srcPath, String destPath, boolean isClear) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        return copyFile(src, dest, isClear);
    }

    /**
     * Returns false without touching the destination unless the source is an existing regular
     * file; a failure partway through can leave a partial destination file.
     */
    public static boolean copyFile(File srcFile, File destFile, boolean isClear) {
        boolean isOk = false;
        if (srcFile.exists() && srcFile.isFile()) {
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(srcFile);
                os = new FileOutputStream(destFile);
                byte[] c = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read reports no more data, flushing after every
                // chunk.
                while ((len = is.read(c)) > 0) {
                    os.write(c, 0, len);
                    os.flush();
                }
                isOk = true;
                // The source is deleted only after the whole copy succeeded, but before the
                // streams are closed in finally; the delete result is ignored.
                if (isClear) {
                    srcFile.delete();
                }
            } catch (Exception e) {
                LogUtils.e(e);
            } finally {
                IOUtils.close(os);
                IOUtils.close(is);
            }
        }
        return isOk;
    }

    /**
     * 目录是否可实写
     *
     * @param filePath
     * @return
     */
    public static boolean isWriteable(final String filePath) {
        // Returns false for an empty path, a path that does not exist, or one the process cannot
        // write; exceptions also give false.
        boolean result = false;
        try {
            if (!StringUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists() && file.canWrite()) {
                    result = true;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return result;
    }

    /**
     * 通过命令赋予权限
     *
     * @param filePath
     * @param modeStr  例如 -R 777
     */
    public static void chmod(final String filePath, final String modeStr) {
        // Example: modeStr "-R 777" yields "chmod -R 777 <path>"; exec(String) splits this on
        // whitespace into arguments, starts the process and does not wait for it, so only failures
        // to launch are logged.
        String command = "chmod " + modeStr + " " + filePath;
        try {
            Runtime runtime = Runtime.getRuntime();
            runtime.exec(command);
        } catch (Exception e) {
            LogUtils.e(e);
        }
    }

    /**
     * 写入或覆盖文件
     *
     * @param ins       inputStream
     * @param filePath  文件路径
     * @param recreated 是否重建
     * @return
     */
    public static boolean writeFile(InputStream ins, String filePath, boolean recreated) {
        boolean result = false;
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            // With recreated false and an existing file, nothing is written and false is returned;
            // the input stream is still closed in finally in every case, so this method takes
            // ownership of ins.
            if (recreated && file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                if (ins != null) {
                    // A path with no parent gives a null getParent, which makes the File
                    // constructor throw; that is caught and the method returns false.
                    File father = new File(file.getParent());
                    father.mkdirs();
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(file);
                    int length = -1;
                    while ((length = ins.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                    result = true;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(fos);
            IOUtils.close(ins);
        }
        return result;
    }

    /**
     * 写入或覆盖字节到文件
     *
     * @param buffer
     * @param filePath
     * @param append
     * @return
     */
    public static boolean writeFile(byte[] buffer, String filePath, boolean append) {
        boolean result = false;
        File file = new File(filePath);
        RandomAccessFile rFile = null;
        try {
            // When append is false the file is deleted and recreated empty, so the seek below
            // lands at offset 0 and the buffer replaces the old content.
            if (file.exists()) {
                if (!append) {
                    file.delete();
                    file.createNewFile();
                }

            } else {
                file.createNewFile();
            }
            if (file.canWrite()) {
                rFile = new RandomAccessFile(file, "rw");
                // Writing always starts at the current end; for an existing 10-byte file with
                // append true, the buffer is written from offset 10.
                rFile.seek(rFile.length());
                rFile.write(buffer);
                result = true;
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(rFile);
        }
        return result;
    }

    public static boolean writeFile(String data, String filePath, boolean append) {
        // getBytes uses the platform default charset.
        return writeFile(data.getBytes(), filePath, append);
    }

    /**
     * Always overwrites the file and creates missing parent directories; it returns nothing and
     * prints IO errors instead of logging them.
     */
    public static void writeFile(String message, String fileName) {
        File file = new File(fileName);

        File dir = file.getParentFile();
        BufferedWriter out = null;
        FileWriter outWriter = null;
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            outWriter = new FileWriter(file);
            out = new BufferedWriter(outWriter);
            out.write(message);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(out);
            IOUtils.close(outWriter);
        }
    }

    /**
     * 写入配置
     *
     * @param filePath
     * @param key
     * @param value
     * @param comments
     */
    public static void writeProperties(final String filePath, final String key, final String value, final String comments) {
        // Empty key or path returns silently without creating the file.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(filePath)) {
            return;
        }
        FileInputStream is = null;
        FileOutputStream fs = null;
        File file = new File(filePath);
        try {
            // Creating an empty file first lets Properties.load succeed on a new path.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            is = new FileInputStream(file);
            Properties p = new Properties();
            // The file must be fully loaded before the output stream is opened, because opening
            // FileOutputStream truncates it and existing keys would be lost; a null value makes
            // setProperty throw here, so the file stays unchanged.
            p.load(is);
            p.setProperty(key, value);
            fs = new FileOutputStream(file);
            p.store(fs, comments);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(is);
            IOUtils.close(fs);
        }
    }

    /**
     * 读取配置
     *
     * @param filePath     prop路径
     * @param key          字段名
     * @param defaultValue 默认值
     * @return
     */
    public static String readProperties(final String filePath, final String key, final String defaultValue) {
        String value = null;
        // Empty key or path returns null, not defaultValue; defaultValue is returned only when the
        // loaded file lacks the key.
        if (StringUtils.isEmpty(key) || StringUtils.isEmpty(filePath)) {
            return value;
        }
        FileInputStream is = null;
        File file = new File(filePath);
        try {
            // Reading a missing path creates it as an empty file.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            is = new FileInputStream(file);
            Properties p = new Properties();
            p.load(is);
            value = p.getProperty(key, defaultValue);
        } catch (IOException e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(is);
        }
        return value;
    }

    /**
     * 写入MAP
     *
     * @param filePath
     * @param map
     * @param goOnInMap    为true时保留文件中已有内容，false时覆盖
     * @param remarkWords
     */
    public static void writeMap(final String filePath, final Map<String, String> map, final boolean goOnInMap, final String remarkWords) {
        // A null or empty map, or an empty path, returns without touching the file.
        if (map == null || map.size() == 0 || StringUtils.isEmpty(filePath)) {
            return;
        }
        FileOutputStream fileWriter = null;
        FileInputStream is = null;
        File file = new File(filePath);
        try {
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            Properties prop = new Properties();
            // Merging keeps existing entries and lets map values override equal keys: a file with
            // a=1 and b=2 plus a map with b=3 gives a=1 and b=3; with goOnInMap false the file
            // ends up holding only b=3.
            if (goOnInMap) {
                is = new FileInputStream(file);
                prop.load(is);
            }
            prop.putAll(map);

            fileWriter = new FileOutputStream(file);
            prop.store(fileWriter, remarkWords);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(is);
            IOUtils.close(fileWriter);
        }
    }

    /**
     * 读出MAP
     *
     * @param filePath     prop位置
     * @param defaultValue 未使用
     * @return
     */
    public static Map<String, String> readMap(final String filePath, final String defaultValue) {
        Map<String, String> map = null;
        if (StringUtils.isEmpty(filePath)) {
            return map;
        }
        File file = new File(filePath);
        FileInputStream is = null;
        try {
            // Reading a missing path creates it, so a new path yields an empty map; null is
            // returned for an empty path or on any error.
            if (!file.exists() || !file.isFile()) {
                file.createNewFile();
            }
            is = new FileInputStream(file);
            Properties prop = new Properties();
            prop.load(is);
            // Keys and values loaded from a properties file are strings, so copying the Properties
            // table through a raw Map cast fills the HashMap with string pairs.
            map = new HashMap<String, String>((Map) prop);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(is);
        }
        return map;
    }

    /**
     * 复制文件
     *
     * @param src
     * @param des
     * @param isClear 复制成功后是否删除源文件
     * @return
     */
    public static boolean copy(final String src, final String des, final boolean isClear) {
        File file = new File(src);
        // Only existence is checked here, so a directory source fails when opened and returns
        // false through the catch.
        if (!file.exists()) {
            return false;
        }
        boolean result = false;
        File desFile = new File(des);
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = new FileInputStream(file);
            fos = new FileOutputStream(desFile);
            int temp = -1;
            byte[] buffer = new byte[1024];
            while ((temp = is.read(buffer)) != -1) {
                fos.write(buffer, 0, temp);
                fos.flush();
            }
            result = true;
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            IOUtils.close(is);
            IOUtils.close(fos);
        }
        // Unlike copyFile, the source is deleted only after both streams are closed, and only when
        // the copy finished.
        if (result && isClear) {
            file.delete();
        }
        return result;
    }

    /**
     * 读取文件第一行
     *
     * @param filePath
     * @return
     */
    public static String readFile(final String filePath) {
        // Returns "" when the file is missing or reading fails, and null when the file exists but
        // is empty, because readLine returns null at end of stream.
        String readData = "";
        File file = new File(filePath);
        if (!file.exists()) {
            return readData;
        }
        BufferedReader in = null;
        FileReader inReader = null;
        try {
            inReader = new FileReader(file);
            in = new BufferedReader(inReader);
            readData = in.readLine();
        } catch (Exception e) {
            // 读取失败时返回空字符串
        } finally {
            IOUtils.close(inReader);
            IOUtils.close(in);
        }
        return readData;
    }

    @TargetApi(9)
    public static boolean isExternalStorageRemovable() {
        // Before API 9 the storage is treated as removable; @TargetApi only tells lint that the
        // newer call is guarded.
        return SysUtils.hasGingerbread() ? Environment.isExternalStorageRemovable() : true;
    }

    public static String getVideoPath(Context context, String fileName) {
        // The cache directory comes from CacheUtils and is created if missing; the returned path
        // names a file that need not exist yet.
        File cacheDir = CacheUtils.getVideosCacheDir(context);
        String path = cacheDir.getAbsolutePath();
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        return path + File.separator + fileName;
    }

    public static void deleteFile(String path) {
        if (!StringUtils.isEmpty(path)) {
            File file = new File(path);
            // Only regular files are deleted; directories and missing paths are left alone and the
            // delete result is ignored.
            if (file.exists() && file.isFile()) {
                file.delete();
            }
        }
    }

    public static String formatSize(long size) {
        // Turns a byte count into a short human-readable size using the application context.
        return Formatter.formatFileSize(UIUtils.getContext(), size);
    }

    public static File saveBitmapFile(Bitmap bitmap, String name) {
        // The external root directory is created first, so the file can be opened even on first
        // use.
        createDirs(getExternalStoragePath());
        File file = new File(getExternalStoragePath(), name);
        FileOutputStream fileOutputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            bufferedOutputStream = new BufferedOutputStream(fileOutputStream);
            // Compresses as JPEG at quality 50 into the buffered stream, which is flushed before
            // closing.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bufferedOutputStream);
            bufferedOutputStream.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOUtils.close(bufferedOutputStream);
            IOUtils.close(fileOutputStream);
        }
        // The File is returned even when writing failed, so it may be missing or incomplete;
        // callers cannot tell failure from the return value.
        return file;
    }
}
