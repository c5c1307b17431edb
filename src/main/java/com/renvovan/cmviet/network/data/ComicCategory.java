/*
 * Category made of a key and a display title, Parcelable so it can be passed in a Parcel. The
 * parcel form writes title before key, and readFromParcel reads them back in that same order. The
 * no-argument constructor starts both fields as empty strings, while the two-argument constructor
 * stores whatever it is given, including null.
 */
package com.renvovan.cmviet.network.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ComicCategory implements Parcelable {
    private String key;
    private String title;

    public static final Creator<ComicCategory> CREATOR = new Creator<ComicCategory>() {
        @Override
        public ComicCategory createFromParcel(Parcel in) {
            return new ComicCategory(in);
        }

        @Override
        public ComicCategory[] newArray(int size) {
            return new ComicCategory[size];
        }
    };

    /**
     * Empty strings rather than null, so getKey and getTitle return non-null for a default
     * instance.
     */
    public ComicCategory() {
        key = "";
        title = "";
    }

    public ComicCategory(Parcel in) {
        readFromParcel(in);
    }

    public ComicCategory(String keyCate, String valueCate) {
        this.key = keyCate;
        this.title = valueCate;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public void setKey(String keyCate) {
        this.key = keyCate;
    }

    public void setTitle(String valueCate) {
        this.title = valueCate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Title is written first, then key; readFromParcel depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(key);
    }

    /**
     * Public, so it can refill an existing instance; the read order title then key must mirror
     * writeToParcel.
     */
    public void readFromParcel(Parcel in) {
        title = in.readString();
        key = in.readString();
    }
}
