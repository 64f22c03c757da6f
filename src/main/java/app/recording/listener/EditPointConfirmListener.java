/*
 * Applies the point-edit dialog's fields to one point of the current project, rebuilding that
 * point's overlay views to match its gesture type, then redraws all points and closes the dialog.
 * The point is found through the Integer tag on the clicked view. The service's editDialog,
 * windowManager and shakeCount are read and changed directly. A long-press time under 300 rejects
 * the edit with a shake animation and keeps the dialog open. Any exception is swallowed, which
 * also leaves the dialog open.
 */
package app.recording.listener;

import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.torsatra.shudaxia.DB.PointBean;
import com.torsatra.shudaxia.service.RecordingService;
import com.torsatra.shudaxia.R;

import java.util.HashMap;
import java.util.Map;

public class EditPointConfirmListener implements View.OnClickListener {
    public final RecordingService service;
    public final TextView clickTab;
    public final TextView longPressTab;
    /**
     * The point the dialog was opened for; it chooses which gesture-time field is read and
     * supplies the gesture time kept for type 5.
     */
    public final PointBean sourcePoint;

    public EditPointConfirmListener( RecordingService service, TextView clickTab, TextView longPressTab, PointBean sourcePoint )
    {
        this.service = service;
        this.clickTab = clickTab;
        this.longPressTab = longPressTab;
        this.sourcePoint = sourcePoint;
    }

