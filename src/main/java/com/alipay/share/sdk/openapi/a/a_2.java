/*
 * Computes MD5 digests as byte arrays or lowercase hex strings. Inputs can be a byte array, a file
 * stream, a whole file, or a byte range of a file. The path and File overloads open a
 * FileInputStream and pass it to the stream overloads. Those read in fixed-size chunks and feed a
 * MessageDigest. Every string-returning method gives null instead of throwing when input is
 * invalid or an error occurs.
 */
package com.alipay.share.sdk.openapi.a;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class a_2 {
	/**
	 * 计算全部byte数组的MD5值
	 */
	public final static String a(byte[] data) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c',
				'd', 'e', 'f' };
		char str[] = null;
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(data);
			byte[] md = mdInst.digest();
			int j = md.length;
			str = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				// The byte is sign-extended to int, so the high nibble is masked after shifting.
				// For example, byte 0xAB gives 'a' and then 'b', so each byte becomes exactly two
				// characters.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf];
				str[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(str);
		} catch (Exception e) {
			// Any failure, such as a null data array, yields null rather than an exception.
			return null;
		}
	}

	/**
	 * 计算全部byte数组的MD5值
	 */
	public final static byte[] b(byte[] data) {
		byte[] md = null;
		try {
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			mdInst.update(data);
			md = mdInst.digest();
			return md;
		} catch (Exception e) {
			// md is still null here when the failure happened before digest() returned.
			return md;
		}
	}

	/**
	 * 计算从文件stream的offset处开始，长度为length的数据的md5值。
	 */
	public final static String a(FileInputStream stream,
			int readBufferSize, int offset, int length) {
		String retval = null;

		try {
			if ((null != stream) && (readBufferSize > 0) && (offset >= 0)
					&& (length > 0)) {

				// If fewer than offset bytes could be skipped, the method returns null without
				// hashing.
				if (stream.skip(offset) >= offset) {
					MessageDigest digester = MessageDigest.getInstance("MD5");
					StringBuilder result = new StringBuilder(32);

					// read stream and update md
					byte[] buffer = new byte[readBufferSize];
					int cnt = 0;
					int l = 0;
					while (-1 != (cnt = stream.read(buffer))) {
						// This check runs after a read, so the loop ends on the read that follows
						// the one that reached length.
						if (l >= length) {
							break;
						}
						if (l + cnt <= length) {
							digester.update(buffer, 0, cnt);
							l += cnt;
						} else {
							// Only the part still needed is hashed. With length 250 and a 100-byte
							// buffer, reads go l=100, then l=200, then a third read hashes just 50
							// bytes and sets l=250.
							digester.update(buffer, 0, length - l);
							l = length;
						}

					}
					// get MD5 bytes
					byte[] digest = digester.digest();

					// translate digest to string
					for (int i = 0; i < digest.length; i++) {
						// Masking turns the signed byte into 0..255. Adding 0x100 forces three hex
						// digits, and substring(1) drops the leading 1. For example, 0x0f becomes
						// "10f" and then "0f", which keeps the leading zero.
						int a = digest[i] & 0xff;
						result.append(Integer.toString(a + 0x100, 16)
								.substring(1));
					}
					retval = result.toString();
				}
			}
		} catch (Exception e) {
		}

		return retval;
	}

	/**
	 * calc md5 from stream
	 * 
	 * @param stream
	 *            a stream
	 * @param readBufferSize
	 *            read buffer size
	 * @return md5 string
	 */
	public final static String a(FileInputStream stream,
			int readBufferSize) {
		String retval = null;

		try {
			if ((null != stream) && (readBufferSize > 0)) {
				MessageDigest digester = MessageDigest.getInstance("MD5");
				StringBuilder result = new StringBuilder(32);

				// read stream and update md
				byte[] buffer = new byte[readBufferSize];
				int cnt = 0;
				while (-1 != (cnt = stream.read(buffer))) {
					digester.update(buffer, 0, cnt);
				}
				// get MD5 bytes
				byte[] digest = digester.digest();

				// translate digest to string
				for (int i = 0; i < digest.length; i++) {
					int a = digest[i] & 0xff;
					result.append(Integer.toString(a + 0x100, 16)
							.substring(1));
				}
				retval = result.toString();
			}
		} catch (Exception e) {
		}

		return retval;
	}

	/**
	 * calc md5 of the whole file at path
	 * 
	 * @param path
	 *            a file name
	 * @return md5 string
	 */
	public static String a(String path) {
		String retval = null;

		if (null != path) {
			File file = new File(path);
			if (file.exists()) {
				// The default read buffer is 100 KB.
				retval = a(file, (int) (100 * 1024));
			}
		}

		return retval;
	}

	/**
	 * 计算整个文件的md5
	 */
	public static String a(File file) {
		return a(file, (int) (100 * 1024));
	}

	/**
	 * calc md5 of the whole file
	 * 
	 * @param file
	 *            a file
	 * @param bufferSize
	 *            max read buffer size, should > 0
	 * @return md5 string
	 */
	public static String a(File file, int bufferSize) {

		String retval = null;

		if (null != file && bufferSize > 0 && file.exists()) {
			FileInputStream in = null;
			try {

				in = new FileInputStream(file);
				// The buffer is capped at the file length, so a 3 KB file gets a 3 KB buffer. An
				// empty file gives size 0, which the stream overload rejects, so the result is
				// null.
				retval = a(in,
						(bufferSize > file.length() ? (int) file.length()
								: bufferSize));
				in.close();
			} catch (Exception e) {
				retval = null;
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException ioe) {
					}
				}
			}
		}

		return retval;
	}

	/**
	 * 计算从offset开始，长度为length的文件内容的md5
	 */
	public static String a(String path, int offset, int length) {
		String retval = null;

		if (null != path) {
			File file = new File(path);
			if (file.exists()) {
				retval = a(file, offset, length);
			}
		}

		return retval;
	}

	/**
	 * 计算从offset开始，长度为length的文件内容的md5
	 */
	public static String a(File file, int offset, int length) {

		String retval = null;

		if (null != file && file.exists() && offset >= 0 && length > 0) {
			FileInputStream in = null;
			try {

				in = new FileInputStream(file);
				// The range overload always reads with a 100 KB buffer, regardless of file size.
				retval = a(in, 100 * 1024, offset, length);
				in.close();
			} catch (Exception e) {
				retval = null;
			} finally {
				if (null != in) {
					try {
						in.close();
					} catch (IOException ioe) {
					}
				}
			}
		}

		return retval;
	}
}
