/*
 * Picks contacts through the older People provider and returns {phone, name} for the picked row.
 * Only the person's first phone row is inspected, so the phone is filled only when that row is of
 * mobile type.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.Contacts;

@TargetApi(3)
final class LegacyContactPicker implements ContactPicker {

    @Override
    public Intent createPickIntent() {
        return new Intent(Intent.ACTION_PICK, Contacts.People.CONTENT_URI);
    }

    @Override
    public String[] parseContact(final Context context, final Cursor data) {
        String name = "";
        String phoneNum = "";
        // Only a non-empty primary number leads to the phone lookup; otherwise both fields stay empty.
        final String primaryNumber = data.getString(data.getColumnIndex(Contacts.People.NUMBER));
        if (primaryNumber != null && primaryNumber.length() > 0) {
            final int nameIndex = data.getColumnIndex(Contacts.People._ID);
            name = data.getString(data.getColumnIndex(Contacts.People.DISPLAY_NAME));
            final String nameId = data.getString(nameIndex);
            // Phone rows are selected by the person's _ID taken from the picked row, which must
            // already be positioned on that person.
            Cursor phones = context.getContentResolver().query(Contacts.Phones.CONTENT_URI, null,
                    Contacts.Phones.PERSON_ID + " = " + nameId, null, null);

            // A person whose first listed number is home and second is mobile ends with an empty
            // phone but a filled name.
            if (phones.moveToFirst()) {
                final int indexPhone = phones.getColumnIndex(Contacts.Phones.NUMBER);
                final int indexType = phones.getInt(phones.getColumnIndex(Contacts.Phones.TYPE));
                switch (indexType) {
                case Contacts.Phones.TYPE_MOBILE:
                    phoneNum = phones.getString(indexPhone);
                    break;
                default:
                    break;
                }
            }
            // Closed on every path through this branch, since the switch never returns early.
            phones.close();
        }
        return new String[] { phoneNum, name };
    }

}
