/*
 * Provides one passenger's input block on the order form: a name field and an ID card field, each
 * with a label row and a dashed divider. Both constructors inflate the layout and bind the
 * annotated views. setData then shows or hides each block for a given passenger index, and the
 * getters hand the typed text and the labels back to the caller.
 */
package com.vallalia.sight.view.sight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallalia.dangdi.R;
import com.vallalia.sight.utils.inject.From;
import com.vallalia.sight.utils.inject.Injector;
import com.vallalia.sight.view.DashedLine;

public class SightOrderPassengerInputView extends LinearLayout {

    @From(R.id.vpName)
    private DashedLine vpName;
    @From(R.id.vpIdCard)
    private DashedLine vpIdCard;

    @From(R.id.txPNameLabel)
    private TextView txPNameLabel;
    @From(R.id.txPIdCardLabel)
    private TextView txPIdCardLabel;

    @From(R.id.etPContact)
    private EditText etPContact;
    @From(R.id.etPIdCard)
    private EditText etPIdCard;

    private void init() {
        // Inflates with this view as root, sets full width and wrapped height, and only then lets
        // the injector bind the annotated fields from the inflated tree.
        ViewGroup v = (ViewGroup) LayoutInflater.from(getContext()).inflate(
                R.layout.hotel_order_passenger_input, this);
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));
        Injector.inject(this, v, false);
    }

    public EditText getContactEditText() {
        return etPContact;
    }

    public String getContactName() {
        return etPContact.getText().toString();
    }

    public String getContactNameLabel() {
        return txPNameLabel.getText().toString();
    }

    public String getIdCard() {
        return etPIdCard.getText().toString();
    }

    public EditText getIdCardEditText() {
        return etPIdCard;
    }

    public String getIdCardLabel() {
        return txPIdCardLabel.getText().toString();
    }

    /**
     * position is zero based and the labels show it plus one, so position 0 gives the suffix 1.
     */
    public void setData(boolean ifInputRealname, boolean ifInputIdCard, int position) {
        // A field that is not required has its whole label row, meaning the label's parent layout,
        // and its divider hidden.
        if (ifInputRealname) {
            txPNameLabel.setText("旅客姓名" + (position + 1));
            vpName.setVisibility(View.VISIBLE);
            ((LinearLayout) txPNameLabel.getParent()).setVisibility(View.VISIBLE);
        } else {
            vpName.setVisibility(View.GONE);
            ((LinearLayout) txPNameLabel.getParent()).setVisibility(View.GONE);
        }
        if (ifInputIdCard) {
            txPIdCardLabel.setText("旅客身份证" + (position + 1));
            vpIdCard.setVisibility(View.VISIBLE);
            ((LinearLayout) txPIdCardLabel.getParent()).setVisibility(View.VISIBLE);
        } else {

            vpIdCard.setVisibility(View.GONE);
            ((LinearLayout) txPIdCardLabel.getParent()).setVisibility(View.GONE);
        }
        // For the first passenger the divider of the first visible field is dropped: with both
        // fields shown, position 0 hides vpName and keeps vpIdCard, and with only the ID card
        // shown it hides vpIdCard.
        if (ifInputRealname && position == 0) {
            vpName.setVisibility(View.GONE);
        } else if (ifInputIdCard && position == 0) {
            vpIdCard.setVisibility(View.GONE);
        }
    }

    public SightOrderPassengerInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SightOrderPassengerInputView(Context context) {
        super(context);
        init();
    }
}
