/*
 * GZIP-compresses strings into a text form and reverses it. The charset given to compression must
 * also be passed to decompression, because it maps the compressed bytes to characters and back.
 */
package com.ice.util;

import com.ice.debug.ICELog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class ICEZipUtil {
	/**
	 * 将字符串进行GZIP压缩，压缩后的字节按指定编码转为字符串
	 *
	 * @param str 需要压缩的字符串
	 * @param code 压缩结果转为字符串所用的编码方式
	 * @return String 压缩后的字符串
	 */
	public static String compression(String str, String code) throws IOException {
		// Null or empty input is returned as is, without GZIP framing.
		if (str == null || str.length() == 0) {
			return str;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(out);
		// Encodes with the platform default charset; decompression decodes with the default too.
		gzip.write(str.getBytes());
		gzip.close();
		// ISO-8859-1 maps every byte to one character, so the bytes survive the round trip;
		// multi-byte charsets may replace invalid sequences and break later decompression.
		return out.toString(code);
	}

	/**
	 * 将字符串进行GZIP压缩，使用ISO-8859-1编码
	 *
	 * @param str 需要压缩的字符串
	 * @return String 压缩后的字符串
	 */
	public static String compression(String str) throws IOException {
		return compression(str, "ISO-8859-1");
	}

	/**
	 * 将GZIP压缩后的字符串进行解压
	 *
	 * @param str 需要解压的字符串
	 * @param code 压缩字符串所用的编码
	 * @return String 解压后的字符串
	 */
	public static String decompression(String str, String code) throws IOException {
		if (str == null || str.length() == 0) {
			return str;
		}
		ICELog.e("as", "1111111111111");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ICELog.e("as", "222222222222");
		ByteArrayInputStream in = new ByteArrayInputStream(str.getBytes(code));
		ICELog.e("as", "3333333333");
		GZIPInputStream gunzip = new GZIPInputStream(in);
		ICELog.e("as", "4444444444");
		byte[] buffer = new byte[256];
		int n;
		ICELog.e("as", "5555555555");
		// read returns -1 at the end of the stream; each pass copies up to 256 bytes.
		while ((n = gunzip.read(buffer)) >= 0) {
			ICELog.e("as", "66666666666");
			out.write(buffer, 0, n);
		}
		ICELog.e("as", "777777777777");
		// 解压后的数据按默认编码转为字符串
		return out.toString();
	}

	/**
	 * 将GZIP压缩后的字符串进行解压，使用ISO-8859-1编码
	 *
	 * @param str 需要解压的字符串
	 * @return String 解压后的字符串
	 */
	public static String decompression(String str) throws IOException {
		return decompression(str, "ISO-8859-1");
	}
}
