package com.selrobex.nikepicker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private WheelView wheel;
    private final List<Integer> reported = new ArrayList<>();

    @Before
    public void setUp() {
        // The wheel re-centres after every settle, so frames must keep to the clock instead of
        // advancing it themselves.
        ShadowChoreographer.setPaused(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity);
        activity.setContentView(wheel, new FrameLayout.LayoutParams(400, 600));
        wheel.setItems(Arrays.asList("Austin", "Boston", "Chicago", "Denver", "Seattle"));
        wheel.setSelectionChangedListener(position -> {
            reported.add(position);
            return kotlin.Unit.INSTANCE;
        });
        settle();
    }

    private void settle() {
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
            wheel.layout(0, 0, 400, 600);
        }
    }

    private TextView centredChild() {
        TextView best = null;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < wheel.getChildCount(); i++) {
            View child = wheel.getChildAt(i);
            int distance = Math.abs((child.getTop() + child.getBottom()) / 2 - wheel.getHeight() / 2);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = (TextView) child;
            }
        }
        return best;
    }

    @Test
    public void listenerHearsTheCurrentPositionWhenSet() {
        assertEquals(Integer.valueOf(0), reported.get(0));
        assertEquals("Austin", centredChild().getText().toString());
    }

    @Test
    public void pickingAnItemScrollsItToTheCentreAndReportsIt() {
        wheel.setSelectedItemPosition(3);
        settle();
        assertEquals(3, wheel.getSelectedItemPosition());
        assertEquals("Denver", centredChild().getText().toString());
        assertEquals(Integer.valueOf(3), reported.get(reported.size() - 1));
    }
}
