/*
 * Splash screen that, on first run, copies the bundled database asset into the app's databases
 * directory and then moves on to the main topic list. A FIRST_TIME preference, default true, picks
 * the path: first run checks free internal storage, builds a progress dialog and starts the
 * CopyDatabase task, while later runs start IntentLauncher directly. The task sets FIRST_TIME to
 * false only after the copy completes, so a failed copy is tried again on the next launch.
 * IntentLauncher waits three seconds, starts ActMain and finishes the splash.
 */
package com.galvinix.farizehentekhab;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.Window;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ActSplash extends Activity 
{
	/**
	 * Created in InitializeDB before the task starts; the task's UI-thread callbacks show, update
	 * and dismiss it.
	 */
	ProgressDialog  mProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.actsplash);
        
        //First time or not
        SharedPreferences settings=getSharedPreferences("entekhab", Context.MODE_PRIVATE);
        // The same "entekhab" preferences file is written by CopyDatabase once the copy succeeds.
        boolean firstRun = settings.getBoolean("FIRST_TIME", true);
        if(firstRun)
        	this.InitializeDB();
        else
        {
            new IntentLauncher().start();
        }
        
        String currentVersionName="";
        try
        {
        	currentVersionName = getPackageManager().getPackageInfo(getPackageName(),0).versionName;
        } catch (NameNotFoundException e)
        {
            e.printStackTrace();
            //ignore
        }
        //Read the previous version from preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("entekhab",Context.MODE_PRIVATE);
        sharedPreferences.getFloat("APP_VERSION",Float.parseFloat(currentVersionName));
    }
    
    private void InitializeDB()
    {
    	long FreeInternal = 0;
    	try
    	{
    	    // Available bytes are available blocks times block size, computed in double so the
    	    // product cannot overflow int.
    	    StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
    	    double availSize = (double)stat.getAvailableBlocks()*(double)stat.getBlockSize();
    	    //Free space in megabytes.
    	    FreeInternal = (long) availSize / (1024 * 1024);	
    	}
    	catch (Exception e) 	{ }
    	// Below 2 MB, or when StatFs threw and FreeInternal stayed 0, the app shows a message and
    	// closes without copying.
    	if (FreeInternal<2)
    	{
        	Toast.makeText(ActSplash.this, "فضای حافظه داخلی کافی نیست", Toast.LENGTH_LONG).show();
        	this.finish();
        }
        else
        {
    		 mProgressDialog = new ProgressDialog(this);
    		 mProgressDialog.setTitle("در حال آماده سازی اولیه");
    		 mProgressDialog.setMessage("لطفا صبور باشید...");
    		 mProgressDialog.setIndeterminate(false);
    		 // Progress is reported as a percentage from 0 to 100.
    		 mProgressDialog.setMax(100);
    		 mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    		 mProgressDialog.setCancelable(true);
    		 // The argument is not read by doInBackground.
    		 new CopyDatabase().execute("internal");
        }
    }
    
    /**
     * Async Task that copies the bundled database from assets into the app's databases directory
     */
    private class CopyDatabase extends AsyncTask<String, Integer, String> 
    {
        @Override
        protected String doInBackground(String... params) 
        {
            OutputStream myOutput = null;
            InputStream myInput = null;
            try 
            {
            	// Parent of the path the other activities open as "entekhab", so the copy lands
            	// where openOrCreateDatabase will find it.
            	String destPath = getDatabasePath("entekhab").getParent();
            	File fDest = new File(destPath);

            	if(!fDest.exists())
                    fDest.mkdirs();

                fDest.createNewFile();
            	myInput = ActSplash.this.getBaseContext().getAssets().open("entekhab.db");
            	// Overwrites any existing file of that name.
            	myOutput = new FileOutputStream(destPath + "/entekhab");

                byte[] buffer = new byte[10240];
                // fileLength is the fixed expected size of the asset in bytes; percent is
                // total*100/fileLength in long arithmetic, so after 1,031,680 bytes the bar shows
                // 50.
                int total=0, count,fileLength=2063360;
                while ((count = myInput.read(buffer)) > 0)
                {
                	myOutput.write(buffer, 0, count);
                	total += count;
                    publishProgress((int) (total * 100L / fileLength));
                }

                myInput.close();
                myOutput.close();

                // Reached only when every read and write succeeded.
                SharedPreferences settings =getSharedPreferences("entekhab",Context.MODE_PRIVATE);  
                SharedPreferences.Editor editor = settings.edit();  
                editor.putBoolean("FIRST_TIME", false); 
                editor.commit(); 
            }
            catch (FileNotFoundException e)
            {
            	e.printStackTrace();
                // A non-empty return tells onPostExecute that the copy failed.
                return e.toString();
			}
            catch (IOException e) {
                e.printStackTrace();
                return e.toString();
            }
            finally
            {
                // Closes the streams when an exception skipped the explicit closes above.
                try
                {
                    if (myInput != null)
                        myInput.close();
                    if (myOutput != null)
                        myOutput.close();
                }
                catch (IOException e) { }
            }
            //Loading Main only after a copy that succeeded; onPostExecute shows an error.
            new IntentLauncher().start();

            return "";
        }

        @Override
        protected void onPreExecute() 
        {
            super.onPreExecute();
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) 
        {
            super.onProgressUpdate(progress);
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onCancelled() 
        {
            super.onCancelled();

        }

        @Override
        protected void onPostExecute(String result) 
        {
            super.onPostExecute(result);
            mProgressDialog.dismiss();
            // An empty string means success; navigation is then left to the IntentLauncher started
            // by doInBackground.
            if (result.length() > 0)
            {
                Toast.makeText(ActSplash.this, result, Toast.LENGTH_LONG).show();
                ActSplash.this.finish();
            }
        }
    }
     
    /**
     * Intent Launcher Thread to launch Main Activity
     */
    private class IntentLauncher extends Thread 
    {
        @Override
        public void run()
        {
            // The three-second pause keeps the splash visible before switching.
            try {
                // Sleeping
                sleep(3000);
            } catch (Exception e) {

            }
            //Starting Main Activity.
            Intent intent = new Intent(ActSplash.this, ActMain.class);
            ActSplash.this.startActivity(intent);
            // Finishing removes the splash from the back stack, so Back from ActMain does not
            // return here.
            ActSplash.this.finish();
        }
    }
}