    @Override
    public void onClick(View v) {
        try{
            EditText edit_clicktimes = service.editDialog.findViewById(R.id.edit_clicktimes);
            EditText edit_clickinterval = service.editDialog.findViewById(
                    R.id.edit_clickinterval);
            // Type 4 points read their time from a separate field, so the dialog must hold the
            // matching view.
            EditText edit_gesturetime = service.editDialog.findViewById(
                    sourcePoint.GestureType == 4 ? R.id.gesture_time_edit : R.id.gesture_time);
            EditText edit_triggerinterval = service.editDialog.findViewById(
                    R.id.edit_triggerinterval);
            TextView textBadge = service.editDialog.findViewById(R.id.tv_cl_or_ll_mode_tip);
            String clicktimes = edit_clicktimes.getText().toString();
            String clickinterval =  edit_clickinterval.getText().toString();
            String gesturetime = edit_gesturetime.getText().toString();
            String triggerinterval = edit_triggerinterval.getText().toString();
            // The tag must hold an Integer; the cast unboxes it, and any other tag throws into the
            // catch below.
            int pointIndex = (int)(v.getTag());

            // Only the upper bound is checked; an index equal to or past the size logs the failure
            // and still closes the dialog.
            if( service.currentProject.Points.size() > pointIndex  )
            {
                PointBean pt = service.currentProject.Points.get(pointIndex);
                if (!TextUtils.isEmpty(gesturetime))
                {
                    // Parsing comes before any change, so non-numeric text ends in the catch with
                    // the point untouched and the dialog still open.
                    int gestureTime = Integer.valueOf(gesturetime);
                    // Types 1, 2 and 5 keep only the main float view. The second view and custom
                    // background are taken off the window, and the main view is relabelled with
                    // its 1-based number; for example, index 0 shows 1.
                    if( pt.getGestureType() == 1 ||  pt.getGestureType() == 2 || pt.getGestureType() == 5 )
                    {
                        if( pt.FloatView1 != null )
                        {
                            service.windowManager.removeView( pt.FloatView1 );
                            pt.FloatView1 = null;
                        }

                        if( pt.CustomBgView != null )
                        {
                            service.windowManager.removeView( pt.CustomBgView );
                            pt.CustomBgView = null;
                        }
                        if( pt.FloatView != null )
                        {
                            TextView view =  pt.FloatView.findViewById(R.id.text);
                            view.setText("" + ( pt.getIndex() + 1 ));
                        }

                        pt.CustomBgView = null;
                    }else
                    {
                        if( pt.getGestureType() == 3 )
                        {

                            Log.i("vvvv", "pt.GestureType--=>>" + pt.GestureType );
                            // Type 3 is rebuilt only when it has no custom background yet and its
                            // main view exists; showPointWithBg returns a point whose three views
                            // replace the old ones.
                            if( pt.CustomBgView == null )
                            {
                                if( pt.FloatView != null )
                                {
                                    service.windowManager.removeView( pt.FloatView );
                                    if( pt.FloatView1 != null )
                                    {
                                        service.windowManager.removeView( pt.FloatView1 );
                                    }
                                    //重新创建显示
                                    PointBean pb = service.showPointWithBg( service.windowManager, service.layoutInflater, pt, true);
                                    pt.FloatView = pb.FloatView;
                                    pt.FloatView1 = pb.FloatView1;
                                    pt.CustomBgView = pb.CustomBgView;
                                }
                            }

                        }else if( pt.getGestureType() == 4 )
                        {
                                // Type 4 is always rebuilt as a pair: every existing view is
                                // removed, and showPointPair supplies the two float views with no
                                // custom background.
                                if(pt.FloatView != null)
                                {
                                    service.windowManager.removeView( pt.FloatView );
                                }
                                if( pt.FloatView1 != null )
                                {
                                    service.windowManager.removeView( pt.FloatView1 );
                                }

                                if( pt.CustomBgView != null )
                                {
                                    service.windowManager.removeView( pt.CustomBgView );
                                }

                                //重新显示一遍
                                PointBean pb = service.showPointPair(service.windowManager, service.layoutInflater, pt, true);
                                pt.FloatView = pb.FloatView;
                                pt.FloatView1 = pb.FloatView1;
                                pt.CustomBgView = null;
                        }
                    }

                    // The parsed time goes to a different field per type: slide time for 3,
                    // gesture time for 1, long-press time for 2, and for 4 whichever tab is
                    // selected.
                    if( pt.getGestureType() == 3 )
                    {
                        pt.SlideTime = gestureTime;
                    } else if(  pt.getGestureType() == 1  )
                    {
                        pt.GestureTime = gestureTime;
                    }else if( pt.getGestureType() == 2  )
                    {
                        // Below 300 the edit is refused: nothing is stored, markModified is not
                        // called and the dialog stays open, though the overlay changes above have
                        // already been made.
                        if(gestureTime < 300)
                        {
                            textBadge.setTextColor( service.getResources().getColor( R.color.warningTextColor ) );
                            //摇动动画 - 展示
                            float rotate = 0;
                            // Cycles through five tilt angles so repeated rejections wobble
                            // differently. This advances the service's shared shakeCount.
                            int tiltIndex = (service.shakeCount++) % 5;
                            // For example, shakeCount 7 gives index 2, a 2 degree tilt, and the
                            // badge swings from 2 to -2 degrees. Once the counter wraps negative,
                            // the remainder runs from 0 to -4, and each negative remainder takes
                            // the final 1.5 branch.
                            if( tiltIndex == 0 )
                                rotate = 1.8f;
                            else if( tiltIndex == 1 )
                                rotate = -2f;
                            else if( tiltIndex == 2 )
                                rotate = 2f;
                            else if( tiltIndex == 3 )
                                rotate = -1.5f;
                            else
                                rotate = 1.5f;

                            DisplayMetrics metric = new DisplayMetrics();
                            service.windowManager.getDefaultDisplay().getMetrics(metric);
                            float density = metric.density;

                            // The pivot is half of 80 by 94 density-scaled units; at density 3 it
                            // sits at 120, 141 pixels from the badge's top-left corner.
                            float offset = density * 80 / 2;
                            float heightOffset = density * 94 / 2;
                            Animation rotateAnim = new RotateAnimation(rotate, -rotate, offset, heightOffset);
                            rotateAnim.setDuration( 160 );
                            rotateAnim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // The warning colour lasts only for the 160 ms animation and
                                    // is then replaced by the normal badge colour.
                                    textBadge.setTextColor( service.getResources().getColor( R.color.black_t9 ) );
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });
                            textBadge.startAnimation(rotateAnim);
                            return;
                        }else
                        {
                            //需要更新LongPressTime时间
                            pt.setLongPressTime( gestureTime );
                        }
                    } else if( pt.getGestureType() == 4 )
                    {
                        // If neither tab is selected, the parsed time is not stored for a type 4
                        // point.
                        if( clickTab.isSelected() )
                        {
                            pt.setMultipointGestureType( 1 );
                            pt.GestureTime = gestureTime;
                        }else if( longPressTab.isSelected())
                        {
                            pt.setMultipointGestureType( 2 );
                            pt.LongPressTime = gestureTime;
                        }
                    }else if( pt.getGestureType() == 5 )
                    {
                        // Type 5 ignores the typed value and copies the gesture time held by
                        // sourcePoint into pt.
                        pt.GestureTime = sourcePoint.GestureTime;
                    }
                }

                // Each of these fields is optional, and blank text keeps the old value. A bad
                // number throws after earlier fields may already be written, leaving a partial
                // update and the dialog open.
                if (!TextUtils.isEmpty(clicktimes)) {
                    pt.ClickTimes = Integer.parseInt(clicktimes);
                }
                if (!TextUtils.isEmpty(clickinterval)) {
                    pt.ClickInterval = Integer.valueOf(clickinterval);
                }
                if (!TextUtils.isEmpty(triggerinterval)) {
                    pt.TriggerInterval =Integer.valueOf(triggerinterval);
                }

                 // The project is marked changed only after every field has parsed.
                 RecordingService.markModified(service);

            }else
            {
                Log.i(RecordingService.TAG,"修改点" + ( pointIndex + 1) + " 失败: "+ "点超出范围");
            }

            // Redraws every point with autoHide before closing so the rebuilt views show; this
            // also runs for an out-of-range index.
            if(service.editDialog != null)
            {
                service.updatePointViews(service.autoHide);
                service.editDialog.dismiss();
            }
        }catch (Exception e)
        {
            Map<String, Integer> map = new HashMap();
            map.put("modify_exption",1);

        }

    }
}
