/*
 * A persisted record of one effect: a type string and two int values, which BannersEffectFragment
 * fills with drawable resource ids for a wheel thumbnail and a full overlay image. The ORMLite
 * annotations map the class and its three fields to a table. equals and hashCode use all three
 * fields, so two separately built effects with the same values count as equal.
 */
package com.welrivel.magazinecover.com.welrivel.magazinecover.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class Effect {
    public static final String EFFECT_TYPE_LIPSTICK = "lipstick";
    public static final String EFFECT_TYPE_EYEPICKER = "eyepicker";
    public static final String EFFECT_TYPE_EYELINER = "eyeliner";
    public static final String EFFECT_TYPE_SHIRT = "shirt";
    public static final String EFFECT_TYPE_PANTS = "pants";
    public static final String EFFECT_TYPE_JEWELLERY = "jewellery";

    @DatabaseField
    private String effectType;
    @DatabaseField
    private int effectShortcut;
    @DatabaseField
    private int effectFullImage;

    /**
     * No-argument constructor, which ORMLite needs to create instances when it reads rows.
     */
    public Effect(){}
    public Effect(String effectType, int effectShortcut, int effectFullImage) {
        this.effectType = effectType;
        this.effectShortcut = effectShortcut;
        this.effectFullImage = effectFullImage;
    }

    public String getEffectType() {
        return effectType;
    }

    public void setEffectType(String effectType) {
        this.effectType = effectType;
    }

    public int getEffectShortcut() {
        return effectShortcut;
    }

    public void setEffectShortcut(int effectShortcut) {
        this.effectShortcut = effectShortcut;
    }

    public int getEffectFullImage() {
        return effectFullImage;
    }

    public void setEffectFullImage(int effectFullImage) {
        this.effectFullImage = effectFullImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Effect effect = (Effect) o;

        if (effectFullImage != effect.effectFullImage) return false;
        if (effectShortcut != effect.effectShortcut) return false;
        // This assumes effectType is non-null. An effect built with a null type throws
        // NullPointerException here and in hashCode.
        if (!effectType.equals(effect.effectType)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the fields with the multiply-by-31 scheme over the same fields equals compares,
        // so equal effects always hash alike.
        int result = effectType.hashCode();
        result = 31 * result + effectShortcut;
        result = 31 * result + effectFullImage;
        return result;
    }
}
