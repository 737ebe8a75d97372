package com.custom.jmp;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * MD5 工具
 */
final class YuMd5 {
	/** 字符串的 MD5, 小写十六进制 */
	static String stringToMD5(String string) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// BigInteger drops leading zero bytes; %032x pads back to the full 32 hex digits.
			return String.format("%032x", new BigInteger(1, digest.digest(string.getBytes("UTF-8"))));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
