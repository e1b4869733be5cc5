package com.vallalia.sight.utils.pay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayUtils
{
    public static boolean checkCreditCardNo( String creditCardNo )
    {
        // Accepts only 15 or 16 digits. matches() requires the whole string, so spaces or dashes
        // fail.
        String regex = "[0-9]{15,16}";
        Pattern pattern = Pattern.compile( regex );
        Matcher matcher = pattern.matcher( creditCardNo );

        if( matcher.matches() ) {
            return true;
        }

        return false;
    }

    public static boolean checkCVV2( String cvv2 )
    {
        // The three digits printed on the back of the card, or the four of a 15-digit card.
        return cvv2.matches( "[0-9]{3,4}" );
    }
}
