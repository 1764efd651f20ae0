package com.cocos.game.jobs;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** A config file the game's build can ship in its assets, added to the app's assets as the APK would hold it. */
final class BuildAssets {

    private BuildAssets() {
    }

    static void add(AssetManager assets, String name, String text) {
        try {
            File zip = File.createTempFile("build_assets", ".zip");
            zip.deleteOnExit();
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
                out.putNextEntry(new ZipEntry("assets/" + name));
                out.write(text.getBytes("UTF-8"));
                out.closeEntry();
            }
            AssetManager.class.getMethod("addAssetPath", String.class).invoke(assets, zip.getPath());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
