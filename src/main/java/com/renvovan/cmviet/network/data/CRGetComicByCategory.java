/*
 * Response envelope whose data field is deserialized as a DRGetComicByCategory.
 */
package com.renvovan.cmviet.network.data;

public class CRGetComicByCategory extends ComicResponse<DRGetComicByCategory> {
}
