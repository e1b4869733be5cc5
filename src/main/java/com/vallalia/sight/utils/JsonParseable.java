/*
 * Marker type with no methods; any implementer is Serializable through it.
 */
package com.vallalia.sight.utils;

import java.io.Serializable;

public interface JsonParseable extends Serializable{

}
