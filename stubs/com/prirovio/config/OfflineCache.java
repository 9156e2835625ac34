/*
 * Stand-in for the Pandora ad network SDK's OfflineCache (there is no ad server here, so no ads are served): keeps
 * one text file per name in the app's files dir.
 */
package com.prirovio.config;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class OfflineCache {

    private final File file;

    public OfflineCache(String name) {
        file = new File(AdConfig.appContext.getFilesDir(), name);
    }

    public String read() throws IOException {
        if (!file.exists()) return "";
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public void write(String text) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
