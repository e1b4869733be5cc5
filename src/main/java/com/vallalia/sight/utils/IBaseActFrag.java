package com.vallalia.sight.utils;

import android.os.Bundle;

/**
 * What screens and fragments offer each other for starting screens and handing back results.
 * BaseActivity and BaseFragment implement it, so the static start helpers take either.
 */
public interface IBaseActFrag {

    public void qStartActivity(Class<? extends android.app.Activity> cls);

    public void qStartActivity(Class<? extends android.app.Activity> cls, Bundle bundle);

    public void qStartActivityForResult(Class<? extends android.app.Activity> cls, Bundle bundle, int requestCode);

    /**
     * Sets the result of the hosting activity (the bundle as extras, may be null) and finishes it.
     */
    public void qBackForResult(int resultCode, Bundle bundle);

    public BaseActivity getContext();
}
