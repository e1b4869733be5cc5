/*
 * Location request holding latitude and longitude as strings; coordConvert defaults to 2 unless a
 * caller changes it.
 */
package com.vallalia.sight.model.param;

public class LocationParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String latitude;
    public String longitude;
    public int coordConvert = 2;
}
