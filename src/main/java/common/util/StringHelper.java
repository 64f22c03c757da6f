package common.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.model.HttpHeaders;
import com.torsatra.shudaxia.bean.ScriptBean;

import org.greenrobot.greendao.database.Database;

/**
 * Small shared helpers: string building, request headers, and colours, images and layouts from
 * resources.
 */
public class StringHelper {

    /**
     * Returns a new builder, so callers that append to it never touch a shared one.
     */
    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static String concat(String a, String b, String c) {
        return a + b + c;
    }

    /**
     * Appends to the caller's builder, so a builder reused across calls keeps every earlier append
     * in its result.
     */
    public static String appendToString(StringBuilder builder, String a, String b) {
        return builder.append(a).append(b).toString();
    }

    /** The script's file name with a suffix, e.g. "<dir>/" + number + ".png". */
    public static String appendScriptNumber(ScriptBean script, StringBuilder builder, String suffix) {
        return builder.append(script.getScriptNumber()).append(suffix).toString();
    }

    /**
     * A new header set on each call, holding only the one pair.
     */
    public static HttpHeaders headers(String key, String value) {
        HttpHeaders headers = new HttpHeaders();
        headers.put(key, value);
        return headers;
    }

    public static void setTextColor(Context context, int colorRes, TextView view) {
        view.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public static void setImage(Context context, int drawableRes, ImageView view) {
        view.setImageDrawable(ContextCompat.getDrawable(context, drawableRes));
    }

    public static void setBackground(Context context, int drawableRes, View view) {
        view.setBackground(ContextCompat.getDrawable(context, drawableRes));
    }

    public static View inflateLayout(Context context, int layoutRes, ViewGroup root) {
        // With a non-null root the inflated view is attached to root and root itself is returned;
        // pass null to get the layout's own top view.
        return LayoutInflater.from(context).inflate(layoutRes, root);
    }

    /**
     * Runs the statements in the order given; no arguments runs nothing, and a statement that
     * throws stops the ones after it.
     */
    public static void execStatements(Database db, String... statements) {
        for (String statement : statements) {
            db.execSQL(statement);
        }
    }
}
