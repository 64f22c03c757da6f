/*
 * Resolves images for Html text from the service's resources, treating each img source as a
 * decimal drawable resource id.
 */
package app.recording.listener;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.torsatra.shudaxia.service.RecordingService;

import base.util.AppUtils;

public class RecordingImageGetter implements Html.ImageGetter {

    public final RecordingService service;

    public RecordingImageGetter(RecordingService recordingService )
    {
        this.service = recordingService;
    }

    @Override
    public Drawable getDrawable(String source) {
        int id = Integer.parseInt(source);
        Drawable drawable = service.getResources().getDrawable(id);
        // Every image gets the same 30 by 16 dp bounds, converted to pixels, whatever the
        // drawable's own size.
        drawable.setBounds(0, 0, AppUtils.dpToPx( service,30.0F), AppUtils.dpToPx(service,16.0F));
        return drawable;
    }


}
