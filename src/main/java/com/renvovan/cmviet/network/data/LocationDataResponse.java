/*
 * Holds only a country code, exposed through a getter.
 */
package com.renvovan.cmviet.network.data;

public class LocationDataResponse {
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }
}
