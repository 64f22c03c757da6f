package app.filter;

import android.text.InputFilter;
import android.text.Spanned;

/** Lets a number field hold only whole numbers from min to max; an emptied field stays allowed. */
public class RangeInputFilter implements InputFilter {
    public final int min;
    public final int max;

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The text the field would hold after this edit. For dest "12" with "5" typed at the end,
        // it is "125".
        String result = "" + dest.subSequence(0, dstart) + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        // null accepts the edit unchanged. Returning "" drops the typed text, so the field keeps
        // its old value.
        if (result.isEmpty()) {
            return null;
        }
        try {
            int value = Integer.parseInt(result);
            return value >= min && value <= max ? null : "";
        } catch (NumberFormatException e) {
            return "";
        }
    }
}
