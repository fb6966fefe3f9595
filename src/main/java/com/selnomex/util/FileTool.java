package com.selnomex.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Reads and writes whole files as text; each method closes its stream in finally, so the file
 * handle is released even when writing or reading throws.
 */
public class FileTool {

    /**
     * 把字符串以UTF-8写入文件，覆盖原有内容
     */
    public static void string2File(String content, File file) throws IOException {
        // FileOutputStream truncates an existing file, so the old content is replaced, not
        // appended to.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    /**
     * 以给定编码读出整个文件
     */
    public static String file2String(File file, String charset) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = in.read(buf)) != -1) {
                bos.write(buf, 0, len);
            }
            // The whole file is held in memory; an empty file gives "", and an unknown charset
            // name throws UnsupportedEncodingException.
            return bos.toString(charset);
        } finally {
            in.close();
        }
    }
}
