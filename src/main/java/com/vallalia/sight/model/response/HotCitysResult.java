/*
 * Response carrying a version number and four lists of SimpleCity, named hCityi, hCityd, fCityi
 * and fCityd, alongside the inherited status.
 */
package com.vallalia.sight.model.response;

import com.vallalia.sight.model.SimpleCity;

import java.util.ArrayList;

public class HotCitysResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public HotCitysResult.HotCitysData data;

    public static class HotCitysData implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;
        public int ver;
        public ArrayList<SimpleCity> hCityi;
        public ArrayList<SimpleCity> hCityd;
        public ArrayList<SimpleCity> fCityi;
        public ArrayList<SimpleCity> fCityd;
    }
}
