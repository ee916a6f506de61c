/*
 * Shows a server-generated chart page for the flag it is started with. init copies the intent
 * extras that belong to that flag into a form map, adds the device code and parameters for every
 * flag, and sets up a WebView. showWebDiagram posts the map to WEB_URL through VolleyRequestHelper
 * and loads the HTML of the reply into the WebView. Two progress dialogs are used: progressDialog
 * covers the request and is dismissed in both callbacks, while progDialog follows page loading
 * inside the WebView.
 */
package com.brasario.mainbadram.littlebadram;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.brasario.mainbadram.R;
import com.brasario.mainbadram.classes.VolleyRequestHelper;

import java.util.HashMap;
import java.util.Map;

public class WebDiagram extends AppCompatActivity {

    private WebView myWebView;
    private ProgressDialog progressDialog;
    /**
     * Target of the POST; it is read from the WEB_URL extra.
     */
    private String webDiagramUrl = "";
    /**
     * Form fields for the POST; it is filled in init and reused unchanged when a failed request is
     * retried.
     */
    private Map<String, String> params;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_diagram);
        // The receiving dialog is shown before init builds and sends the request, so it is already
        // up while the request runs.
        initializeProgress();
        init();
    }

    private void init()
    {
        params = new HashMap<>();
        Intent inputIntent = getIntent();
        String flag = inputIntent.getStringExtra("FLAG");
        webDiagramUrl = inputIntent.getStringExtra("WEB_URL");
        String deviceParameters = inputIntent.getStringExtra("parameters");
        String deviceCode = inputIntent.getStringExtra("DVC");
        String plotDate;

        // matches uses a regular expression over the whole string, which for these literal flags
        // works as an exact comparison; each block only adds entries to params. For example, GDD
        // ends with plotDate, base, upper, DVC and parameters.
        if( flag.matches("GDD") )
        {
            plotDate = inputIntent.getStringExtra("plotDate");
            String base = inputIntent.getStringExtra("base");

            params.put("plotDate",plotDate);
            params.put("base",base);
            params.put("upper",inputIntent.getStringExtra("upper"));
        }

        // CHILLING sends timeSteps instead of the GDD limits.
        if( flag.matches("CHILLING") )
        {
            plotDate = inputIntent.getStringExtra("plotDate");
            String timeSteps = inputIntent.getStringExtra("timeSteps");

            params.put("plotDate",plotDate);
            params.put("timeSteps",timeSteps);
        }

        if( flag.matches("DAILYCHART") )
        {
            String paramCounter = inputIntent.getStringExtra("parametersCount");
            params.put("parametersCount",paramCounter);
        }

        if( flag.matches("DAILYPLOT") )
        {
            plotDate = inputIntent.getStringExtra("plotDate");
            params.put("plotDate",plotDate);
        }

        // The two drought flags read the same five extras and differ only in the TITLE value they
        // send.
        if( flag.matches("DroughtMonitoring") )
        {
            String year = inputIntent.getStringExtra("year");
            String month = inputIntent.getStringExtra("month");
            String spiValue = inputIntent.getStringExtra("spiVal");
            String table = inputIntent.getStringExtra("Table_Index_name");
            String index = inputIntent.getStringExtra("index");

            params.put("year",year);
            params.put("month",month);
            params.put("spiVal",spiValue);
            params.put("Table_Index_name",table);
            params.put("index",index);
            params.put("TITLE","Monitoring");
        }

        if( flag.matches("DroughtForecast") )
        {
            String year = inputIntent.getStringExtra("year");
            String month = inputIntent.getStringExtra("month");
            String spiValue = inputIntent.getStringExtra("spiVal");
            String table = inputIntent.getStringExtra("Table_Index_name");
            String index = inputIntent.getStringExtra("index");

            params.put("year",year);
            params.put("month",month);
            params.put("spiVal",spiValue);
            params.put("Table_Index_name",table);
            params.put("index",index);
            params.put("TITLE","Forecast");

        }

        // These two entries are added whatever the flag is.
        params.put("DVC",deviceCode);
        params.put("parameters",deviceParameters);

        final ProgressDialog progDialog = new ProgressDialog(this);
        progDialog.setMessage(getString(R.string.progress_dialog_message));
        progDialog.setCancelable(false);
        View decorView = getWindow().getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        // Hides the status bar while the chart is shown.
        decorView.setSystemUiVisibility(uiOptions);

        myWebView = findViewById(R.id.webview);
        myWebView.setVerticalFadingEdgeEnabled(true);
        myWebView.requestFocus();

        // Web view Settings
        WebSettings webSettings = myWebView.getSettings();
        // JavaScript is turned on so the returned page's scripts can run.
        webSettings.setJavaScriptEnabled(true);

        // Default text encoding for the page is utf-8.
        webSettings.setDefaultTextEncodingName("utf-8");
        myWebView.setWebViewClient(new WebViewClient(){
            // Returning true after loadUrl keeps followed links inside this WebView instead of
            // handing them to another app, which also gives the WebView a history for
            // onBackPressed.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        myWebView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress)
            {
                // Shown while the page reports progress under 100 and dismissed when it reaches
                // 100.
                if (progress < 100) {
                    progDialog.show();
                }
                if (progress == 100) {
                    progDialog.dismiss();
                }
            }
        });
        showWebDiagram();
    }

    private void showWebDiagram()
    {
        VolleyRequestHelper request;
        request = new VolleyRequestHelper(Request.Method.POST,
                webDiagramUrl,
                params,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply body is taken as a complete HTML page.
                        progressDialog.dismiss();
                        String unencodedHtml = response;
                        // Base64 encoding lets loadData accept the page without characters such as
                        // % or # being read as URL syntax.
                        String encodedHtml = Base64.encodeToString(unencodedHtml.getBytes(),
                                Base64.NO_PADDING);
                        myWebView.loadData(encodedHtml, "text/html", "base64");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The alert cannot be cancelled, so the user must choose between retrying
                        // and leaving.
                        progressDialog.dismiss();
                        new AlertDialog.Builder(WebDiagram.this)
                                .setMessage(R.string.on_error_response)
                                .setPositiveButton(R.string.try_again, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Retry calls this method again, which builds a new
                                        // request with the same params.
                                        showWebDiagram();
                                    }
                                })
                                .setNegativeButton(R.string.exit, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finish();
                                    }
                                })
                                .setCancelable(false)
                                .show();
                    }
                });
        // A new request queue is created on each call, including every retry.
        RequestQueue queuex = Volley.newRequestQueue(WebDiagram.this);
        queuex.add(request);
    }


    @Override
    public void onBackPressed() {
        // If the WebView has a previous page, go back to it when the device's Back button is tapped
        if( myWebView != null && myWebView.canGoBack() )
            myWebView.goBack();
        else
            super.onBackPressed();
    }

    private void initializeProgress() {
        // Cannot be cancelled, so it stays until one of the Volley callbacks dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.receiving_information));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
}
