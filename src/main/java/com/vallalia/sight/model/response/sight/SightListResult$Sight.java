package com.vallalia.sight.model.response.sight;

import com.vallalia.sight.utils.JsonParseable;

import java.util.List;

/**
 * One sight in the list. Field names map to JSON keys, so "activitys" keeps its spelling.
 */
public class SightListResult$Sight implements JsonParseable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String address;
    public String level;
    public int type;
    public String imgURL;
    public String qunarPrice;
    public String marketPrice;
    public String discount;
    public List<SightListResult$Activity> activitys;
}
