/*
 * Describes one plugin build: the server URLs to fetch it from, the versions and expected MD5
 * digests read from a config, and the local dex and so file paths. verifyDex and verifySo hash the
 * file on disk and compare the result to the expected digest. sameDexAs and sameSoAs tell whether
 * another plugin already holds the same part on disk. The versions, digests and paths must be set
 * first, as PluginManager.parseConfig does; otherwise the compare methods throw
 * NullPointerException.
 */
package com.misarel.everisk.core.loader;

import android.os.Build;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;

public class Plugin {
    public ArrayList<String> serverUrls;
    public int version;
    public String javaVersion;
    public String cVersion;
    /**
     * The first entry of SUPPORTED_ABIS is the device's most preferred ABI. It is read once for
     * each new instance.
     */
    public String abi = Build.SUPPORTED_ABIS[0];
    public String dexMd5;
    public String soMd5;
    public String dexFilePath;
    public String soFilePath;
    public boolean dexUpdated;
    public boolean soUpdated;

    public Plugin(ArrayList<String> serverUrls) {
        this.serverUrls = serverUrls;
    }

    public boolean verifyDex() {
        return hasMd5(dexFilePath, dexMd5);
    }

    public boolean verifySo() {
        return hasMd5(soFilePath, soMd5);
    }

    /**
     * Returns true only when the other plugin has the same java version and dex digest and its dex
     * file still exists. That file is not hashed again here.
     */
    public boolean sameDexAs(Plugin plugin) {
        return plugin != null && javaVersion.equals(plugin.javaVersion) && dexMd5.equals(plugin.dexMd5) && new File(plugin.dexFilePath).exists();
    }

    public boolean sameSoAs(Plugin plugin) {
        return plugin != null && cVersion.equals(plugin.cVersion) && soMd5.equals(plugin.soMd5) && new File(plugin.soFilePath).exists();
    }

    /**
     * Any failure gives false rather than an exception, whether a missing file, a null path or an
     * unavailable algorithm. The digest is formatted as lowercase hex, so an expected digest
     * written in uppercase never matches.
     */
    private static boolean hasMd5(String path, String md5) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(Files.readAllBytes(Paths.get(path)));
            return String.format("%032x", new BigInteger(1, digest)).equals(md5);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "Plugin{serverUrls=" + serverUrls + ", version=" + version + ", javaVersion=" + javaVersion
                + ", cVersion=" + cVersion + ", abi=" + abi + ", dexMd5=" + dexMd5 + ", soMd5=" + soMd5
                + ", dexFilePath=" + dexFilePath + ", soFilePath=" + soFilePath
                + ", dexUpdated=" + dexUpdated + ", soUpdated=" + soUpdated + "}";
    }
}
