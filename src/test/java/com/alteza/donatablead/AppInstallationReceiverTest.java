/*
 * Checks that the broadcast Android sends when an app is installed, resolved through the receivers
 * the app declares, reaches the install receiver and sets its static flag.
 */
package com.alteza.donatablead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppInstallationReceiverTest {

    @Test
    public void anInstalledPackagesBroadcastReachesTheReceiver() throws ReflectiveOperationException {
        // The flag is static and outlives other tests in the same JVM, so it is cleared first; a
        // true left over from an earlier test would otherwise pass the last assertion without any
        // broadcast.
        Field installed = AppInstallationReceiver.class.getDeclaredField("installed");
        installed.setAccessible(true);
        installed.setBoolean(null, false);

        // the broadcast Android sends for an installed app, handed to the receiver that it resolves to
        Context context = RuntimeEnvironment.getApplication();
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.other"));
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(added, 0);
        // Exactly one receiver must resolve, and it is built from its class name by reflection, as
        // the system would build it.
        assertEquals(1, receivers.size());
        ((BroadcastReceiver) Class.forName(receivers.get(0).activityInfo.name).getDeclaredConstructor().newInstance())
                .onReceive(context, added);
        assertTrue(installed.getBoolean(null));
    }
}
