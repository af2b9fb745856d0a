/*
 * Reads an input stream to its end in 1024-byte chunks, gathers the bytes into one array, and
 * closes the stream after the last read.
 */
package com.eldera.gongjiao.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class StreamTool {
	/**
	 * 读取输入流中的全部数据
	 */
	public static byte[] ReadInputSream(InputStream inStream) throws Exception {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
		}
		inStream.close();
		return outStream.toByteArray();
	}
}
