package com.yy.only.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest
{
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File zip(String... namesAndTexts) throws Exception
    {
        File file = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file)))
        {
            for (int i = 0; i < namesAndTexts.length; i += 2)
            {
                out.putNextEntry(new ZipEntry(namesAndTexts[i]));
                out.write(namesAndTexts[i + 1].getBytes("UTF-8"));
                out.closeEntry();
            }
        }
        return file;
    }

    @Test
    public void unzipsThemeFolderAndRefusesEntriesOutsideTarget() throws Exception
    {
        String dest = tmp.newFolder("Theme").getPath() + File.separator;
        ArrayList<String> files = new ArrayList<String>();
        assertTrue(ZipUtils.unzip(zip("t1/Theme.bin", "stage", "t1/Bkg/bkg", "img").getPath(), dest, files));
        assertEquals("img", new String(Files.readAllBytes(new File(dest + "t1/Bkg/bkg").toPath()), "UTF-8"));
        assertEquals(2, files.size());

        ArrayList<String> refused = new ArrayList<String>();
        assertFalse(ZipUtils.unzip(zip("../evil", "x").getPath(), dest, refused));
        assertFalse(new File(tmp.getRoot(), "evil").exists());
        assertTrue(refused.isEmpty());
    }
}
