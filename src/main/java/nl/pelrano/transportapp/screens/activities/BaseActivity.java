package nl.pelrano.transportapp.screens.activities;

import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import nl.pelrano.transportapp.businesslayer.global.CommandBus;

/**
 * Base of the app's screens: a command bus to run use cases, and a way to show a message.
 */
public class BaseActivity extends AppCompatActivity {
    protected CommandBus bus = new CommandBus();

    /**
     * Shows the message as a toast on the application context, so it stays visible when the
     * screen closes right after (callers show it just before or after finishing).
     */
    public void showErrorDialog(String message) {
        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
    }
}
