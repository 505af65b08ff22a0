/*
 * Checks that the exception screen shows the text passed in its exception extra unchanged, newline
 * and tab included, in its content view.
 */
package com.selveno.caiyunlong.ui.user;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.selveno.caiyunlong.AppTestBase;
import com.selveno.caiyunlong.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ExceptionActivityTest extends AppTestBase {

    @Test
    public void showsTheExceptionItIsStartedWith() {
        // The extra is a plain string, here shaped like a stack trace.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExceptionActivity.class)
                .putExtra("exception", "java.lang.IllegalStateException: no goods\n\tat Test.run(Test.java:1)");
        ExceptionActivity screen = launch(ExceptionActivity.class, intent);
        assertEquals("java.lang.IllegalStateException: no goods\n\tat Test.run(Test.java:1)",
                ((TextView) screen.findViewById(R.id.tx_content)).getText().toString());
    }
}
