/*
 * Empty interface that AdSplash stores through setAdListener; declares no callbacks.
 */
package com.vallalia.sight.ad;

public interface AdSplashListener {

}
