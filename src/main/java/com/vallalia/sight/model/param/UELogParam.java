/*
 * Log request that sends a behaviors string together with the inherited cat.
 */
package com.vallalia.sight.model.param;

public class UELogParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String behaviors;

}
