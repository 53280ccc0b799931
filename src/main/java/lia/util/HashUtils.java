/*
 * Turns any number of objects into a lowercase hex digest. Their toString values are joined with
 * no separator, then hashed with SHA-1 over ASCII bytes or with MD5 over default-charset bytes,
 * and null is returned when the digest cannot be built.
 */
package lia.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

/**
 * 해쉬 값을 생성 클래스.
 * 
 */
public class HashUtils
{
	private static String byteToHex(byte[] hash)
	{
		Formatter formatter = new Formatter();
		for (byte b : hash)
		{
			// %02x pads each byte to two digits, and a negative byte such as -1 prints as ff, so
			// the result is twice the digest length.
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();

		return result;
	}

	private static String parameterToString(Object[] params)
	{
		StringBuilder builder = new StringBuilder();
		for (Object object : params)
		{
			// A null element throws here, and with no separator ("ab","c") and ("a","bc") give the
			// same string.
			builder.append(object.toString());
		}
		return builder.toString();
	}

	/**
	 * SHA1 해쉬 값을 생성한다.
	 * 
	 * @param params 해쉬를 생성하고자 하는 파라미터.
	 * 
	 * @return 해쉬 값.
	 */
	public static String computeSHA1Hash(Object... params)
	{
		String passwordNotHashed = parameterToString(params);
		MessageDigest md;
		try
		{
			md = MessageDigest.getInstance("SHA-1");
		}
		catch (NoSuchAlgorithmException e)
		{
			e.printStackTrace();
			return null;
		}
		byte[] buffer;
		try
		{
			buffer = passwordNotHashed.getBytes("ASCII");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
			return null;
		}
		md.update(buffer);
		byte[] digest = md.digest();

		return byteToHex(digest);
	}

	/**
	 * MD5 해쉬 값을 생성한다.
	 * 
	 * @param params 해쉬를 생성하고자 하는 파라미터.
	 * 
	 * @return 해쉬 값.
	 */
	public static String computeMD5Hash(Object... params)
	{
		String passwordNotHashed = parameterToString(params);
		try
		{
			java.security.MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(passwordNotHashed.getBytes());
			byte[] digest = md.digest();
			StringBuffer hexString = new StringBuffer();
			for (byte element : digest)
			{
				// Masking maps a signed byte to 0..255, so -16 gives f0, and 10 gives a, which the
				// loop pads to 0a.
				String hex = Integer.toHexString(element & 0x00ff);
				while (hex.length() < 2)
				{
					hex = "0" + hex;
				}
				hexString.append(hex);
			}
			return hexString.toString();
		}
		catch (NoSuchAlgorithmException nsae)
		{
			nsae.printStackTrace();
		}
		return null;
	}
}
