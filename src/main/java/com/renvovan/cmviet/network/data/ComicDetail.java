/*
 * Full comic record with metadata, cover URL, category, an update value and a list of ChapDetail
 * chapters, Parcelable so it can be passed in a Parcel. It can be built empty, from a Parcel, or
 * partly from a ComicPreview that fills in only id, title, cover and update value. writeToParcel
 * and readFromParcel walk the ten fields in one shared order, and the chapter list is written with
 * writeTypedList and read back into the existing list through ChapDetail.CREATOR.
 */
package com.renvovan.cmviet.network.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ComicDetail implements Parcelable {
    private int comicId = 0;
    private String author = "";
    private String name = "";
    private String title = "";
    private String otitle = "";
    private String description = "";
    private String urlcover = "";
    /**
     * Starts as an empty ArrayList; the Parcel constructor relies on this because readFromParcel
     * fills this list in place instead of creating a new one.
     */
    private List<ChapDetail> listChaps = new ArrayList<>();
    private String category = "";
    private int ltupdate = 0;
    

    public static final Creator<ComicDetail> CREATOR = new Creator<ComicDetail>() {
        @Override
        public ComicDetail createFromParcel(Parcel in) {
            return new ComicDetail(in);
        }

        @Override
        public ComicDetail[] newArray(int size) {
            return new ComicDetail[size];
        }
    };

    
    public ComicDetail() {

    }

    /**
     * Field initializers run before this body, so listChaps already exists when readTypedList
     * fills it.
     */
    public ComicDetail(Parcel in) {
        readFromParcel(in);
    }
    /**
     * Copies cid, title, urlt and ltupdate; author, name, otitle, description, category and the
     * chapter list keep their defaults until set elsewhere.
     */
    public ComicDetail(ComicPreview comicPreview){
        comicId = comicPreview.getCid();
        title = comicPreview.getTitle();
        urlcover = comicPreview.getUrlt();
        ltupdate = comicPreview.getLtupdate();
    }

    public int getComicId() {
        return comicId;
    }

    public void setComicId(int comicId) {
        this.comicId = comicId;
    }

    public int getLtupdate() {
        return ltupdate;
    }

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDescription() {
        return description;
    }

    public String getOtitle() {
        return otitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlcover() {
        return urlcover;
    }

    /**
     * Returns the stored list itself, so changes made by the caller are seen by this object and by
     * the next writeToParcel.
     */
    public List<ChapDetail> getListChaps() {
        return listChaps;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Replaces the list reference; the given list is stored as is, not copied.
     */
    public void setListChaps(List<ChapDetail> listChaps) {
        this.listChaps = listChaps;
    }

    public void setLtupdate(int ltupdate) {
        this.ltupdate = ltupdate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOtitle(String otitle) {
        this.otitle = otitle;
    }

    public void setUrlcover(String urlcover) {
        this.urlcover = urlcover;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is the wire format: int, six Strings, typed chapter list, String, int.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(comicId);
        dest.writeString(author);
        dest.writeString(name);
        dest.writeString(title);
        dest.writeString(otitle);
        dest.writeString(description);
        dest.writeString(urlcover);
        dest.writeTypedList(listChaps);
        dest.writeString(category);
        dest.writeInt(ltupdate);

    }
    /**
     * Must follow writeToParcel's order exactly; readTypedList rebuilds each chapter with
     * ChapDetail.CREATOR into the current listChaps.
     */
    public void readFromParcel(Parcel in) {
        comicId = in.readInt();
        author = in.readString();
        name = in.readString();
        title = in.readString();
        otitle = in.readString();
        description = in.readString();
        urlcover = in.readString();
        in.readTypedList(listChaps, ChapDetail.CREATOR);
        category = in.readString();
        ltupdate = in.readInt();
    }
}
