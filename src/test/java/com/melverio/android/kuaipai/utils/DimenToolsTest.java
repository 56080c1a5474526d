/*
 * Runs DimenTools as a separate program against a temporary project tree, then checks the dimens
 * files it writes for each screen width. Each value is the base value scaled by width/360 and cut
 * to two decimals, not rounded: 10dp at 240 gives 6.666…, written 6.66.
 */
package com.melverio.android.kuaipai.utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** DimenTools, run as its own program, writes the scaled dimens of each screen width. */
public class DimenToolsTest {

    @Rule
    public TemporaryFolder mFolder = new TemporaryFolder();

    @Test
    public void writesScaledDimensForEachWidth() throws Exception {
        File res = new File(mFolder.getRoot(), "app/src/main/res");
        File values = new File(res, "values");
        values.mkdirs();
        Files.write(new File(values, "dimens.xml").toPath(), ("<resources>\n"
                + "    <dimen name=\"a\">10dp</dimen>\n"
                + "    <dimen name=\"b\">36sp</dimen>\n"
                + "</resources>\n").getBytes(StandardCharsets.UTF_8));

        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // A separate JVM on the same classpath, with the temporary folder as working directory, so
        // the tool finds app/src/main/res there.
        Process tool = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), DimenTools.class.getName())
                .directory(mFolder.getRoot()).inheritIO().start();
        // A nonzero exit code means the tool failed.
        assertEquals(0, tool.waitFor());

        // Each row is a width with its expected a and b values, e.g. 10·420/360 = 11.666… gives
        // 11.66, and 36·420/360 gives 42.0.
        String[][] expected = {{"240", "6.66", "24.0"}, {"320", "8.88", "32.0"}, {"360", "10.0", "36.0"},
                {"420", "11.66", "42.0"}, {"560", "15.55", "56.0"}};
        for (String[] width : expected) {
            File written = new File(res, "values-w" + width[0] + "dp/dimens.xml");
            assertEquals("<resources>\n"
                    + "    <dimen name=\"a\">" + width[1] + "dp</dimen>\n"
                    + "    <dimen name=\"b\">" + width[2] + "sp</dimen>\n"
                    + "</resources>\n\n", new String(Files.readAllBytes(written.toPath()), StandardCharsets.UTF_8));
        }
    }
}
