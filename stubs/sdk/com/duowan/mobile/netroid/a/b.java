package com.duowan.mobile.netroid.a;

import com.duowan.mobile.netroid.v;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * a.b = DiskCache(dir, unused byte): one file per URL for the requests given a cache expiry.
 */
public class b {
    private final File dir;

    public b(File dir, byte unused) {
        this.dir = dir;
    }

    /** The cached body, or null when there is none younger than maxAgeMs. */
    public v get(String key, long maxAgeMs) {
        File file = fileFor(key);
        if (!file.exists() || file.lastModified() + maxAgeMs < System.currentTimeMillis()) {
            return null;
        }
        try {
            return new v(Files.readAllBytes(file.toPath()), "UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    public void put(String key, v response) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(fileFor(key))) {
            out.write(response.data);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private File fileFor(String key) {
        int half = key.length() / 2;
        return new File(dir, String.valueOf(key.substring(0, half).hashCode()) + key.substring(half).hashCode());
    }
}
