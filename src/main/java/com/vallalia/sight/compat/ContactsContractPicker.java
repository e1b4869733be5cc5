/*
 * Picks contacts through the ContactsContract provider and, for a picked row, queries that
 * contact's phone rows to find a mobile number. parseContact returns {phone, name}. Both are empty
 * when the contact has no phone. The phone alone stays empty when no row is of mobile type.
 */
package com.vallalia.sight.compat;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

@TargetApi(5)
final class ContactsContractPicker implements ContactPicker {

    @Override
    public Intent createPickIntent() {
        return new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
    }

    @Override
    public String[] parseContact(final Context context, final Cursor data) {
        String name = "";
        String phoneNum = "";
        final int phoneCount = data.getInt(data.getColumnIndex(Contacts.HAS_PHONE_NUMBER));
        if (phoneCount > 0) {
            final int nameIndex = data.getColumnIndex(Contacts._ID);
            name = data.getString(data.getColumnIndex(Contacts.DISPLAY_NAME));
            final String nameId = data.getString(nameIndex);
            final Cursor phones = context.getContentResolver().query(Phone.CONTENT_URI, null,
                    Phone.CONTACT_ID + " = " + nameId, null, null);

            if (phones.moveToFirst()) {
                // Walks the phone rows in order and stops at the first mobile one; other rows only
                // advance the cursor, so a contact with just home and work numbers ends with an
                // empty phone but a filled name.
                for (; !phones.isAfterLast();) {
                    final int indexPhone = phones.getColumnIndex(Phone.NUMBER);
                    final int indexType = phones.getInt(phones.getColumnIndex(Phone.TYPE));
                    
                    switch (indexType) {
                    case Phone.TYPE_MOBILE:
                        phoneNum = phones.getString(indexPhone);
                        // Closed here because this early return skips the close further down.
                        phones.close();
                        return new String[] { phoneNum, name };
                    default:
                        phones.moveToNext();
                    }
                }


            }
            // Reached when no mobile row was found, including a query that returned no rows.
            if (!phones.isClosed()) {
                phones.close();
            }
        }
        return new String[] { phoneNum, name };
    }

}
