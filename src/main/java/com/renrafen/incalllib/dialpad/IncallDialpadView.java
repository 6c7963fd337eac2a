/*
 * Builds a four-by-three keypad of TextViews from the parallel KEYS and LETTERS arrays and sends
 * every key's touches to onTouch. A press appends the key's character to digitsView and, if a call
 * has been set through setCurrentCall, starts that key's DTMF tone. Release or cancel stops the
 * tone. currentCall is the only state the keys share: while it is null, presses still add digits
 * but play no tone.
 */
package com.renrafen.incalllib.dialpad;

import android.content.Context;
import android.graphics.Color;
import android.telecom.Call;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrafen.incalllib.R;

/**
 * In-call keypad: pressing a key plays its DTMF tone on the current call until the key is released
 * and appends the key to the digits field.
 */
public class IncallDialpadView extends LinearLayout implements View.OnTouchListener {
    /**
     * Index i of KEYS pairs with index i of LETTERS and lands at row i / 3, column i % 3, so '*'
     * (index 9) sits at row 3, column 0, and '#' (index 11) at row 3, column 2.
     */
    public static final char[] KEYS = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '*', '0', '#'};
    /**
     * Must have at least KEYS.length entries, in the same order as KEYS, or the constructor reads
     * past the end.
     */
    public static final int[] LETTERS = {R.string.dialpad_1_letters, R.string.dialpad_2_letters,
            R.string.dialpad_3_letters, R.string.dialpad_4_letters, R.string.dialpad_5_letters,
            R.string.dialpad_6_letters, R.string.dialpad_7_letters, R.string.dialpad_8_letters,
            R.string.dialpad_9_letters, R.string.dialpad_star_letters, R.string.dialpad_0_letters,
            R.string.dialpad_pound_letters};

    public Call currentCall;
    public IncallResizingTextEditText digitsView;

    public IncallDialpadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.incall_dialpad_view, this, true);
        digitsView = findViewById(R.id.dialpad_digits);
        GridLayout keys = findViewById(R.id.dialpad_keys);
        for (int i = 0; i < KEYS.length; i++) {
            String number = String.valueOf(KEYS[i]);
            String letters = context.getString(LETTERS[i]);
            SpannableString label = new SpannableString(number + "\n" + letters);
            // The span starts right after the digit, so only the newline and the letters shrink to
            // 45% of the 26sp key text; for the one-character digit "5" it covers index 1 up to
            // the end of the label.
            label.setSpan(new RelativeSizeSpan(0.45f), number.length(), label.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            TextView key = new TextView(context);
            key.setText(label);
            // onTouch casts this tag back to Character, so any view given this listener needs a
            // Character tag.
            key.setTag(KEYS[i]);
            key.setGravity(Gravity.CENTER);
            key.setTextSize(26);
            key.setTextColor(Color.WHITE);
            key.setBackgroundResource(R.drawable.btn_dialpad_key);
            key.setOnTouchListener(this);
            GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                    GridLayout.spec(i / 3, 1f), GridLayout.spec(i % 3, 1f));
            // Width 0 with column weight 1 gives the three columns equal shares of the row; height
            // is 72dp in pixels, e.g. 72 * 3.0 = 216 px on a density-3 screen.
            lp.width = 0;
            lp.height = (int) (72 * getResources().getDisplayMetrics().density);
            keys.addView(key, lp);
        }
    }

    public void setCurrentCall(Call call) {
        currentCall = call;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        char key = (Character) v.getTag();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                digitsView.append(String.valueOf(key));
                if (currentCall != null) {
                    // The tone keeps sounding until stopDtmfTone runs on UP or CANCEL.
                    currentCall.playDtmfTone(key);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                if (currentCall != null) {
                    currentCall.stopDtmfTone();
                }
                break;
        }
        // Returning true claims the whole gesture, so the later UP or CANCEL reaches this listener
        // and the tone is stopped; MOVE and other actions change nothing.
        return true;
    }
}
