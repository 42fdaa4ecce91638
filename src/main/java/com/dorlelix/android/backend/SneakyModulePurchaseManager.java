package com.dorlelix.android.backend;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.dorlelix.android.util.HexCoder;
import com.dorlelix.android.util.DorlelixConstants;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashSet;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import junit.framework.Assert;

/**
 * Holds the purchased module keys in memory and mirrors them to shared preferences as a
 * comma-joined list, AES-encrypted and hex-encoded under "purchasedModules". The hex-encoded key
 * is stored under "purchasedModulesKey".
 */
public class SneakyModulePurchaseManager {
	private static SneakyModulePurchaseManager singleton;
	private Context mContext;
	
	private Set<String> purchasedModules = new HashSet<String>();
	
	/**
	 * Only the first call builds the instance, and later calls ignore c. Any failure while reading
	 * or decrypting the stored list is rethrown as a RuntimeException.
	 */
	public static SneakyModulePurchaseManager getInstance(Context c) {
		if(singleton == null) {
			try {
				singleton = new SneakyModulePurchaseManager(c);
			} catch(Exception e) {
				throw new RuntimeException("Security failed", e);
			}
		}
		
		return singleton;
	}
	
	/**
	 * Adds to memory first, then rewrites the whole encrypted list with the stored key. Adding a
	 * key that is already present still rewrites the list.
	 */
	public void purchaseModule(String key) throws Exception {
		purchasedModules.add(key);
		
		SharedPreferences prefs = DorlelixConstants.getPrefs(mContext);
		persistPurchasedModules(prefs.edit(), 
				HexCoder.toByte(
						prefs.getString("purchasedModulesKey", null)));
	}
	
	public boolean isPurchased(String key) {
		return purchasedModules.contains(key);
	}
	
	public String[] getPurchasedModules() {
		return purchasedModules.toArray(new String[purchasedModules.size()]);
	}
	
	private SneakyModulePurchaseManager(Context c) throws Exception {
		mContext = c;
		SharedPreferences prefs = DorlelixConstants.getPrefs(c);
		
		// This must run before the key check so that the legacy path below reads these defaults
		// and encrypts them.
		if(!prefs.contains("purchasedModules")) {
			//write default, these are the free ones
			//This value is written unencrypted; it is encrypted by the legacy update below.
			prefs.edit()
				.putString("purchasedModules", 
						"sleep,powernap")
				.commit();
		}
		
		// With no stored key, the stored list is still plain text.
		if(!prefs.contains("purchasedModulesKey")) {
			//legacy update case
			doLegacyUpdate(prefs);
		} else {			
			byte[] key = HexCoder.toByte(
					prefs.getString("purchasedModulesKey", null));
			SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec);
			byte[] decrypted = cipher.doFinal(
					HexCoder.toByte(
							prefs.getString("purchasedModules", null)));
			// A decrypted empty list splits into one empty string, so "" ends up in the set.
			for(String module : new String(decrypted).split(",")) {
				purchasedModules.add(module);
			}
		}
	}

	private void doLegacyUpdate(SharedPreferences prefs) throws Exception {
		for(String module : prefs.getString("purchasedModules", "").split(",")) {
			purchasedModules.add(module);
		}
		
		//we didn't find a storage key, so we write one out to encrypt
		Editor editor = prefs.edit();
		// The key and the encrypted list go into the same editor, so a single commit writes both.
		byte[] key = generateSecureKey();
		editor.putString("purchasedModulesKey", HexCoder.toHex(key));
		
		persistPurchasedModules(editor, key);
	}

	private void persistPurchasedModules(Editor editor, byte[] key) throws Exception {		
		StringBuilder builder = new StringBuilder();
		String list = "";
		
		// An empty set is stored as the encryption of an empty string.
		if(!purchasedModules.isEmpty()) {
			for(String s : purchasedModules) {
				builder.append(s);
				builder.append(",");
			}

			//trim of extra ","	
			builder.deleteCharAt(builder.length() - 1);

			list = builder.toString();
			Assert.assertFalse(list.endsWith(","));
		}

		SecretKeySpec skeySpec = new SecretKeySpec(key, "AES");
		Cipher cipher = Cipher.getInstance("AES");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
		editor.putString("purchasedModules",
				HexCoder.toHex(
						cipher.doFinal(
								list.getBytes())));
		editor.commit();
	}
	
	/**
	 * Returns the raw bytes of a fresh 128-bit AES key.
	 */
	private static byte[] generateSecureKey() throws NoSuchAlgorithmException {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
        kgen.init(128, sr);
        SecretKey key = kgen.generateKey();

        return key.getEncoded();
	}
	
}
