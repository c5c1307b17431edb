/*
 * Response envelope whose data field is deserialized as a DRGetListCategory.
 */
package com.renvovan.cmviet.network.data;

public class CRGetListCategory extends ComicResponse<DRGetListCategory> {
}
