/*
 * Runs under Robolectric to check that resource IDs resolve to the packaged string, string array,
 * layout, animation, theme attribute and color. It also checks that EmailValidator accepts a full
 * address but rejects a partial, empty or null one.
 */
package com.callavex.piano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.view.ContextThemeWrapper;

import com.callavex.piano.utils.EmailValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The packaged resources answer to the committed R numbers, and the account's e-mail rule. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void committedIdsFindTheirResources() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("App name", context.getString(R.string.app_name));
        // The app name must read the same through both R classes, so the two IDs name one
        // resource.
        assertEquals(context.getString(R.string.app_name), context.getString(com.callavex.bi.R.string.app_name));
        assertEquals(3, context.getResources().getStringArray(R.array.account_advantages).length);
        View root = LayoutInflater.from(context).inflate(R.layout.activity_main, null);
        assertTrue(root != null);
        AnimationUtils.loadAnimation(context, R.anim.fade_in);
        // a theme attribute of the app (attr, type 4 in R.java) resolves inside the app's theme
        Context themed = new ContextThemeWrapper(context, R.style.AppTheme);
        TypedValue value = new TypedValue();
        // With resolveRefs true, the theme reference is followed, so value.data holds the final
        // color, which must equal the app's primary color.
        assertTrue(themed.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true));
        assertEquals(context.getColor(R.color.myPrimaryColor), value.data);
    }

    @Test
    public void emailValidatorAcceptsOnlyWellFormedAddresses() {
        assertTrue(EmailValidator.isEmailValid("player@example.com"));
        assertFalse(EmailValidator.isEmailValid("player@"));
        assertFalse(EmailValidator.isEmailValid(""));
        // A null address must give false rather than throw.
        assertFalse(EmailValidator.isEmailValid(null));
    }
}
