/*
 * Desktop generator, run through main, that reads the base res/values/dimens.xml and writes scaled
 * copies into the values-w240dp through values-w560dp folders. genDimens reads the base file once.
 * Lines that close a dimen tag are scaled by target width over the 360 base width, and all other
 * lines are copied unchanged into five buffers. Each buffer is then written with writeFile. The
 * paths are relative, so it must run from the directory that contains app.
 */
package com.melverio.android.kuaipai.utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * dimens文件生成工具类
 */
public class DimenTools {
    public static void genDimens() {
        File dimenFile = new File("./app/src/main/res/values/dimens.xml");

        String dimenW240 = "./app/src/main/res/values-w240dp/dimens.xml";
        String dimenW320 = "./app/src/main/res/values-w320dp/dimens.xml";
        String dimenW360 = "./app/src/main/res/values-w360dp/dimens.xml";
        String dimenW420 = "./app/src/main/res/values-w420dp/dimens.xml";
        String dimenW560 = "./app/src/main/res/values-w560dp/dimens.xml";

        BufferedReader br = null;
        StringBuilder sb240 = new StringBuilder();
        StringBuilder sb320 = new StringBuilder();
        StringBuilder sb360 = new StringBuilder();
        StringBuilder sb420 = new StringBuilder();
        StringBuilder sb560 = new StringBuilder();

        try {
            br = new BufferedReader(new FileReader(dimenFile));
            String line = null;
            int lineNum = 1;
            while ((line = br.readLine()) != null) {
                if (line.contains("</dimen>")) {
                    // leftTag keeps everything up to the first '>', for example the indent and
                    // '<dimen name="x">'.
                    String leftTag = line.substring(0, line.indexOf(">") + 1);
                    // rightTag starts two characters before the last '<', so it keeps a two-letter
                    // unit such as dp or sp plus the closing tag.
                    String rightTag = line.substring(line.lastIndexOf("<") - 2);
                    // Assumes one dimen per line with a two-letter unit: '<dimen
                    // name="a">16dp</dimen>' gives 16. A value that is not a number throws
                    // NumberFormatException, which the IOException handler does not catch.
                    float baseValue = Float.valueOf(line.substring(line.indexOf(">") + 1, line.indexOf("</dimen>") - 2));

                    // The value is scaled by width / 360 and truncated to two decimals: 16 at w240
                    // gives 16*240/360 = 10.666..., times 100 is 1066, and divided by 100 is
                    // 10.66.
                    sb240.append(leftTag).append(((int) ((240 * baseValue) / DEFAULT_WIDTH * 100)) / 100f).append(rightTag).append("\n");
                    sb320.append(leftTag).append(((int) ((320 * baseValue) / DEFAULT_WIDTH * 100)) / 100f).append(rightTag).append("\n");
                    sb360.append(leftTag).append(((int) ((360 * baseValue) / DEFAULT_WIDTH * 100)) / 100f).append(rightTag).append("\n");
                    sb420.append(leftTag).append(((int) ((420 * baseValue) / DEFAULT_WIDTH * 100)) / 100f).append(rightTag).append("\n");
                    sb560.append(leftTag).append(((int) ((560 * baseValue) / DEFAULT_WIDTH * 100)) / 100f).append(rightTag).append("\n");
                } else {
                    sb240.append(line).append("\n");
                    sb320.append(line).append("\n");
                    sb360.append(line).append("\n");
                    sb420.append(line).append("\n");
                    sb560.append(line).append("\n");
                }
                lineNum++;
            }
            // Closing again in finally has no effect on an already closed reader.
            br.close();
            // Output is written only after the whole base file is read, so an IOException while
            // reading skips all five writes.
            writeFile(dimenW240, sb240.toString());
            writeFile(dimenW320, sb320.toString());
            writeFile(dimenW360, sb360.toString());
            writeFile(dimenW420, sb420.toString());
            writeFile(dimenW560, sb560.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Reference width in dp for the base values; the w360dp copy repeats them apart from
     * truncation.
     */
    private static final float DEFAULT_WIDTH = 360;

    public DimenTools() {
    }

    /**
     * @param filePathAndName 文件路径加文件名
     * @param data            String 文件内容
     */
    public static void writeFile(String filePathAndName, String data) {
        File file = new File(filePathAndName);
        // The path needs a directory part, because getParent returns null otherwise and new
        // File(null) throws NullPointerException.
        String fParent = file.getParent();
        File fp = new File(fParent);
        if (!fp.exists()) {
            fp.mkdirs();
        }
        PrintWriter out = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // A FileWriter without append replaces earlier contents, and println adds one more
            // line separator after data that already ends with a newline.
            out = new PrintWriter(new BufferedWriter(new FileWriter(filePathAndName)));
            out.println(data);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Entry point for running the generator outside the app.
     */
    public static void main(String[] args) {
        DimenTools.genDimens();
    }
}
