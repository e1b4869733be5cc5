/*
 * One identity document of a passenger: holder name, type code, number and id, plus the type codes
 * and their Chinese display labels.
 */
package com.vallalia.sight.model.response.uc;

import com.vallalia.sight.utils.JsonParseable;

public class Cert implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    
    public String name;
    public String type;
    public String number;
    public String certId;
    
    /**
     * Same codes as Passenger's PASSENGER_CARD_ constants, which getCertTypeDescByType maps to the
     * labels below.
     */
    public static final String CARDTYPE_IDCARD = "NI";
    public static final String CARDTYPE_PASSPORT = "PP";
    public static final String CARDTYPE_OTHER = "ID";
    public static final String CARDTYPE_OTHER_DESC = "其它";
    public static final String CARDTYPE_IDCARD_DESC = "身份证";
    public static final String CARDTYPE_PASSPORT_DESC = "护照";
}
