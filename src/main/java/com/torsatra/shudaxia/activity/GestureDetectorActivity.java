/*
 * Logs show-press, long-press and fling gestures made on one frame layout. A touch listener passes
 * every MotionEvent to a GestureDetector and always consumes the touch, so the detector sees each
 * full down-move-up sequence. The other gesture callbacks only return fixed values and do no work.
 */
package com.torsatra.shudaxia.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.torsatra.shudaxia.R;

public class GestureDetectorActivity extends AppCompatActivity {

    public FrameLayout gestureLayout;
    public GestureDetector gestureDetector;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gesture_detector);

        // onDown returning false does not stop later events from reaching the detector, because
        // the touch listener below forwards every event itself.
        gestureDetector = new GestureDetector(this,  new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onDown(MotionEvent motionEvent) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent motionEvent) {
                // Called when a finger has stayed down briefly without moving, before a tap or
                // long press is decided.
                Log.i("MyGesture","onShowPress");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent motionEvent) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                return true;
            }

            @Override
            public void onLongPress(MotionEvent motionEvent) {
                Log.i("MyGesture","onLongPress");
            }

            @Override
            public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                Log.i("MyGesture","onFling");
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return false;
            }
        });

        gestureLayout = findViewById(R.id.gesturelayout);

        gestureLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                gestureDetector.onTouchEvent(motionEvent);


                // Returning true regardless of the detector's result claims the initial down
                // event, so the layout keeps receiving the move and up events that fling and
                // scroll detection depend on.
                return true;
            }
        });

    }
}
