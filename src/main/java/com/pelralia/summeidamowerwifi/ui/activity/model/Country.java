/*
 * Holds one country's dialing code, a sort key and its name in several languages, and passes it
 * between Android components as a Parcelable. writeToParcel and the protected Parcel constructor
 * mirror each other field by field. CREATOR is the hook Android uses to rebuild instances from a
 * Parcel, while the public no-arg constructor plus setters is the way to fill one by hand.
 */
package com.pelralia.summeidamowerwifi.ui.activity.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel stores values by position, not by key, so a new field must be added to both writeToParcel
 * and the Parcel constructor at the same position; otherwise every later string is read into the
 * wrong field.
 */
public class Country implements Parcelable {

    private String mCountryName;
    private String mCountryCnName;
    private String mDialingCode;
    private String sortLetters;  //显示数据的拼音的首字母
    private String mCountryDeName;
    private String mCountryFrName;
    private String mCountrySeName;
    private String mCountryEsName;
    private String mCountryItName;
    private String mCountryNlName;
    private String mCountryPtName;
    private String mCountryDaName;
    /**
     * These four start as "" while the other name fields start as null, so on a freshly built
     * Country getCountryPLName() returns "" but getmCountryDaName() returns null until set.
     */
    private String mCountryPLName = "";
    private String mCountryFIName = "";
    private String mCountryCSName = "";
    private String mCountryNBName = "";

    public String getCountryPLName() {
        return mCountryPLName;
    }

    public void setCountryPLName(String countryPLName) {
        mCountryPLName = countryPLName;
    }

    public String getCountryFIName() {
        return mCountryFIName;
    }

    public void setCountryFIName(String countryFIName) {
        mCountryFIName = countryFIName;
    }

    public String getCountryCSName() {
        return mCountryCSName;
    }

    public void setCountryCSName(String countryCSName) {
        mCountryCSName = countryCSName;
    }

    public String getCountryNBName() {
        return mCountryNBName;
    }

    public void setCountryNBName(String countryNBName) {
        mCountryNBName = countryNBName;
    }

    public String getmCountryDaName() {
        return mCountryDaName;
    }

    public void setmCountryDaName(String mCountryDaName) {
        this.mCountryDaName = mCountryDaName;
    }

    public String getmCountryPtName() {
        return mCountryPtName;
    }

    public void setmCountryPtName(String mCountryPtName) {
        this.mCountryPtName = mCountryPtName;
    }

    public String getmCountryNlName() {
        return mCountryNlName;
    }

    public void setmCountryNlName(String mCountryNlName) {
        this.mCountryNlName = mCountryNlName;
    }

    public String getmCountryItName() {
        return mCountryItName;
    }

    public void setmCountryItName(String mCountryItName) {
        this.mCountryItName = mCountryItName;
    }

    public String getmCountryEsName() {
        return mCountryEsName;
    }

    public void setmCountryEsName(String mCountryEsName) {
        this.mCountryEsName = mCountryEsName;
    }

    public String getmCountrySeName() {
        return mCountrySeName;
    }

    public void setmCountrySeName(String mCountrySeName) {
        this.mCountrySeName = mCountrySeName;
    }

    public String getmCountryFrName() {
        return mCountryFrName;
    }

    public void setmCountryFrName(String mCountryFrName) {
        this.mCountryFrName = mCountryFrName;
    }

    public String getmCountryDeName() {
        return mCountryDeName;
    }

    public void setmCountryDeName(String mCountryDeName) {
        this.mCountryDeName = mCountryDeName;
    }

    public String getCountryCnName() {
        return mCountryCnName;
    }

    public void setCountryCnName(String mCountryCnName) {
        this.mCountryCnName = mCountryCnName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    /**
     * Declaring the Parcel constructor removes Java's implicit no-arg constructor, so this empty
     * one is what lets other code write new Country().
     */
    public Country() {

    }

    public String getCountryName() {
        return mCountryName;
    }

    public void setCountryName(String countryName) {
        this.mCountryName = countryName;
    }

    public String getDialingCode() {
        return mDialingCode;
    }

    public void setDialingCode(String dialingCode) {
        this.mDialingCode = dialingCode;
    }


    @Override
    public int describeContents() {
        // Returning 0 says the flattened form holds no file descriptors; only strings are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel's layout: mCountryName, mCountryCnName, mDialingCode,
        // sortLetters, then the language names ending with mCountryNBName. writeString accepts
        // null, so an unset field is written as null rather than failing.
        dest.writeString(this.mCountryName);
        dest.writeString(this.mCountryCnName);
        dest.writeString(this.mDialingCode);
        dest.writeString(this.sortLetters);
        dest.writeString(this.mCountryDeName);
        dest.writeString(this.mCountryFrName);
        dest.writeString(this.mCountrySeName);
        dest.writeString(this.mCountryEsName);
        dest.writeString(this.mCountryItName);
        dest.writeString(this.mCountryNlName);
        dest.writeString(this.mCountryPtName);
        dest.writeString(this.mCountryDaName);
        dest.writeString(this.mCountryPLName);
        dest.writeString(this.mCountryFIName);
        dest.writeString(this.mCountryCSName);
        dest.writeString(this.mCountryNBName);
    }

    /**
     * Reads the strings back in the exact write order. readString returns whatever was written, so
     * a null written for one of the ""-initialised fields comes back as null and replaces the
     * initializer.
     */
    protected Country(Parcel in) {
        this.mCountryName = in.readString();
        this.mCountryCnName = in.readString();
        this.mDialingCode = in.readString();
        this.sortLetters = in.readString();
        this.mCountryDeName = in.readString();
        this.mCountryFrName = in.readString();
        this.mCountrySeName = in.readString();
        this.mCountryEsName = in.readString();
        this.mCountryItName = in.readString();
        this.mCountryNlName = in.readString();
        this.mCountryPtName = in.readString();
        this.mCountryDaName = in.readString();
        this.mCountryPLName = in.readString();
        this.mCountryFIName = in.readString();
        this.mCountryCSName = in.readString();
        this.mCountryNBName = in.readString();
    }

    /**
     * Android finds this public static final field by its name when unparcelling, so it must stay
     * named CREATOR. newArray only allocates an array of nulls of the requested size for typed
     * array reads.
     */
    public static final Creator<Country> CREATOR = new Creator<Country>() {
        @Override
        public Country createFromParcel(Parcel source) {
            return new Country(source);
        }

        @Override
        public Country[] newArray(int size) {
            return new Country[size];
        }
    };
}
