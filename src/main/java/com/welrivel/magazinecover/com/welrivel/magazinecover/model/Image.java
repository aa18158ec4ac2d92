/*
 * Holds one saved cover as a row: ORMLite maps each @DatabaseField to a column, builds instances
 * through the no-argument constructor and fills these fields when reading, while callers fill a
 * new row through the setters before creating it. Two file paths point at the stored icon and the
 * original photo. Three floats keep the photo's place and zoom next to the overlay ids. compareTo
 * looks at dateCreated alone, so two rows of the same millisecond compare as equal.
 */
package com.welrivel.magazinecover.com.welrivel.magazinecover.model;

import android.graphics.Bitmap;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A saved cover, persisted by ORMLite. The six effect fields hold the drawable id of each overlay,
 * 0 when none is laid. The bitmap is the decoded icon and is not stored. Sorts newest first.
 */
@DatabaseTable
public class Image implements Comparable<Image> {

    /**
     * Set by the database when the row is created, and never by a setter, so a new Image reads 0
     * here until then.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String name;
    /**
     * Epoch milliseconds.
     */
    @DatabaseField
    private long dateCreated;
    @DatabaseField
    private String pathToIcon;
    @DatabaseField
    private String pathToOriginal;
    @DatabaseField
    private int cover1;
    @DatabaseField
    private int cover2;
    @DatabaseField
    private int banner1;
    @DatabaseField
    private int banner2;
    @DatabaseField
    private int banner3;
    @DatabaseField
    private int gloss;
    /**
     * With scrollY and scale, the photo's placement on the cover; all three are plain floats and
     * are 0 on a new Image.
     */
    @DatabaseField
    private float scrollX;
    @DatabaseField
    private float scrollY;
    @DatabaseField
    private float scale;

    private Bitmap bitmap;

    /**
     * ORMLite needs this no-argument constructor to build instances it reads back.
     */
    public Image() {}

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(long dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getPathToIcon() {
        return pathToIcon;
    }

    public void setPathToIcon(String pathToIcon) {
        this.pathToIcon = pathToIcon;
    }

    public String getPathToOriginal() {
        return pathToOriginal;
    }

    public void setPathToOriginal(String pathToOriginal) {
        this.pathToOriginal = pathToOriginal;
    }

    public int getCover1() {
        return cover1;
    }

    public void setCover1(int cover1) {
        this.cover1 = cover1;
    }

    public int getCover2() {
        return cover2;
    }

    public void setCover2(int cover2) {
        this.cover2 = cover2;
    }

    public int getBanner1() {
        return banner1;
    }

    public void setBanner1(int banner1) {
        this.banner1 = banner1;
    }

    public int getBanner2() {
        return banner2;
    }

    public void setBanner2(int banner2) {
        this.banner2 = banner2;
    }

    public int getBanner3() {
        return banner3;
    }

    public void setBanner3(int banner3) {
        this.banner3 = banner3;
    }

    public int getGloss() {
        return gloss;
    }

    public void setGloss(int gloss) {
        this.gloss = gloss;
    }

    public float getScrollX() {
        return scrollX;
    }

    public void setScrollX(float scrollX) {
        this.scrollX = scrollX;
    }

    public float getScrollY() {
        return scrollY;
    }

    public void setScrollY(float scrollY) {
        this.scrollY = scrollY;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The newer image comes first.
     */
    @Override
    public int compareTo(Image another) {
        // The arguments are swapped from the usual order, so the later date sorts first: with this
        // date 3 and another's 5, compare(5, 3) is positive and the other goes ahead. Long.compare
        // also avoids the overflow that subtracting the two longs could give.
        return Long.compare(another.dateCreated, dateCreated);
    }
}
