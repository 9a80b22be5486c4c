/*
 * Writes device logs into a log folder on external storage and sends them by mail.
 * startRedirectingLogsToSDCard runs a background logcat process that writes into a timestamped
 * file there. The process is kept in the shared static mLogcatProcess, so
 * stopRedirectingLogsToSDCard and clearLog can end it first. getDeviceInfo builds a text report of
 * app version, device and a logcat dump. createAdditionalInfoFile stores that report in the same
 * folder, and collectAndSendLog puts it in a mail body with every plain file of the folder
 * attached. copyData2SD instead copies the app data directory under the app's own external files
 * directory.
 */
package de.evrirel.sdk.utility.log;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;

import de.evrirel.sdk.utility.logger.L;
import de.evrirel.sdk.utility.util.SystemUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Helper for writing logcat output to external storage and sending the collected logs.
 */
public class LogCollector
{

    /**
     * Collector app package name
     */
    public static final String LOG_COLLECTOR_PACKAGE_NAME = "com.xtralogic.android.logcollector";

    public static final String ACTION_SEND_LOG = "com.xtralogic.logcollector.intent.action.SEND_LOG";

    public static final String EXTRA_SHOW_UI = "com.xtralogic.logcollector.intent.extra.SHOW_UI";

    public static final String EXTRA_FILTER_SPECS = "com.xtralogic.logcollector.intent.extra.FILTER_SPECS";

    public static final String EXTRA_FORMAT = "com.xtralogic.logcollector.intent.extra.FORMAT";

    public static final String EXTRA_BUFFER = "com.xtralogic.logcollector.intent.extra.BUFFER";

    public static final String EXTRA_DATA = "com.xtralogic.logcollector.intent.extra.DATA";

    public static final String EXTRA_ADDITIONAL_INFO = "com.xtralogic.logcollector.intent.extra.ADDITIONAL_INFO";

    public static final String EXTRA_SEND_INTENT_ACTION = "com.xtralogic.logcollector.intent.extra.SEND_INTENT_ACTION";

    /*****************************************************************************************************/

    private static Process mLogcatProcess;
    /**
     * Folder under the external storage root that holds the logcat and info files; copyData2SD
     * uses the same name under the app's external files directory.
     */
    private static final String AUDI_LOG_FOLDER_NAME = "AudiLogs";
    private static final String AUDI_LOG_FILE_NAME = "logcat";
    private static final String AUDI_INFO_FILE_NAME = "info";
    private static final String LOG_FILE_SUFFIX = ".txt";
    /**
     * Sole recipient placed in EXTRA_EMAIL of the mail built by collectAndSendLog.
     */
    private static final String LOGGING_EMAIL = "logs@reports.example";

    protected LogCollector()
    { // Hides utility class constructor
        // empty constructor
    }

