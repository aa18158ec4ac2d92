/*
 * Wraps the ORMLite Dao for Image records obtained from DatabaseHelper through DatabaseManager.
 * Every method catches SQLException, prints it and returns a fallback instead of throwing: 0 rows
 * for create, update and delete, and null for getAll and get. If the constructor's lookup fails,
 * mImageDao stays null.
 */
package com.welrivel.magazinecover.com.welrivel.magazinecover.dao;

import android.content.Context;

import com.welrivel.magazinecover.com.welrivel.magazinecover.model.Image;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.List;

public class ImageDao {

	private DatabaseHelper mDatabaseHelper;
	private Dao<Image, Integer> mImageDao;

	public ImageDao(Context context) {
		try {
			DatabaseManager dbManager = new DatabaseManager();
			mDatabaseHelper = dbManager.getHelper(context);
			mImageDao = mDatabaseHelper.getImageDao();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public int create(Image image){
		int success = 0;
		try {
			success = mImageDao.create(image);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}

	public int update(Image image){
		int success = 0;
		try {
			success = mImageDao.update(image);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}

	public int delete(Image image){
		int success = 0;
		try {
			// Deletes by id, so only the id of the passed Image matters.
			success = mImageDao.deleteById(image.getId());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return success;
	}

	public List<Image> getAll(){
		List<Image> images = null;

		try {
			images = mImageDao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return images;
	}

	public Image get(Integer id){
		Image image = null;

		try {
			image = mImageDao.queryForId(id);
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return image;
	}
}
