/*
 * Builds a labelled text-entry row from the input_item layout: a label TextView, an EditText, a
 * delete ImageView, a ProgressBar and a divider line. The XML constructor reads styled attributes
 * and passes them to the children through the public setters. It also adds digit and length
 * filters, and can resize the row after the first global layout to match other views in the
 * Activity. The row is the EditText's TextWatcher and focus listener, so the delete button's
 * visibility follows both the text and the focus, gated by the showDelBtn flag.
 */
package com.vallalia.sight.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallalia.dangdi.R;

public class InputView extends LinearLayout implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Default for the input gravity attribute. The XML constructor applies it through
     * setInputGravity, which replaces the RIGHT|CENTER_VERTICAL set in init with plain RIGHT when
     * the attribute is absent.
     */
    private static final int sDefaultGravity = Gravity.RIGHT;
    /**
     * Marks "no input type given". The constructor calls setInputType only when the attribute
     * differs from it; otherwise the layout's own input type stays.
     */
    private static final int sDefaultInputType = 0xFFFF;
    /**
     * Length cap used when the attribute is absent. A LengthFilter with this value is appended
     * only in the XML constructor, so the one-argument constructor adds no cap.
     */
    private static final int sDefaultMaxLength = 100;
    private static final boolean sDefaultPassword = false;

    protected Context context;

    private TextView tvItemName;
    EditText etInput;
    private View line;
    ImageView mBtnDel;

    private ProgressBar mProgressCircle;
    
    /**
     * 是否显示删除按钮
     */
    private boolean showDelBtn = true;

    public InputView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads every styled attribute by index into locals and recycles the array before touching the
     * children; everything after the recycle uses only those locals.
     */
    public InputView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.InputView);
        int nLabelId = a
                .getResourceId(2, R.string.emptyString);
        int nHint = a.getResourceId(3,
                R.string.emptyString);
        int maxLength = a.getInteger(6,
                sDefaultMaxLength);
        
        int inputType = a.getInteger(1,
                sDefaultInputType);
        String digits = a.getString(0);
        int inputGravity = a.getInteger(8,
                sDefaultGravity);
        
        final int lockWidthId = a.getResourceId(5,
                0);
        final int lockHeightId = a.getResourceId(4,
                0);
        
        boolean pwd = a.getBoolean(9,
                sDefaultPassword);

        // labelsize is a count of trailing spaces that setLabel appends to the label, not a text
        // size; the label's size is fixed at 18dp a few steps later.
        int labelsize = a.getInteger(7, 0);
        a.recycle();
        
        // Runs only when a lock id is set and the context is an Activity; with any other context
        // the lock attributes are ignored.
        if (lockWidthId != 0 || lockHeightId != 0) {
            if (context instanceof Activity) {
                // 布局完成后按指定控件的宽高调整自身尺寸
                ((Activity)context).getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
    
                    @Override
                    public void onGlobalLayout() {
                        ((Activity)context).getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        View t1 = ((Activity)context).findViewById(lockHeightId);
                        View t2 = ((Activity)context).findViewById(lockWidthId);
                        // A target that is missing or still zero-sized leaves that dimension as
                        // the layout declared it. lockHeightId drives the height and lockWidthId
                        // the width, each on its own.
                        if (t1 != null && t1.getHeight() > 0) {
                            InputView.this.getLayoutParams().height = t1.getHeight();
                            InputView.this.requestLayout();
                        }
                        if (t2 != null && t2.getWidth() > 0) {
                            InputView.this.getLayoutParams().width = t2.getWidth();
                            InputView.this.requestLayout();
                        }
                    }
                });
            }
        }

        if (inputType != 0xFFFF) {
            etInput.setInputType(inputType);
        }

        // Appends to the EditText's existing filters rather than replacing them, so filters from
        // the input_item layout stay in effect. Example: with one existing filter and a non-empty
        // digits string, the new array has three entries: the original, then a DigitsKeyListener
        // used as an InputFilter, then the LengthFilter. Without digits it has two.
        InputFilter[] filters = etInput.getFilters();
        InputFilter[] newFilters;
        if (!TextUtils.isEmpty(digits)) {
            newFilters = new InputFilter[filters.length + 2];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = DigitsKeyListener
                    .getInstance(digits);
            newFilters[filters.length + 1] = new InputFilter.LengthFilter(
                    maxLength);
        } else {
            newFilters = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = new InputFilter.LengthFilter(
                    maxLength);
        }
        etInput.setFilters(newFilters);

        setLabel(nLabelId, labelsize);
        setHint(nHint);
        setInputGravity(inputGravity);
        // Overrides any earlier size, so after XML construction the label is always 18dp until
        // setLabelTextSize is called again.
        setLabelTextSize(18);

        if (pwd) {
            etInput.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    private void init(Context context) {
        this.context = context;

        setOrientation(LinearLayout.HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.input_item, this);

        setGravity(Gravity.CENTER_VERTICAL);

        line = findViewById(R.id.ll_div);
        tvItemName = (TextView) findViewById(R.id.item_name);
        etInput = (EditText) findViewById(R.id.edit);
        mProgressCircle = (ProgressBar) findViewById(R.id.round_progressbar);
        mBtnDel = (ImageView)findViewById(R.id.btn_del);

        // These null checks allow a layout without the ids. Other methods use etInput and mBtnDel
        // without checks, so they depend on the layout providing both.
        if (etInput != null) {
            etInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            etInput.addTextChangedListener(this);
            etInput.setOnFocusChangeListener(this);
        }

        if (mBtnDel != null) {
            mBtnDel.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // setText("") also fires onTextChanged, which already hides the button for
                    // empty text; the explicit GONE repeats that.
                    etInput.setText("");
                    mBtnDel.setVisibility(View.GONE);
                }
            });
        }
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        
        
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
        
    }
    public void closeProgress() {
        mProgressCircle.setVisibility(View.GONE);
    }
    
    public ImageView getBtnDel() {
        return mBtnDel;
    }

    public String getInput() {
        return etInput.getText().toString();
    }


    public EditText getInputEditText() {
        return etInput;
    }

    public ProgressBar getProgressCircle() {
        return mProgressCircle;
    }

    @Override
    public void onFocusChange( View v, boolean hasFocus ) {
        // Shows the button only while the field has focus, holds text and showDelBtn is true;
        // losing focus always hides it.
        if (hasFocus && etInput.length() != 0 && showDelBtn) {
            mBtnDel.setVisibility(View.VISIBLE);
        } else {
            mBtnDel.setVisibility(View.GONE);
        }
        
    }
    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count ) {
        // Runs on every edit regardless of focus, so typing into an empty field shows the button
        // and clearing it hides it.
        if (s.length() != 0 && showDelBtn) {
            mBtnDel.setVisibility(View.VISIBLE);
        } else {
            mBtnDel.setVisibility(View.GONE);
        }
    }

    public void setHint(int hintId) {
        // Resolves the string through the stored context; the XML constructor passes
        // R.string.emptyString when no hint attribute is given.
        setHint(context.getString(hintId));
    }

    public void setHint(String hint) {
        // A null hint leaves the current hint unchanged.
        if (hint != null) {
            etInput.setHint(hint);
        }
    }

    public void setInput(String input) {
        if (input != null) {
            // setText triggers onTextChanged, which shows the delete button for non-empty text.
            // The following onFocusChange(etInput, false) then hides it, so text set from code
            // never leaves the button visible. A null input is ignored rather than clearing the
            // field.
            etInput.setText(input);
            onFocusChange(etInput, false);
        }
    }

    public void setInputGravity(int inputGravity) {
        etInput.setGravity(inputGravity);
    }

    public void setInputTextColor(int customcolor) {
        etInput.setTextColor(customcolor);
    }

    public void setInputTextSize(int textsize) {
        etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
    }

    public void setLabel(int nLabelId, int labelsize) {

        // Example: label "Phone" with labelsize 3 becomes "Phone" plus three spaces; a labelsize
        // of 0 or less adds nothing.
        StringBuffer sb = new StringBuffer(getResources()
                .getString(nLabelId));
        int i = 0;
        while (i < labelsize) {
            sb.append(" ");
            i++;
        }

        tvItemName.setText(sb);
    }

    public void setLabel(String label) {

        tvItemName.setText(label);
    }

    public void setLabelColor(int customcolor) {
        tvItemName.setTextColor(customcolor);
    }

    public void setLabelTextSize(int textsize) {
        tvItemName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textsize);
    }
    
    /**
     * Only stores the flag, which onTextChanged and onFocusChange read on the next text or focus
     * event; a button already showing stays until then.
     */
    public void showDelBtn(boolean showDelBtn) {
        this.showDelBtn = showDelBtn;
    }

    /**
     * 显示底部分割线
     * @param display
     */
    public void showDividingLine(boolean display) {
        // Looks the divider up again rather than using the cached field, and does nothing when the
        // layout has no ll_div view.
        line = findViewById(R.id.ll_div);
        if (line != null)
            line.setVisibility(display ? VISIBLE : GONE);
    }

    public void showProgress() {
        mProgressCircle.setVisibility(View.VISIBLE);
    }
}
