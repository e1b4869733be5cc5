/*
 * Request parameter with a model string and an isView int that defaults to 1.
 */
package com.vallalia.sight.model.param;

public class DbtParam extends BaseCommonParam {


    private static final long serialVersionUID = 1L;

    public String model;
    public int isView = 1;

}
