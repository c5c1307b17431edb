/*
 * Response envelope whose data field is deserialized as a DRGetComicSearch.
 */
package com.renvovan.cmviet.network.data;

public class CRGetComicSearch extends ComicResponse<DRGetComicSearch> {
}
