/*
 * Holds app-wide cached data behind one shared instance: the category response, the hot and
 * updated comic preview lists, and the country code. The country code is read from the database's
 * static table on first use. Setting a category response strips its categories unless that code is
 * "VN", so outside "VN" getListComicCategory returns an empty list.
 */
package com.renvovan.cmviet.cache;

import com.renvovan.cmviet.MyApplication;
import com.renvovan.cmviet.database.ComicStoreDataBase;
import com.renvovan.cmviet.network.data.ComicCategory;
import com.renvovan.cmviet.network.data.ComicPreview;
import com.renvovan.cmviet.network.data.DRGetListCategory;

import java.util.ArrayList;
import java.util.List;

public class VCCache {
    /**
     * Created when the class loads and never reset in this class, so the null check in getIntaince
     * does not fire here.
     */
    private static VCCache intaince = new VCCache();
    private DRGetListCategory drGetListCategory = new DRGetListCategory();
    private List<ComicPreview> listComicReviewHot = new ArrayList<>();
    private List<ComicPreview> listComicReviewUpdate = new ArrayList<>();
    private String countryCode = "";


    public static VCCache getIntaince() {
        if (intaince == null) {
            intaince = new VCCache();
        }
        return intaince;
    }

    public String getCountryCode() {
        // An empty string means "not loaded yet", so the database is queried again until a
        // non-empty value is cached. A missing or empty stored value becomes "notvn", which never
        // equals "VN".
        if (countryCode.isEmpty()) {
            String cCode = ComicStoreDataBase.getInstance(MyApplication.getAppContext()).getTableStatic().getValue("countryCode");
            countryCode = cCode;
            if (countryCode == null || cCode.isEmpty()) countryCode = "notvn";
        }
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public List<ComicCategory> getListComicCategory() {
        return drGetListCategory.cates;
    }

    public DRGetListCategory getDrGetListCategory() {
        return drGetListCategory;
    }

    public void setDrGetListCategory(DRGetListCategory drGetListCategory) {
        this.drGetListCategory = drGetListCategory;
        // Changes the passed response object itself, so every other holder of that object also
        // sees the emptied list.
        if (!getCountryCode().equals("VN")) {
            drGetListCategory.cates = new ArrayList<>();
        }
    }

    public List<ComicPreview> getListComicHotByCategory() {
        return listComicReviewHot;
    }

    public void setListComicHotByCategory(List<ComicPreview> listComicReview) {
        this.listComicReviewHot = listComicReview;
    }

    public List<ComicPreview> getListComicUpdateByCategory() {
        return listComicReviewUpdate;
    }

    public void setListComicUpdateByCategory(List<ComicPreview> listComicReview) {
        this.listComicReviewUpdate = listComicReview;
    }

}
