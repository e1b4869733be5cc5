/*
 * Models a traveller with identity certificates, gender, birthday, child flag and order fields
 * such as insurance, price and pick-up name. Certificates live in the certs list, and
 * getCertNumberByType, getCertByType and addCert each search it linearly by type code. equals
 * matches two passengers on child flag, name, certificate number for this object's cardType, and
 * birthday, and hashCode hashes name, child flag and birthday so equal passengers share a hash.
 */
package com.vallalia.sight.model.response.uc;

import com.alibaba.fastjson.annotation.JSONField;
import com.vallalia.sight.utils.JsonParseable;

import java.util.ArrayList;

public class Passenger implements JsonParseable {
    
    private static final long serialVersionUID = 1L;
    public static final String TAG = "Passengers";
    
    public String id;
    
    public String name;
    /**
     * Defaults to SEX_UNKNOWN rather than null.
     */
    public String gender = SEX_UNKNOWN;
    public String cardType;
    public String cardno;
    public String certID;
    public String birthday;
    public boolean isChild;
    public ArrayList<Cert> certs;
    
    public static final int BABY = 1;
    public static final int CHILD = 2;
    public static final int ADULT = 3;
    public static final String SEX_UNKNOWN = "0";
    public static final String SEX_TYPE_MALE = "1";
    public static final String SEX_TYPE_FEMALE = "2";
    
    public static final String PASSENGER_CARD_ID = "NI";
    public static final String PASSENGER_CARD_PASSPORT = "PP";
    public static final String PASSENGER_CARD_OTHER = "ID";
    
    public String insuranceCompany;
    public int bx = 0;
    public String insuranceNo;
    
    /**
     * Reached only through isCheck and setCheck.
     */
    private boolean isCheck;
    
    public int positionInList;
    
    public String mTicketNo;// 凭证号
    
    public String totName;// 取票人姓名
    
    public String passengerPrice;
    
    public String passengerPriceTag;
    
    public String tot;
    
    public boolean isTgq;
    
    @Override
    public boolean equals(Object o) {
        // Unless every check below passes this falls back to Object identity; e.g. same name and
        // isChild but different birthdays are equal only for the same instance.
        if (o instanceof Passenger) {
            Passenger passenger = (Passenger) o;
            if (isChild == passenger.isChild && name != null && name.equals(passenger.name)) {// 同类型，同名
                // Both lookups use this object's cardType; a type absent from both cert lists
                // gives the empty result on both sides and still matches.
                if (cardType != null) {// 同证件类型 及 同证件号
                    String CertNumber = getCertNumberByType(cardType);
                    if (CertNumber != null && CertNumber.equals(((Passenger) o).getCertNumberByType(cardType))) {
                        if (birthday != null && birthday.equals(((Passenger) o).birthday)) {// 同生日
                            return true;
                        } else if (birthday == null && ((Passenger) o).birthday == null) {// 同生日
                            return true;
                        }
                    }
                }
            }
        }
        return super.equals(o);
    }
    
    @Override
    public int hashCode() {
        // Uses only fields equals must match, leaving out the cert number, so equal passengers
        // hash alike.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (isChild ? 1 : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        return result;
    }
    
    /**
     * Skipped by fastjson both ways, so the position is set only by code.
     */
    @JSONField(deserialize = false, serialize = false)
    public int getPositionInList() {
        return positionInList;
    }
    
    @JSONField(deserialize = false, serialize = false)
    public void setPositionInList(int positionInList) {
        this.positionInList = positionInList;
    }
    
    /**
     * Only serialize=false: left out of JSON output but still fillable when parsing.
     */
    @JSONField(serialize = false)
    public boolean isCheck() {
        return isCheck;
    }
    
    @JSONField(serialize = false)
    public void setCheck(boolean ischeck) {
        isCheck = ischeck;
    }
    
    /**
     * 根据证件号的类型获取passenger对象相应的证件号
     */
    public String getCertNumberByType(String cardType) {
        // Yields the empty string, not null, for no certs, null type or no match; the first
        // matching cert's number is returned as is.
        if (certs == null || certs.size() == 0 || cardType == null) {
            return "";
        }
        
        for (Cert cert : certs) {
            if (cert.type != null && cert.type.equals(cardType)) {
                return cert.number;
            }
        }
        return "";
    }
    
    public Cert getCertByType(String cardType) {
        if (certs == null || certs.size() == 0 || cardType == null) {
            return null;
        }
        
        for (Cert cert : certs) {
            if (cert.type != null && cert.type.equals(cardType)) {
                return cert;
            }
        }
        return null;
    }
    
    /**
     * For an existing type only the number is overwritten and the passed Cert is dropped, keeping
     * the old name and certId; otherwise it is appended.
     */
    public void addCert(Cert cert) {
        if (certs == null) {
            certs = new ArrayList<Cert>();
        }
        for (Cert c : certs) {
            if (c.type.equals(cert.type)) {
                c.number = cert.number;
                return;
            }
        }
        certs.add(cert);
    }
    
    /**
     * 根据证件类型获取证件的中文名称
     */
    public static String getCertTypeDescByType(String type) {
        
        // Null and unknown codes both give the empty string; "PP" gives the passport label.
        if (type == null) {
            return "";
        }
        
        String desc = "";
        if (type.equals(Passenger.PASSENGER_CARD_ID)) {
            desc = Cert.CARDTYPE_IDCARD_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_PASSPORT)) {
            desc = Cert.CARDTYPE_PASSPORT_DESC;
        } else if (type.equals(Passenger.PASSENGER_CARD_OTHER)) {
            desc = Cert.CARDTYPE_OTHER_DESC;
        }
        return desc;
    }
    
}
