/*
 * Contract for history objects that QHistory saves under their name and version.
 */
package com.vallalia.sight.model;

public interface IHistory<T> {

    public void addHistory(T history);

    public int getHistoryVersion();

    public String getHistoryName();
}
