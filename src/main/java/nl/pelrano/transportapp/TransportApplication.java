/*
 * Sets up process-wide state when the app starts: the database helper, IoC registrations, sync
 * settings, a push token refresh and a synchronisation loop. The loop runs once at startup and
 * then every five minutes on a Handler created in onCreate. Each run clears the question
 * repository first whenever a network is available. The class also offers the version check
 * MainActivity calls, which fetches the remote version over HTTP and shows an update dialog. It
 * also holds command and directory lists exposed through getters, setters and clear methods.
 */
package nl.pelrano.transportapp;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import nl.pelrano.transportapp.businesslayer.pushnotification.SendGCMTokenService;
import nl.pelrano.transportapp.config.Config;
import nl.pelrano.transportapp.config.DBConfig;
import nl.pelrano.transportapp.dal.common.DbHelper;
import nl.pelrano.transportapp.dal.common.IoC;
import nl.pelrano.transportapp.dal.common.IoCLoader;
import nl.pelrano.transportapp.dal.models.model.Command;
import nl.pelrano.transportapp.dal.models.model.Directory;
import nl.pelrano.transportapp.dal.repositories.IQuestionRepository;
import nl.pelrano.transportapp.synchronisation.SyncEngine;
import nl.pelrano.transportapp.synchronisation.misc.SyncConfig;
import nl.pelrano.transportapp.synchronisation.utils.APICommunicator;
import nl.pelrano.transportapp.utils.Version;

import org.json.JSONObject;

/**
 * Main application context initialization point
 */
public final class TransportApplication extends Application {

    /**
     * Both lists start empty in onCreate. The setters replace the list objects, and the clear
     * methods empty whichever list is current.
     */
    private ArrayList<Command> commands;
    private ArrayList<Directory> directories;
    private Handler handler;
    Context context;

    /**
     * The order matters: DbHelper receives its context and IoCLoader is constructed before
     * handleSynchronisation runs. startSynchronisation resolves IQuestionRepository through
     * IoC.INSTANCE.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        this.context = this;
        commands = new ArrayList<Command>();
        directories = new ArrayList<Directory>();
        DbHelper.INSTANCE.setDbHelper(getApplicationContext());
        new IoCLoader();
        DBConfig.INSTANCE.RegisterSettingsForSync();
        SyncConfig.INSTANCE.setDatabaseName(DBConfig.INSTANCE.getDbName());
        handleSynchronisation();

        SendGCMTokenService sendGCMTokenService = new SendGCMTokenService(getApplicationContext());
        sendGCMTokenService.onTokenRefresh();
    }


    private void handleSynchronisation() {
        startSynchronisation();
        handler = new Handler();
        // The Runnable re-posts itself after each run, so syncs repeat every 300 000 ms for as
        // long as the process lives.
        handler.postDelayed(new Runnable() {
            public void run() {
                startSynchronisation();
                handler.postDelayed(this, 1000 * 60 * 5);// 5 min repeat delay
            }
        }, 1000 * 60 * 5); // the first sync ran just above: a second one now would share its files
    }


    private void startSynchronisation() {
        // clear table before we update it anew
        if (isNetworkAvailable()) {
            IQuestionRepository questionRepository = (IQuestionRepository) IoC.INSTANCE.getImplementerFor(IQuestionRepository.class.getName());
            try {
                questionRepository.clear();
            } catch(Exception e) {
                Log.e("synchronisation error", "unable to clear questionpath repo");
            }
        }

        new SyncEngine(getApplicationContext()).Start();
    }


    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected; a null network
        // gives false.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        return isConnected;
    }


    /*
     * Checks version remotely and prompts for update if out of date.
     */
    public boolean checkForUpdate(final Context context) {
        // Permitting everything in StrictMode on the calling thread lets this HTTP request run
        // synchronously. Called from MainActivity.onCreate, that is the main thread, which waits
        // until the request finishes.
        final StrictMode.ThreadPolicy threadPolicy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(threadPolicy);

        try {
            URL url = new URL(Config.getUrl() + "/version/?operating_system=android&customer_company_id=1");
            APICommunicator communicator = new APICommunicator();
            HttpURLConnection connection = communicator.getConnection(url);
            Log.d("transportapp", connection.getResponseMessage());

            // Only a 200 response is parsed. Its version_number is compared with the version
            // written into this code, and the dialog is shown only when compareTo yields exactly
            // -1. Any exception, such as a body that is not JSON or a missing field, is printed
            // and false is returned.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                String response = communicator.read(inputStream);
                JSONObject jsonData = new JSONObject(response);
                Version version = new Version(jsonData.get("version_number").toString());

                Version currentVersion = new Version("1.13.1");
                int compare = currentVersion.compareTo(version);

                if (compare == -1) {
                    String title = getString(R.string.update_notification_title);
                    String message = getString(R.string.update_notification_message);
                    String confirm = getString(R.string.update_notification_confirm);
                    String cancel = getString(R.string.update_notification_cancel);
                    sendUpdateNotification(title, message, confirm, cancel, context);
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

            return false;
    }


    /**
     * An AlertDialog needs an activity context; MainActivity passes itself. The confirm button
     * opens the update page in a new task, and cancel only dismisses the dialog.
     */
    private void sendUpdateNotification(String title, String message, String confirm, String cancel, Context context) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://updates.example"));

                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        startActivity(intent);
                    }
                })
                .setNegativeButton(cancel,new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }


    /**
     * Returns the stored list itself, not a copy, so a caller's changes alter the application's
     * list.
     */
    public ArrayList<Directory> getDirectories() {
        return this.directories;
    }


    public void setCommands(ArrayList<Command> commands) {
        this.commands = commands;
    }


    public void setDirectories(ArrayList<Directory> directories) {
        this.directories = directories;
    }


    public ArrayList<Command> getCommands() {
        return this.commands;
    }

    /**
     * Empties the current list object, so callers that hold it from getCommands see it emptied
     * too.
     */
    public void clearCommands() {
        commands.clear();
    }

    public void clearDirectories() {
        directories.clear();
    }

}
