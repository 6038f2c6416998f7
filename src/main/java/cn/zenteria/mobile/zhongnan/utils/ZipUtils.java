package cn.zenteria.mobile.zhongnan.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具类
 */
public class ZipUtils {

    /**
     * 把 zipFile 解压到 folderPath，保留包内的目录结构
     */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        File folder = new File(folderPath);
        folder.mkdirs();
        ZipFile zf = new ZipFile(zipFile);
        try {
            byte[] buffer = new byte[4096];
            String folderCanonical = folder.getCanonicalPath();
            for (Enumeration<? extends ZipEntry> entries = zf.entries(); entries.hasMoreElements();) {
                ZipEntry entry = entries.nextElement();
                File out = new File(folder, entry.getName());
                String outCanonical = out.getCanonicalPath();
                if (!outCanonical.equals(folderCanonical)
                        && !outCanonical.startsWith(folderCanonical + File.separator)) {
                    throw new IOException("非法的压缩包条目: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                InputStream in = zf.getInputStream(entry);
                try {
                    OutputStream os = new FileOutputStream(out);
                    try {
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            os.write(buffer, 0, len);
                        }
                    } finally {
                        os.close();
                    }
                } finally {
                    in.close();
                }
            }
        } finally {
            zf.close();
        }
    }
}
