/*
 * Builds a contact-pick intent and reads contact details from a result cursor, through one
 * implementation chosen by SDK level when the class loads.
 */
package com.vallalia.sight.compat;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;

public class ContactHelper {
    static ContactPicker IMPL;

    public static String[] getContactInfo(Context context, Cursor cursor) {
        return IMPL.parseContact(context, cursor);
    }

    public static Intent getIntent() {
        return IMPL.createPickIntent();
    }

    static {
        int sdkInt = Build.VERSION.SDK_INT;
        // SDK 5 and up uses ContactsContractPicker, SDK 3 and 4 use LegacyContactPicker, and
        // anything lower uses NullContactPicker.
        if (sdkInt >= 5)
            IMPL = new ContactsContractPicker();
        else
            if (sdkInt >= 3)
                IMPL = new LegacyContactPicker();
            else
                IMPL = new NullContactPicker();
    }
}
