/*
 * Runs the app once against the local VK server with the sample account. It launches, prints the
 * visible texts, signs in through the server's screen, waits until the signed-in user's name
 * shows, then prints the texts again. The finally block stops the host even when a step fails.
 */
package ua.talrelix.social.vkbackup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ua.talrelix.social.vkbackup.ui.MainActivity;

/**
 * The README's start: the app under Robolectric on the VK stand-in server with the sample
 * account, signed in through the stand-in's screen as a user would. Prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost(AppHost.SAMPLE);
        try {
            MainActivity activity = AppHost.launch().get();
            System.out.println("== Started: " + AppHost.texts(activity));
            AppHost.signIn(activity);
            // Waits up to 20 s for the signed-in user's name to appear among the visible texts.
            AppHost.waitFor(() -> AppHost.texts(activity).contains("Olena Koval"));
            System.out.println("== Signed in: " + AppHost.texts(activity));
        } finally {
            host.stop();
        }
    }
}
