/*
 * Background WorkManager job that fetches device readings from a server and passes them on for
 * temperature checks. doWork posts the stored "Pass" preference as Code_M with Volley, then blocks
 * on a latch until the success or error callback fires. The success callback flattens the JSON
 * array into the string list myList: four metadata fields from the first element, then six fields
 * from each later element. getTemperature turns that list into per-device values and reading dates
 * and hands them to MainActivity.callCheckSensorValues. The job returns success after any response
 * and asks for a retry only if the wait is interrupted.
 */
package com.brasario.mainbadram.littlebadram.classes;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brasario.mainbadram.R;
import com.brasario.mainbadram.classes.VolleyRequestHelper;
import com.brasario.mainbadram.littlebadram.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkerForGetData extends Worker {

    /**
     * Shared between the response callback, which fills it, and getTemperature, which reads it by
     * fixed positions.
     */
    private ArrayList<String> myList = new ArrayList<>();

    private final Context ctx;
    private final String[] sensorNames;
    private int numberOfRunningWork;

    private final static String KEY_INPUT_URL = "KEY_INPUT_URL";
    private final static String KEY_OUTPUT_FILE_NAME = "KEY_OUTPUT_FILE_NAME";

    /**
     * Creates an instance of the Worker.
     *
     * @param ctx    The application {@link Context}
     * @param params Parameters to setup the internal state of this worker
     */
    public WorkerForGetData(@NonNull Context ctx, @NonNull WorkerParameters params) {
        super(ctx, params);
        this.ctx = ctx;
        sensorNames =  ctx.getResources().getStringArray(R.array.sensor_name);

    }

    @NonNull
    @Override
    public Result doWork() {

        numberOfRunningWork = PreferencesConfig.getWorkNumber(ctx);
        // Missing keys default to empty strings, so the request is still sent with an empty
        // Code_M.
        SharedPreferences sp2 = getApplicationContext().getSharedPreferences("User", Context.MODE_PRIVATE);
        String Pass_n = sp2.getString("Pass", "");
        String family_n = sp2.getString("Family_user", "");
        String name_n = sp2.getString("Username_user", "");

        // Count of one: the success and error listeners each count down once, so await returns
        // after whichever callback runs first. Without it doWork would return, and the finally
        // block would stop the queue before any response arrived.
        CountDownLatch answered = new CountDownLatch(1);
        Map<String, String> myParam = new HashMap<>();
        myParam.put("Code_M", Pass_n);

        VolleyRequestHelper myReq = new VolleyRequestHelper(Request.Method.POST,
                "https://203.0.113.10/data_api/get_init_data.php",
                myParam,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray =  new JSONArray(response);

                            for (int bbm = 0; bbm < jsonArray.length(); bbm++) {
                                // Element 0 carries the device metadata, each field a
                                // ';'-separated list over all devices. Every later element carries
                                // one reading.
                                JSONObject arrayObject = (JSONObject) jsonArray.get(bbm);
                                if ( bbm == 0){
                                    String ab = arrayObject.getString("ID");
                                    myList.add(arrayObject.getString("DVC_codes"));
                                    myList.add(arrayObject.getString("DVC_decript"));
                                    myList.add(arrayObject.getString("DVC_Lat"));
                                    myList.add(arrayObject.getString("parameters"));
                                } else {
                                    myList.add(arrayObject.getString("Total"));
                                    myList.add(arrayObject.getString("Year"));
                                    myList.add(arrayObject.getString("Month"));
                                    myList.add(arrayObject.getString("Day"));
                                    myList.add(arrayObject.getString("H"));
                                    myList.add(arrayObject.getString("M"));
                                }
                            }
                            // If parsing throws, this call is skipped, but the countDown below
                            // still runs because it sits after the catch.
                            getTemperature(myList);
                        }
                        catch(JSONException err){
                            err.printStackTrace();
                        }
                        answered.countDown();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        answered.countDown();
                    }
                });


        RequestQueue queue = Volley.newRequestQueue(ctx);
        queue.add(myReq);
        try {
            // Blocks the worker thread. Volley delivers its callbacks on the main thread by
            // default, so the wait does not block them.
            answered.await();
        } catch (InterruptedException e) {
            // The finally block still stops the queue on this path.
            return Result.retry();
        } finally {
            queue.stop();
        }

        // Returned even after an error response or a JSON parse failure.
        return Result.success();
    }

    private void getTemperature (ArrayList<String> myArray) {

        // Any exception in here is caught and ignored, and the hand-off is skipped. One example is
        // a list with fewer than ten entries.
        try {


            String mainModuleID = myArray.get(0);
            String mainModuleNames = myArray.get(1);
            String mainModuleLocation = myArray.get(2);
            String mainModuleDetail = myArray.get(3);
            // Example: "5;7" gives two devices, so each per-device array below has two slots.
            String[] deviceID = mainModuleID.split(";");
            String[] deviceNames = mainModuleNames.split(";");
            String[] deviceLocations = mainModuleLocation.split(";");
            String[] deviceParameters = mainModuleDetail.split(";");
            // A slot stays null if there are fewer reading rows than devices, because the loop
            // below stops early.
            String[] deviceParametersValueArray = new String[deviceID.length];
            String[] readingDates = new String[deviceID.length];
            if (deviceID != null && deviceID.length > 0) {
                // each device has six entries after the first four: value, year, month, day, hour, minute
                int readingIndex = 4;
                // Each device reads six list entries: the value, then a date built as
                // year/month/day--hour:minute.
                for (int device = 0; device < deviceID.length; device++) {

                    deviceParametersValueArray[device] = myArray.get(readingIndex);
                    readingDates[device] = myArray.get(readingIndex + 1) + "/" + myArray.get(readingIndex + 2) + "/" + myArray.get(readingIndex + 3) + "--" + myArray.get(readingIndex + 4) + ":" + myArray.get(readingIndex + 5);

                    // Stops when the next block would start at or past the end. Example: with size
                    // 16 (four metadata entries plus two readings), device 0 reads entries 4 to 9
                    // and moves to 10. Device 1 reads entries 10 to 15, then 16 >= 16 breaks.
                    if (readingIndex + 6 >= myArray.size()) {
                        break;
                    }
                    readingIndex += 6;
                }

            }

            // MainActivity checks the sensor values and warns the user about any temperature problem
            if (deviceNames != null && deviceNames.length > 0) {
                MainActivity.callCheckSensorValues(deviceID, readingDates, deviceParametersValueArray);
            }


        } catch (Exception ex) {
        }
    }

}
