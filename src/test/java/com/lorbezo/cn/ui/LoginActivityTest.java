/*
 * Checks that the app's launcher entry opens LoginActivity and that the form, once set up, shows
 * the account and password saved in BaseUitls storage, with the password field masked.
 */
package com.lorbezo.cn.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;

import com.lorbezo.cn.AppTest;
import com.lorbezo.cn.R;
import com.lorbezo.cn.api.MyApi;
import com.lorbezo.cn.utils.BaseUitls;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTest {

    @Test
    public void launcherOpensLoginFormWithTheSavedAccount() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApi);
        // Both values are saved before the activity is built, because the assertions below read
        // them back from the fields right after setup.
        BaseUitls.saveString(app, "userKey", "13800138000");
        BaseUitls.saveString(app, "userValue", "secret1");

        // The intent comes from the package manager, so the next assertion checks the manifest's
        // launcher entry rather than a hand-made intent.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();

        EditText user = activity.findViewById(R.id.m_edituser);
        EditText pwd = activity.findViewById(R.id.m_editpwd);
        Button login = activity.findViewById(R.id.btn_login);
        assertTrue(user.isShown() && pwd.isShown() && login.isShown());
        assertEquals("13800138000", user.getText().toString());
        assertEquals("secret1", pwd.getText().toString());
        // An input type ORs a class with a variation. Masking with TYPE_MASK_VARIATION keeps only
        // the variation bits, so a text field with the password variation compares equal to
        // TYPE_TEXT_VARIATION_PASSWORD.
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD,
                pwd.getInputType() & InputType.TYPE_MASK_VARIATION);
    }
}
