/*
 * Chapter entry holding chid, chname and chtime, made Parcelable so it can travel in a Parcel on
 * its own or inside ComicDetail's chapter list. writeToParcel and readFromParcel handle the fields
 * in the same order, which is the only link between the written and read forms.
 */
package com.renvovan.cmviet.network.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChapDetail implements Parcelable {
    private int chid = 0;
    private String chname = "";
    private int chtime = 0;

    /**
     * Used by Parcel.readTypedList in ComicDetail to rebuild each chapter, so it must stay public
     * static and named CREATOR.
     */
    public static final Creator<ChapDetail> CREATOR = new Creator<ChapDetail>() {
        @Override
        public ChapDetail createFromParcel(Parcel in) {
            return new ChapDetail(in);
        }

        @Override
        public ChapDetail[] newArray(int size) {
            return new ChapDetail[size];
        }
    };

    /**
     * Leaves the field defaults in place: 0, empty string and 0.
     */
    public ChapDetail() {

    }

    public ChapDetail(Parcel in) {
        readFromParcel(in);
    }

    public int getChid() {
        return chid;
    }

    public String getChname() {
        return chname;
    }

    public int getChtime() {
        return chtime;
    }

    public void setChid(int chid) {
        this.chid = chid;
    }

    public void setChname(String chname) {
        this.chname = chname;
    }

    public void setChtime(int chtime) {
        this.chtime = chtime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(chid);
        dest.writeString(chname);
        dest.writeInt(chtime);

    }
    /**
     * Must read int, String, int in exactly the order writeToParcel writes them; changing one
     * method without the other shifts every later field.
     */
    private void readFromParcel(Parcel in) {
        chid = in.readInt();
        chname = in.readString();
        chtime = in.readInt();
    }
}
