package com.selrobex.riderapp.start;

import android.app.Activity;
import android.widget.EditText;

import com.selrobex.riderapp.AppHost;
import com.selrobex.riderapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class ScratchTest {
    @Test
    public void signup() {
        AppHost host = AppHost.start();
        host.launch().findViewById(R.id.sign_up).performClick();
        Activity s = host.settle();
        System.out.println("S1 " + AppHost.visibleTexts(s.getWindow().getDecorView()));
        ((EditText) s.findViewById(R.id.email_address)).setText("new@mail.example");
        host.idle();
        s.findViewById(R.id.email_submit).performClick();
        host.settle();
        System.out.println("S2 " + AppHost.visibleTexts(s.getWindow().getDecorView()));
        ((EditText) s.findViewById(R.id.first_name)).setText("Nia");
        ((EditText) s.findViewById(R.id.last_name)).setText("New");
        host.idle();
        s.findViewById(R.id.name_next).performClick();
        host.settle();
        System.out.println("S3 " + AppHost.visibleTexts(s.getWindow().getDecorView()));
        ShadowChoreographer.setPaused(true);
        s.findViewById(R.id.phone_country_code).performClick();
        host.idle();
        android.app.Dialog d = AppHost.shownDialog();
        System.out.println("S4 " + (d == null ? null : AppHost.visibleTexts(d.getWindow().getDecorView())));
    }
}
