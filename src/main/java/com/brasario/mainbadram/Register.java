/*
 * Registration screen: a form with name, password, family and phone fields is checked locally,
 * then posted as a multipart form to a PHP endpoint, and the server's plain-text reply decides
 * what happens next. Validation runs in onCreate's click listener. Only when every check passes
 * does it call initializeProgress and then register, in that order, because the response callback
 * dismisses the progressDialog field without checking it. Replies "ok" and "Old_password" store
 * the four entered values in the "User" shared preferences and through PreferenceUtils, open
 * list_doure_pice_device_from_server and finish this activity; the other known replies only show a
 * toast.
 */
package com.brasario.mainbadram;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpPost;
import com.koushikdutta.async.http.AsyncHttpResponse;
import com.koushikdutta.async.http.body.MultipartFormDataBody;
import com.brasario.mainbadram.classes.PreferenceUtils;

public class Register extends AppCompatActivity {
    /**
     * Bound once in onCreate and read each time the register button is clicked, so the request
     * always carries the field contents at click time.
     */
    private   EditText et_username,et_password,et_family,et_Tell;
    /**
     * Set to a single space in onCreate and never changed afterwards; it is sent as the
     * "Devide_ID" form part.
     */
    private   String Device_ID;
    /**
     * A new dialog is created by each successful submit in initializeProgress, and the request
     * callback dismisses it when the reply or an error arrives.
     */
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        final Button btn_register2=findViewById(R.id.btn_register_main);
        et_username=findViewById(R.id.et_name);
        et_password=findViewById(R.id.et_password);
        et_family =findViewById(R.id.et_family);
        et_Tell =findViewById(R.id.et_Tell);
        Device_ID=" ";
        // Checks run top to bottom and stop at the first failure, which shows its own toast. The
        // empty checks compare with "" exactly, so a field holding only spaces passes them.
        btn_register2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_username.getText().toString().equals("")){
                    Toast.makeText(Register.this, R.string.fill_username,Toast.LENGTH_LONG).show();
                } else if (et_password.getText().toString().equals("")){
                    Toast.makeText(Register.this, R.string.fill_password, Toast.LENGTH_LONG).show();
                }
                else if (et_family.getText().toString().equals("")){
                    Toast.makeText(Register.this, R.string.fill_security_text, Toast.LENGTH_LONG).show();
                }
                else if (et_Tell.getText().toString().equals("")){
                    Toast.makeText(Register.this, R.string.fill_phone_number, Toast.LENGTH_LONG).show();
                }
                else if (et_password.getText().toString().length()<=5){
                    Toast.makeText(Register.this,R.string.enter_pass_more_than_five_char, Toast.LENGTH_LONG).show();
                }else{
                    initializeProgress();
                    register(et_username.getText().toString(), et_password.getText().toString(), et_family.getText().toString(),et_Tell.getText().toString());
                }
            }
        });

    }

    /**
     * The family field value arrives as forgot and is sent as "Family". Owner, User, DVC_codes,
     * DVC_lat and DVC_lon are always sent as empty strings.
     */
    private  void register(final String username, final String password, final String forgot, final String tellnumber){
       String url = "https://203.0.113.10/Zima_Dr/register2.php";
        AsyncHttpPost post = new AsyncHttpPost(url);
        // Timeout in milliseconds. A server that takes longer than 5 seconds ends in the error
        // branch of the callback.
        post.setTimeout(5000);
        MultipartFormDataBody body = new MultipartFormDataBody();
        body.addStringPart("Code_M", password);
        body.addStringPart("Owner", "");
        body.addStringPart("User", "");
        body.addStringPart("Name", username);
        body.addStringPart("Family", forgot);
        body.addStringPart("DVC_codes", "");
        body.addStringPart("DVC_lat", "");
        body.addStringPart("DVC_lon", "");
        body.addStringPart("Tel_number", tellnumber);
        body.addStringPart("Devide_ID",Device_ID );
        post.setBody(body);
        // executeString hands the whole response body to onCompleted as one string. Toasts and
        // navigation inside the callback are posted with runOnUiThread so they run on the main
        // thread.
        AsyncHttpClient.getDefaultInstance().executeString(post, new AsyncHttpClient.StringCallback() {
            @Override
            public void onCompleted(Exception e, AsyncHttpResponse source, String result) {
                progressDialog.dismiss();
                // Returning here keeps result from being compared when the request itself failed.
                if(e!=null){
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register.this,R.string.failed_connecting_server,Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    });
                    return;
                }
                // Replies are matched exactly and with case. A reply outside these six strings,
                // even one with extra whitespace, matches no branch: the dialog is closed and the
                // user stays on the form with no message.
                if(result.equals("old_user")){

                    Log.i("rg1", "old user" );
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register.this, R.string.duplicate_username, Toast.LENGTH_LONG).show();

                        }
                    });
                }else if(result.equals("old_Tell")){

                    Log.i("rg1", "returned OK" );
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register.this, R.string.duplicate_phone_number, Toast.LENGTH_LONG).show();

                        }
                    });
                }else if(result.equals("ok")){

                    Log.i("rg1", "returned OK" );
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register.this, R.string.registration_was_successful, Toast.LENGTH_LONG).show();
                            //SharedPreferences
                            SharedPreferences sp = getApplicationContext().getSharedPreferences("User",Context.MODE_PRIVATE);
                            // The keys written here, "Username_user", "Pass", "Family_user" and
                            // "Tell" in the "User" file, are read elsewhere; "Pass" is later sent
                            // as Code_M by the map screen.
                            SharedPreferences.Editor edit=sp.edit();
                            edit.putString("Username_user",username);
                            edit.putString("Pass",password);
                            edit.putString("Family_user",forgot);
                            edit.putString("Tell",tellnumber);
                            // commit writes to disk before returning, so the stored values are in
                            // place before the next activity starts.
                            edit.commit();
                            PreferenceUtils.savePassword(password,Register.this);
                            Intent intent=new Intent(Register.this,list_doure_pice_device_from_server.class);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so Back from the
                            // device list does not return to the form.
                            finish();
                        }
                    });

                } else if(result.equals("no")){
                    Log.i("rg1", "returned No" );
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register.this, R.string.error_in_registration, Toast.LENGTH_LONG).show();

                        }
                    });

                }else if(result.equals("null")){
                    Log.i("rg1", "returned null " );
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register.this, R.string.null_input, Toast.LENGTH_LONG).show();

                        }
                    });

                }
                else if(result.equals("Old_password")){
                    Log.i("rg1", "returned null " );
                    Register.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(Register.this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
                            Toast.makeText(Register.this, R.string.registration_with_old_password, Toast.LENGTH_LONG).show();
                            //SharedPreferences
                            SharedPreferences sp = getApplicationContext().getSharedPreferences("User",Context.MODE_PRIVATE);
                            SharedPreferences.Editor edit=sp.edit();
                            edit.putString("Username_user",username);
                            edit.putString("Pass",password);
                            edit.putString("Family_user",forgot);
                            edit.putString("Tell",tellnumber);
                            edit.commit();
                           PreferenceUtils.savePassword(password,Register.this);
                            Intent intent=new Intent(Register.this,list_doure_pice_device_from_server.class);
                            startActivity(intent);
                            finish();

                        }
                    });

                }
            }
        });
    }
    /**
     * The dialog cannot be cancelled, so it stays on screen until the callback in register
     * dismisses it.
     */
    private void initializeProgress() {
        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }



}
