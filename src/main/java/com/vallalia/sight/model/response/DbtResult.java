/*
 * Response whose data holds an extN string, a content body, an int version and two title strings,
 * alongside the status inherited from BaseResult.
 */
package com.vallalia.sight.model.response;

public class DbtResult extends BaseResult {

    private static final long serialVersionUID = 1L;
    public DbtResult.Dbt data;

    public static class Dbt implements BaseResult.BaseData {

        private static final long serialVersionUID = 1L;

        public String extN;
        public String content;
        public int ver;
        public String title1;
        public String title2;
    }
}
