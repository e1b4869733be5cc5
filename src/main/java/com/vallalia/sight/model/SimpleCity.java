/*
 * City record whose equality and hash depend on cityName alone, so two records with the same name
 * but different jpy or searchKey count as equal in sets and maps. getCityUrl and setCityUrl read
 * and write searchKey.
 */
package com.vallalia.sight.model;

import com.vallalia.sight.utils.JsonParseable;

public class SimpleCity implements JsonParseable {

    private static final long serialVersionUID = 1L;

    public String cityName;

    public String jpy;

    public String searchKey;

    public SimpleCity() {
    }

    public SimpleCity(String cityName, String jpy, String key) {
        this.cityName = cityName;
        this.jpy = jpy;
        this.searchKey = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        SimpleCity other = (SimpleCity) obj;
        if (cityName == null) {
            if (other.cityName != null) {
                return false;
            }
        } else if (!cityName.equals(other.cityName)) {
            return false;
        }
        return true;
    }

    /**
     * Returns searchKey, since there is no separate URL field.
     */
    public String getCityUrl() {
        return this.searchKey;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Hashes cityName only, consistent with equals, so a null name hashes to 31 * 1 + 0 = 31.
        result = prime * result + ((cityName == null) ? 0 : cityName.hashCode());
        return result;
    }

    public void setCityUrl(String searchKey) {
        this.searchKey = searchKey;
    }

}
