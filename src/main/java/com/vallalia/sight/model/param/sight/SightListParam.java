/*
 * Paged query for sights by destination id or name, with device location, filters, sort and a sell
 * flag. clone lets a caller derive an altered query from an existing one without touching it.
 */
package com.vallalia.sight.model.param.sight;

import com.vallalia.sight.model.param.BaseCommonParam;
import com.vallalia.sight.model.response.sight.SightListResult;

import java.util.List;

public class SightListParam extends BaseCommonParam implements Cloneable {

    private static final long serialVersionUID = 1L;

    public static final String TAG = "SightListParam";

    /**
     * 请求的目的地id
     */
    public String id;

    /**
     * 请求的目的地名称
     */
    public String name;

    /**
     * 请求的起始位置
     */
    public int start;

    /**
     * 请求的条目数
     */
    public int count = 15;

    /**
     * 设备定位
     */
    public String point;

    /**
     * 过滤条件,{@link SightListResult.Filter}
     */
    public List<SightListResult.Filter> filter;

    /**
     * 排序条件
     */
    public String sort = "";

    /**
     * 当params的id属性为空时，需要根据point属性获取离此point最近的sight
     */
    public String distance = "10KM";
    /**
     * Defaults to 4, the same value SightDetailParam uses.
     */
    public int convertType = 4;

    /**
     * 是否可售,1可售，0不可售
     */
    public int isSell;

    /**
     * Returns super.clone() cast to this type. If that throws CloneNotSupportedException, a new
     * instance is returned instead. That instance holds only the field defaults (count 15, sort
     * empty, distance "10KM", convertType 4), so id, name, point, filter and start are not carried
     * over.
     */
    @Override
    public SightListParam clone() {
        SightListParam o = null;
        try {
            o = (SightListParam) super.clone();
        } catch (CloneNotSupportedException e) {
            o = new SightListParam();
        }
        return o;
    }
}
