/*
 * Caches Bitmaps by string key in a lazily created, process-wide shared instance, with lookups,
 * inserts, a bulk merge, clearing and direct access to the backing map.
 */
package com.dranonia.tonglite.util;

import android.graphics.Bitmap;

import java.util.HashMap;

public class LocalImageHashMap {
	
	private static volatile LocalImageHashMap mInstance = null;
	private HashMap<String, Bitmap> mHashMap = null;
	
	public LocalImageHashMap() {
		mHashMap = new HashMap<String, Bitmap>(); 
	}
	
	public static LocalImageHashMap getInstance() {
		// Every call takes the class lock, so the first caller creates the instance and each later
		// caller gets that same one.
		synchronized (LocalImageHashMap.class) {
			if (mInstance == null) {
				synchronized (LocalImageHashMap.class) {
					if (mInstance == null) {
						mInstance = new LocalImageHashMap();
					}
				}
			}
		}
		return mInstance;
	}
	
	public boolean isContainsKey(String key){
		return mHashMap.containsKey(key);
	}
	
	public Bitmap getValue(String key){
		return mHashMap.get(key);
	}
	
	public void put(String key, Bitmap value) {
		// A key that is already present keeps its first bitmap and later puts are ignored, while
		// putAll replaces existing entries.
		if (!mHashMap.containsKey(key)) {
			mHashMap.put(key, value);
		}
	}
	
	public void putAll(HashMap<String, Bitmap> dic) {
		mHashMap.putAll(dic);
	}
	
	/**
	 * Returns the live backing map, so changes made through it change the cache.
	 */
	public HashMap<String, Bitmap> getHashMap() {
		if (mHashMap == null) {
			mHashMap = new HashMap<String, Bitmap>();
		}
		
		return mHashMap;
	}
	
	public void clear() {
		mHashMap.clear();
	}
	
	public int size() {
		return mHashMap.size();
	}

}
