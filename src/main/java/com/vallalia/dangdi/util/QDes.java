/*
 * Encrypts and decrypts byte arrays with DESede (Triple DES), using a 24-byte key whose leading
 * bytes come from the device IMEI. The key and cipher are static, so every instance shares them
 * and each constructor call rebuilds them; the shared instance `it` is built when the class loads
 * and so needs QunarApp.context() ready by then. Both modes give null on any failure.
 */
package com.vallalia.dangdi.util;

import com.vallalia.dangdi.QunarApp;

import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class QDes {

	private static final String Algorithm = "DESede";
	private static Key key = null;
	private static Cipher desCipher;

	
	/**
	* shared instance
	*/
	public static QDes it = new QDes();
	
	public QDes(){
		init();
	}
	
	
	/**
	 * 解密
	 * @param input 密文
	 * @return 明文
	 */
	public byte[] decryptMode(byte[] input) {
		// Re-initialises the one shared Cipher on each call, so encrypt and decrypt calls must not
		// overlap across threads; returns null for null input, a missing cipher or data that fails
		// to decrypt, such as data made with another key.
		byte[] cipherdata = null;
		if (desCipher != null && input != null) {
			try {
				desCipher.init(Cipher.DECRYPT_MODE,key);   
				cipherdata = desCipher.doFinal(input);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return  cipherdata;
	}

	/**
	 * 加密
	 * @param input 明文
	 * @return 密文
	 */
	public byte[] encryptMode(byte[] input) {
		// Mirrors decryptMode: re-initialises the shared cipher for encryption and gives null on
		// null input, a missing cipher or an error.
		byte[] cipherByte = null;

		if (desCipher != null && input != null){
			try {
				desCipher.init(Cipher.ENCRYPT_MODE,key);   

				cipherByte = desCipher.doFinal(input);   

			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		return  cipherByte;
	}

	
	/**
	 * 加密密钥，长度为24字节，前部由设备 IMEI 覆盖
	 */
	public void init() {
		// IMEI bytes overwrite the fixed array from index 0, and the key stays 24 bytes; a
		// 15-digit IMEI replaces the first 15 bytes. Changing either input makes stored ciphertext
		// undecryptable, which QSharePref.decrypt turns into "".
		byte[] deviceBuf = DeviceUtil.getImei(QunarApp.context()).getBytes();
		byte[] keyBuf = new byte[] { 'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L',
				'D', 'E', 'R', '_', 'K', 'E', 'Y', '_', '2', '4', '_', 'B', 'Y', 'T', 'E', 'S'};
		for (int i = 0; i < deviceBuf.length; i++) {
			keyBuf[i] = deviceBuf[i];
		}

		
		
		key = new SecretKeySpec(keyBuf, Algorithm);
		try {
			// If the provider lacks DESede, desCipher stays null and both modes return null.
			desCipher = Cipher.getInstance(Algorithm);
		} catch (NoSuchAlgorithmException e) {

		} catch (NoSuchPaddingException e) {

		}
	}

}
