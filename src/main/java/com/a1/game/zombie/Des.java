/*
 * Encrypts and decrypts strings with DES in ECB mode with PKCS5 padding under one static key,
 * carrying the ciphertext as Base64 text. Every method catches and prints its own exceptions. An
 * exception inside getEncString or getDesString leaves its result as the empty string, and the
 * byte helpers then return null.
 */
package com.a1.game.zombie;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is to des the string 
 */
public class Des{

	
	public static Key key = getKey("1234567890ABCDEF");//生成密匙

	public static Key getKey(String sKey) {
		Key key = null;
		try
		{
			byte[] arrBTmp = sKey.getBytes();
			// Only the first eight bytes of sKey are used; a shorter string leaves the remaining
			// key bytes zero.
			byte[] arrB = new byte[8];
			for(int i = 0; i < arrBTmp.length && i < arrB.length; i++)
				arrB[i]=arrBTmp[i];
			key = new javax.crypto.spec.SecretKeySpec(arrB, "DES");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return key;
	}

	//加密字符串
	public static String getEncString(String strMing) {
		String strMi = "";
		try
		{
			byte[] byteMi = getEncCode(strMing.getBytes("UTF8"));
			strMi = new String(Base64.encode(byteMi));
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return strMi;
	}

	//解密字符串
	public static String getDesString(String strMi) {
		String strMing = "";
		try
		{
			byte[] byteMing = getDesCode(Base64.decode(strMi));
			strMing = new String(byteMing, "UTF8");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return strMing;
	}

	public static String getBaseString(String strMing)
	{
		// Plain Base64 of the default-charset bytes, with no encryption.
		return new String(Base64.encode(strMing.getBytes()));
	}
	
	private static byte[] getEncCode(byte[] byteS) {
		byte[] byteFina = null;
		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byteFina = cipher.doFinal(byteS);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return byteFina;
	}

	private static byte[] getDesCode(byte[] byteD) {
		byte[] byteFina = null;
		Cipher cipher;
		try
		{
			cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byteFina = cipher.doFinal(byteD);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return byteFina;
	}
}