    /**
     * Writes the getDeviceInfo report to info.txt in the log folder and replaces any older one.
     * Returns true only when storage is mounted, the file is newly created and the write
     * completes; an IOException is logged and gives false.
     */
    public static boolean createAdditionalInfoFile(Context context)
    {
        boolean success = false;
        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            File sdDir = Environment.getExternalStorageDirectory();

            File folder = new File(sdDir.getPath(), AUDI_LOG_FOLDER_NAME);
            if (!folder.exists())
            {
                // The result of mkdir is ignored; if the folder could not be made, createNewFile
                // below throws and the method returns false.
                folder.mkdir();
            }
            File infoFile = new File(folder, AUDI_INFO_FILE_NAME + LOG_FILE_SUFFIX);

            // Deleting first lets createNewFile succeed; if the old file cannot be deleted,
            // createNewFile returns false and nothing is written.
            if (infoFile.exists())
                infoFile.delete();

            try
            {
                if (infoFile.createNewFile())
                {
                    try (FileOutputStream fos = new FileOutputStream(infoFile))
                    {
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        fos.write(LogCollector.getDeviceInfo(context).toString().getBytes());
                    }
                    success = true;
                }
            }
            catch (IOException e)
            {
                L.w("Error writing info file on sd-card: " + e);
            }

        }
        return success;
    }

    /**
     * Starts a logcat process whose "-v time" output, with each line prefixed by date and time,
     * goes to logcat_<yyyyMMdd-HHmmss>.txt in the log folder. Returns false only when external
     * storage is not mounted; a failed exec is just logged.
     */
    public static boolean startRedirectingLogsToSDCard()
    {
        boolean success = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            success = true;

            File sdDir = Environment.getExternalStorageDirectory();

            // Create Audi log Folder when it does not exist
            File folder = new File(sdDir.getPath(), AUDI_LOG_FOLDER_NAME);
            if (!folder.exists())
            {
                folder.mkdir();
            }

            // The name has second resolution, so two starts within the same second use the same
            // file name.
            File logFile = new File(folder,
                    AUDI_LOG_FILE_NAME
                            + "_"
                            + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.GERMANY).format(new Date(System.currentTimeMillis())) + LOG_FILE_SUFFIX);

            // terminate running logcat and start new logcat process
            stopRedirectingLogsToSDCard();
            try
            {
                // The previous process is destroyed just above because this assignment replaces
                // the only reference to it.
                mLogcatProcess = Runtime.getRuntime().exec("logcat -v time -f " + logFile.getAbsolutePath());
            }
            catch (IOException e)
            {
                L.w(e, "ERROR while executing logcat ..");
            }
        }

        return success;
    }

    /**
     * Stops logging, deletes the files directly in the log folder, then starts a new log file.
     * Subdirectories are kept.
     */
    public static boolean clearLog()
    {
        // The running logcat process is ended before its file is deleted.
        // startRedirectingLogsToSDCard at the end opens a fresh timestamped file even if deletion
        // failed or the folder was missing.
        stopRedirectingLogsToSDCard();
        boolean allDeleted = true;
        File sdDir = Environment.getExternalStorageDirectory();
        File folder = new File(sdDir.getPath(), AUDI_LOG_FOLDER_NAME);
        // With no folder, nothing is deleted and the result stays true.
        if (folder.exists())
        {
            File[] files = folder.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory; the
            // empty array then makes the loop do nothing.
            for (File file : files != null ? files : new File[0])
            {
                if (file.isFile())
                {
                    // Because allDeleted is tested first, no further files are tried after the
                    // first failed delete, and the result stays false.
                    if (allDeleted && file.delete())
                    {
                        allDeleted = true;
                    }
                    else
                    {
                        allDeleted = false;
                    }
                }
            }
        }
        startRedirectingLogsToSDCard();
        return allDeleted;
    }

    /**
     * Stop Redirecting Log to SD Card Process
     */
    public static void stopRedirectingLogsToSDCard()
    {
        // Does nothing if redirecting was never started. The field is not cleared, so later calls
        // call destroy on the same process again.
        if (mLogcatProcess != null)
            mLogcatProcess.destroy();
    }

    /**
     * Builds a plain-text report: app version name, device model, network operator name, Android
     * release with SDK level in parentheses, then the whole current logcat buffer at debug level
     * and above. Returns the StringBuilder so callers can keep appending, as collectAndSendLog
     * does.
     */
    public static StringBuilder getDeviceInfo(final Context context)
    {
        String appVersion;

        try
        {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pi.versionName;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A fixed placeholder replaces the version when this app's own package lookup fails.
            appVersion = "uknown";
            L.e(e, "NameNotFoundException while get PackageInfo and appVersion for Hockeyapp's DeviceInfo");
        }

        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        final StringBuilder deviceInfo = new StringBuilder();
        deviceInfo.append("App-Version: ").append(appVersion)
                .append("\nModel: ").append(Build.MODEL)
                .append("\nCarrier: ").append(tm.getNetworkOperatorName())
                .append("\nAndroid-Version: ").append(Build.VERSION.RELEASE)
                .append(" (").append(Build.VERSION.SDK_INT).append(")");


        // Append the current logcat output
        deviceInfo.append("\nLogcat: ").append("\n");
        String logcat = "";
        try
        {
            // "-d" makes logcat dump the buffer and exit instead of following it, so the read loop
            // below ends at end of stream. "*:D" keeps debug and higher priorities for every tag.
            Process process = Runtime.getRuntime().exec("logcat -d *:D");

            // The reader is closed and the process ended also when reading fails.
            try (BufferedReader bufferedReader = new BufferedReader(new
                    InputStreamReader(process.getInputStream())))
            {
                StringBuilder log = new StringBuilder();
                String line = "";
                while ((line = bufferedReader.readLine()) != null)
                {
                    // readLine strips the separator, so it is added back to keep one entry per
                    // line.
                    log.append(line).append(System.getProperty("line.separator"));
                }
                logcat =  log.toString();
            }
            finally
            {
                process.destroy();
            }
        }
        catch (IOException e)
        {
            // The report says that the log is missing rather than going out with an empty one.
            logcat = "Logcat could not be read: " + e;
        }

        deviceInfo.append(logcat);

        return deviceInfo;
    }

    /**
     * Starts an ACTION_SEND_MULTIPLE mail to the fixed recipient. The body holds the device
     * report, and every plain file in the external log folder is attached. The subject repeats
     * model, release, SDK level and app version. Returns false and sends nothing when external
     * storage is not mounted.
     */
    static public boolean collectAndSendLog(final Context context)
    {
        boolean success = false;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state))
        {
            success = true;

            String appVersion;

            try
            {
                PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = pi.versionName;
            }
            catch (PackageManager.NameNotFoundException e)
            {
                L.w("Error while getting appVersion: " + e);
                appVersion = "uknown";
            }

            // A heading for additional comments follows the report at the end of the body.
            StringBuilder mailBody = getDeviceInfo(context).append("Additional Comments: \n\n");

            String mobileModel = Build.MODEL;
            String androidVersion = Build.VERSION.RELEASE;
            int androidSDK = Build.VERSION.SDK_INT;

            // create intent for SEND_INTENT_ACTION
            Intent intent;
            // The multiple-send action matches EXTRA_STREAM below, which carries a list of Uris
            // rather than one.
            intent = new Intent(Intent.ACTION_SEND_MULTIPLE);

            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{LOGGING_EMAIL});
            intent.putExtra(Intent.EXTRA_SUBJECT,
                    "AMS Debug Report - " + mobileModel + " - " + androidVersion + " " + "(" + androidSDK + ")" + " - " + appVersion);
            intent.putExtra(Intent.EXTRA_TEXT, mailBody.toString());

            // Get all log Files
            File adbLogDir = new File(Environment.getExternalStorageDirectory().getPath(), AUDI_LOG_FOLDER_NAME);
            ArrayList<Uri> uris = new ArrayList<Uri>();

            if (adbLogDir.exists())
            {

                // Only plain files are attached; a listing that fails attaches nothing.
                File[] files = adbLogDir.listFiles();
                for (File file : files != null ? files : new File[0])
                {
                    if (file.isFile())
                    {
                        uris.add(Uri.fromFile(file));
                    }
                }

            }
            // The list is added even when empty, so the mail has no attachments when the folder is
            // missing or holds no plain files.
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);

            // If no app can handle the intent, startActivity throws ActivityNotFoundException,
            // which is not caught here.
            context.startActivity(intent);
        }
        return success;
    }

    /**
     * Copies the app's data directory into a timestamped folder inside the log directory in the
     * app's own external files folder, which other apps cannot read, not in shared storage.
     *
     * @param context
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    static public void copyData2SD(final Context context)
    {
        // The timestamp pattern dd-MM-yyyy_HH-mm-ss gives each call its own data_ folder unless
        // two calls fall in the same second.
        String sdate = new SimpleDateFormat("dd-MM-yyyy_HH-mm-ss", Locale.GERMANY).format(new Date(System.currentTimeMillis()));

        final File sdDir = context.getExternalFilesDir(null);
        final File folder = new File(sdDir.getPath(), AUDI_LOG_FOLDER_NAME + "/data_" + sdate);

        if (!folder.exists())
        {
            // mkdirs rather than mkdir because both the log folder and the data_ folder may be
            // missing.
            folder.mkdirs();
        }

        try
        {
            // Copy errors are logged and not rethrown, so the caller gets no sign of a partial
            // copy.
            SystemUtil.copyFiles(new File(context.getApplicationInfo().dataDir), folder);
        }
        catch (IOException e)
        {
            L.e(e, "IOException while copy tmp Logfile to Audi Log Directory");
        }
    }
}
