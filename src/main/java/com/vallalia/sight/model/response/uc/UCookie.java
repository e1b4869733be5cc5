/*
 * Three cookie strings, each starting empty rather than null.
 */
package com.vallalia.sight.model.response.uc;

public class UCookie {
    
    public String qcookie = "";
    public String vcookie = "";
    public String tcookie = "";
}
