/*
 * Helpers for a line-based record file: openOrCreateFile makes sure a file and its parent folders
 * exist, writeLine appends one line encoded with Base64Util.encode, readlines decodes each line
 * back with Base64Util.decode, and clearFile empties the file. Reading and writing must both go
 * through these methods, because readlines expects every line to be one encoded record written by
 * writeLine. Errors are printed and swallowed, so callers get a null file, a shorter list or an
 * unchanged file instead of an exception.
 */
package com.ixredex.user.Waveform;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FileUtil {
    /**
     * DATA_DIR is read from Environment once, when the class is first loaded.
     */
    public static File DATA_DIR = Environment.getExternalStorageDirectory();
    public static String MAIN_DIR = "HeartRate";

    // 离线蓝牙数据保存文件
    public static String FAILED_BLUETOOTH_DATA_FILE = "failedData.txt";

    /**
     * 打开或创建文件
     *
     * @param path 文件路径
     */
    public static File openOrCreateFile(String path) {
        File file = new File(path);
        // An existing path is returned unchanged, with no check that it is a file rather than a
        // folder.
        if (!file.exists()) {
            File parent = file.getParentFile();
            // getParentFile is null for a bare name with no folder part, such as "failedData.txt"
            // alone, so such a path throws instead of being created.
            if (parent == null) {
                throw new IllegalArgumentException("file parent is illegal");
            }

            parent.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                // When creation fails the method returns null, so callers must check the result
                // before writing to it.
                file = null;
            }
        }

        return file;
    }

    /**
     * 按行读取文件内容
     */
    public static List<String> readlines(File file) {
        List<String> lines = new ArrayList<>();

        FileInputStream fis = null;
        // The outer try is there only because fis.close() in the finally block can itself throw
        // IOException.
        try {
            try {
                fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                // If opening the file or decoding a line throws, the loop stops and the lines
                // gathered so far are returned; a missing file therefore gives an empty list.
                while ((line = br.readLine()) != null) {
                    Log.d("FileUtil", "3 : " + line);
                    String newLine = Base64Util.decode(line);
                    Log.d("FileUtil", "4 : " + newLine);
                    lines.add(newLine);
                }

                br.close();
                isr.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fis != null) {
                    fis.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return lines;
    }

    /**
     * 写文件
     *
     * @param line 要写入的内容
     */
    public static void writeLine(File file, String line) {
        Log.d("FileUtil", "1 : " + line);
        try {
            // The character class removes every whitespace character and also any '*', so an
            // encoder that wraps long output cannot split one record across several lines.
            String encode = Base64Util.encode(line).replaceAll("[\\s*\t\n\r]", "");
            Log.d("FileUtil", "2 : " + encode);
            // Opening with append set to true adds each record after the existing ones; the
            // finally block closes the writer even when write fails.
            FileWriter fw = new FileWriter(file, true);
            try {
                // The trailing "\n" ends the record, so readLine in readlines returns it as
                // exactly one line.
                fw.write(encode + "\n");
            } finally {
                fw.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空文件
     */
    public static void clearFile(File file) {
        try {
            // Opening with append set to false truncates the file to zero length, and writing ""
            // adds nothing; a missing file is created empty if its folder exists.
            FileWriter fw = new FileWriter(file, false);
            fw.write("");
            fw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
