package com.welrivel.magazinecover.com.welrivel.magazinecover.dao;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * Hands out the process's one DatabaseHelper, which OpenHelperManager keeps.
 */
public class DatabaseManager {

	public DatabaseHelper getHelper(Context context) {
		return OpenHelperManager.getHelper(context, DatabaseHelper.class);
	}
}
