package com.mellelor.run;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.mellelor.Host;
import com.mellelor.R;
import com.mellelor.StartActivity;
import com.mellelor.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start command (README), not a test: the server stand-in comes up on this machine, then the
 * app from its launcher activity as on a first start. For each screen it reaches it prints the
 * visible text and writes a screenshot to target/app-start. The host starts the activities the app
 * asks for; the one tap it makes is the user's 同意 on the first start's agreement dialog, and the
 * user allows the permissions the app then asks for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private final File dir = new File("target/app-start");
    private int shown;

    @Test
    public void start() throws Exception {
        // The server has to be up before the app's first request.
        TestServer.get();
        Host host = new Host();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        host.start(StartActivity.class, launcher);
        // Lets the launcher activity settle before its first screen is recorded.
        host.run(Duration.ofSeconds(1));
        show(host);

        // Null when no dialog is open; the tap and the permission answer are then skipped.
        Dialog agreement = Host.dialog();
        if (agreement != null) {
            System.out.println("(the user taps 同意 and allows the permissions asked for)");
            agreement.findViewById(R.id.button3).performClick();
            Host.answerPermissions(host.current(), true);
        }
        host.run(Duration.ofSeconds(4));
        show(host);
        System.out.println("Screens and texts are in " + dir.getAbsolutePath());
    }

    private void show(Host host) throws Exception {
        Dialog dialog = Host.dialog();
        // An open dialog is recorded in place of the activity beneath it.
        View root = dialog != null ? dialog.getWindow().getDecorView() : host.current().getWindow().getDecorView();
        // Numbered in the order reached, so the files sort that way; a first screen with a dialog
        // open is "01-StartActivity-dialog".
        String name = String.format("%02d-%s%s", ++shown, host.current().getClass().getSimpleName(), dialog != null ? "-dialog" : "");
        String text = String.join("\n", Host.texts(root));
        System.out.println("== " + name + "\n" + text);
        Host.screenshot(root, new File(dir, name + ".png"));
        // UTF-8 so the Chinese text keeps in the file.
        Files.write(new File(dir, name + ".txt").toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
