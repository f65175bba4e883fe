/*
 * Lists the labels and icons of installed non-system packages, with a boost button that shows
 * their count. onCreate collects the packages into two parallel lists, copies them into the arrays
 * given to CustomAdapter, and wires the button to fadeoutlist. fadeoutlist asks the system to kill
 * the background processes of non-system apps and slides the list out. After 500 ms it clears the
 * list, opens the booster screen and finishes this one, so Back does not return here.
 */
package com.telvavel.battery.saver;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.telvavel.battery.booster;

import java.util.ArrayList;
import java.util.List;

public class   applist extends AppCompatActivity {
    String[] label;
    Drawable[] icon;
    ListView simpleList;
    ArrayList<String> items = new ArrayList<String>();
    CustomAdapter customAdapter;
    Button btn_boost;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applist);
            btn_boost = findViewById(R.id.btnboost);

        // Flag 0 asks for basic package info only; which packages appear also depends on the
        // platform's package visibility rules.
        PackageManager manager = getPackageManager();
        List<PackageInfo> apps2 = manager.getInstalledPackages(0);
        List<String > applabels = new ArrayList<String>();
        List<Drawable> iconss = new ArrayList<Drawable>();

        try {
            for (int i = 0; i < apps2.size(); i++) {
                PackageInfo packageInfo = apps2.get(i);
                // Each label and icon are added together, so both lists keep the same length and
                // index i refers to the same app in each.
                if (!isSystemPackage(packageInfo)) {
                    applabels.add(packageInfo.applicationInfo.loadLabel(manager).toString());
                    iconss.add(packageInfo.applicationInfo.loadIcon(manager));
                }
            }
            label = new String[applabels.size()];
            icon = new Drawable[iconss.size()];
            for (int i = 0; i < applabels.size(); i++) {
                label[i] = applabels.get(i);
                icon[i] = iconss.get(i);
            }
        }catch (IndexOutOfBoundsException e){
            e.printStackTrace();
        }

        simpleList = findViewById(R.id.simpleListView);
        customAdapter = new CustomAdapter(getApplicationContext(),label,icon);
        simpleList.setAdapter(customAdapter);
        // Shows the number of listed non-system apps, for example "Boost(42)apps".
        btn_boost.setText("Boost(" + label.length + ")apps");
        btn_boost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               fadeoutlist();
            }
        });

    }

    /**
     * Only FLAG_SYSTEM is tested, so updated system apps, which keep that flag, are also left out.
     */
    private boolean isSystemPackage(PackageInfo pkgInfo) {
        return (pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    private void fadeoutlist() {
        killBackgroundProcesses();
        Animation animFadeOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
        final Animation animslid = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slidoutlist);
        // The next screen opens 500 ms after the slide starts, whatever the slide's own length.
        simpleList.startAnimation(animslid);

        try {
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    // Detaching the adapter empties the view before the booster screen opens.
                    simpleList.setAdapter(null);
                    customAdapter.notifyDataSetChanged();
                    Intent boosterscreen = new Intent(applist.this,booster.class);
                    boosterscreen.putExtra("Title","RAM Booster");
                    boosterscreen.putExtra("result1","RAM Boosted!");
                    boosterscreen.putExtra("result2","RAM 70% FREE");
                    startActivity(boosterscreen);
                    finish();

                }
            },500);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
        /**
         * Walks every installed application and asks ActivityManager to kill its background
         * processes. The platform acts only on processes that are not in the foreground. Without
         * the needed permission the call throws a SecurityException, which is caught and logged.
         */
        public void killBackgroundProcesses(){
        try {

            PackageManager mPackageManager = getPackageManager();
            List<ApplicationInfo> main_infos = mPackageManager.getInstalledApplications(0);

            ActivityManager mActivityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);

            for (ApplicationInfo main_info:main_infos) {
                // FLAG_SYSTEM is the lowest bit, so the masked value is 0 or 1 and this test skips
                // system apps; one fixed package name is also skipped.
                if ((main_info.flags & ApplicationInfo.FLAG_SYSTEM) != 1 && !main_info.packageName.equals("com.swiftgames.fastcharging")) //exclude system apps
                    mActivityManager.killBackgroundProcesses(main_info.packageName);  //Kill the Background Processes
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
