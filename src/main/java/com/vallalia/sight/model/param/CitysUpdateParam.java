/*
 * Request parameter that carries a ver string alongside the inherited cat field.
 */
package com.vallalia.sight.model.param;

/**
 * 用于获取最新数据包
 */
public class CitysUpdateParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String ver;

}
