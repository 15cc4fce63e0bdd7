/*
 * Drives the camera flow in Robolectric. The intent TestActivity starts is only recorded, so the
 * test builds ControlActivity from it. A camera is added to CameraCloud and the user is logged in
 * first, so the list loads that one camera.
 */
package com.solrinor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.AppTestRunner;
import com.solrinor.camera.control.CameraCloud;
import com.solrinor.camera.control.ITHKUserAccountManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** TestActivity's button opens ControlActivity, which lists the user's cameras and plays the one tapped. */
@RunWith(AppTestRunner.class)
public class ControlActivityTest extends AppTest {

    @Test
    public void testButtonOpensTheCameraListAndATapPlaysTheCamera() {
        TestActivity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        test.findViewById(R.id.test_btn).performClick();
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(ControlActivity.class.getName(), next.getComponent().getClassName());

        CameraCloud.addCamera("Ik1user", "{sid:'k1-sid',macAddress:'k1-mac',name:'门口'}");
        new ITHKUserAccountManager(test).userLogin("Ik1user", "Ik1user", 0, "xpower");
        ControlActivity control = Robolectric.buildActivity(ControlActivity.class, next).setup().get();
        // The views are found by position: the list is the second child of the content root and
        // the player view is the first child.
        ViewGroup root = (ViewGroup) ((ViewGroup) control.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) root.getChildAt(1);
        assertTrue(waitUntil(() -> list.getCount() == 1));
        assertEquals("门口", list.getItemAtPosition(0));

        // Taps row 0 with a null view. The player then names the camera it shows in its content
        // description.
        list.performItemClick(null, 0, 0);
        assertEquals("门口", root.getChildAt(0).getContentDescription());
    }
}
