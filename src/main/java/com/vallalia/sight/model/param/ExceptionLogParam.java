/*
 * Carries an error text for logging, plus a fileName kept only in memory. Both fileName accessors
 * are marked so fastjson neither writes nor reads that property, so it stays out of the JSON sent
 * while error and cat go in.
 */
package com.vallalia.sight.model.param;

import com.alibaba.fastjson.annotation.JSONField;

public class ExceptionLogParam extends BaseCommonParam {

    private static final long serialVersionUID = 1L;

    public String error;
    private String fileName;

    @JSONField(serialize = false, deserialize = false)
    public String getFileName() {
        return fileName;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
