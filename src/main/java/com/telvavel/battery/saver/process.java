/*
 * Lists the names of running processes and asks the system to kill the background processes of
 * other packages. onCreate starts KillBackgroundProcessesTask off the UI thread and at once fills
 * the TextView with the current list. When the task finishes, onPostExecute shows the drop in
 * process count as a toast and fills the list again, so the screen is shown before and after
 * killing.
 */
package com.telvavel.battery.saver;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public class process extends AppCompatActivity {
    private Context mContext;
    private TextView processview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_process);
        mContext = this.getApplicationContext();
        processview = findViewById(R.id.processview);
        // The task runs asynchronously, so the list filled on the next call may show processes
        // before or during the killing.
        new KillBackgroundProcessesTask().execute();


        populateTextViewWithRunningProcesses();
    }

    /**
     * Clears the text, shows the process count in a toast, then appends one process name per line.
     */
    private void populateTextViewWithRunningProcesses() {
        //clear the textview first
        processview.setText("");
        //get an activity manager
        final ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        //get a list of the running processes
        final List<ActivityManager.RunningAppProcessInfo> processesInfo = activityManager.getRunningAppProcesses();
        //write the number of processes that are currently running to the UI
        Toast.makeText(mContext, "Running processes : " + processesInfo.size(), Toast.LENGTH_SHORT).show();
        //list the process info in the TextView, one name a line
        for (ActivityManager.RunningAppProcessInfo pi : processesInfo) {
            processview.append(pi.processName + "\n");
        }
    }

    public class KillBackgroundProcessesTask extends AsyncTask<Void, Integer, Integer> {
        protected Integer doInBackground(Void... arg0) {
            // Starts as the count of processes before killing and ends as the drop in count.
            int killedProcesses = 0;

            final PackageManager packageManager = getPackageManager();
            final ActivityManager am = (ActivityManager)
                    mContext.getSystemService(Context.ACTIVITY_SERVICE);

            final List<ActivityManager.RunningAppProcessInfo> procInfoList =
                    am.getRunningAppProcesses();

            killedProcesses = procInfoList.size();

            for (ActivityManager.RunningAppProcessInfo info : procInfoList) {
                // Processes with no packages are skipped; for the others, only the first listed
                // package is looked up and killed.
                if (info.pkgList.length == 0) {
                    continue;
                }

                try {
                    final PackageInfo pkgInfo = packageManager.getPackageInfo(info.pkgList[0],
                            PackageManager.GET_ACTIVITIES);

                    //Don't kill our package
                    if (!pkgInfo.packageName.equals(mContext.getPackageName())) {
                        //This app can be killed
                        am.killBackgroundProcesses(pkgInfo.packageName);
                    }

                } catch (PackageManager.NameNotFoundException nfe) {
                    // A package that cannot be found is printed, and the loop goes on with the
                    // next process.
                    nfe.printStackTrace();
                }
            }

            final List<ActivityManager.RunningAppProcessInfo> reskilled =
                    am.getRunningAppProcesses();

            // Before minus after, for example 12 - 9 = 3; the result is negative if more processes
            // are running afterwards than before.
            killedProcesses = killedProcesses - reskilled.size();
            return killedProcesses;
        }

        /**
         * Runs on the UI thread after doInBackground, so it can show the toast and update the
         * TextView directly.
         */
        protected void onPostExecute(Integer killedProcesses) {
            Toast.makeText(mContext, "Killed : " + killedProcesses + " processes",

                    Toast.LENGTH_SHORT).show();

            populateTextViewWithRunningProcesses();
        }
    }
}
