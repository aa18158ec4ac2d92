package com.welrivel.magazinecover.com.welrivel.magazinecover.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the app's SQLite database and creates the Image table on first use.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "magazinecover.db";
	private static final int DATABASE_VERSION = 1;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			TableUtils.createTable(connectionSource, Image.class);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		// There is only the first version of the schema so far.
	}

	/**
	 * ORMLite's DaoManager keeps one Dao per table, so every call returns the same one.
	 */
	public Dao<Image, Integer> getImageDao() throws SQLException {
		return getDao(Image.class);
	}
}
