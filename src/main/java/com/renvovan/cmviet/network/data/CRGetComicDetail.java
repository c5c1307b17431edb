/*
 * Response envelope whose data field is deserialized as a DRGetComicDetail.
 */
package com.renvovan.cmviet.network.data;

public class CRGetComicDetail extends ComicResponse<DRGetComicDetail> {
}
