/*
 * Encrypts and decrypts strings with javax.crypto AES and carries the results as text. aesEncrypt
 * runs encrypt, Base64-encodes the cipher bytes and URL-encodes that text. aesDecrypt
 * Base64-decodes its input and runs decrypt. Both build the key with getKey from a seed string and
 * take the cipher mode and IV from the caller.
 */
package com.google.android.exoplayer2.demo.common;

import android.util.Base64;

import java.net.URLEncoder;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
	private static String key ="YOUR_AES_KEY";
	/**
	 * Default mode; with NoPadding the cipher accepts only input whose length is a multiple of 16
	 * bytes.
	 */
	public static String encrypt_mode = "AES/CBC/NoPadding";
	public static byte[]  ivv;
	public AES() {
		
	}

	/**
	 * The encrypt_mode parameter shadows the static field of the same name, so only the caller's
	 * value is used.
	 */
	public static byte[] encrypt(String cleartext, String seed,String encrypt_mode,byte[]  iv)
			throws Exception {
		byte[] clearBytes=cleartext.getBytes();
		// Zero-pads up to the next 16-byte boundary because NoPadding rejects other lengths; 20
		// bytes gives num 4 and a 32-byte input.
		int num=clearBytes.length%16;
		if(num!=0){
			clearBytes=Arrays.copyOf(clearBytes,clearBytes.length+16-num);
		}
		SecretKeySpec skeySpec = getKey(seed);
		Cipher cipher = Cipher.getInstance(encrypt_mode);
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		byte[] encrypted = cipher.doFinal(clearBytes);
		return encrypted;
	}

	public static String decrypt(byte[] encrypted ,String seed,String encrypt_mode,byte[]  iv) throws Exception {
		SecretKeySpec skeySpec = getKey(seed);
		Cipher cipher = Cipher.getInstance(encrypt_mode);
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
		byte[] decrypted = cipher.doFinal(encrypted);
		return new String(decrypted);
	}

	/**
	 * Builds a 16-byte AES-128 key from the password bytes; longer passwords are cut at 16 bytes
	 * and shorter ones are filled out with zero bytes.
	 */
	private static SecretKeySpec getKey(String password) {
		byte[] keyStart = password.getBytes();
		byte[] keyBytes = new byte[16];
		for (int i = 0; i < keyStart.length && i < keyBytes.length; i++) {
			keyBytes[i] = keyStart[i];
		}
		return new SecretKeySpec(keyBytes, "AES");
	}

	public static String base64Encode(String encryptString)
	{
		try {
			// Base64.DEFAULT inserts line breaks, which the URL-encoding then escapes.
			encryptString = Base64.encodeToString(encryptString.getBytes("utf-8"), Base64.DEFAULT);
			encryptString = URLEncoder.encode(encryptString,"utf-8");
		}
		catch(Exception e)
		{
			return encryptString;
		}
		return encryptString;
	}

	public static byte[] base64Decode(String decryptString)
	{
		Base64.decode(decryptString,Base64.DEFAULT);
		if(decryptString.isEmpty())
		{
			return null;
		}
		else
		{
			return Base64.decode(decryptString,Base64.DEFAULT);
		}
	}

	public static String aesEncrypt(String strToEncrypt, String key,String encrypt_mode,byte[]  iv) throws Exception
	{
		String encryptString= Base64.encodeToString(encrypt(strToEncrypt, key,encrypt_mode,iv), Base64.DEFAULT);
		return(URLEncoder.encode(encryptString,"utf-8"));
	}

	public static String aesDecrypt(String strToDecrypt, String key,String encrypt_mode,byte[]  iv) throws Exception
	{
		String decryptString = "";
		// Empty input returns null; the input is not URL-decoded first, so it must be plain Base64
		// text.
		if(strToDecrypt.isEmpty())
		{
			return null;
		}
		else
		{
			byte[] temp = base64Decode(strToDecrypt);
			decryptString= decrypt(temp, key,encrypt_mode,iv);
		}
		return(decryptString);
	}

	public static void main(String[] args) throws Exception {
	String s = aesDecrypt("+hf8qB4LhS7L7BzBy83bLg==",key,encrypt_mode,ivv);
		System.out.println(s);

	}
}
