/*
 * Short comic entry used in lists, with id, title, thumbnail URL, a news string and an update
 * value, made Parcelable. ComicDetail can be built from one of these, taking its id, title, urlt
 * and ltupdate. writeToParcel and readFromParcel handle the same five fields in the same order.
 */
package com.renvovan.cmviet.network.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ComicPreview implements Parcelable {
    private int cid = 0;
    private String title = "";
    private String urlt = "";
    private String news = "";
    /**
     * Has no explicit initializer, so an int default of 0 applies.
     */
    private int ltupdate;

    public static final Creator<ComicPreview> CREATOR = new Creator<ComicPreview>() {
        @Override
        public ComicPreview createFromParcel(Parcel in) {
            return new ComicPreview(in);
        }

        @Override
        public ComicPreview[] newArray(int size) {
            return new ComicPreview[size];
        }
    };
    public ComicPreview() {
    }

    public ComicPreview(Parcel in) {
        readFromParcel(in);
    }

    public int getCid() {
        return cid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlt() {
        return urlt;
    }

    public String getNews() {
        return news;
    }

    public int getLtupdate() {
        return ltupdate;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrlt(String urlt) {
        this.urlt = urlt;
    }

    public void setNews(String news) {
        this.news = news;
    }

    public void setLtupdate(int ltupdate) {
        this.ltupdate = ltupdate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order int, String, String, String, int must match readFromParcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(title);
        dest.writeString(urlt);
        dest.writeString(news);
        dest.writeInt(ltupdate);
    }
    /**
     * Reads fields in writeToParcel's order; a mismatch would assign values to the wrong fields.
     */
    private void readFromParcel(Parcel in) {
        cid = in.readInt();
        title = in.readString();
        urlt = in.readString();
        news = in.readString();
        ltupdate = in.readInt();
    }
}
