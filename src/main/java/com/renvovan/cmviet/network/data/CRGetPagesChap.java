/*
 * Response envelope whose data field is deserialized as a DRGetPagesChap.
 */
package com.renvovan.cmviet.network.data;

public class CRGetPagesChap extends ComicResponse<DRGetPagesChap> {
}
